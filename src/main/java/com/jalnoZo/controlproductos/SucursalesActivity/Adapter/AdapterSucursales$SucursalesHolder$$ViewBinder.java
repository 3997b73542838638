/*
 * Connects one branch row's views to its holder. bind looks up the title and radio-icon views by
 * id in the row and casts each into the matching holder field, and unbind sets both fields back to
 * null.
 */
package com.jalnoZo.controlproductos.SucursalesActivity.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class AdapterSucursales$SucursalesHolder$$ViewBinder<T extends AdapterSucursales.SucursalesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titulo, "field 'tituloSucursal'");
    target.tituloSucursal = finder.castView(view, R.id.titulo, "field 'tituloSucursal'");
    view = finder.findRequiredView(source, R.id.icoRadio, "field 'icoRadio'");
    target.icoRadio = finder.castView(view, R.id.icoRadio, "field 'icoRadio'");
  }

  /**
   * After this runs, the holder has no view references, so bind must run again before BindData
   * touches either field.
   */
  @Override public void unbind(T target) {
    target.tituloSucursal = null;
    target.icoRadio = null;
  }
}
