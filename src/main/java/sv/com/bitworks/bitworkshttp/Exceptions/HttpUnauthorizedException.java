/*
 * Checked exception for calls answered 401 or 403; the helper builds it from the result, so
 * getResultHTTP holds status and body.
 */
package sv.com.bitworks.bitworkshttp.Exceptions;

import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;

public class HttpUnauthorizedException extends HttpBaseException {
    public HttpUnauthorizedException(String mensaje) {
        super(mensaje);
    }

    public HttpUnauthorizedException(ResultadoHttp result) {
        super(result,"Error autenticando la llamda HTTP, para mas infromacion invoque el metodo getResultHTTP() de la excepcion");
    }
}
