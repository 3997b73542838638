/*
 * One line of a report: a product with an optional quantity, lot, expiry date, out-of-stock reason
 * and comment, tied to its header by IdEncabezado. Each new instance gets a random UUID string as
 * its key. The two Generar methods flatten the link lists PlanesAccion and PlanesOut into plain
 * lists of action ids.
 */
package com.jalnoZo.controlproductos.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class DetalleReporte {
    @CampoLlavePrimariaAnnotation()
    public String Idcodigobase;

    public  DetalleReporte()
    {
        // The key is set at construction, so instances differ before they are ever saved.
        Idcodigobase= UUID.randomUUID().toString();
    }

    @CampoForaneoAnnotation(ModelAUno = "Producto")
    public int IdProducto;

    /**
     * Boxed so that a missing quantity can be null.
     */
    @CampoNullAnnotation()
    public Double Cantidad;

    @CampoNullAnnotation()
    public String Lote;

    @CampoNullAnnotation()
    public Date FechaVencimiento;

    @CampoForaneoAnnotation(ModelAUno = "EncabezadosReporte")
    public String IdEncabezado;

    /**
     * Boxed and nullable so that a detail may have no reason.
     */
    @CampoForaneoAnnotation(ModelAUno = "RazonOutStock")
    @CampoNullAnnotation()
    public Integer IdRazonOutStock;

    /**
     * Filled by GenerarListaPlanesOutStock from PlanesOut.
     */
    public ArrayList<Integer> IdPlanOutStock;

    /**
     * Filled by GenerarListaPlanesVencidos from PlanesAccion.
     */
    public ArrayList<Integer> Idplanvencido;

    public Producto Producto;

    public RazonOutStock RazonOutStock;

    public ArrayList<PlanAccionDetalle> PlanesAccion;

    public ArrayList<PlanesOutStockDetalle> PlanesOut;

    @CampoNullAnnotation()
    public String Comentario;

    /**
     * Replaces Idplanvencido with each link's idAccion in order; for example, links with ids 3 and
     * 7 give [3, 7]. If PlanesAccion is null, the previous list is left untouched.
     */
    public void GenerarListaPlanesVencidos() {
        if (PlanesAccion != null) {
                Idplanvencido = new ArrayList<>();
                for (PlanAccionDetalle pl: PlanesAccion) {
                    Idplanvencido.add(pl.idAccion);
                }
        }
    }

    /**
     * Same as above, reading IdAccion from PlanesOut into IdPlanOutStock; a null PlanesOut leaves
     * that list unchanged.
     */
    public void GenerarListaPlanesOutStock() {
        if (PlanesOut != null) {
            IdPlanOutStock = new ArrayList<>();
            for (PlanesOutStockDetalle pl: PlanesOut) {
                IdPlanOutStock.add(pl.IdAccion);
            }
        }
    }
}
