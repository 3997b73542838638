/*
 * Binds the activity's recyclerDetalles view into the helper's recyclerViewDetalles field, failing
 * if that view is missing, and clears the field again on unbind.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class ReportesHelper$$ViewBinder<T extends ReportesHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerDetalles, "field 'recyclerViewDetalles'");
    target.recyclerViewDetalles = finder.castView(view, R.id.recyclerDetalles, "field 'recyclerViewDetalles'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewDetalles = null;
  }
}
