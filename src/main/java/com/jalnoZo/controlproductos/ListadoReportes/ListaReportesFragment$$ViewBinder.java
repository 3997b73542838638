/*
 * Wires the fragment's two action views to its ReporteOutStock and ReporteVencidos methods through
 * debouncing click listeners. unbind clears nothing because the fragment holds no bound view
 * fields.
 */
package com.jalnoZo.controlproductos.ListadoReportes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class ListaReportesFragment$$ViewBinder<T extends ListaReportesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accionOutStock, "method 'ReporteOutStock'");
    // The debouncing listener ignores a second click that lands before its main-thread re-enable
    // post has run. A quick double tap therefore starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ReporteOutStock();
      }
    });
    view = finder.findRequiredView(source, R.id.accionProdVen, "method 'ReporteVencidos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ReporteVencidos();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
