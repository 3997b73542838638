/*
 * Builds modal alert dialogs that have a single button, either from plain text or from a failed
 * HTTP result. The HTTP variant first tries to parse the response body as ErrorWebApi JSON and
 * falls back to the raw body text. Both routes end in the three-argument builder.
 */
package com.jalnoZo.controlproductos.Utiles;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalnoZo.controlproductos.R;

import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;

public class HelperAlerta {

    /**
     * Delegates with the fixed title "Alerta".
     */
    public static AlertDialog CrearAlerta(String mensaje, Context context) {
     return  CrearAlerta(mensaje,"Alerta",context);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open and only
     * "Aceptar" dismisses it. It is returned unshown, so the caller must call show().
     */
    public static AlertDialog CrearAlerta(String mensaje, String titulo, Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);

        // set title dialog
        alertDialogBuilder.setTitle(titulo);
/*
set dialog message
 */
        alertDialogBuilder
                .setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                    }
                });
        return alertDialogBuilder.create();
    }

    public static AlertDialog CrearAlertaDeResultadoHttp(ResultadoHttp resultadoHttp, Context context) {
        Gson gson=new Gson();
        try {
            // Gson gives null for a null body. Text that is not valid JSON throws
            // JsonSyntaxException, which is swallowed below so control reaches the raw-body
            // fallback.
            ErrorWebApi errorWebApi=gson.fromJson(resultadoHttp.Resultado,ErrorWebApi.class);
            if (errorWebApi!=null)
                return  CrearAlerta(errorWebApi.Message+" : "+errorWebApi.ExceptionMessage+" : "+errorWebApi.ExceptionType,"Ocurrio un error",context);

        }
        catch (JsonSyntaxException ex)
        {

        }

        // Reached when parsing threw or gave null; the body is shown as is.
        return  CrearAlerta(resultadoHttp.Resultado,"Ocurrio un error",context);
    }
}
