/*
 * Stores an out-of-stock detail directly through RepoLocal, opens EditarReporteOutActivity on it
 * with the idDetalle and idRazon extras, and checks what the form shows and what a save writes
 * back. planesGuardados joins the stored plan ids with ';' in the order GetPlanesAccionDetalleOut
 * returns them.
 */
package com.jalnoZo.controlproductos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnoZo.controlproductos.ReportesActivity.EditarReporteOutActivity;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.PlanesOutStockDetalle;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditarOutTest extends FormularioBase {

    private RepoLocal repo;
    private DetalleReporte det;
    private EditarReporteOutActivity a;
    private RecyclerView planes;

    /** A stored detail (Queso fresco, reason 2, plans 1 and 3) opened as ReportesHelper.onEditDetOut does. */
    private void abrirDetalle() throws Exception {
        iniciarSesionConCatalogos("mlopez", "clave123");
        repo = app().getRepoLocal();
        det = new DetalleReporte();
        det.IdEncabezado = repo.GetOrCreateEncabezado(1, 1);
        det.IdProducto = 102;
        det.IdRazonOutStock = 2;
        det.Comentario = "antes";
        repo.GuardarDetalleReporte(det);
        // Plan list row i is plan i+1, so plans 1 and 3 show as rows 0 and 2 checked.
        repo.GuardarPlanesDetalleOut(new ArrayList<>(Arrays.asList(1, 3)), det.Idcodigobase);
        a = abrir(EditarReporteOutActivity.class, new Intent().putExtra("idDetalle", det.Idcodigobase).putExtra("idRazon", 2));
        planes = a.findViewById(R.id.recyclerPlOutEdt);
    }

    private String texto(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String planesGuardados() {
        StringBuilder s = new StringBuilder();
        for (PlanesOutStockDetalle p : repo.GetPlanesAccionDetalleOut(det.Idcodigobase))
            s.append(p.IdAccion).append(';');
        return s.toString();
    }

    @Test
    public void muestraYGuardaLosCambios() throws Exception {
        abrirDetalle();
        assertEquals("Lácteos", texto(R.id.CategoriaReadOnly));
        assertEquals("Marca Norte", texto(R.id.MarcaReadOnly));
        // Category, brand, barcode and name come from the catalog for product 102, since the
        // detail sets only IdProducto.
        assertEquals("7400000000102", texto(R.id.CodigoBarraReadOnly));
        assertEquals("Queso fresco 500 g", texto(R.id.productoReadOnly));
        assertEquals("antes", texto(R.id.ComentarioReadOnly));
        Spinner razon = a.findViewById(R.id.spinnerEditRazon);
        // Reason 2 from the extra is preselected as Pedido no entregado.
        assertEquals("Pedido no entregado", razon.getSelectedItem().toString());
        assertTrue(plan(planes, 0).isChecked());
        assertFalse(plan(planes, 1).isChecked());
        assertTrue(plan(planes, 2).isChecked());

        seleccionar(razon, "Producto sin exhibir");
        ((TextView) a.findViewById(R.id.ComentarioReadOnly)).setText("despues");
        // Clearing row 0 and marking row 1 leaves plans 2 and 3; the expected string lists 3
        // first, so the check depends on the order the repository returns.
        marcarPlan(planes, 0);
        marcarPlan(planes, 1);
        clic(a.findViewById(R.id.btnSaveEdit));
        esperarCierre();

        DetalleReporte guardado = repo.GetDetalleReporte(det.Idcodigobase);
        assertEquals(3, (int) guardado.IdRazonOutStock);
        assertEquals("despues", guardado.Comentario);
        assertEquals("3;2;", planesGuardados());
    }

    @Test
    public void sinPlanesNoGuarda() throws Exception {
        abrirDetalle();
        // Clearing both checked rows leaves no plan: the save is refused, the activity stays open
        // and the stored plans stay 1 and 3.
        marcarPlan(planes, 0);
        marcarPlan(planes, 2);
        clic(a.findViewById(R.id.btnSaveEdit));
        assertTrue(ShadowToast.showedToast("Debe seleccionar al menos un plan de accion"));
        assertFalse(a.isFinishing());
        assertEquals("1;3;", planesGuardados());
    }

    @Test
    public void unGuardadoFallidoLoDice() throws Exception {
        abrirDetalle();
        // quitarSucursal(1) before the save must lead to the failure that esperarFallo waits for.
        quitarSucursal(1);
        clic(a.findViewById(R.id.btnSaveEdit));
        esperarFallo();
    }
}
