/*
 * Runs the catalog sync service under Robolectric against the test server's data, then checks the
 * local database by counting rows. Each test logs in first and runs the service once through
 * sincronizar, which returns only after the service has stopped itself, so the counts read its
 * finished writes. The second test saves local reports, edits the server's shared JSON while
 * holding its lock, syncs, and then puts the JSON back in a finally block.
 */
package com.jalnoZo.controlproductos;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnoZo.controlproductos.AndroidServicios.Catalogos.SyncCatalogosService;
import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionDetalle;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;
import com.jalnoZo.controlproductos.core.PlanesOutStockDetalle;
import com.jalnoZo.controlproductos.core.Producto;
import com.jalnoZo.controlproductos.core.RazonOutStock;
import com.jalnoZo.controlproductos.core.Sucursal;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SincronizacionCatalogosTest extends PruebaBase {

    /**
     * Queries the table named after the entity's simple class name, adding the where clause. With
     * no values it passes null instead of an empty argument array, so cuenta(Sucursal.class,
     * "where Codigo = 2") runs select * from Sucursal where Codigo = 2 with no bind arguments.
     */
    private int cuenta(Class<?> tipo, String donde, String... valores) {
        return app().getContexto().getLista(tipo, "select * from " + tipo.getSimpleName() + " " + donde, valores.length == 0 ? null : valores).size();
    }

    private void sincronizar() {
        // Delivers one start command with flags 0 and start id 1; the wait then polls until
        // Robolectric reports that the service stopped itself.
        SyncCatalogosService servicio = Robolectric.buildService(SyncCatalogosService.class).create().startCommand(0, 1).get();
        esperar(() -> shadowOf(servicio).isStoppedBySelf());
    }

    /** A report of one product with plan 1, out-of-stock (tipo 1) or expired (tipo 2). */
    private void reporte(int sucursal, int tipo, int producto) {
        RepoLocal repo = app().getRepoLocal();
        DetalleReporte d = new DetalleReporte();
        d.IdProducto = producto;
        // The detail joins the header for this branch and report type, which is fetched or created
        // here.
        d.IdEncabezado = repo.GetOrCreateEncabezado(sucursal, tipo);
        ArrayList<Integer> planes = new ArrayList<>(Arrays.asList(1));
        // Out-of-stock details carry a reason and use the out-of-stock save and plan calls;
        // expired ones carry lot, quantity and expiry date and use the other pair.
        if (tipo == 1) {
            d.IdRazonOutStock = 1;
            repo.GuardarDetalleReporte(d);
            // The plan rows are keyed by d.Idcodigobase, which is read only after the detail has
            // been saved.
            repo.GuardarPlanesDetalleOut(planes, d.Idcodigobase);
        } else {
            d.Lote = "L1";
            d.Cantidad = 2.0;
            d.FechaVencimiento = new Date();
            repo.GuardarDetalleReporteVencido(d);
            repo.GuardarPlanesDetalle(planes, d.Idcodigobase);
        }
    }

    @Test
    public void elServicioGuardaLosCatalogosYLasSucursalesDelUsuario() throws Exception {
        iniciarSesion("mlopez", "clave123");

        sincronizar();

        // The server's test data gives three rows in each of these catalogs and four products, and
        // product 102 must arrive with AplicaVencidos set to 1.
        assertEquals(3, cuenta(CategoriaProductos.class, ""));
        assertEquals(3, cuenta(Marca.class, ""));
        assertEquals(3, cuenta(PlanAccionOutStock.class, ""));
        assertEquals(3, cuenta(PlanAccionVencido.class, ""));
        assertEquals(3, cuenta(RazonOutStock.class, ""));
        assertEquals(4, cuenta(Producto.class, ""));
        assertEquals(1, cuenta(Producto.class, "where Codigo = 102 and AplicaVencidos = 1"));
        // Two branches are expected for the logged-in user; branch 2's name is passed as a bind
        // argument because it contains an accented character.
        ArrayList<Sucursal> sucursales = app().getRepoLocal().GetSucursalesUsuario();
        assertEquals(2, sucursales.size());
        assertEquals(1, cuenta(Sucursal.class, "where Codigo = 2 and Nombre = ?", "Sucursal Escalón"));
    }

    @Test
    public void unaNuevaSincronizacionActualizaYBorraLoQueElServidorYaNoLista() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        // Product 301 reported at branch 1; branch 2 has an out-of-stock and an expired report.
        reporte(1, 1, 301);
        reporte(2, 1, 201);
        reporte(2, 2, 101);

        // The assertions expect this fifth product entry to be product 301, the one turned
        // inactive below.
        JsonObject detergente = servidor.getDatos().getAsJsonArray("productos").get(4).getAsJsonObject();
        // These are the first user's branches in the server data; removing index 1 takes branch 2
        // away from the user.
        JsonArray sucursales = servidor.getDatos().getAsJsonArray("usuarios").get(0).getAsJsonObject().getAsJsonArray("sucursales");
        JsonElement escalon = sucursales.get(1);
        JsonObject limpieza = servidor.getDatos().getAsJsonArray("categorias").get(2).getAsJsonObject();
        // The edits are made while holding the servidor monitor, the same lock the restore below
        // takes.
        synchronized (servidor) {
            detergente.addProperty("activo", false);
            sucursales.remove(escalon);
            limpieza.addProperty("Nombre", "Limpieza y hogar");
        }
        // The finally block restores the active flag, the branch and the category name even if the
        // sync throws, so the server data is back to its original values after this test.
        try {
            sincronizar();
        } finally {
            synchronized (servidor) {
                detergente.addProperty("activo", true);
                sucursales.add(escalon);
                limpieza.addProperty("Nombre", "Limpieza");
            }
        }

        // The renamed category keeps its code 3 and takes the new name.
        assertEquals(1, cuenta(CategoriaProductos.class, "where Codigo = 3 and Nombre = ?", "Limpieza y hogar"));
        // Product 301, now inactive, is removed locally, which leaves three of the four products.
        assertEquals(0, cuenta(Producto.class, "where Codigo = 301"));
        assertEquals(3, cuenta(Producto.class, ""));
        // With product 301 and branch 2 gone, no plan or detail rows remain: neither branch 1's
        // out-of-stock report on 301 nor either of branch 2's reports.
        assertEquals(0, cuenta(PlanesOutStockDetalle.class, ""));
        assertEquals(0, cuenta(Sucursal.class, "where Codigo = 2"));
        assertEquals(1, cuenta(Sucursal.class, "where Codigo = 1"));
        assertEquals(0, cuenta(PlanAccionDetalle.class, ""));
        assertEquals(0, cuenta(DetalleReporte.class, ""));
        // Branch 1's header stays (it lost its only detail with the product); branch 2's are gone.
        assertEquals(1, cuenta(EncabezadosReporte.class, ""));
        assertEquals(1, cuenta(EncabezadosReporte.class, "where IdSucursal = 1"));
    }
}
