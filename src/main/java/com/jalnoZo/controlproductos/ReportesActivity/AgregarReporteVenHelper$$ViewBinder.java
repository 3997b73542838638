/*
 * Connects the views of the report screen to the fields of an AgregarReporteVenHelper and sends
 * their events to its methods. bind looks up each view by id in source, casts it to the field's
 * type and stores it on target. It also adds click listeners to the save button and the date
 * field, and item-selection listeners to the two spinners, each calling a handler on the helper.
 * unbind drops the view references again.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class AgregarReporteVenHelper$$ViewBinder<T extends AgregarReporteVenHelper> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when source lacks the id, and the quoted text names the field and
   * method in the error message. A layout missing any of these nine ids therefore cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnAddVencidos, "field 'btnAdd' and method 'GuardarDetalle'");
    target.btnAdd = finder.castView(view, R.id.btnAddVencidos, "field 'btnAdd'");
    // The debouncing listener drops clicks that arrive right after one it accepted, so a fast
    // double tap on the save button gives one call to GuardarDetalle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GuardarDetalle();
      }
    });
    view = finder.findRequiredView(source, R.id.edtComentarioVen, "field 'edtComentario'");
    target.edtComentario = finder.castView(view, R.id.edtComentarioVen, "field 'edtComentario'");
    view = finder.findRequiredView(source, R.id.edtFechaVen, "field 'edtFechaVencimiento' and method 'AbrirDatePicker'");
    target.edtFechaVencimiento = finder.castView(view, R.id.edtFechaVen, "field 'edtFechaVencimiento'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AbrirDatePicker();
      }
    });
    view = finder.findRequiredView(source, R.id.edtLoteVe, "field 'edtLote'");
    target.edtLote = finder.castView(view, R.id.edtLoteVe, "field 'edtLote'");
    view = finder.findRequiredView(source, R.id.edtCantidadVe, "field 'edtCantidad'");
    target.edtCantidad = finder.castView(view, R.id.edtCantidadVe, "field 'edtCantidad'");
    view = finder.findRequiredView(source, R.id.aactProducto, "field 'producto'");
    target.producto = finder.castView(view, R.id.aactProducto, "field 'producto'");
    view = finder.findRequiredView(source, R.id.spnMarca, "field 'spinnerMarca' and method 'CambioMarca'");
    target.spinnerMarca = finder.castView(view, R.id.spnMarca, "field 'spinnerMarca'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.CambioMarca(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.spnCategoria, "field 'spinnerCategoria' and method 'CambioCategoria'");
    target.spinnerCategoria = finder.castView(view, R.id.spnCategoria, "field 'spinnerCategoria'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.CambioCategoria(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerPlanes, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerPlanes, "field 'recyclerView'");
  }

  /**
   * Clears the nine view fields that bind set; the listeners attached to the views stay on them.
   */
  @Override public void unbind(T target) {
    target.btnAdd = null;
    target.edtComentario = null;
    target.edtFechaVencimiento = null;
    target.edtLote = null;
    target.edtCantidad = null;
    target.producto = null;
    target.spinnerMarca = null;
    target.spinnerCategoria = null;
    target.recyclerView = null;
  }
}
