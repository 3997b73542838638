/*
 * Stores an expiry detail through RepoLocal, opens EditarVencidosActivity on it with only the
 * idDetalle extra, and checks that the fields come prefilled. It also checks that a save writes
 * the amount, date, comment and plans back while the lot stays as stored. One formatter both reads
 * the seed date and formats the stored one, so both sides use dd/MM/yyyy.
 */
package com.jalnoZo.controlproductos;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalnoZo.controlproductos.ReportesActivity.EditarVencidosActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditarVencidoTest extends FormularioBase {

    private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
    private RepoLocal repo;
    private DetalleReporte det;
    private EditarVencidosActivity a;

    /** A stored expiry detail (Leche, 5 of lot L-7, plan 2) opened as ReportesHelper.onEditDetVencido does. */
    private void abrirDetalle() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        repo = app().getRepoLocal();
        det = new DetalleReporte();
        det.IdEncabezado = repo.GetOrCreateEncabezado(1, 2);
        det.IdProducto = 101;
        det.Cantidad = 5.0;
        det.Lote = "L-7";
        det.FechaVencimiento = formato.parse("20/01/2027");
        det.Comentario = "antes";
        repo.GuardarDetalleReporteVencido(det);
        // Plan 2 is row 1 in the list, so only that row starts checked.
        repo.GuardarPlanesDetalle(new ArrayList<>(Arrays.asList(2)), det.Idcodigobase);
        a = abrir(EditarVencidosActivity.class, new Intent().putExtra("idDetalle", det.Idcodigobase));
    }

    private EditText campo(int id) {
        return a.findViewById(id);
    }

    @Test
    public void muestraYGuardaLosCambios() throws Exception {
        abrirDetalle();
        RecyclerView planes = a.findViewById(R.id.edtPlanesRecycler);
        // The stored 5.0 is shown as 5.
        assertEquals("5", campo(R.id.edtCantidad).getText().toString());
        assertEquals("L-7", campo(R.id.edtLote).getText().toString());
        assertEquals("20/01/2027", campo(R.id.edtFecha).getText().toString());
        assertEquals("antes", campo(R.id.edtComentario).getText().toString());
        assertFalse(plan(planes, 0).isChecked());
        assertTrue(plan(planes, 1).isChecked());

        campo(R.id.edtCantidad).setText("8");
        clic(campo(R.id.edtFecha));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 1 is February, so the date becomes 10/02/2027.
        d.updateDate(2027, 1, 10);
        clic(d.getButton(DialogInterface.BUTTON_POSITIVE));
        campo(R.id.edtComentario).setText("despues");
        // Marking row 2 adds plan 3 to the stored plan 2, giving two plans.
        marcarPlan(planes, 2);
        clic(a.findViewById(R.id.edtGuardar));
        esperarCierre();

        DetalleReporte g = repo.GetDetalleReporte(det.Idcodigobase);
        assertEquals(8.0, g.Cantidad, 0);
        assertEquals("L-7", g.Lote);
        assertEquals("10/02/2027", formato.format(g.FechaVencimiento));
        assertEquals("despues", g.Comentario);
        assertEquals(2, repo.GetPlanesAccionDetalle(det.Idcodigobase).size());
    }

    @Test
    public void cantidadOLoteVacioDaSuError() throws Exception {
        abrirDetalle();
        // Each save breaks one field: an empty amount, an empty lot, then an amount of "." that is
        // not a number.
        campo(R.id.edtCantidad).setText("");
        clic(a.findViewById(R.id.edtGuardar));
        assertEquals("Cantidad requerida", campo(R.id.edtCantidad).getError());
        campo(R.id.edtCantidad).setText("9");
        campo(R.id.edtLote).setText("");
        clic(a.findViewById(R.id.edtGuardar));
        assertEquals("Lote requerida", campo(R.id.edtLote).getError());
        campo(R.id.edtLote).setText("L-7");
        campo(R.id.edtCantidad).setText(".");
        clic(a.findViewById(R.id.edtGuardar));
        assertEquals("Cantidad no válida", campo(R.id.edtCantidad).getError());
        calma();
        // The three refused saves left the stored amount at 5.0.
        assertEquals(5.0, repo.GetDetalleReporte(det.Idcodigobase).Cantidad, 0);

        // The amount is valid again, so that only quitarSucursal(1) can make this save fail.
        campo(R.id.edtCantidad).setText("9");
        quitarSucursal(1);
        clic(a.findViewById(R.id.edtGuardar));
        esperarFallo();
    }
}
