/*
 * Links HelperListaReportes's recycler and swipe-refresh fields to the views with the matching ids
 * under the source view. unbind clears both fields.
 */
package com.jalnoZo.controlproductos.ListadoReportes;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class HelperListaReportes$$ViewBinder<T extends HelperListaReportes> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error. A layout missing either view therefore fails at bind time.
    view = finder.findRequiredView(source, R.id.recyclerOrdernes, "field 'recyclerViewOrdenes'");
    target.recyclerViewOrdenes = finder.castView(view, R.id.recyclerOrdernes, "field 'recyclerViewOrdenes'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerViewOrdenes = null;
    target.swipeRefreshLayout = null;
  }
}
