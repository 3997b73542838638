/*
 * Expiry action plan row keyed by Codigo, which PlanAccionDetalle.idAccion points to.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class PlanAccionVencido {
    @CampoLlavePrimariaAnnotation()
    public int Codigo;

    public String Nombre;
}
