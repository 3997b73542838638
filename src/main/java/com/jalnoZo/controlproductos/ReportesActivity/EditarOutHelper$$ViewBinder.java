package com.jalnoZo.controlproductos.ReportesActivity;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalnoZo.controlproductos.R;

/**
 * Assigns each bound field to the view with the matching id in the source. findRequiredView throws
 * when an id is absent, so the activity's layout must contain all eight of these views.
 */
public class EditarOutHelper$$ViewBinder<T extends EditarOutHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.spinnerEditRazon, "field 'spinnerEditRazon'");
    target.spinnerEditRazon = (AppCompatSpinner) finder.castView(view, R.id.spinnerEditRazon, "field 'spinnerEditRazon'");
    view = (View) finder.findRequiredView(source, R.id.CategoriaReadOnly, "field 'categoria'");
    target.categoria = (TextView) finder.castView(view, R.id.CategoriaReadOnly, "field 'categoria'");
    view = (View) finder.findRequiredView(source, R.id.MarcaReadOnly, "field 'marca'");
    target.marca = (TextView) finder.castView(view, R.id.MarcaReadOnly, "field 'marca'");
    view = (View) finder.findRequiredView(source, R.id.CodigoBarraReadOnly, "field 'codigoBarra'");
    target.codigoBarra = (TextView) finder.castView(view, R.id.CodigoBarraReadOnly, "field 'codigoBarra'");
    view = (View) finder.findRequiredView(source, R.id.productoReadOnly, "field 'producto'");
    target.producto = (TextView) finder.castView(view, R.id.productoReadOnly, "field 'producto'");
    view = (View) finder.findRequiredView(source, R.id.ComentarioReadOnly, "field 'comentario'");
    target.comentario = (EditText) finder.castView(view, R.id.ComentarioReadOnly, "field 'comentario'");
    view = (View) finder.findRequiredView(source, R.id.recyclerPlOutEdt, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerPlOutEdt, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.btnSaveEdit, "method 'GuardarDetalle'");
    // The debouncing listener drops taps that follow too closely, so a double tap starts only one
    // GuardarDetalle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.GuardarDetalle();
      }
    });
  }

  /**
   * Clears only the view fields. The save button keeps its listener, and helper state such as
   * accionesOut is left untouched.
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
