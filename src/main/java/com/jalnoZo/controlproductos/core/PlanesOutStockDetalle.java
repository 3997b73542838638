/*
 * Link row joining a report detail to an out-of-stock action plan. Both fields carry the
 * primary-key annotation, so the pair forms the key. It is read by
 * DetalleReporte.GenerarListaPlanesOutStock.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class PlanesOutStockDetalle {

    @CampoLlavePrimariaAnnotation()
    @CampoForaneoAnnotation(ModelAUno = "PlanAccionOutStock")
    public int IdAccion;

    @CampoLlavePrimariaAnnotation()
    @CampoForaneoAnnotation(ModelAUno = "DetalleReporte")
    public String IdDetalle;
}
