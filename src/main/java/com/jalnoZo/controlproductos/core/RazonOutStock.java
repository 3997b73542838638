/*
 * Out-of-stock reason row keyed by Codigo, which DetalleReporte.IdRazonOutStock points to.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class RazonOutStock {
    @CampoLlavePrimariaAnnotation()
    public int Codigo;

    public String Nombre;
}
