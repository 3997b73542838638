/*
 * Checked exception for failed HTTP calls, built either from a message alone or from a result with
 * a fixed message.
 */
package sv.com.bitworks.bitworkshttp.Exceptions;

import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;

public class HttpException extends HttpBaseException {
    public HttpException(String mensaje) {
        super(mensaje);
    }

    public HttpException(ResultadoHttp result) {
        super(result,"Error procesando la llamda HTTP, para mas infromacion invoque el metodo getResultHTTP() de la excepcion");
    }
}
