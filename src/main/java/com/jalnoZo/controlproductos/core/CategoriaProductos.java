/*
 * Product category row keyed by its numeric Codigo, which Producto.IdCategoria points to.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class CategoriaProductos {
    public String Nombre;
    @CampoLlavePrimariaAnnotation()
    public int Codigo;
}
