/*
 * Report header that owns a list of DetalleReporte lines, a branch and a report type, with a
 * random UUID key set on construction. Its helper methods turn that state into display values: the
 * number of details, the type name and the sending status.
 */
package com.jalnoZo.controlproductos.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class EncabezadosReporte {

    @CampoLlavePrimariaAnnotation()
    public String CodigoEncabezadosReporte;

    public  EncabezadosReporte()
    {
        CodigoEncabezadosReporte= UUID.randomUUID().toString();
    }

    @CampoForaneoAnnotation(ModelAUno = "Sucursal")
    public int IdSucursal;

    public String IdUsuario;

    public ArrayList<DetalleReporte> ListaDetalleReporte;

    @CampoNullAnnotation()
    public Date fechaAnulado;

    @CampoNullAnnotation()
    public Date fechaEnviado;

    public Date FechaCreacionApp;

    public int IdTipoReporte;

    public Sucursal sucursal;

    public int GetCountDetalles()
    {
        // A null list counts as 0 details.
        if(ListaDetalleReporte!=null)
        {
            return  ListaDetalleReporte.size();
        }
        return  0;
    }

    public  String GetNombreTipo()
    {
        String res="";

        // Type 1 maps to "Out of stock" and 2 to "Vencimientos"; any other value gives an empty
        // string.
        switch (IdTipoReporte)
        {
            case 1:
                res= "Out of stock";
                break;
            case 2:
                res="Vencimientos";
                break;
        }
        return  res;
    }

    public  String GetEstado()
    {
        // Only fechaEnviado is checked; fechaAnulado plays no part in the status.
        return  fechaEnviado==null? "Pendiente de envio" : "Enviado";
    }


}
