/*
 * Out-of-stock action plan row keyed by Codigo, which PlanesOutStockDetalle.IdAccion points to.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class PlanAccionOutStock {
    @CampoLlavePrimariaAnnotation()
    public int Codigo;

    public String Nombre;
}
