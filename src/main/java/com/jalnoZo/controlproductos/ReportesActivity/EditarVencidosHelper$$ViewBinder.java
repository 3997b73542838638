/*
 * Binds the editing screen's views into an EditarVencidosHelper's fields and wires its date field
 * and save button to the helper's methods. bind looks up each view by resource id in the source,
 * casts it to the field's type and stores it, and unbind clears those fields again.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class EditarVencidosHelper$$ViewBinder<T extends EditarVencidosHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is absent from the
    // source, so a layout missing any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.lblCategoria, "field 'categoria'");
    target.categoria = finder.castView(view, R.id.lblCategoria, "field 'categoria'");
    view = finder.findRequiredView(source, R.id.lblMarca, "field 'marca'");
    target.marca = finder.castView(view, R.id.lblMarca, "field 'marca'");
    view = finder.findRequiredView(source, R.id.lblCodigoBarra, "field 'codigoBarra'");
    target.codigoBarra = finder.castView(view, R.id.lblCodigoBarra, "field 'codigoBarra'");
    view = finder.findRequiredView(source, R.id.lblProducto, "field 'producto'");
    target.producto = finder.castView(view, R.id.lblProducto, "field 'producto'");
    view = finder.findRequiredView(source, R.id.edtCantidad, "field 'cantidad'");
    target.cantidad = finder.castView(view, R.id.edtCantidad, "field 'cantidad'");
    view = finder.findRequiredView(source, R.id.edtLote, "field 'lote'");
    target.lote = finder.castView(view, R.id.edtLote, "field 'lote'");
    // The date field is both a bound field and a click target, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.edtFecha, "field 'fecha' and method 'AbrirDatePicker'");
    target.fecha = finder.castView(view, R.id.edtFecha, "field 'fecha'");
    // ButterKnife's debouncing listener drops taps that arrive before a previous one has been
    // handled, so a quick double tap does not open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.AbrirDatePicker();
      }
    });
    view = finder.findRequiredView(source, R.id.edtPlanesRecycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.edtPlanesRecycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.edtComentario, "field 'comentario'");
    target.comentario = finder.castView(view, R.id.edtComentario, "field 'comentario'");
    // The save button has no field; only its click is wired.
    view = finder.findRequiredView(source, R.id.edtGuardar, "method 'GuardarEdicion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GuardarEdicion();
      }
    });
  }

  /**
   * Only the nine fields are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.categoria = null;
    target.marca = null;
    target.codigoBarra = null;
    target.producto = null;
    target.cantidad = null;
    target.lote = null;
    target.fecha = null;
    target.recyclerView = null;
    target.comentario = null;
  }
}
