/*
 * Wraps a brand as an option shown by its name, and builds a "Todas" option with code 0.
 */
package com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner;

import com.jalnoZo.controlproductos.core.Marca;

public class MarcaOpciones {

    public Marca marca;

    public MarcaOpciones(Marca marca) {
        this.marca = marca;
    }

    @Override
    public String toString() {
        return marca.Nombre;
    }

    /**
     * Each call returns a new Marca with Codigo 0.
     */
    public static MarcaOpciones AddSeleccione(){
        Marca marc = new Marca();
        marc.Codigo = 0;
        marc.Nombre = "Todas";
        MarcaOpciones marcaOpciones = new MarcaOpciones(marc);
        return marcaOpciones;
    }
}
