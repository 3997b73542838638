/*
 * Service that sends locally stored reports to the remote repository and then stops itself.
 * onCreate takes a partial wake lock, registers with the default EventBus and launches
 * EnvioReportes on a background task tagged tagReportes. The matching SuccessEvent or FailEvent,
 * delivered on the main thread, calls stopSelf, and onDestroy releases the lock and unregisters.
 * Because the work starts in onCreate, another start request while an instance is alive does not
 * begin a second send.
 */
package com.jalnoZo.controlproductos.AndroidServicios.Reportes;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.jalnoZo.controlproductos.App;
import com.jalnoZo.controlproductos.ClasesSincronizacion.Reportes.EnvioReportes;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import de.greenrobot.event.EventBus;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class SyncReportesService extends Service implements ICallBackAsync{

    /**
     * Shared between the task and the event filters below; events from other processes carry
     * different ids and are ignored.
     */
    public static final String tagReportes="servicio_envio_reportes";
    private PowerManager.WakeLock wakeLock;

    public SyncReportesService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        PowerManager pm= (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"SyncReportesTag");
        wakeLock.acquire();

        EventBus.getDefault().register(this);

        App app= (App) this.getApplication();
        final RepoRemoto repRemoto= app.getRepoRemoto();
        final RepoLocal repLocal= app.getRepoLocal();

        final EnvioReportes envioReportes=new EnvioReportes(repLocal,repRemoto);
        EjecucionAsincrona ea=new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {

                // The number of reports sent becomes the task result, though the success handler
                // looks only at the process id.
                int cantidadEnviados=envioReportes.IniciarEnvioReportes();
                return cantidadEnviados;

            }
        },tagReportes);

        ea.ejecutar();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wakeLock.release();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {

        if(successEvent.getIdProceso().equals(tagReportes)){

            this.stopSelf();

        }

    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {

        if(failEvent.getIdProceso().equals(tagReportes)){

            this.stopSelf();

        }

    }
}
