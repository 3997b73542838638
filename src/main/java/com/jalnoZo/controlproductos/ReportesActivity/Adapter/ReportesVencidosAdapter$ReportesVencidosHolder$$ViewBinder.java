/*
 * Attaches the six views of an expired-product row (name, barcode, lot, expiry date, quantity and
 * remove icon) to the holder's fields and releases them again. bind finds each id in the source
 * and casts it into its field, and unbind nulls every field.
 */
package com.jalnoZo.controlproductos.ReportesActivity.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

public class ReportesVencidosAdapter$ReportesVencidosHolder$$ViewBinder<T extends ReportesVencidosAdapter.ReportesVencidosHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nombreProducto, "field 'nombreProducto'");
    target.nombreProducto = finder.castView(view, R.id.nombreProducto, "field 'nombreProducto'");
    // The barcode field is read from the id cogigoBarra, so the row layout must declare that exact
    // id.
    view = finder.findRequiredView(source, R.id.cogigoBarra, "field 'codigoBarra'");
    target.codigoBarra = finder.castView(view, R.id.cogigoBarra, "field 'codigoBarra'");
    view = finder.findRequiredView(source, R.id.codigoLote, "field 'codigoLote'");
    target.codigoLote = finder.castView(view, R.id.codigoLote, "field 'codigoLote'");
    view = finder.findRequiredView(source, R.id.fechaVencimiento, "field 'fechaVencimiento'");
    target.fechaVencimiento = finder.castView(view, R.id.fechaVencimiento, "field 'fechaVencimiento'");
    view = finder.findRequiredView(source, R.id.remove, "field 'removeImageView'");
    target.removeImageView = finder.castView(view, R.id.remove, "field 'removeImageView'");
    // The quantity view comes from cantidadProd. findRequiredView throws if this id or any other
    // is absent.
    view = finder.findRequiredView(source, R.id.cantidadProd, "field 'cantidad'");
    target.cantidad = finder.castView(view, R.id.cantidadProd, "field 'cantidad'");
  }

  /**
   * Clears all six references, so the holder stops holding the row's views.
   */
  @Override public void unbind(T target) {
    target.nombreProducto = null;
    target.codigoBarra = null;
    target.codigoLote = null;
    target.fechaVencimiento = null;
    target.removeImageView = null;
    target.cantidad = null;
  }
}
