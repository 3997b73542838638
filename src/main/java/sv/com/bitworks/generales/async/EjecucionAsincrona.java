/*
 * Runs an IEjecucionCodigo on a worker thread while a second thread posts AvanceProcesoEvent
 * snapshots to the default EventBus every 100 ms. It ends by posting one SuccessEvent with the
 * returned value or one FailEvent with the thrown exception. The running code reports progress
 * through the avance setters. The worker sets terminado and waits on a one-count latch until the
 * status thread leaves its loop, so the final event always comes after the last progress event.
 */
package sv.com.bitworks.generales.async;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CountDownLatch;

public class EjecucionAsincrona {
    long avance;
    /**
     * Written by the worker and read by the status loop, so it is volatile to make the stop
     * visible across threads.
     */
    volatile boolean terminado;
    long maximo;
    CountDownLatch cd;
    IEjecucionCodigo mMetodo;
    /**
     * Set to this in the constructor and passed along with each event, so subscribers can tell
     * which run posted it.
     */
    EjecucionAsincrona padre;
    Object resp;
    PowerManager.WakeLock wakelock;
    String mIdProceso;
    Thread t;
    Thread tActStatus;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the instance must be
     * built on a thread that has one; the handler is passed to the running code.
     */
    Handler h = new Handler();
    static final String TAG = "EJEA_SYNC";

    /* CONSTRUCTORES */

    public EjecucionAsincrona(IEjecucionCodigo metodo, String idProceso)
    {
        this.mMetodo= metodo;
        this.mIdProceso = idProceso;
        this.padre = this;
    }

    /* GETTERS Y SETTERS */

    public long getMaximo() {
        return maximo;
    }

    public void setMaximo(long maximo) {
        this.maximo = maximo;
    }
    public  void IncrementarAvance(long cant){
        long aux = this.avance + cant;

        // Only the upper bound is enforced here: with maximo 100 and avance 95, adding 10 stores
        // 100.
        if(aux > this.maximo)aux = this.maximo;
        this.avance = aux;
    }
    public  void setAvance(long cant){
        long aux =cant;

        if(aux > this.maximo)aux = this.maximo;
        if(aux < 0) aux = 0;
        this.avance = aux;
    }
    public  void DecrementarAvance(long cant){
        long aux = this.avance - cant;

        if(aux < 0)aux = 0;
        this.avance= aux;
    }
    public void AdquirirWakelock(Context c){
        // The lock is created once per instance and is not reference-counted, so any number of
        // acquires needs a single release.
        if(this.wakelock == null){
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            this.wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.mIdProceso);
            this.wakelock.setReferenceCounted(false);
        }
        this.wakelock.acquire();
    }

    public void LiberarWakeLock(){
        if(this.wakelock != null) {
            this.wakelock.release();
        }
    }

    public void ejecutar(){
        // Resets the state so the instance can run again; a new latch is created because a
        // CountDownLatch cannot be reset.
        this.avance = 0;
        this.terminado = false;
        cd = new CountDownLatch(1);

        this.tActStatus = new Thread(new Runnable() {

            @Override
            public void run() {

                // The loop ends when the worker thread dies or when the task has ended; a progress
                // update that lands after the end can't restart it.
                while (t.isAlive() && !terminado) {

                    // Posted from this background thread, so subscribers must use
                    // onEventMainThread to touch views.
                    EventBus.getDefault().post(new AvanceProcesoEvent(mIdProceso, avance, maximo,padre));

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Error en SLEEP de actualziaion estados: " + e.getMessage());
                    }
                }
                // Counting down only after the loop lets the worker's await ensure that no
                // progress event follows the final event.
                cd.countDown();

            }
        });
        this.t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i(TAG,"Estado sthread: " + String.valueOf(tActStatus.isInterrupted()));
                    // Started from inside the worker, so t.isAlive() is already true when the loop
                    // first checks it.
                    tActStatus.start();
                    resp = mMetodo.ejecutar(padre, h);
                    // Tells the status loop to stop.
                    terminado = true;
                    try {

                        cd.await();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Error en el awit the on success: " + e.getMessage());
                    }
                    EventBus.getDefault().post(new SuccessEvent(mIdProceso, resp,padre));

                }
                catch (Exception e){
                    // The failure path also stops the loop and waits on the latch first, so it
                    // keeps the same event order.
                    terminado = true;
                    try {

                        cd.await();
                    } catch (InterruptedException e2) {
                        Log.e(TAG, "Error en el awit the on fail: " + e2.getMessage());
                    }
                    EventBus.getDefault().post(new FailEvent(mIdProceso, e ,padre));
                }
            }
        });
        this.t.start();
    }
}
