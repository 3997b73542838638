package sv.com.bitworks.bitworksorm.Esquema;

import android.content.Context;

import java.util.ArrayList;

import sv.com.bitworks.bitworksorm.EsquemaHelpers.CreacionEsquemaHelper;

//Esta clase contiene el esquema de la base de datos y se inicializa desde los valores Java correspondientes
public class Esquema {
    public ArrayList<Tabla> Tablas;
    public ArrayList<LlavesForaneas> LlavesForaneas;

    /**
     * Tables must be built first, because foreign keys are resolved by looking up referenced
     * classes in this table list.
     */
    public Esquema(Context c, String nombrePaquete) throws ConfiguracionInvalidaException {
        //obtenemos todas las tablas de las clases del paquete
        Tablas = CreacionEsquemaHelper.getTablas(c, nombrePaquete);
        LlavesForaneas = CreacionEsquemaHelper.getLlavesForaneas(Tablas, nombrePaquete);
    }
}
