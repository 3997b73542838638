/*
 * Attaches the five views of an out-of-stock row to the holder's fields and detaches them again.
 * bind looks up each layout id in the source and casts it into the matching field, and unbind sets
 * every one of those fields back to null.
 */
package com.jalnoZo.controlproductos.ReportesActivity.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class ReportesOutstockAdapter$ReportesOutstockHolder$$ViewBinder<T extends ReportesOutstockAdapter.ReportesOutstockHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is missing from the row, so the
    // row layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.nombreProdVen, "field 'nombreProducto'");
    target.nombreProducto = finder.castView(view, R.id.nombreProdVen, "field 'nombreProducto'");
    view = finder.findRequiredView(source, R.id.codiBarraVen, "field 'codigoBarra'");
    target.codigoBarra = finder.castView(view, R.id.codiBarraVen, "field 'codigoBarra'");
    view = finder.findRequiredView(source, R.id.razonVen, "field 'razon'");
    target.razon = finder.castView(view, R.id.razonVen, "field 'razon'");
    view = finder.findRequiredView(source, R.id.comentario, "field 'comentario'");
    target.comentario = finder.castView(view, R.id.comentario, "field 'comentario'");
    view = finder.findRequiredView(source, R.id.removeOut, "field 'removerImageView'");
    target.removerImageView = finder.castView(view, R.id.removeOut, "field 'removerImageView'");
  }

  /**
   * After this, the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.nombreProducto = null;
    target.codigoBarra = null;
    target.razon = null;
    target.comentario = null;
    target.removerImageView = null;
  }
}
