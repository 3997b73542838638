package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

/**
 * Binds only the toolbar. findRequiredView fails if R.id.appbar is not in the layout.
 */
public class AgregarReporteOutActivity$$ViewBinder<T extends com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteOutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
  }

  /**
   * Clears the toolbar reference so the view can be released.
   */
  @Override public void unbind(T target) {
    target.appbar = null;
  }
}
