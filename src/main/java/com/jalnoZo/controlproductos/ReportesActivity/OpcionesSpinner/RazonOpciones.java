/*
 * Wraps an out-of-stock reason as an option whose toString is the reason name, and also builds a
 * "Todas" option with code 0.
 */
package com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner;

import com.jalnoZo.controlproductos.core.RazonOutStock;

public class RazonOpciones {

    public RazonOutStock razonOutStock;

    public RazonOpciones(RazonOutStock razonOutStock) {
        this.razonOutStock = razonOutStock;
    }

    @Override
    public String toString() {
        return razonOutStock.Nombre;
    }

    /**
     * Each call builds a new RazonOutStock with Codigo 0.
     */
    public static RazonOpciones AddSeleccione(){
        RazonOutStock razon = new RazonOutStock();
        razon.Codigo = 0;
        razon.Nombre = "Todas";
        RazonOpciones razonOpciones = new RazonOpciones(razon);
        return razonOpciones;
    }
}
