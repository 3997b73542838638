/*
 * Tests a caller's subclasses of the location service and receiver. ServicioRastreo records each
 * location passed to ProcesarUbicaciones and reads whether to track from a static flag, and
 * ReceptorRastreo names that service. The subclasses share state with the test only through static
 * fields, which the test resets first. Each simulated fix is delivered by handling whichever
 * service intent the app started in response to the location update.
 */
package sv.com.bitworks.bitworksgps;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.jalnoZo.controlproductos.PruebaBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** L13: a caller's subclasses of EnvioUbicacionesService and EnvioUbicacionesReceiver. */
public class EnvioUbicacionesTest extends PruebaBase {

    /**
     * Every ServicioRastreo instance appends here, and each servicio call builds a new instance.
     */
    static final List<Location> procesadas = new ArrayList<>();
    static boolean tracking;

    public static class ServicioRastreo extends EnvioUbicacionesService {
        public ServicioRastreo() { super(5, 50); }
        @Override public void ProcesarUbicaciones(Location location) { procesadas.add(location); }
        @Override public Class getClaseReceiver() { return ReceptorRastreo.class; }
        @Override public boolean determinarSiEnciendeTracking() { return tracking; }
    }

    public static class ReceptorRastreo extends EnvioUbicacionesReceiver {
        @Override public Class getClaseServicio() { return ServicioRastreo.class; }
    }

    private LocationManager lm;

    private void servicio(Intent intent) {
        // Calls onHandleIntent directly on the test thread with the same intent, so the handling
        // is complete when the call returns.
        Robolectric.buildService(ServicioRastreo.class, intent).create().get().onHandleIntent(intent);
    }

    private void fijo(float precision) {
        // Moves the clock six seconds forward and stamps the fix with the new wall-clock and
        // elapsed times, so each fix is newer than the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setAccuracy(precision);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        // Idling the main looper delivers the update; the service start it caused is then handled
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
        servicio(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void lasUbicacionesLleganAProcesarUbicacionesYElRastreoSeApaga() {
        procesadas.clear();
        tracking = true;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        app().registerReceiver(new ReceptorRastreo(), new IntentFilter());

        servicio(new Intent(app(), ServicioRastreo.class));
        assertEquals(1, shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());
        // Only the fix with accuracy 20 reaches ProcesarUbicaciones; the one with accuracy 80 is
        // dropped.
        fijo(20);
        fijo(80);
        assertEquals(1, procesadas.size());
        assertEquals(20f, procesadas.get(0).getAccuracy(), 0);

        // A start with tracking off removes the pending GPS update request.
        tracking = false;
        servicio(new Intent(app(), ServicioRastreo.class));
        assertEquals(0, shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());

        // Tracking is on at start and off before the next fix arrives, so that fix is not
        // processed and the request is removed.
        tracking = true;
        servicio(new Intent(app(), ServicioRastreo.class));
        tracking = false;
        fijo(10);
        assertEquals(1, procesadas.size());
        assertEquals(0, shadowOf(lm).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());
    }
}
