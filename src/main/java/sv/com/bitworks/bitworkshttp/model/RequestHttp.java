/*
 * Groups one request's parts, all set once by the constructor and kept in public fields: route,
 * verb, body encoding, a body of any type T, and extra headers.
 */
package sv.com.bitworks.bitworkshttp.model;

import android.content.ContentValues;

public class RequestHttp<T> {
    public String ruta;
    public  MetodosHttp metodo;
    public EncodingBodyHttp encodingBody;
    public T DataBody;
    public ContentValues Headers;

    public RequestHttp(String rutaSinHttp, T body, MetodosHttp metodoHttp, EncodingBodyHttp bodyHttp, ContentValues headers) {
        ruta = rutaSinHttp;
        DataBody = body;
        metodo = metodoHttp;
        encodingBody = bodyHttp;
        Headers = headers;
    }
}
