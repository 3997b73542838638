/*
 * Connects an out-of-stock row holder to its layout: bind finds the required checkboxPlan view,
 * stores it in the holder's checkBox field and sends its clicks, through a debouncing listener, to
 * SeleccionPlan. unbind clears the field so the holder stops referencing the view.
 */
package com.jalnoZo.controlproductos.ReportesActivity.Adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class AdapterAccionesOut$AccionesOutHolder$$ViewBinder<T extends AdapterAccionesOut.AccionesOutHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkboxPlan, "field 'checkBox' and method 'SeleccionPlan'");
    target.checkBox = finder.castView(view, R.id.checkboxPlan, "field 'checkBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SeleccionPlan(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.checkBox = null;
  }
}
