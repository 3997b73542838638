/*
 * Wraps a product category as a selectable option whose toString is the category name, and can
 * build an extra option named "Todas" with code 0.
 */
package com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner;

import com.jalnoZo.controlproductos.core.CategoriaProductos;

public class CategoriaOpciones {

    public CategoriaProductos categoriaProductos;

    public CategoriaOpciones(CategoriaProductos categoriaProductos) {
        this.categoriaProductos = categoriaProductos;
    }

    @Override
    public String toString() {
        return categoriaProductos.Nombre;
    }

    /**
     * This option is created fresh on each call and holds a new CategoriaProductos whose Codigo is
     * 0.
     */
    public static CategoriaOpciones AddSeleccione(){
        CategoriaProductos categoria = new CategoriaProductos();
        categoria.Codigo = 0;
        categoria.Nombre = "Todas";
        CategoriaOpciones categoriaOpciones = new CategoriaOpciones(categoria);
        return categoriaOpciones;
    }
}
