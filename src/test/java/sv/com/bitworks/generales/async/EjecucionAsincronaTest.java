/*
 * `EjecucionAsincrona` runs a `(padre, h)` lambda off the main thread and reports through the
 * default `EventBus`. It sends progress events and then a single final event: `SuccessEvent` with
 * the return value or `FailEvent` with the exception. `Receptor` records each event delivered
 * through `onEventMainThread`, in arrival order. `correr` registers it, starts the work and pumps
 * the Robolectric main looper until a final event arrives, then waits a little longer to catch any
 * extra ones. The last test covers counter clamping and the wake lock without running any work.
 */
package sv.com.bitworks.generales.async;

import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EjecucionAsincronaTest {

    /** Lo que llega por el bus, y si llego en el hilo principal. */
    public static class Receptor {
        final List<Object> eventos = new ArrayList<>();
        boolean fueraDelHiloPrincipal;

        private void anotar(Object e) {
            // `|=` keeps the flag true once any event has arrived off the main looper.
            fueraDelHiloPrincipal |= Looper.myLooper() != Looper.getMainLooper();
            eventos.add(e);
        }
        public void onEventMainThread(AvanceProcesoEvent e) { anotar(e); }
        public void onEventMainThread(SuccessEvent e) { anotar(e); }
        public void onEventMainThread(FailEvent e) { anotar(e); }

        /**
         * Final events are all those that are not progress; `correr` requires exactly one.
         */
        long finales() {
            return eventos.stream().filter(e -> !(e instanceof AvanceProcesoEvent)).count();
        }
    }

    private final Receptor receptor = new Receptor();

    @After
    public void soltarBus() {
        // `EventBus.getDefault()` is shared by the whole process, so the receiver is unregistered
        // after each test.
        EventBus.getDefault().unregister(receptor);
    }

    /** Corre el looper principal hasta el evento final, y un poco mas por si llega otro. */
    private void correr(EjecucionAsincrona e) throws InterruptedException {
        // Registered before `ejecutar` so that no early event is missed.
        EventBus.getDefault().register(receptor);
        e.ejecutar();
        long fin = System.currentTimeMillis() + 10000;
        // Robolectric's main looper only runs queued tasks when `idle()` is called, so the loop
        // pumps it until a final event arrives or 10 s pass.
        while (receptor.finales() == 0 && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The extra 300 ms and second `idle()` let a duplicate final event, or progress arriving
        // after the final one, show up in the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receptor.finales());
        assertFalse(receptor.fueraDelHiloPrincipal);
        Object ultimo = receptor.eventos.get(receptor.eventos.size() - 1);
        assertFalse(ultimo instanceof AvanceProcesoEvent);
    }

    @Test
    public void avanceYLuegoUnSoloExito() throws Exception {
        // The 350 ms sleep comes after the progress calls, so the progress 4 of 10 must be the
        // second-to-last event and the success the last.
        EjecucionAsincrona e = new EjecucionAsincrona((padre, h) -> {
            padre.setMaximo(10);
            padre.setAvance(4);
            Thread.sleep(350);
            return "listo";
        }, "proc1");
        correr(e);

        AvanceProcesoEvent avance = (AvanceProcesoEvent) receptor.eventos.get(receptor.eventos.size() - 2);
        assertEquals("proc1", avance.getIdProceso());
        assertEquals(4, avance.getAvance());
        assertEquals(10, avance.getMaximo());
        SuccessEvent exito = (SuccessEvent) receptor.eventos.get(receptor.eventos.size() - 1);
        assertEquals("proc1", exito.getIdProceso());
        assertEquals("listo", exito.getRespuesta());
        assertSame(e, exito.getPadre());
    }

    @Test
    public void avanceTardioPorElHandlerNoImpideElExito() throws Exception {
        EjecucionAsincrona e = new EjecucionAsincrona((padre, h) -> {
            padre.setMaximo(10);
            Thread.sleep(150);
            // This progress is posted through `h` just before the work returns; `correr` still
            // requires the success to be the last event.
            h.post(() -> padre.setAvance(10));
            return "listo";
        }, "proc4");
        correr(e);

        assertEquals("listo", ((SuccessEvent) receptor.eventos.get(receptor.eventos.size() - 1)).getRespuesta());
    }

    @Test
    public void unSoloFalloConLaExcepcion() throws Exception {
        IllegalStateException error = new IllegalStateException("sin datos");
        EjecucionAsincrona e = new EjecucionAsincrona((padre, h) -> {
            // `FailEvent` must carry this same exception instance.
            throw error;
        }, "proc2");
        correr(e);

        FailEvent fallo = (FailEvent) receptor.eventos.get(receptor.eventos.size() - 1);
        assertEquals("proc2", fallo.getIdProceso());
        assertSame(error, fallo.getExeption());
    }

    @Test
    public void contadoresEntreCeroYMaximoYWakeLock() {
        // The work is null and never run; only the counters and the wake lock are used.
        EjecucionAsincrona e = new EjecucionAsincrona(null, "proc3");
        e.setMaximo(10);
        // Values are clamped to [0, maximo]. 12 becomes 10 and -3 becomes 0; 7 + 7 = 14 clamps to
        // 10, minus 4 gives 6, and minus 20 clamps to 0.
        e.setAvance(12);
        assertEquals(10, e.avance);
        e.setAvance(-3);
        assertEquals(0, e.avance);
        e.IncrementarAvance(7);
        e.IncrementarAvance(7);
        assertEquals(10, e.avance);
        e.DecrementarAvance(4);
        assertEquals(6, e.avance);
        e.DecrementarAvance(20);
        assertEquals(0, e.avance);

        // After two acquisitions, one `LiberarWakeLock` leaves the latest wake lock not held.
        e.AdquirirWakelock(RuntimeEnvironment.getApplication());
        e.AdquirirWakelock(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        e.LiberarWakeLock();
        assertFalse(lock.isHeld());
    }
}
