/*
 * Fills the helper's list and pull-to-refresh fields by looking up their ids in the given source
 * and casting each view, and unbind clears both fields to null.
 */
package com.jalnoZo.controlproductos.SucursalesActivity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class HelperSucursales$$ViewBinder<T extends HelperSucursales> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerSucursales, "field 'recyclerViewSucursales'");
    target.recyclerViewSucursales = finder.castView(view, R.id.recylerSucursales, "field 'recyclerViewSucursales'");
    view = finder.findRequiredView(source, R.id.swipeSucursales, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeSucursales, "field 'swipeRefreshLayout'");
  }

  /**
   * After unbind, both fields are null, so the helper must not touch the list or swipe layout
   * again without rebinding.
   */
  @Override public void unbind(T target) {
    target.recyclerViewSucursales = null;
    target.swipeRefreshLayout = null;
  }
}
