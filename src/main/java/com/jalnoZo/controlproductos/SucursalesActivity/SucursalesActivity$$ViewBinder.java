/*
 * Fills the activity's toolbar field by looking up the appbar id in the source and casting the
 * view, and unbind sets that field back to null.
 */
package com.jalnoZo.controlproductos.SucursalesActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class SucursalesActivity$$ViewBinder<T extends SucursalesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
  }

  /**
   * Once cleared, appbar must not be used until the activity is bound again.
   */
  @Override public void unbind(T target) {
    target.appbar = null;
  }
}
