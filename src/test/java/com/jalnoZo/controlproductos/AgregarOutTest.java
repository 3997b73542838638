/*
 * Drives AgregarReporteOutActivity under Robolectric through the FormularioBase helpers and checks
 * what RepoLocal stores for an out-of-stock report. Each test logs in with catalogs and gets a
 * header from GetOrCreateEncabezado. It then opens the form on that header through the
 * idEncabezado extra, fills the category, brand and reason spinners, the product field and the
 * plan list, and presses save through guardar. The tests cover product filtering, the order of
 * validation messages, a second save of the same product replacing the first, and a failed save.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnoZo.controlproductos.ReportesActivity.AgregarReporteOutActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AgregarOutTest extends FormularioBase {

    private AgregarReporteOutActivity a;
    private Spinner categoria, marca, razon;
    private AutoCompleteTextView producto;
    private RecyclerView planes;

    private void abrirFormulario(String encabezado) {
        // Views are looked up again on each open, so after a reopen the fields point at the newest
        // activity.
        a = abrir(AgregarReporteOutActivity.class, new Intent().putExtra("idEncabezado", encabezado));
        categoria = a.findViewById(R.id.spinnCategoria);
        marca = a.findViewById(R.id.spinnMarca);
        razon = a.findViewById(R.id.spinnerRazon);
        producto = a.findViewById(R.id.edtProducto);
        planes = a.findViewById(R.id.recyclerPlOut);
    }

    private void guardar(String comentario) {
        ((TextView) a.findViewById(R.id.edtComenrario)).setText(comentario);
        clic(a.findViewById(R.id.btnGuardarOut));
    }

    @Test
    public void agregaDetalleOutDeStockFiltrandoProductos() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        String enc = repo.GetOrCreateEncabezado(1, 1);
        abrirFormulario(enc);
        // With no category or brand chosen, the product adapter holds four entries.
        assertEquals(4, producto.getAdapter().getCount());

        seleccionar(categoria, "Lácteos");
        // Choosing Lácteos cuts the brands to that category's two plus Todas and the suggestions
        // to two products; the brand choice then narrows them to one.
        assertEquals("Todas;Marca Norte;Marca Propia;", opciones(marca));
        assertEquals("Leche entera 1 litro;Queso fresco 500 g;", sugerencias(producto));
        seleccionar(marca, "Marca Norte");
        assertEquals("Queso fresco 500 g;", sugerencias(producto));

        elegir(producto, "Queso fresco 500 g");
        seleccionar(razon, "Pedido no entregado");
        // Row i of the plan list is plan i+1: rows 0 and 2 are marked and the second click on row
        // 2 clears it, so one plan with IdAccion 1 is expected.
        marcarPlan(planes, 0);
        marcarPlan(planes, 2);
        marcarPlan(planes, 2);
        reciclarPlan(planes, 0, 1);
        guardar("Sin producto en sala");
        esperarCierre();

        ArrayList<DetalleReporte> det = repo.GetDetallesReporte(enc, true);
        assertEquals(1, det.size());
        assertEquals(102, det.get(0).IdProducto);
        assertEquals(2, (int) det.get(0).IdRazonOutStock);
        assertEquals("Sin producto en sala", det.get(0).Comentario);
        assertEquals(1, repo.GetPlanesAccionDetalleOut(det.get(0).Idcodigobase).size());
        assertEquals(1, repo.GetPlanesAccionDetalleOut(det.get(0).Idcodigobase).get(0).IdAccion);
    }

    @Test
    public void validaCadaCampoYActualizaElMismoProducto() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        RepoLocal repo = app().getRepoLocal();
        String enc = repo.GetOrCreateEncabezado(1, 1);
        abrirFormulario(enc);

        // Each save fixes one more field, so the messages must come in this order: missing name,
        // text not in the list, missing reason, then no plan.
        guardar("");
        assertEquals("Nombre requerido", producto.getError());
        assertEquals("Asegurate de completar todos los campos.", ShadowToast.getTextOfLatestToast());
        producto.setText("Arroz");
        guardar("");
        assertEquals("Ingrese un producto de la lista", producto.getError());
        elegir(producto, "Arroz blanco 2 kg");
        guardar("");
        assertEquals("Requerido", ((TextView) razon.getSelectedView()).getError());
        seleccionar(razon, "Sin existencia en bodega");
        guardar("");
        assertTrue(ShadowToast.showedToast("Debe seleccionar al menos un plan de accion"));
        calma();
        assertEquals(0, repo.GetDetallesReporte(enc, true).size());

        marcarPlan(planes, 1);
        producto.setText("Arroz integral");
        guardar("primero");
        assertEquals("Ingrese un producto de la lista", producto.getError());
        elegir(producto, "Arroz blanco 2 kg");
        // A product outside the chosen category is refused: nothing is stored until the category
        // goes back to Todas and the product is picked again.
        seleccionar(categoria, "Lácteos");
        guardar("primero");
        calma();
        assertEquals(0, repo.GetDetallesReporte(enc, true).size());
        seleccionar(categoria, "Todas");
        elegir(producto, "Arroz blanco 2 kg");
        guardar("primero");
        esperarCierre();
        // Reopening the same header with the same product must update the stored detail, so one
        // detail remains, with reason 3, the new comment and plan 3 first.
        abrirFormulario(enc);
        elegir(producto, "Arroz blanco 2 kg");
        seleccionar(razon, "Producto sin exhibir");
        marcarPlan(planes, 2);
        guardar("segundo");
        esperarCierre();

        ArrayList<DetalleReporte> det = repo.GetDetallesReporte(enc, true);
        assertEquals(1, det.size());
        assertEquals(3, (int) det.get(0).IdRazonOutStock);
        assertEquals("segundo", det.get(0).Comentario);
        assertEquals(3, repo.GetPlanesAccionDetalleOut(det.get(0).Idcodigobase).get(0).IdAccion);
    }

    @Test
    public void unGuardadoFallidoLoDice() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        abrirFormulario(app().getRepoLocal().GetOrCreateEncabezado(1, 1));
        elegir(producto, "Arroz blanco 2 kg");
        seleccionar(razon, "Sin existencia en bodega");
        marcarPlan(planes, 1);
        // quitarSucursal(1) just before saving must drive the form to the failure that
        // esperarFallo waits for.
        quitarSucursal(1);
        guardar("");
        esperarFallo();
    }
}
