/*
 * Drives AgregarReporteVenActivity, the expiry form, under Robolectric and checks the details
 * RepoLocal keeps for the header from GetOrCreateEncabezado(1, 2). The form needs a product, an
 * amount, a lot, an expiry date and at least one plan, and elegirFecha sets the date through the
 * DatePickerDialog that the date field opens. The tests cover a full save, the same product saved
 * twice with different lots, one message per missing field, and stopping the activity before it is
 * resumed.
 */
package com.jalnoZo.controlproductos;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteVenActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class AgregarVencidoTest extends FormularioBase {

    private AgregarReporteVenActivity a;
    private AutoCompleteTextView producto;
    private EditText cantidad, lote, fecha;
    private RecyclerView planes;

    private void abrirFormulario(String encabezado) {
        a = abrir(AgregarReporteVenActivity.class, new Intent().putExtra("idEncabezado", encabezado));
        producto = a.findViewById(R.id.aactProducto);
        cantidad = a.findViewById(R.id.edtCantidadVe);
        lote = a.findViewById(R.id.edtLoteVe);
        fecha = a.findViewById(R.id.edtFechaVen);
        planes = a.findViewById(R.id.recyclerPlanes);
    }

    private void elegirFecha(int anio, int mes, int dia) {
        clic(fecha);
        // The field opens a dialog rather than taking typed text, so the test drives the latest
        // dialog and presses its OK button.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(anio, mes, dia);
        clic(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void guardar() {
        clic(a.findViewById(R.id.btnAddVencidos));
    }

    @Test
    public void agregaDetalleVencidoConFechaYPlanes() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        String enc = repo.GetOrCreateEncabezado(1, 2);
        abrirFormulario(enc);
        // This form offers only Lácteos as a category, and its suggestions start at the two dairy
        // products.
        assertEquals("Todas;Lácteos;", opciones((Spinner) a.findViewById(R.id.spnCategoria)));
        assertEquals("Todas;Marca Norte;Marca Propia;", opciones((Spinner) a.findViewById(R.id.spnMarca)));
        assertEquals("Leche entera 1 litro;Queso fresco 500 g;", sugerencias(producto));

        elegir(producto, "Leche entera 1 litro");
        cantidad.setText("12");
        lote.setText("L-01");
        elegirFecha(2027, 2, 15);
        // DatePicker months are zero-based, so month 2 shows as 03.
        assertEquals("15/03/2027", fecha.getText().toString());
        ((EditText) a.findViewById(R.id.edtComentarioVen)).setText("En bodega");
        marcarPlan(planes, 0);
        marcarPlan(planes, 2);
        // Rows 0 and 2 are marked, so two plans are expected below.
        reciclarPlan(planes, 0, 1);
        guardar();
        esperarCierre();

        // A second save of the same product with lot L-02 adds a detail instead of replacing the
        // first, so two details exist.
        abrirFormulario(enc);
        elegir(producto, "Leche entera 1 litro");
        cantidad.setText("3");
        lote.setText("L-02");
        elegirFecha(2027, 5, 1);
        marcarPlan(planes, 1);
        guardar();
        esperarCierre();

        ArrayList<DetalleReporte> det = repo.GetDetallesReporte(enc, false);
        assertEquals(2, det.size());
        // The test does not rely on the stored order; it picks the L-01 detail by its lot.
        DetalleReporte d = "L-01".equals(det.get(0).Lote) ? det.get(0) : det.get(1);
        assertEquals(101, d.IdProducto);
        assertEquals(12.0, d.Cantidad, 0);
        assertEquals("15/03/2027", new SimpleDateFormat("dd/MM/yyyy").format(d.FechaVencimiento));
        assertEquals("En bodega", d.Comentario);
        assertEquals(2, repo.GetPlanesAccionDetalle(d.Idcodigobase).size());
    }

    @Test
    public void cadaCampoFaltanteDaSuMensaje() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        String enc = app().getRepoLocal().GetOrCreateEncabezado(1, 2);
        abrirFormulario(enc);

        // Each save supplies one more field, so the errors must appear in this order: name, listed
        // product, amount, lot, date, then the plan toast.
        guardar();
        assertEquals("Nombre requerido", producto.getError());
        producto.setText("Leche");
        guardar();
        assertEquals("Ingrese un producto de la lista", producto.getError());
        elegir(producto, "Queso fresco 500 g");
        guardar();
        assertEquals("Cantidad requerida", cantidad.getError());
        cantidad.setText("1");
        guardar();
        assertEquals("Lote requerido", lote.getError());
        lote.setText("Q-9");
        guardar();
        assertEquals("Fecha vencimiento requerida", fecha.getError());
        // Month 0 is January, giving 31/01/2027.
        elegirFecha(2027, 0, 31);
        guardar();
        assertEquals("Debe seleccionar al menos un plan de acción", ShadowToast.getTextOfLatestToast());
        marcarPlan(planes, 0);
        producto.setText("Queso");
        guardar();
        assertEquals("Ingrese un producto de la lista", producto.getError());
        elegir(producto, "Queso fresco 500 g");
        // A lone dot is not empty but cannot be read as a number, so it gets the invalid-amount
        // message.
        cantidad.setText(".");
        guardar();
        assertEquals("Cantidad no válida", cantidad.getError());
        calma();
        // None of the rejected saves may have stored a detail.
        assertEquals(0, app().getRepoLocal().GetDetallesReporte(enc, false).size());
        cantidad.setText("1");
        // With every field valid, only quitarSucursal(1) makes this save fail.
        quitarSucursal(1);
        guardar();
        esperarFallo();
    }

    @Test
    public void detenerseAntesDeQueLleguenLasListasNoFalla() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        Intent intent = new Intent(app(), AgregarReporteVenActivity.class)
                .putExtra("idEncabezado", app().getRepoLocal().GetOrCreateEncabezado(1, 2));
        // The activity is created, started and stopped without being resumed; calma then runs the
        // pending work, and the test passes if nothing throws.
        Robolectric.buildActivity(AgregarReporteVenActivity.class, intent).create().start().stop();
        calma();
    }
}
