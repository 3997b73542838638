/*
 * Wires the edit-out-of-stock screen's views into an EditarOutHelper. bind looks up each required
 * view in the source by id, casts it to the field's type, stores it on the target, and then hooks
 * the save button to GuardarDetalle. unbind clears the view fields afterwards.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class EditarOutHelper$$ViewBinder<T extends EditarOutHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids fails here with the quoted
    // field name instead of leaving a null field for later code.
    view = finder.findRequiredView(source, R.id.spinnerEditRazon, "field 'spinnerEditRazon'");
    target.spinnerEditRazon = finder.castView(view, R.id.spinnerEditRazon, "field 'spinnerEditRazon'");
    view = finder.findRequiredView(source, R.id.CategoriaReadOnly, "field 'categoria'");
    target.categoria = finder.castView(view, R.id.CategoriaReadOnly, "field 'categoria'");
    view = finder.findRequiredView(source, R.id.MarcaReadOnly, "field 'marca'");
    target.marca = finder.castView(view, R.id.MarcaReadOnly, "field 'marca'");
    view = finder.findRequiredView(source, R.id.CodigoBarraReadOnly, "field 'codigoBarra'");
    target.codigoBarra = finder.castView(view, R.id.CodigoBarraReadOnly, "field 'codigoBarra'");
    view = finder.findRequiredView(source, R.id.productoReadOnly, "field 'producto'");
    target.producto = finder.castView(view, R.id.productoReadOnly, "field 'producto'");
    view = finder.findRequiredView(source, R.id.ComentarioReadOnly, "field 'comentario'");
    target.comentario = finder.castView(view, R.id.ComentarioReadOnly, "field 'comentario'");
    view = finder.findRequiredView(source, R.id.recyclerPlOutEdt, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerPlOutEdt, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnSaveEdit, "method 'GuardarDetalle'");
    // The debouncing listener ignores further clicks until the main loop has run once after the
    // last one, which damps repeated taps on save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GuardarDetalle();
      }
    });
  }

  /**
   * Only the seven view fields are cleared; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.spinnerEditRazon = null;
    target.categoria = null;
    target.marca = null;
    target.codigoBarra = null;
    target.producto = null;
    target.comentario = null;
    target.recyclerView = null;
  }
}
