/*
 * ButterKnife binder for AgregarReporteOutHelper. bind finds each required view in source by id
 * and casts it into the matching target field. It also wires the category and brand spinners and
 * the save button to target methods. unbind clears the same seven fields.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

public class AgregarReporteOutHelper$$ViewBinder<T extends com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteOutHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these views must exist in the source layout.
    view = finder.findRequiredView(source, R.id.spinnCategoria, "field 'spinnerCategoria' and method 'CambioCategoria'");
    // castView takes the same view found above, so the listener set next is on the object now held
    // in the field.
    target.spinnerCategoria = finder.castView(view, R.id.spinnCategoria, "field 'spinnerCategoria'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the selected position is forwarded; the target reads the item itself from the
        // spinner. onNothingSelected below does nothing, so the stored codes keep their last
        // values.
        target.CambioCategoria(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.spinnMarca, "field 'spinnerMarca' and method 'CambioMarca'");
    target.spinnerMarca = finder.castView(view, R.id.spinnMarca, "field 'spinnerMarca'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Same pattern as the category spinner: the position goes to CambioMarca, which looks up
        // the brand code at that index.
        target.CambioMarca(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The reason spinner, product field, comment field and recycler get fields only, with no
    // listeners.
    view = finder.findRequiredView(source, R.id.spinnerRazon, "field 'spinnerRazon'");
    target.spinnerRazon = finder.castView(view, R.id.spinnerRazon, "field 'spinnerRazon'");
    view = finder.findRequiredView(source, R.id.edtProducto, "field 'edtProducto'");
    target.edtProducto = finder.castView(view, R.id.edtProducto, "field 'edtProducto'");
    view = finder.findRequiredView(source, R.id.edtComenrario, "field 'comentarioEdt'");
    target.comentarioEdt = finder.castView(view, R.id.edtComenrario, "field 'comentarioEdt'");
    view = finder.findRequiredView(source, R.id.recyclerPlOut, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerPlOut, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnGuardarOut, "field 'btnGuardar' and method 'GuardarDetalle'");
    target.btnGuardar = finder.castView(view, R.id.btnGuardarOut, "field 'btnGuardar'");
    // The debouncing listener drops clicks that arrive before the first one has been handled, so a
    // double tap cannot start two saves; GuardarDetalle keeps the button off while one runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.GuardarDetalle();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.spinnerCategoria = null;
    target.spinnerMarca = null;
    target.spinnerRazon = null;
    target.edtProducto = null;
    target.comentarioEdt = null;
    target.recyclerView = null;
    target.btnGuardar = null;
  }
}
