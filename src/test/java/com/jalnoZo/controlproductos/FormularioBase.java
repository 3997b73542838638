package com.jalnoZo.controlproductos;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the four detail forms' tests share: opening a form, spinners, autocomplete, plan rows. */
public abstract class FormularioBase extends PruebaBase {

    protected ActivityController<? extends Activity> controlador;

    /** Opens the form with the extras ReportesActivity / ReportesHelper give it, and lets its loads finish. */
    protected <T extends Activity> T abrir(Class<T> clase, Intent extras) {
        Intent intent = new Intent(app(), clase).putExtras(extras).putExtra("sucursal", "Sucursal Centro");
        ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
        controlador = c;
        calma();
        return c.get();
    }

    /** The system's part once the form finishes itself. */
    protected void esperarCierre() {
        esperar(() -> controlador.get().isFinishing());
        controlador.pause().stop().destroy();
    }

    /** A save that fails says so and leaves the form open, its loader gone. */
    protected void esperarFallo() {
        esperar(() -> ShadowToast.showedToast(app().getString(R.string.msj_error_proceso)));
        calma();
        assertFalse(((BaseActivity) controlador.get()).loader.isShowing());
        assertFalse(controlador.get().isFinishing());
    }

    protected static void seleccionar(AdapterView<?> spinner, String texto) {
        int pos = -1;
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(texto)) pos = i;
        assertTrue(texto, pos >= 0);
        spinner.setSelection(pos);
        calma();
    }

    protected static String opciones(AdapterView<?> spinner) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            s.append(spinner.getItemAtPosition(i)).append(';');
        return s.toString();
    }

    protected static String sugerencias(AutoCompleteTextView campo) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < campo.getAdapter().getCount(); i++)
            s.append(campo.getAdapter().getItem(i)).append(';');
        return s.toString();
    }

    /** Types the name and taps its row in the suggestions (the listener the drop-down row calls). */
    protected static void elegir(AutoCompleteTextView campo, String nombre) {
        campo.setText(nombre);
        for (int i = 0; i < campo.getAdapter().getCount(); i++)
            if (campo.getAdapter().getItem(i).toString().equals(nombre))
                campo.getOnItemClickListener().onItemClick(null, null, i, i);
    }

    protected static void clic(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plan's check box in the recycler, laid out as on screen. */
    protected static CheckBox plan(RecyclerView lista, int posicion) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 2000);
        return (CheckBox) lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** The recycler hands the checked plan's row to an unchecked plan and back, as on a scroll. */
    protected static void reciclarPlan(RecyclerView lista, int marcado, int otro) {
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(marcado);
        RecyclerView.Adapter adapter = lista.getAdapter();
        adapter.bindViewHolder(fila, otro);
        assertFalse(((CheckBox) fila.itemView).isChecked());
        adapter.bindViewHolder(fila, marcado);
        assertTrue(((CheckBox) fila.itemView).isChecked());
    }

    protected static void marcarPlan(RecyclerView lista, int posicion) {
        clic(plan(lista, posicion));
    }
}
