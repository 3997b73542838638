/*
 * Seeds headers, details and plans through RepoLocal and drives ReportesActivity for both report
 * types. Its list shows each detail's texts, and a remove button deletes a detail with its plans
 * and makes a sent header pending again. A row tap opens the matching edit form with the detail
 * id, and the add button opens the matching add form with the header. The annul button stamps
 * fechaAnulado, clears fechaEnviado and drops the header from MainActivity's list, and
 * GetOrCreateEncabezado then skips annulled or old empty headers. abrir waits for both row loads,
 * and tocar and agregar return the started intent after checking the branch extra.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalnoZo.controlproductos.MainActivity.MainActivity;
import com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteOutActivity;
import com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteVenActivity;
import com.jalnoZo.controlproductos.ReportesActivity.EditarReporteOutActivity;
import com.jalnoZo.controlproductos.ReportesActivity.EditarVencidosActivity;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5 and A11: ReportesActivity lists a header's details, removes them, opens the forms, annuls. */
public class ReportesTest extends PruebaBase {

    @Test
    public void muestraYQuitaDetallesYAbreFormularios() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        String out = repo.GetOrCreateEncabezado(1, 1);
        DetalleReporte leche = ListaReportesTest.detalle(repo, out, 101);
        // Plans 1 and 2 are linked to the first detail so its removal can be seen to delete them
        // too.
        repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(1, 2)), leche.Idcodigobase);
        DetalleReporte arroz = ListaReportesTest.detalle(repo, out, 201);
        // The header is marked sent so the removal can be seen to clear fechaEnviado.
        repo.MarcarEncabezadosEnviados(new ArrayList<>(Arrays.asList(out)));

        ActivityController<ReportesActivity> c = abrir(out, 1);
        RecyclerView lista = c.get().findViewById(R.id.recyclerDetalles);
        List<String> filas = ListaReportesTest.textos(lista, R.id.nombreProdVen, R.id.razonVen, R.id.comentario);
        assertTrue(filas.contains("Leche entera 1 litro|Razón :Sin existencia en bodega|Sin existencia"));
        // The Leche row's remove button is found through the row's text, not a fixed position.
        lista.findViewHolderForAdapterPosition(filas.indexOf("Leche entera 1 litro|Razón :Sin existencia en bodega|Sin existencia"))
                .itemView.findViewById(R.id.removeOut).performClick();
        // Removal is asynchronous, so the wait lasts until the adapter holds the one remaining
        // row.
        esperar(() -> lista.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Arroz blanco 2 kg|Razón :Sin existencia en bodega|Sin existencia"),
                ListaReportesTest.textos(lista, R.id.nombreProdVen, R.id.razonVen, R.id.comentario));
        assertEquals(1, repo.GetDetallesReporte(out, true).size());
        // The removed detail's plans are gone, and the header is pending again with fechaEnviado
        // null.
        assertEquals(0, repo.GetPlanesAccionDetalleOut(leche.Idcodigobase).size());
        assertNull(encabezado(out).fechaEnviado);
        // The remaining detail is at position 0, so the tap opens the out-of-stock edit form with
        // its id and reason 1, set by ListaReportesTest.detalle.
        Intent abierto = tocar(c, lista);
        assertEquals(EditarReporteOutActivity.class.getName(), abierto.getComponent().getClassName());
        assertEquals(arroz.Idcodigobase, abierto.getStringExtra("idDetalle"));
        assertEquals(1, abierto.getIntExtra("idRazon", 0));
        assertEquals(AgregarReporteOutActivity.class.getName(), agregar(c, out).getComponent().getClassName());
        // The first screen is destroyed before the expired-products screen opens.
        c.pause().stop().destroy();

        // Header (1, 2) is branch 1's expired-products report.
        String ven = repo.GetOrCreateEncabezado(1, 2);
        DetalleReporte queso = new DetalleReporte();
        queso.IdEncabezado = ven;
        queso.IdProducto = 102;
        queso.Lote = "L-7";
        queso.Cantidad = 3.0;
        // The date is parsed with the same dd/MM/yyyy pattern the row shows it in, and quantity
        // 3.0 is shown with two decimals as 3.00.
        queso.FechaVencimiento = new SimpleDateFormat("dd/MM/yyyy").parse("15/08/2025");
        repo.GuardarDetalleReporteVencido(queso);
        repo.GuardarPlanesDetalle(new ArrayList<>(Arrays.asList(1, 3)), queso.Idcodigobase);

        c = abrir(ven, 2);
        RecyclerView vencidos = c.get().findViewById(R.id.recyclerDetalles);
        assertEquals(Arrays.asList("Queso fresco 500 g|Lote: L-7|Vencimiento: 15/08/2025|Cantidad de Unidades: 3.00"),
                ListaReportesTest.textos(vencidos, R.id.nombreProducto, R.id.codigoLote, R.id.fechaVencimiento, R.id.cantidadProd));
        abierto = tocar(c, vencidos);
        assertEquals(EditarVencidosActivity.class.getName(), abierto.getComponent().getClassName());
        assertEquals(queso.Idcodigobase, abierto.getStringExtra("idDetalle"));
        assertEquals(AgregarReporteVenActivity.class.getName(), agregar(c, ven).getComponent().getClassName());
        // Expired rows use the remove button id, not removeOut; the removal also drops the plans
        // read back through GetPlanesAccionDetalle.
        vencidos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove).performClick();
        esperar(() -> vencidos.getAdapter().getItemCount() == 0);
        assertEquals(0, repo.GetDetallesReporte(ven, false).size());
        assertEquals(0, repo.GetPlanesAccionDetalle(queso.Idcodigobase).size());
    }

    /**
     * Annuls a sent header from its screen, then checks MainActivity's list and how
     * GetOrCreateEncabezado reuses headers.
     */
    @Test
    public void anularQuitaElReporteDeLaLista() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        String out = repo.GetOrCreateEncabezado(1, 1);
        ListaReportesTest.detalle(repo, out, 101);
        repo.MarcarEncabezadosEnviados(new ArrayList<>(Arrays.asList(out)));
        // A second, empty header (2, 1) stays listed, so after the annul MainActivity shows only
        // branch 2.
        repo.GetOrCreateEncabezado(2, 1);

        ActivityController<ReportesActivity> c = abrir(out, 1);
        c.get().findViewById(R.id.btnAnularEncabezado).performClick();
        esperar(() -> "Reporte anulado".equals(ShadowToast.getTextOfLatestToast()));
        EncabezadosReporte anulado = encabezado(out);
        // Annulment also clears the send date set above.
        assertNotNull(anulado.fechaAnulado);
        assertNull(anulado.fechaEnviado);
        c.pause().stop().destroy();

        RecyclerView reportes = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerOrdernes);
        esperar(() -> reportes.getAdapter() != null);
        // Reading only titulo, the one row left is branch 2's header.
        assertEquals(Arrays.asList("Sucursal Escalón"), ListaReportesTest.textos(reportes, R.id.titulo));

        // A new report never lands in an empty header that is annulled or older than the list shows.
        String vacio = repo.GetOrCreateEncabezado(2, 1);
        // Once the empty header is annulled, the next GetOrCreateEncabezado(2, 1) returns a
        // different code.
        repo.SetfechaAnulacionReporte(vacio);
        String nuevo = repo.GetOrCreateEncabezado(2, 1);
        assertNotEquals(vacio, nuevo);
        EncabezadosReporte viejo = encabezado(nuevo);
        // Moving the new header's creation time 25 hours back, written with updateUno, makes it
        // too old to reuse, so a third call yields yet another code.
        viejo.FechaCreacionApp = new Date(System.currentTimeMillis() - 25 * 3600 * 1000L);
        app().getContexto().updateUno(viejo);
        assertNotEquals(nuevo, repo.GetOrCreateEncabezado(2, 1));
    }

    /** Opens the report screen with the extras the report and branch lists send, once its rows are in. */
    private ActivityController<ReportesActivity> abrir(String encabezado, int tipo) {
        // Builds the screen with the header code, the report type (1 out of stock, 2 expired) and
        // the branch name.
        Intent intent = new Intent(app(), ReportesActivity.class).putExtra("idEncabezado", encabezado)
                .putExtra("idTipoReporte", tipo).putExtra("sucursal", "Sucursal Centro");
        ActivityController<ReportesActivity> c = Robolectric.buildActivity(ReportesActivity.class, intent).setup();
        // The rows load at creation and again at start; both loads are in before a tap, as for a user.
        calma();
        RecyclerView lista = c.get().findViewById(R.id.recyclerDetalles);
        // Waiting for the adapter as well means the recycler has rows to lay out before a tap.
        esperar(() -> lista.getAdapter() != null);
        return c;
    }

    /**
     * Taps row 0 and returns the intent it started; each form must receive the branch name.
     */
    private Intent tocar(ActivityController<ReportesActivity> c, RecyclerView lista) {
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent abierto = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("Sucursal Centro", abierto.getStringExtra("sucursal"));
        return abierto;
    }

    private Intent agregar(ActivityController<ReportesActivity> c, String encabezado) {
        // Pending main-looper work runs before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.btnAddDetalle).performClick();
        Intent abierto = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(encabezado, abierto.getStringExtra("idEncabezado"));
        assertEquals("Sucursal Centro", abierto.getStringExtra("sucursal"));
        return abierto;
    }

    /**
     * Reads the header row from the database by its code on each call.
     */
    private EncabezadosReporte encabezado(String codigo) {
        return app().getContexto().getUna(EncabezadosReporte.class,
                "select * from EncabezadosReporte where CodigoEncabezadosReporte = ?", new String[]{codigo});
    }
}
