/*
 * Checks that the send button of ReportesActivity posts the pending headers to the local API
 * server, covering both out-of-stock and expired reports, and stamps fechaEnviado only on those
 * the server accepted. Reports are stored straight through RepoLocal. enviarDesde opens the screen
 * on a header, taps send, runs the started service by hand and waits for a given toast. encabezado
 * then reads the header row back to check its send date. The shared fields hold the repository and
 * the last opened screen, which enviarDesde tears down before opening the next, so several sends
 * can run in one test.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnvioReportesTest extends PruebaBase {

    /**
     * Set in each test after login from app().getRepoLocal(); reporteOut and reporteVencido need
     * it assigned first.
     */
    private RepoLocal repo;
    /**
     * The screen opened by the last enviarDesde call; it is null until the first call, so that
     * call has nothing to close.
     */
    private ActivityController<ReportesActivity> abierta;

    /** An out-of-stock report of product 201 at branch 1 with the given plans. */
    private String reporteOut(Integer... planes) {
        DetalleReporte d = new DetalleReporte();
        d.IdProducto = 201;
        d.IdRazonOutStock = 2;
        // Header (1, 1) is branch 1's out-of-stock report; the plans below are keyed by the
        // detail's Idcodigobase, read after the detail is saved.
        d.IdEncabezado = repo.GetOrCreateEncabezado(1, 1);
        repo.GuardarDetalleReporte(d);
        // With no arguments the plan list is empty, which the second test uses to get a report the
        // server rejects.
        repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(planes)), d.Idcodigobase);
        return d.IdEncabezado;
    }

    /**
     * An expired-product report of product 102, lot L-7, four units due now, under header (2, 2),
     * with plans 1 and 3 stored through the expired-plan call.
     */
    private String reporteVencido() {
        DetalleReporte d = new DetalleReporte();
        d.IdProducto = 102;
        d.Lote = "L-7";
        d.Cantidad = 4.0;
        d.FechaVencimiento = new Date();
        d.IdEncabezado = repo.GetOrCreateEncabezado(2, 2);
        repo.GuardarDetalleReporteVencido(d);
        repo.GuardarPlanesDetalle(new ArrayList<>(Arrays.asList(1, 3)), d.Idcodigobase);
        return d.IdEncabezado;
    }

    /**
     * The header only picks which screen opens; the first test shows that a header other than this
     * one is sent in the same tap.
     */
    private ReportesActivity enviarDesde(String encabezado, String toast) {
        Intent intent = new Intent(app(), ReportesActivity.class)
                .putExtra("idEncabezado", encabezado).putExtra("idTipoReporte", 1).putExtra("sucursal", "Sucursal Centro");
        if (abierta != null)
            abierta.pause().stop().destroy();
        abierta = Robolectric.buildActivity(ReportesActivity.class, intent).setup();
        ReportesActivity pantalla = abierta.get();
        // Toasts are cleared after setup so a toast left from an earlier send cannot satisfy the
        // wait.
        ShadowToast.reset();
        pantalla.findViewById(R.id.btnEnviarReportes).performClick();
        // The send runs in a service that Robolectric only records; it is created and started
        // here, or the server would never be called.
        correrServiciosIniciados();
        esperar(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return pantalla;
    }

    /**
     * Reads the header row from the database on each call, so fechaEnviado shows what the last
     * send wrote.
     */
    private EncabezadosReporte encabezado(String codigo) {
        return app().getContexto().getUna(EncabezadosReporte.class, "select * from EncabezadosReporte where CodigoEncabezadosReporte = ?", new String[]{codigo});
    }

    /**
     * Two pending headers, one per report type, go in one send. In the server's stored JSON each
     * detail keeps its product or lot, and its plan ids are a JSON array, so plans 1 and 3
     * serialize as [1,3]. Afterwards no header is pending.
     */
    @Test
    public void enviarMandaLosPendientesConDetallesYPlanesYLosMarcaEnviados() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        repo = app().getRepoLocal();
        String out = reporteOut(1, 3);
        String ven = reporteVencido();

        enviarDesde(out, "Reporte(s) enviado(s)");

        Map<String, JsonObject> guardados = servidor.getReportesGuardados();
        JsonObject detalleOut = guardados.get(out).getAsJsonArray("ListaDetalleReporte").get(0).getAsJsonObject();
        assertEquals(201, detalleOut.get("IdProducto").getAsInt());
        assertEquals("[1,3]", detalleOut.get("IdPlanOutStock").toString());
        JsonObject detalleVen = guardados.get(ven).getAsJsonArray("ListaDetalleReporte").get(0).getAsJsonObject();
        assertEquals("L-7", detalleVen.get("Lote").getAsString());
        assertEquals("[1,3]", detalleVen.get("Idplanvencido").toString());
        assertNotNull(encabezado(out).fechaEnviado);
        assertNotNull(encabezado(ven).fechaEnviado);
        assertEquals(0, repo.GetEncabezadosPendientesEnvio().size());
    }

    /**
     * Three send outcomes in order: a partial rejection, a repeat after the fix that leaves
     * nothing to send, and a send without a session.
     */
    @Test
    public void rechazadosNadaPendienteYSesionVencida() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        repo = app().getRepoLocal();
        // Without plans the server rejects the out-of-stock report; the expired one is accepted.
        String out = reporteOut();
        String ven = reporteVencido();
        // The toast is the success text even though one header was rejected, so the checks rest on
        // the send dates and on the server's store.
        enviarDesde(out, "Reporte(s) enviado(s)");
        assertNull(encabezado(out).fechaEnviado);
        assertNotNull(encabezado(ven).fechaEnviado);
        assertFalse(servidor.getReportesGuardados().containsKey(out));

        // Once fixed and sent, nothing is left to send.
        repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(2)), repo.GetDetallesReporte(out, true).get(0).Idcodigobase);
        enviarDesde(out, "Reporte(s) enviado(s)");
        assertNotNull(encabezado(out).fechaEnviado);
        // A third send finds no pending header and shows a different toast.
        enviarDesde(out, "No hay reportes con elementos pendientes de envio");

        // A lost session: the server answers 401.
        repo.SetEnvioNullEncabezado(out);
        // Without the session cookie the server answers 401; the header was made pending again
        // just above, so this send really reaches the server.
        app().getRepoRemoto().BorrarCookie();
        ReportesActivity pantalla = enviarDesde(out, "La sesión ha expirado");
        // On 401 the screen starts LoginActivity, finishes itself, and the header stays unsent.
        Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(pantalla.isFinishing());
        assertNull(encabezado(out).fechaEnviado);
    }
}
