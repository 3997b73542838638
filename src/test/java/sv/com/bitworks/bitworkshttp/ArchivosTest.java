/*
 * Runs the HTTP client against a JDK HttpServer on a loopback port chosen by the system. One
 * endpoint records the Content-Type and raw body of an upload and replies with JSON, and the other
 * serves a fixed byte array. The upload test sends four kinds of parts, checks the multipart body,
 * and checks that progress reaches the total of the counted bytes. The download test fetches the
 * same content by relative and by absolute URL into temporary files. Avance records every progress
 * value the client reports.
 */
package sv.com.bitworks.bitworkshttp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sv.com.bitworks.bitworkshttp.model.Archivo;
import sv.com.bitworks.generales.async.EjecucionAsincrona;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArchivosTest {

    /** Anota cada avance que recibe, sin el tope de setAvance. */
    static class Avance extends EjecucionAsincrona {
        final List<Long> avances = new ArrayList<>();

        Avance() {
            super(null, "archivos");
        }

        @Override
        public void setAvance(long cant) {
            super.setAvance(cant);
            avances.add(cant);
        }

        long ultimo() {
            // Idles the main looper first so progress posted through the Handler gets recorded; if
            // nothing was recorded, get throws.
            shadowOf(Looper.getMainLooper()).idle();
            return avances.get(avances.size() - 1);
        }
    }

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private final byte[] contenido = "contenido descargado".getBytes(StandardCharsets.UTF_8);
    private HttpServer http;
    private String cuerpo;
    private String tipoContenido;
    private String urlBase;

    @Before
    public void iniciar() throws Exception {
        // Port 0 lets the system pick a free port; urlBase is built from the bound address after
        // start.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/subir", ex -> {
            tipoContenido = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to exactly one char, so the body can be searched as text
            // without losing binary bytes.
            cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            byte[] r = "{\"recibido\":true}".getBytes(StandardCharsets.UTF_8);
            // The fixed-length response headers have to be sent before the body is written.
            ex.sendResponseHeaders(200, r.length);
            ex.getResponseBody().write(r);
            ex.close();
        });
        http.createContext("/archivos/datos.txt", ex -> {
            ex.sendResponseHeaders(200, contenido.length);
            ex.getResponseBody().write(contenido);
            ex.close();
        });
        http.start();
        urlBase = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void detener() {
        // stop(0) closes the server without waiting for open exchanges.
        http.stop(0);
    }

    @Test
    public void enviaPartesMultipartConAvanceHastaElTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File nota = carpeta.newFile("nota.txt");
        Files.write(nota.toPath(), "hola mundo".getBytes(StandardCharsets.ISO_8859_1));
        String rutaAsset = "geoid_map/README.md"; // un asset del apk de recursos del framework
        byte[] asset;
        try (InputStream is = app.getAssets().open(rutaAsset)) {
            asset = is.readAllBytes();
        }
        Archivo[] archivos = {
                Archivo.CrearDesdeArchivo("doc", nota.getAbsolutePath()),
                Archivo.CrearDesdeAsset("leeme", rutaAsset, app),
                Archivo.CrearDesdeArray("bytes", new byte[]{65, 66, 67}, "datos.bin"),
                Archivo.CrearSoloIdentificador("solo")};
        // Progress counts each identifier and each content, but not headers or boundaries: "doc"
        // 3, "hola mundo" 10, "leeme" 5 plus the asset, "bytes" 5, "ABC" 3 and "solo" 4.
        long total = 3 + 10 + 5 + asset.length + 5 + 3 + 4;
        Avance avance = new Avance();

        BitworksApiClient cliente = new BitworksApiClient(urlBase, null, app);
        JsonObject r = cliente.EnvioArchivosPost(JsonObject.class, "subir", archivos, avance, new Handler(Looper.getMainLooper()));

        assertTrue(r.get("recibido").getAsBoolean());
        assertEquals(total, avance.ultimo());
        assertEquals(total, avance.getMaximo());
        // The boundary is the text after boundary= in Content-Type, and every part separator and
        // the closing --boundary-- must use it.
        String limite = tipoContenido.substring(tipoContenido.indexOf("boundary=") + 9);
        // Parts are named by index: archivos[i].identificador holds the identifier and
        // archivos[i].archivo holds the file and its name; index 3 sends only an identifier.
        assertTrue(cuerpo.contains("name=\"archivos[0].identificador\"\r\n\r\ndoc\r\n"));
        assertTrue(cuerpo.contains("name=\"archivos[0].archivo\"; filename=\"nota.txt\""));
        assertTrue(cuerpo.contains("\r\n\r\nhola mundo\r\n--" + limite));
        assertTrue(cuerpo.contains("filename=\"README.md\""));
        // The asset bytes, decoded the same way the server decoded the body, must appear whole
        // between the part headers and the next boundary.
        assertTrue(cuerpo.contains("\r\n\r\n" + new String(asset, StandardCharsets.ISO_8859_1) + "\r\n--" + limite));
        assertTrue(cuerpo.contains("name=\"archivos[2].archivo\"; filename=\"datos.bin\""));
        assertTrue(cuerpo.contains("\r\n\r\nABC\r\n--" + limite));
        assertTrue(cuerpo.contains("name=\"archivos[3].identificador\"\r\n\r\nsolo\r\n"));
        assertFalse(cuerpo.contains("archivos[3].archivo"));
        assertTrue(cuerpo.endsWith("--" + limite + "--\r\n"));
    }

    @Test
    public void descargaAlArchivoConAvance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The base URL ends in /archivos/, so the relative name datos.txt reaches the served path.
        BitworksApiClient cliente = new BitworksApiClient(urlBase + "/archivos/", null, app);
        Handler handler = new Handler(Looper.getMainLooper());

        File interno = carpeta.newFile("interno.txt");
        Avance avance = new Avance();
        cliente.DescargarArchivo("datos.txt", interno, avance, handler);
        assertEquals(contenido.length, avance.ultimo());
        assertEquals(contenido.length, avance.getMaximo());
        assertArrayEquals(contenido, Files.readAllBytes(interno.toPath()));

        File externo = carpeta.newFile("externo.txt");
        Avance avanceExterno = new Avance();
        // DescargarArchivoExterno is given the full URL, and the test checks the last progress
        // value and the file contents.
        cliente.DescargarArchivoExterno(urlBase + "/archivos/datos.txt", externo, avanceExterno, handler);
        assertEquals(contenido.length, avanceExterno.ultimo());
        assertArrayEquals(contenido, Files.readAllBytes(externo.toPath()));
    }
}
