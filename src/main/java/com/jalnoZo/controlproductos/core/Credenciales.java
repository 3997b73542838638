/*
 * Locally stored user identity keyed by username, with a helper that joins the first and last
 * names.
 */
package com.jalnoZo.controlproductos.core;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Credenciales {
    @CampoLlavePrimariaAnnotation()
    public String usuario;

    public String nombre;

    public String apellido;

    /**
     * Joins the names with one space; a null part appears as the text "null".
     */
    public String NombreCompleto()
    {
        return nombre+" "+apellido;
    }
}
