/*
 * Copies the four TextView references of a list row into the holder's package-visible fields, and
 * nulls them again on unbind. Those fields are the only state the binder and the holder share.
 */
package com.jalnoZo.controlproductos.ListadoReportes.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;

/**
 * Links the four TextViews of ReportesHolder to their ids. R.id.fecha fills cantidadDetalles, not a
 * date.
 */
public class AdapterListaReportes$ReportesHolder$$ViewBinder<T extends com.jalnoZo.controlproductos.ListadoReportes.Adapter.AdapterListaReportes.ReportesHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout that lacks one of these ids fails here with the
   * quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titulo, "field 'sucursal'");
    target.sucursal = finder.castView(view, R.id.titulo, "field 'sucursal'");
    view = finder.findRequiredView(source, R.id.stitulo, "field 'tipoReporte'");
    target.tipoReporte = finder.castView(view, R.id.stitulo, "field 'tipoReporte'");
    view = finder.findRequiredView(source, R.id.stitulo2, "field 'estado'");
    target.estado = finder.castView(view, R.id.stitulo2, "field 'estado'");
    view = finder.findRequiredView(source, R.id.fecha, "field 'cantidadDetalles'");
    target.cantidadDetalles = finder.castView(view, R.id.fecha, "field 'cantidadDetalles'");
  }

  /**
   * Releases the references set by bind, leaving the holder with no views.
   */
  @Override public void unbind(T target) {
    target.sucursal = null;
    target.tipoReporte = null;
    target.estado = null;
    target.cantidadDetalles = null;
  }
}
