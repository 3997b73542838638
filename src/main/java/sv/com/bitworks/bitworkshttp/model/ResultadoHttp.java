/*
 * Plain holder for a response: body text, message, status code and headers.
 */
package sv.com.bitworks.bitworkshttp.model;

import android.content.ContentValues;

public class ResultadoHttp {
    public String Resultado;
    public String MensajeHttp;
    public int status;
    public ContentValues headers;
}
