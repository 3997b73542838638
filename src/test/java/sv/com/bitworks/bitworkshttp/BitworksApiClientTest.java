/*
 * Runs the HTTP client against two servers: the shared test server from the base class
 * (`servidor`) and a JDK `HttpServer` built inside one test. Clients are created fresh with
 * `cliente`, so the only state they share is the static `cookieManager` and whatever the app keeps
 * between clients. The tests cover several cases: the login cookie surviving a cleared cookie
 * store, GET and POST JSON round trips in both date formats, how each HTTP status maps to an
 * exception type, timeouts, refused connections, and a device with no network.
 */
package sv.com.bitworks.bitworkshttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.jalnoZo.controlproductos.PruebaBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpBaseException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.bitworkshttp.model.CredencialesRemotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BitworksApiClientTest extends PruebaBase {

    /**
     * Relative route on the shared test server; it is joined both to a base URL with a trailing
     * slash and to one without.
     */
    private static final String CATALOGOS = "Api/AppService/GetCatalogos";

    /**
     * Payload for the JSON round trips; its `Date` field shows which date format the client writes
     * and reads.
     */
    public static class Paquete {
        String nombre;
        Date fecha;
    }

    /**
     * Every client logs in through the `Cuenta/Login` route and uses the app as its context.
     */
    private BitworksApiClient cliente(String url) {
        return new BitworksApiClient(url, "Cuenta/Login", app());
    }

    /**
     * Passes only if the call throws `tipo` or a subclass, and the `getResultHTTP()` carried by
     * the exception has the given status; it returns the exception so callers can inspect the
     * body.
     */
    private static <E extends HttpBaseException> E falla(Class<E> tipo, int status, org.junit.function.ThrowingRunnable llamada) {
        E e = assertThrows(tipo, llamada);
        assertEquals(status, e.getResultHTTP().status);
        return e;
    }

    @Test
    public void loginGuardaLaCookieYUnClienteNuevoLaEnvia() throws Exception {
        // Empties the static cookie store so the first request has no session and gets 401.
        BitworksApiClient.cookieManager.getCookieStore().removeAll();
        BitworksApiClient c = cliente(servidor.getUrlBase() + "/");
        falla(HttpUnauthorizedException.class, 401, () -> c.PeticionHTTPJsonPost(JsonObject.class, CATALOGOS, null));

        CredencialesRemotas cr = c.Login("mlopez", "clave123");
        assertEquals(CredencialesRemotas.AUTORIZADO, cr.ResultadoLogin);
        assertEquals("mlopez", cr.usuario);

        // Como tras reiniciar el proceso: la cookie vuelve solo desde las preferencias.
        BitworksApiClient.cookieManager.getCookieStore().removeAll();
        // A new client, with an empty in-memory store, still gets a session and receives the two
        // branches the test server returns for this user.
        BitworksApiClient nuevo = cliente(servidor.getUrlBase());
        JsonObject catalogos = nuevo.PeticionHTTPJsonPost(JsonObject.class, CATALOGOS, null);
        assertEquals(2, catalogos.getAsJsonArray("sucursalesUsuario").size());

        // After the auth cookie is removed, the same client gets 401; so does a fresh client after
        // the store is cleared again, so the removal also reached the copy that outlives the
        // store.
        nuevo.BorrarCookieASPNetFormsAuth();
        falla(HttpUnauthorizedException.class, 401, () -> nuevo.PeticionHTTPJsonPost(JsonObject.class, CATALOGOS, null));
        BitworksApiClient.cookieManager.getCookieStore().removeAll();
        BitworksApiClient despues = cliente(servidor.getUrlBase());
        falla(HttpUnauthorizedException.class, 401, () -> despues.PeticionHTTPJsonPost(JsonObject.class, CATALOGOS, null));
    }

    @Test
    public void peticionesJsonFechasYErrores() throws Exception {
        // A one-slot array lets the handler lambda record the last request as "METHOD URI body".
        String[] recibido = new String[1];
        // Port 0 lets the OS choose a free port; it is read back when the client is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String ruta = ex.getRequestURI().getPath();
            byte[] entrada = ex.getRequestBody().readAllBytes();
            recibido[0] = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(entrada, StandardCharsets.UTF_8);
            // "/errorNNN" answers with status NNN: `substring(6)` drops "/error", so "/error404"
            // gives 404; every other path gives 200.
            int status = ruta.startsWith("/error") ? Integer.parseInt(ruta.substring(6)) : 200;
            // Sleeps 2 s, longer than the 1 s `timeoutSeg` set before "lento" is requested.
            if (ruta.equals("/lento")) try { Thread.sleep(2000); } catch (InterruptedException ie) { }
            // "/paquete" returns fixed JSON with a "/Date(ms-offset)/" date, other 200 paths echo
            // the request body, and error paths return a JSON message naming the status.
            byte[] salida = ruta.equals("/paquete") ? "{\"nombre\":\"get\",\"fecha\":\"/Date(1400000000000-0600)/\"}".getBytes(StandardCharsets.UTF_8)
                    : status == 200 ? entrada : ("{\"Mensaje\":\"error " + status + "\"}").getBytes(StandardCharsets.UTF_8);
            // For 204 the length -1 tells `HttpServer` there is no body, so nothing is written.
            ex.sendResponseHeaders(status, status == 204 ? -1 : salida.length);
            if (status != 204) ex.getResponseBody().write(salida);
            ex.close();
        });
        http.start();
        try {
            BitworksApiClient c = cliente("http://127.0.0.1:" + http.getAddress().getPort());

            // A GET sends no body, so the recorded text ends with the space after the URI; the
            // query string arrives unchanged.
            Paquete get = c.PeticionHTTPJsonGet(Paquete.class, "paquete?id=5", null);
            assertEquals("GET /paquete?id=5 ", recibido[0]);
            // "/Date(1400000000000-0600)/" is read as the instant 1400000000000 ms; the -0600
            // suffix does not shift it.
            assertEquals(new Date(1400000000000L), get.fecha);

            Paquete p = new Paquete();
            p.nombre = "eco";
            p.fecha = new Date(1589000123456L);
            Paquete eco = c.PeticionHTTPJsonPost(Paquete.class, "eco", p);
            // By default the client writes dates as "/Date(ms)/" with no offset, and the echo
            // reads back an equal `Date`.
            assertTrue(recibido[0], recibido[0].startsWith("POST /eco {") && recibido[0].contains("\"fecha\":\"/Date(1589000123456)/\""));
            assertEquals("eco", eco.nombre);
            assertEquals(p.fecha, eco.fecha);

            // The pattern has no fraction of a second, so the next date is chosen on a whole
            // second (…123000) to make the round trip exact.
            c.UsarFormatoWebAPI("yyyy-MM-dd'T'HH:mm:ss");
            p.fecha = new Date(1589000123000L);
            eco = c.PeticionHTTPJsonPost(Paquete.class, "eco", p);
            assertTrue(recibido[0], recibido[0].matches(".*\"fecha\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\".*"));
            assertEquals(p.fecha, eco.fecha);

            // Both 401 and 403 map to `HttpUnauthorizedException`, while 500 gives `HttpException`
            // with the server's body in `Resultado`.
            falla(HttpUnauthorizedException.class, 401, () -> c.PeticionHTTPJsonGet(Paquete.class, "error401", null));
            falla(HttpUnauthorizedException.class, 403, () -> c.PeticionHTTPJsonPost(Paquete.class, "error403", p));
            HttpException e = falla(HttpException.class, 500, () -> c.PeticionHTTPJsonGet(Paquete.class, "error500", null));
            assertEquals("{\"Mensaje\":\"error 500\"}", e.getResultHTTP().Resultado);
            e = falla(HttpException.class, 404, () -> cliente(servidor.getUrlBase()).PeticionHTTPJsonGet(Paquete.class, "Api/NoExiste", null));
            assertTrue(e.getResultHTTP().Resultado.contains("Ruta no encontrada"));
            // A 204 with no body is reported as an `HttpException`, not as an empty success.
            falla(HttpException.class, 204, () -> c.PeticionHTTPJsonGet(Paquete.class, "error204", null));
            c.timeoutSeg = 1;
            assertThrows(HttpTimeoutException.class, () -> c.PeticionHTTPJsonGet(Paquete.class, "lento", null));
        } finally {
            http.stop(0);
        }

        // Binds a free port and closes it at once, so connecting to it is refused; both GET and
        // `Login` report that refusal as `HttpTimeoutException`.
        int puertoCerrado;
        try (ServerSocket s = new ServerSocket(0)) {
            puertoCerrado = s.getLocalPort();
        }
        BitworksApiClient rechazado = cliente("http://127.0.0.1:" + puertoCerrado);
        assertThrows(HttpTimeoutException.class, () -> rechazado.PeticionHTTPJsonGet(Paquete.class, "paquete", null));
        assertThrows(HttpTimeoutException.class, () -> rechazado.Login("mlopez", "clave123"));

        // The Robolectric shadow marks the active network as disconnected, and then `Login` and
        // POST both throw `NoDatosException` even though `servidor` is running.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        BitworksApiClient sinRed = cliente(servidor.getUrlBase());
        assertThrows(NoDatosException.class, () -> sinRed.Login("mlopez", "clave123"));
        assertThrows(NoDatosException.class, () -> sinRed.PeticionHTTPJsonPost(JsonObject.class, CATALOGOS, null));
    }
}
