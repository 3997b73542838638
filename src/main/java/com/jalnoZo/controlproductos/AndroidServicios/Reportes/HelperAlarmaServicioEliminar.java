/*
 * Manages the alarm that launches EliminarReportesService about once a day. Configurar sets it,
 * ConfigurarSiNoExiste sets it only when no matching PendingIntent exists, and Suprimir cancels
 * it. Matching relies on the same service intent and request code 0 in every method.
 */
package com.jalnoZo.controlproductos.AndroidServicios.Reportes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class HelperAlarmaServicioEliminar {

    private static PendingIntent getPendingIntent(Context c)
    {
        Intent i = new Intent(c, EliminarReportesService.class);
        return PendingIntent.getService(c, 0, i, 0);
    }

    public static void Configurar(final Context c){

        AlarmManager am = (AlarmManager)c.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pi=getPendingIntent(c);

        // The first trigger comes one day after the current boot-relative time, then about every
        // day. The wakeup variant fires even while the device sleeps.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pi);
    }

    public static void ConfigurarSiNoExiste(final Context c){
        if(!EstaConfigurada(c)){
            Configurar(c);
        }
    }

    public static void Suprimir(final Context c) {
        AlarmManager am= (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi=getPendingIntent(c);
        am.cancel(pi);
    }

    public static boolean EstaConfigurada(final Context c){
        Intent i = new Intent(c, EliminarReportesService.class);
        PendingIntent pi=PendingIntent.getService(c, 0, i, PendingIntent.FLAG_NO_CREATE);
        return pi != null;
    }

}
