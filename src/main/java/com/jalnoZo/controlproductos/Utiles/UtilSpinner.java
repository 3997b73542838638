/*
 * Finds spinner entries by scanning from position 0 and stopping at the first match. Two lookups
 * compare each item's toString() text and return either the position or the item itself. Three
 * cast every item to a spinner option type and compare its numeric Codigo. The position lookups
 * return 0 when nothing matches, which looks the same as a match at the first entry, while the
 * object lookup returns null.
 */
package com.jalnoZo.controlproductos.Utiles;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.Spinner;

import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.CategoriaOpciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.MarcaOpciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.RazonOpciones;

public class UtilSpinner {
    public static int GetPositionByValue(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {

            Object itemAtPosition = spinner.getItemAtPosition(i);
            // Each item must be non-null, because toString() is called on it.
            if (itemAtPosition.toString().equals(myString)) {
                index = i;
                break;
            }
        }

        return index;

    }

    /**
     * Returns null when the spinner is empty or when no item's text equals myString.
     */
    public static Object GetObjectByValue(Spinner spinner, String myString) {

        Object index = null;

        for (int i = 0; i < spinner.getCount(); i++) {

            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                index = spinner.getItemAtPosition(i);
                break;
            }
        }

        return index;

    }

    public static int GetIndiceByCodigoCategoria(AppCompatSpinner spnCategoria, int codigoCategoria) {

        int index = 0;

        for (int i = 0; i < spnCategoria.getCount(); i++) {

            // Every item must be a CategoriaOpciones with a non-null categoriaProductos, or the
            // cast or the field read throws.
            int codCat = ((CategoriaOpciones) spnCategoria.getItemAtPosition(i)).categoriaProductos.Codigo;
            if (codCat == codigoCategoria) {
                index = i;
                break;
            }
        }

        return index;

    }

    public static int GetIndiceByCodigoRazon(AppCompatSpinner spnRazon, int codigoRazon) {
        int index = 0;

        for (int i = 0; i < spnRazon.getCount(); i++) {

            // Items must be RazonOpciones with a non-null razonOutStock.
            int codRaz = ((RazonOpciones) spnRazon.getItemAtPosition(i)).razonOutStock.Codigo;
            if (codRaz == codigoRazon) {
                index = i;
                break;
            }
        }

        return index;
    }

    public static int GetIndiceByCodigoMarca(AppCompatSpinner spnMarca, int codigoMarca) {
        int index = 0;

        for (int i = 0; i < spnMarca.getCount(); i++) {

            // Items must be MarcaOpciones with a non-null marca.
            int codMar = ((MarcaOpciones) spnMarca.getItemAtPosition(i)).marca.Codigo;
            if (codMar == codigoMarca) {
                index = i;
                break;
            }
        }

        return index;
    }
}
