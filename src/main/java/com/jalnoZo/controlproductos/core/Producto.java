/*
 * Product row with a barcode, a name, foreign keys to category and brand, and a flag for expiry
 * tracking, plus fields for the related Categoria and Marca objects.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Producto {

    @CampoLlavePrimariaAnnotation()
    public int Codigo;

    public String CodigoBarra;

    public String Nombre;

    @CampoForaneoAnnotation(ModelAUno = "CategoriaProductos")
    public int IdCategoria;

    public CategoriaProductos Categoria;

    @CampoForaneoAnnotation(ModelAUno = "Marca")
    public int IdMarca;

    public Marca Marca;

    public boolean AplicaVencidos;

    /**
     * Text lookups such as UtilSpinner.GetPositionByValue compare against this, so a Producto item
     * is matched by its Nombre.
     */
    @Override
    public String toString() {
        return Nombre;
    }
}
