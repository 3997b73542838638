/*
 * Exercises the branch-picking activity with Robolectric. It must list only the logged-in user's
 * branches, pass the tapped branch's name, report type and a header id on to the report screen,
 * and open login when there is no session. The elegir helper runs one full open, tap and close
 * cycle and returns the intent that was started, so one test can call it repeatedly against the
 * same local database. Other tests cover a tap that cannot open its report and a list that arrives
 * before the activity starts.
 */
package com.jalnoZo.controlproductos;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.SucursalesActivity.SucursalesActivity;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.core.Sucursal;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A4: SucursalesActivity lists the user's branches and opens the report of the one tapped. */
public class SucursalesTest extends PruebaBase {

    @Test
    public void eligeSucursalReusaEncabezadoVacioOCreaUno() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        // This branch belongs to another user in the same table; elegir's check for exactly two
        // rows shows it is left out.
        Sucursal ajena = new Sucursal();
        ajena.Codigo = 3;
        ajena.Nombre = "Sucursal Ajena";
        ajena.usuario = "jperez";
        app().getContexto().insertar(ajena);
        // Creates an empty header for branch 1, report type 1, before any tap.
        String vacio = repo.GetOrCreateEncabezado(1, 1);

        // While the header has no details it is reused, so the activity passes its id on.
        Intent abierto = elegir(1, "Sucursal Centro");
        assertEquals(vacio, abierto.getStringExtra("idEncabezado"));
        assertEquals(1, abierto.getIntExtra("idTipoReporte", 0));

        // Once the header has a detail, the next tap must create a new header with the same
        // branch, the same type and the logged-in user.
        ListaReportesTest.detalle(repo, vacio, 101);
        abierto = elegir(1, "Sucursal Centro");
        String nuevo = abierto.getStringExtra("idEncabezado");
        assertNotEquals(vacio, nuevo);
        // Reads the new header back by its code to check its stored branch, type and user.
        EncabezadosReporte guardado = app().getContexto().getUna(EncabezadosReporte.class,
                "select * from EncabezadosReporte where CodigoEncabezadosReporte = ?", new String[]{nuevo});
        assertEquals(1, guardado.IdSucursal);
        assertEquals(1, guardado.IdTipoReporte);
        assertEquals("mlopez", guardado.IdUsuario);
    }

    @Test
    public void sinCredencialesAbreInicioDeSesion() {
        // With no session the activity finishes and starts the login screen.
        Activity activity = Robolectric.buildActivity(SucursalesActivity.class).setup().get();
        esperar(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void siNoSePuedeAbrirElReporteLoDice() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        Intent intent = new Intent(app(), SucursalesActivity.class).putExtra("tipoReporte", 1);
        SucursalesActivity activity = Robolectric.buildActivity(SucursalesActivity.class, intent).setup().get();
        RecyclerView lista = activity.findViewById(R.id.recylerSucursales);
        // The adapter is not yet set when setup returns, so the test waits for it before touching
        // any row.
        esperar(() -> lista.getAdapter() != null);
        // Branch 1 is removed after the list is built, so tapping its row must end with the error
        // toast, the loader hidden and the activity still open.
        quitarSucursal(1);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        esperar(() -> ShadowToast.showedToast(app().getString(R.string.msj_error_proceso)));
        assertFalse(activity.loader.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laListaLlegadaAntesDeIniciarSeMuestra() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        Intent intent = new Intent(app(), SucursalesActivity.class).putExtra("tipoReporte", 1);
        // Only create runs before calma, so the list data can be ready before start, postCreate,
        // resume and visible; the adapter must still show both branches.
        ActivityController<SucursalesActivity> controlador = Robolectric.buildActivity(SucursalesActivity.class, intent).create();
        calma();
        RecyclerView lista = controlador.start().postCreate(null).resume().visible().get().findViewById(R.id.recylerSucursales);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getItemCount());
    }

    /** Opens the branch list as the report list does, taps the branch and closes it again. */
    private Intent elegir(int tipoReporte, String sucursal) {
        Intent intent = new Intent(app(), SucursalesActivity.class).putExtra("tipoReporte", tipoReporte);
        ActivityController<SucursalesActivity> controlador = Robolectric.buildActivity(SucursalesActivity.class, intent).setup();
        SucursalesActivity activity = controlador.get();
        RecyclerView lista = activity.findViewById(R.id.recylerSucursales);
        esperar(() -> lista.getAdapter() != null);
        // The rows must be the user's two branches in this order, and the tap goes to the row
        // whose title matches.
        List<String> filas = ListaReportesTest.textos(lista, R.id.titulo);
        assertEquals(Arrays.asList("Sucursal Centro", "Sucursal Escalón"), filas);
        lista.findViewHolderForAdapterPosition(filas.indexOf(sucursal)).itemView.performClick();
        // Picking a branch finishes this activity and starts the report screen with the branch
        // name as an extra.
        esperar(activity::isFinishing);
        Intent abierto = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportesActivity.class.getName(), abierto.getComponent().getClassName());
        assertEquals(sucursal, abierto.getStringExtra("sucursal"));
        // Pausing, stopping and destroying the activity means the next elegir call builds a fresh
        // one.
        controlador.pause().stop().destroy();
        return abierto;
    }
}
