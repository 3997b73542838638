/*
 * Checked base exception for HTTP failures that can carry the call's result alongside its message,
 * for callers to inspect.
 */
package sv.com.bitworks.bitworkshttp.Exceptions;

import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;

public abstract class HttpBaseException extends Exception {

    private ResultadoHttp result;

    public ResultadoHttp getResultHTTP() {
        return result;
    }

    public HttpBaseException(ResultadoHttp result,String mensaje) {
        super(mensaje);
        this.result = result;
    }

    /**
     * Leaves result null, so getResultHTTP returns null.
     */
    public HttpBaseException(String mensaje) {
        super(mensaje);
    }
}
