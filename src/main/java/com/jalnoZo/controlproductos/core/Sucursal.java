/*
 * Branch row keyed by Codigo, which EncabezadosReporte.IdSucursal points to, holding a username
 * and a category id.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Sucursal {
    @CampoLlavePrimariaAnnotation()
    public int Codigo;

    public String usuario;

    public int IdCategoria;

    public String Nombre;
}
