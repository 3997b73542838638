package com.jalnoZo.controlproductos;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.jalnoZo.controlproductos.ClasesSincronizacion.Catalogos.ExtraerCatalogos;
import com.jalnoZo.controlproductos.core.Credenciales;
import com.jalnoZo.controlproductos.core.CredencialesRemotasDTO;
import com.jalnoZo.controlproductos.core.Sucursal;

import de.greenrobot.event.EventBus;
import servidorapi.ServidorApi;
import sv.com.bitworks.bitworkshttp.BitworksApiClient;
import sv.com.bitworks.bitworksorm.SQLLiteContext;
import sv.com.bitworks.generales.async.EjecucionAsincrona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host of the app under Robolectric, shared by the tests: the API stand-in of stubs/ runs on
 * 127.0.0.1 and api.url points App at it before App is created. What a device process would drop
 * between runs (the database singleton, the event bus) is dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected static ServidorApi servidor;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        servidor = new ServidorApi(0, Paths.get("stubs/servidorapi/datos.json"));
        servidor.start();
        System.setProperty("api.url", servidor.getUrlBase());
    }

    @AfterClass
    public static void detenerServidor() {
        servidor.stop();
    }

    /**
     * Robolectric may keep several sandboxes in this JVM, each with its own BitworksApiClient and
     * cookie store, while the cookie handler is JVM-wide: this test's store is made the handler,
     * as it is in the app's own process.
     */
    @Before
    public void usarCookiesDeEsteProceso() throws Exception {
        Field f = BitworksApiClient.class.getDeclaredField("cookieManager");
        f.setAccessible(true);
        CookieHandler.setDefault((CookieHandler) f.get(null));
    }

    @After
    public void reiniciarProceso() throws Exception {
        anular(SQLLiteContext.class, "contextoSQLite");
        anular(EventBus.class, "defaultInstance");
    }

    private static void anular(Class<?> clase, String campo) throws Exception {
        Field f = clase.getDeclaredField(campo);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** The session cookie and the stored credentials, as a login leaves them, through the app's repositories. */
    protected void iniciarSesion(String usuario, String clave) throws Exception {
        CredencialesRemotasDTO cr = app().getRepoRemoto().LoginApi(usuario, clave, 1);
        assertEquals(CredencialesRemotasDTO.AUTORIZADO, cr.ResultadoLogin);
        Credenciales c = new Credenciales();
        c.usuario = cr.usuario;
        c.nombre = cr.nombre;
        c.apellido = cr.apellido;
        app().getRepoLocal().GuardarCredenciales(c);
    }

    /** A finished login: iniciarSesion, then the catalogs synced from the stand-in. */
    protected void iniciarSesionConCatalogos(String usuario, String clave) throws Exception {
        iniciarSesion(usuario, clave);
        ExtraerCatalogos extraer = new ExtraerCatalogos(app().getRepoLocal(), app().getRepoRemoto());
        extraer.GuardarDatos(extraer.Extraer());
    }

    /** The catalog sync drops the branch, with its reports, as when it is no longer the user's. */
    protected void quitarSucursal(int codigo) {
        ArrayList<Sucursal> quedan = app().getRepoLocal().GetSucursalesUsuario();
        quedan.removeIf(s -> s.Codigo == codigo);
        app().getRepoLocal().GuardarSucursales(quedan);
    }

    /** Waits until no async job of the app runs and nothing waits on the main looper. */
    protected static void calma() {
        int[] quietas = {0};
        esperar(() -> (Thread.getAllStackTraces().values().stream().noneMatch(pila -> Arrays.stream(pila)
                .anyMatch(e -> e.getClassName().startsWith(EjecucionAsincrona.class.getName())))
                && shadowOf(Looper.getMainLooper()).isIdle() ? ++quietas[0] : (quietas[0] = 0)) >= 3);
    }

    /** Runs the main looper, where the app's async results arrive, until the condition holds. */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean())
                return;
            if (System.currentTimeMillis() > limite)
                fail("La condicion no se cumplio a tiempo");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Robolectric records the services that the app starts without running them: here the host
     * creates and starts each one, as the system would.
     */
    protected void correrServiciosIniciados() {
        Application a = app();
        Intent intent;
        while ((intent = shadowOf(a).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
                Robolectric.buildService(clase, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
