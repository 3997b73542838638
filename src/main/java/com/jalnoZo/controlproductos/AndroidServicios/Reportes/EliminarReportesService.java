/*
 * Service that deletes old reports from the local repository on a background task and stops itself
 * when that task reports back. It takes a wake lock and registers on the EventBus in onCreate,
 * then starts the work through EjecucionAsincrona under its own tag. On a matching SuccessEvent or
 * FailEvent it calls stopSelf, and onDestroy cleans up.
 */
package com.jalnoZo.controlproductos.AndroidServicios.Reportes;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.jalnoZo.controlproductos.App;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import de.greenrobot.event.EventBus;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class EliminarReportesService extends Service implements ICallBackAsync {

    /**
     * Compared with getIdProceso, so events from other async processes on the shared bus are
     * ignored.
     */
    private static String tagEliminarReportes="procesoEliminarReportes";

    @Override
    public IBinder onBind(Intent intent) {

        return null;

    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {

        String idProceso=successEvent.getIdProceso();

        // The task's return value is not inspected here; only the process id decides whether to
        // stop.
        if(idProceso.equals(tagEliminarReportes)){

            this.stopSelf();

        }

    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {

        String idProceso=failEvent.getIdProceso();

        if(idProceso.equals(tagEliminarReportes)){

            this.stopSelf();

        }

    }

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {

        super.onCreate();

        PowerManager pm= (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"rdReportes");
        // Held from creation until onDestroy, so the deletion can finish while the screen is off.
        wakeLock.acquire();

        EventBus.getDefault().register(this);

        App app= (App) this.getApplication();
        final RepoLocal repoLocal=app.getRepoLocal();

        EjecucionAsincrona ea=new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                repoLocal.EliminarReportesAntiguos();
                return 1;
            }
        },tagEliminarReportes);

        ea.ejecutar();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        wakeLock.release();
        EventBus.getDefault().unregister(this);

    }
}
