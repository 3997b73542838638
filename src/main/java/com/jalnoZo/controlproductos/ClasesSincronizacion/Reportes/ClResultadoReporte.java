/*
 * Result the server returns for one report: the report's code, whether it succeeded, and the
 * response text.
 */
package com.jalnoZo.controlproductos.ClasesSincronizacion.Reportes;

public class ClResultadoReporte {

    public String Codigo;
    public boolean Estado;
    public String Respuesta;
}
