/*
 * Seeds four reports with chosen ages and sent states, fires the purge alarm and runs the service
 * it starts until the service stops itself. It then checks which headers, details and plans
 * remain. Only sent reports older than 48 hours are expected to go.
 */
package com.jalnoZo.controlproductos;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;

import com.jalnoZo.controlproductos.AndroidServicios.Reportes.EliminarReportesService;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A12: the daily purge alarm starts EliminarReportesService, which drops old sent reports. */
public class EliminarReportesTest extends PruebaBase {

    private static final long HORA = 3600000L;

    /**
     * Type 1 gets an out-of-stock detail with plans 1 and 2, and any other type gets an expiry
     * detail with plans 1 and 3, so each report adds one detail and two plans to one of the two
     * plan tables.
     */
    private String reporte(int tipo, long horasAtras, boolean enviado) {
        RepoLocal repo = app().getRepoLocal();
        EncabezadosReporte enc = new EncabezadosReporte();
        enc.IdSucursal = 1;
        enc.IdTipoReporte = tipo;
        enc.IdUsuario = "mlopez";
        // FechaCreacionApp is set horasAtras hours before the wall clock, for example 49 hours for
        // the first sent report.
        enc.FechaCreacionApp = new Date(System.currentTimeMillis() - horasAtras * HORA);
        repo.GuardarEncabezado(enc);
        DetalleReporte det = new DetalleReporte();
        det.IdEncabezado = enc.CodigoEncabezadosReporte;
        det.IdProducto = 102;
        det.Lote = "L1";
        if (tipo == 1) {
            repo.GuardarDetalleReporte(det);
            repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(1, 2)), det.Idcodigobase);
        } else {
            repo.GuardarDetalleReporteVencido(det);
            repo.GuardarPlanesDetalle(new ArrayList<>(Arrays.asList(1, 3)), det.Idcodigobase);
        }
        if (enviado)
            repo.MarcarEncabezadosEnviados(new ArrayList<>(Collections.singletonList(enc.CodigoEncabezadosReporte)));
        return enc.CodigoEncabezadosReporte;
    }

    private int cuenta(String consulta) {
        return app().getContexto().getCuentaGenerica(consulta, null);
    }

    @Test
    public void laAlarmaDiariaBorraLosEnviadosDeMasDe48Horas() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        // The sent reports at 49 and 72 hours are expected to go; the unsent one at 50 hours and
        // the sent one at 47 hours stay.
        reporte(1, 49, true);
        reporte(2, 72, true);
        String sinEnviar = reporte(1, 50, false);
        String reciente = reporte(2, 47, true);

        ShadowAlarmManager alarmas = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Only the alarm aimed at EliminarReportesService is fired; the start it records is then
        // built and created as a service.
        for (ShadowAlarmManager.ScheduledAlarm a : alarmas.getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(EliminarReportesService.class.getName()))
                alarmas.fireAlarm(a);
        Service servicio = Robolectric.buildService(EliminarReportesService.class, shadowOf(app()).getNextStartedService()).create().get();
        esperar(() -> shadowOf(servicio).isStoppedBySelf());

        // Ordering by creation time puts the 50-hour-old unsent report before the 47-hour-old one.
        ArrayList<EncabezadosReporte> quedan = app().getContexto().getLista(EncabezadosReporte.class, "select * from EncabezadosReporte order by FechaCreacionApp", null);
        assertEquals(2, quedan.size());
        assertEquals(sinEnviar, quedan.get(0).CodigoEncabezadosReporte);
        assertEquals(reciente, quedan.get(1).CodigoEncabezadosReporte);
        // The two survivors keep one detail each, and the type-1 and type-2 survivors keep two
        // plans each in their own tables.
        assertEquals(2, cuenta("select * from DetalleReporte"));
        assertEquals(2, cuenta("select * from PlanesOutStockDetalle"));
        assertEquals(2, cuenta("select * from PlanAccionDetalle"));
    }
}
