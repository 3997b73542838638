/*
 * Checks GPSTracker through its public calls, feeding it fixes from Robolectric's shadow location
 * manager and collecting what it reports in Eventos. Each test starts a tracker with iniciar and
 * sends fixes with fijo, which moves the clock six seconds and idles the main looper so each fix
 * is handled before the next line runs. The tests cover how many fixes are delivered and which one
 * is marked last, timeouts and location turned off arriving as FailEvent, resuming from saved
 * state, stopping after onStop, and HelperGPS's checks and dialogs.
 */
package sv.com.bitworks.bitworksgps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.jalnoZo.controlproductos.PruebaBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import sv.com.bitworks.bitworksgps.Exceptions.LocationTimeoutException;
import sv.com.bitworks.bitworksgps.Exceptions.NoLocationProviderException;
import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.SuccessEvent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** L12: GPSTracker from a caller, through the Play services stand-in and Robolectric's location. */
public class GPSTrackerTest extends PruebaBase {

    /**
     * Keeps successes and failures in arrival order and ignores progress events.
     */
    static class Eventos implements ICallBackAsync {
        final List<ResultObject> fijos = new ArrayList<>();
        final List<FailEvent> fallos = new ArrayList<>();
        public void onEventMainThread(AvanceProcesoEvent e) { }
        public void onEventMainThread(FailEvent e) { fallos.add(e); }
        /**
         * Each success carries a ResultObject that holds the accepted fix.
         */
        public void onEventMainThread(SuccessEvent e) { fijos.add((ResultObject) e.getRespuesta()); }
    }

    private LocationManager lm;
    private final Eventos eventos = new Eventos();

    @Before
    public void preparar() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private Location fijo(float precision) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(13.7);
        l.setLongitude(-89.2);
        l.setAccuracy(precision);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
        return l;
    }

    private GPSTracker iniciar(Bundle estado, int cant, int timeout) {
        GPSTracker t = new GPSTracker(estado, app(), eventos, false);
        // Asks for cant fixes with the given timeout; the other arguments are the same in every
        // test, and "gps" comes back as the process id of failures.
        t.startLocation(cant, 50, 5, timeout, "gps");
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    private float precision(int i) {
        return eventos.fijos.get(i).getLocation().getAccuracy();
    }

    @Test
    public void entregaNFijosDentroDelAccuracyYSeDetiene() {
        // Two fixes are wanted with no timeout: 20 is accepted, 80 is skipped, 50 is accepted and
        // marked last, and the tracker stops, so 10 is never reported.
        GPSTracker t = iniciar(null, 2, 0);
        assertTrue(t.EstaEncendido());
        fijo(20);
        fijo(80);
        fijo(50);
        fijo(10);

        assertEquals(2, eventos.fijos.size());
        assertEquals(20f, precision(0), 0);
        assertFalse(eventos.fijos.get(0).getEsUltima());
        assertEquals(50f, precision(1), 0);
        assertTrue(eventos.fijos.get(1).getEsUltima());
        assertFalse(t.EstaEncendido());
        assertTrue(eventos.fallos.isEmpty());
    }

    @Test
    public void timeoutYUbicacionApagadaLleganComoFailEvent() throws Exception {
        // Three fixes are wanted with timeout 1. After one accepted fix the sleep goes past the
        // timeout, and the next fix, with accuracy 90, arrives inside a LocationTimeoutException
        // FailEvent rather than as a success.
        GPSTracker t = iniciar(null, 3, 1);
        fijo(20);
        Thread.sleep(1100);
        fijo(90);
        assertEquals(1, eventos.fijos.size());
        assertEquals(1, eventos.fallos.size());
        FailEvent f = eventos.fallos.get(0);
        assertEquals("gps", f.getIdProceso());
        assertTrue(f.getExeption() instanceof LocationTimeoutException);
        assertEquals(90f, ((ResultObject) f.getRespuesta()).getLocation().getAccuracy(), 0);
        assertFalse(t.EstaEncendido());

        // With location off, the start fails at once with NoLocationProviderException and tracking
        // never turns on.
        shadowOf(lm).setLocationEnabled(false);
        t = iniciar(null, 1, 0);
        assertFalse(t.EstaEncendido());
        assertTrue(eventos.fallos.get(1).getExeption() instanceof NoLocationProviderException);

        // Sin ningun fijo, el timeout llega igual.
        shadowOf(lm).setLocationEnabled(true);
        t = iniciar(null, 1, 1);
        Thread.sleep(1100);
        // After the sleep passes the timeout, idling the main looper lets the third failure arrive
        // as a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(eventos.fallos.get(2).getExeption() instanceof LocationTimeoutException);
        assertFalse(t.EstaEncendido());
    }

    @Test
    public void elEstadoGuardadoSeRetomaEnOnResume() {
        GPSTracker t = iniciar(null, 3, 0);
        // One of three fixes is taken, then the state is saved and the tracker is paused and
        // stopped.
        fijo(20);
        Bundle estado = new Bundle();
        t.onSaveInstanceState(estado);
        t.onPause();
        t.onStop();

        // A tracker built from the saved state stays off until onResume, and the saved count wins
        // over the 5 passed here: two more fixes make three in total, and the third is marked
        // last.
        GPSTracker nuevo = iniciar(estado, 5, 0);
        assertFalse(nuevo.EstaEncendido());
        nuevo.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nuevo.EstaEncendido());
        fijo(30);
        // A pause and resume in the middle of the run does not reset it.
        nuevo.onPause();
        nuevo.onResume();
        fijo(40);
        assertEquals(3, eventos.fijos.size());
        assertTrue(eventos.fijos.get(2).getEsUltima());
        assertFalse(nuevo.EstaEncendido());
    }

    @Test
    public void detenerTrasOnStopEsDefinitivo() {
        // After onStop, DetenerTrackingManual keeps a later onResume from turning tracking back
        // on.
        GPSTracker t = iniciar(null, 0, 0);
        t.onPause();
        t.onStop();
        t.DetenerTrackingManual();
        t.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.EstaEncendido());
    }

    @Test
    public void helperGPSComprobacionesYVentanas() {
        // tieneProvider follows the location setting, and the Play services check passes in this
        // test setup.
        assertTrue(HelperGPS.tieneProvider(app()));
        shadowOf(lm).setLocationEnabled(false);
        assertFalse(HelperGPS.tieneProvider(app()));
        assertTrue(HelperGPS.tienePlayService(app()));

        // The default zone is switched to El Salvador and then restored; a fix at 18:00 UTC gives
        // 12:00 local, six hours earlier.
        TimeZone zona = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/El_Salvador"));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setTime(18 * 3600000L);
        assertEquals(12 * 3600000L, HelperGPS.getFechaLocalUbicacion(l));
        TimeZone.setDefault(zona);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With Play services available, this call shows no dialog.
        HelperGPS.mostrarVentanaGooglePlay(activity);
        assertNull(ShadowDialog.getLatestDialog());
        HelperGPS.mostrarVentanaLocation(activity);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        // The positive button opens the system's location source settings screen.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
