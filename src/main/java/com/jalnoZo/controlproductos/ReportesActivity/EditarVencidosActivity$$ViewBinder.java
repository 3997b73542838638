/*
 * Looks up the required Toolbar with id appbar in the source and stores it on the activity's
 * appbar field; unbind sets the field back to null.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class EditarVencidosActivity$$ViewBinder<T extends EditarVencidosActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
  }

  @Override public void unbind(T target) {
    target.appbar = null;
  }
}
