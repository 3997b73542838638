/*
 * Binds the reports screen's toolbar into its field and wires three buttons to the activity's add,
 * send and cancel methods through debouncing click listeners; unbind clears only the toolbar
 * field.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class ReportesActivity$$ViewBinder<T extends ReportesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    // These buttons have no fields; only their clicks are wired, and unbind leaves those listeners
    // in place.
    view = finder.findRequiredView(source, R.id.btnAddDetalle, "method 'AgregarDetalle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.AgregarDetalle();
      }
    });
    view = finder.findRequiredView(source, R.id.btnEnviarReportes, "method 'EnviarReportes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.EnviarReportes();
      }
    });
    view = finder.findRequiredView(source, R.id.btnAnularEncabezado, "method 'AnularReporte'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.AnularReporte();
      }
    });
  }

  @Override public void unbind(T target) {
    target.appbar = null;
  }
}
