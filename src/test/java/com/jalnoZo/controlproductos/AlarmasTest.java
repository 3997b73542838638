/*
 * Reads the alarms set when the app was created and checks each target service's interval, plus
 * the purge alarm's type and first trigger time. It then advances the clock an hour, repeats the
 * setup calls and checks that the count and the trigger times are unchanged.
 */
package com.jalnoZo.controlproductos;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;

import com.jalnoZo.controlproductos.AndroidServicios.Catalogos.SyncCatalogosService;
import com.jalnoZo.controlproductos.AndroidServicios.Reportes.EliminarReportesService;
import com.jalnoZo.controlproductos.AndroidServicios.Reportes.HelperAlarmaServicioEliminar;
import com.jalnoZo.controlproductos.AndroidServicios.Reportes.SyncReportesService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A13: App.onCreate sets the three repeating alarms, and only the first time. */
public class AlarmasTest extends PruebaBase {

    /**
     * Alarms are keyed by the class named in each alarm's saved intent, so two alarms for one
     * service would count as one.
     */
    private Map<String, ShadowAlarmManager.ScheduledAlarm> alarmas() {
        Map<String, ShadowAlarmManager.ScheduledAlarm> m = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            m.put(shadowOf(a.operation).getSavedIntent().getComponent().getClassName(), a);
        return m;
    }

    @Test
    public void appProgramaLasTresAlarmasUnaSolaVez() {
        // Comparing with inicio + INTERVAL_DAY relies on the clock not having moved since the app
        // set the alarms.
        long inicio = SystemClock.elapsedRealtime();
        Map<String, ShadowAlarmManager.ScheduledAlarm> m = alarmas();
        assertEquals(3, m.size());
        assertEquals(AlarmManager.INTERVAL_DAY, m.get(SyncCatalogosService.class.getName()).interval);
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, m.get(SyncReportesService.class.getName()).interval);
        ShadowAlarmManager.ScheduledAlarm purga = m.get(EliminarReportesService.class.getName());
        assertEquals(AlarmManager.INTERVAL_DAY, purga.interval);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, purga.type);
        assertEquals(inicio + AlarmManager.INTERVAL_DAY, purga.triggerAtTime);

        // After one hour, rescheduled alarms would trigger at inicio + one hour + interval; the
        // old times prove that the existing alarms were kept.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        app().onCreate();
        HelperAlarmaServicioEliminar.ConfigurarSiNoExiste(app());
        m = alarmas();
        assertEquals(3, m.size());
        assertEquals(inicio + AlarmManager.INTERVAL_DAY, m.get(EliminarReportesService.class.getName()).triggerAtTime);
        assertEquals(inicio + AlarmManager.INTERVAL_HALF_HOUR, m.get(SyncReportesService.class.getName()).triggerAtTime);
    }
}
