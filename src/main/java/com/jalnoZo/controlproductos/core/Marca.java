/*
 * Brand row keyed by its numeric Codigo, which Producto.IdMarca points to.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Marca {
    @CampoLlavePrimariaAnnotation()
    public int Codigo;
    public String Nombre;
}
