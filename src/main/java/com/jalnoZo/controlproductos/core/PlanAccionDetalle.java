/*
 * Link row joining a report detail to an expiry action plan. Both fields carry the primary-key
 * annotation, so the pair forms the key. It is read by DetalleReporte.GenerarListaPlanesVencidos.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class PlanAccionDetalle {
    @CampoLlavePrimariaAnnotation()
    @CampoForaneoAnnotation(ModelAUno = "PlanAccionVencido")
    public int idAccion;

    @CampoLlavePrimariaAnnotation()
    @CampoForaneoAnnotation(ModelAUno = "DetalleReporte")
    public String Idetalle;
}
