/*
 * Exercises LoginActivity against the local API server. A valid login replaces the previous user's
 * local data, stores the new credentials and opens MainActivity. Empty fields get field errors
 * without a request, each server refusal shows its own toast, and a stopped server shows a
 * connection message. entrar fills the two fields and taps sign in; entrarYVerToast also waits for
 * a toast and checks that the loader was hidden. The server is shared by the whole class, so tests
 * that change it restore it in finally blocks.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.MainActivity.MainActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.core.PlanesOutStockDetalle;
import com.jalnoZo.controlproductos.core.Sucursal;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import servidorapi.ServidorApi;
import sv.com.bitworks.bitworksorm.Infraestructura.IContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends PruebaBase {

    private LoginActivity login;

    private void entrar(String usuario, String clave) {
        ((EditText) login.findViewById(R.id.usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.password)).setText(clave);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    private void entrarYVerToast(String usuario, String clave, String toast) {
        entrar(usuario, clave);
        esperar(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // Checks that the loader is dismissed once a refusal arrives.
        assertFalse(login.loader.isShowing());
    }

    @Test
    public void unLoginCorrectoGuardaCredencialesBorraOtrosUsuariosYAbreMain() throws Exception {
        // jperez worked on this device before: his branches and a report with a detail and plans.
        iniciarSesionConCatalogos("jperez", "secreto456");
        RepoLocal repo = app().getRepoLocal();
        DetalleReporte d = new DetalleReporte();
        d.IdProducto = 201;
        d.IdRazonOutStock = 1;
        // An out-of-stock header at branch 3 with a detail and two plans, so the header, detail
        // and plan tables all have rows to clear.
        d.IdEncabezado = repo.GetOrCreateEncabezado(3, 1);
        repo.GuardarDetalleReporte(d);
        repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(1, 2)), d.Idcodigobase);

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        entrar("mlopez", "clave123");
        // The login starts a service that is only recorded; the test waits for it, runs it, then
        // waits for the next activity to be started.
        esperar(() -> shadowOf(app()).peekNextStartedService() != null);
        correrServiciosIniciados();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("mlopez", repo.getCredenciales().usuario);
        IContext bd = app().getContexto();
        // Each report table the previous user left rows in now has 0 rows, while the branch table
        // holds only the new user's two branches.
        assertEquals(0, bd.getLista(EncabezadosReporte.class, "select * from EncabezadosReporte", null).size());
        assertEquals(0, bd.getLista(DetalleReporte.class, "select * from DetalleReporte", null).size());
        assertEquals(0, bd.getLista(PlanesOutStockDetalle.class, "select * from PlanesOutStockDetalle", null).size());
        assertEquals(2, bd.getLista(Sucursal.class, "select * from Sucursal", null).size());
        assertEquals(2, repo.GetSucursalesUsuario().size());
    }

    @Test
    public void camposVaciosYRechazosDelServidorMuestranSuMensaje() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText usuario = login.findViewById(R.id.usuario);
        EditText clave = login.findViewById(R.id.password);

        entrar("", "clave123");
        assertEquals("El usuario es requerido", usuario.getError().toString());
        entrar("mlopez", "");
        assertNull(usuario.getError());
        assertEquals("La contraseña es requerida", clave.getError().toString());

        entrarYVerToast("mlopez", "otra", "El usuario/constraseña ingresados son incorrectas");
        entrarYVerToast("arivas", "clave789", "El usuario se encuentra inactivo");
        // The first user in the server's shared data is edited in place, with the servidor lock
        // held around each change.
        JsonObject mlopez = servidor.getDatos().getAsJsonArray("usuarios").get(0).getAsJsonObject();
        synchronized (servidor) {
            // With IdEmpresa changed to 2 the server reports the user as outside the company; the
            // finally block puts back 1 so later logins work.
            mlopez.addProperty("IdEmpresa", 2);
        }
        try {
            entrarYVerToast("mlopez", "clave123", "El usuario no pertenece a la empresa");
        } finally {
            synchronized (servidor) {
                mlopez.addProperty("IdEmpresa", 1);
            }
        }
        // The two empty attempts sent nothing: only the three server answers gave a toast.
        assertEquals(3, ShadowToast.shownToastCount());
        // No refused attempt stored credentials.
        assertNull(app().getRepoLocal().getCredenciales());
    }

    @Test
    public void sinServidorAvisaQueNoSePuedeConectar() throws Exception {
        // The port is kept so the server rebuilt in finally listens where api.url already points.
        int puerto = servidor.getPuerto();
        servidor.stop();
        try {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            entrarYVerToast("mlopez", "clave123", "No se puede conectar con el servidor");
            // No activity is started when the server cannot be reached.
            assertTrue(shadowOf(login).peekNextStartedActivity() == null);
        } finally {
            servidor = new ServidorApi(puerto, Paths.get("stubs/servidorapi/datos.json"));
            servidor.start();
        }
    }
}
