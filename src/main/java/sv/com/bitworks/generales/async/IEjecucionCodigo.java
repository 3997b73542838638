/*
 * Code run on the worker thread of EjecucionAsincrona: a return value becomes a SuccessEvent and a
 * thrown exception becomes a FailEvent.
 */
package sv.com.bitworks.generales.async;

import android.os.Handler;

public interface IEjecucionCodigo {
    Object ejecutar(EjecucionAsincrona padre, Handler h) throws Exception;
}
