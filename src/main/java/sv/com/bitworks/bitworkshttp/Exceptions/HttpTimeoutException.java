/*
 * Checked exception for timed-out HTTP calls; the helper also throws it for any other IOException,
 * passing only the message.
 */
package sv.com.bitworks.bitworkshttp.Exceptions;

import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;

public class HttpTimeoutException extends HttpBaseException {
    public HttpTimeoutException(String mensaje) {
        super(mensaje);
    }

    public HttpTimeoutException(ResultadoHttp result) {
        super(result,"Error procesando la llamda HTTP, para mas infromacion invoque el metodo getResultHTTP() de la excepcion");
    }
}
