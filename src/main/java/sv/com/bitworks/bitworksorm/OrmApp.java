package sv.com.bitworks.bitworksorm;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import sv.com.bitworks.bitworksorm.Esquema.ConfiguracionInvalidaException;
import sv.com.bitworks.bitworksorm.Infraestructura.IContext;

/**
 * Class that makes the library easier to use in the app configuration
 */
public abstract class OrmApp extends Application {
    private final String TAG = "GenercionORM";
    protected IContext contexto;

    public IContext getContexto() {
        return contexto;
    }

    /**
     * The Application itself, not appContext, is passed to the singleton. A configuration error is
     * logged and rethrown unchecked, so the app does not go on without contexto.
     */
    public void init(Context appContext, DatosBase datosBase) {
        try {
            contexto = SQLLiteContext.getInstancia(this, datosBase);
        } catch (ConfiguracionInvalidaException e) {
            Log.e(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
    }


}
