/*
 * Holds database settings read by SQLLiteContext: file name, schema version, model package, and
 * flags that choose model-generated tables over asset SQL scripts on creation and on upgrade.
 */
package sv.com.bitworks.bitworksorm;

public class DatosBase {
    public String nombre;
    public int version;
    public String packageModel;
    public boolean generarDeModelo;
    public boolean actualizarDeModelo;

    public DatosBase(String nombre, int version, String packageModel, boolean generarDeModelo, boolean actualizarDeModelo) {
        this.nombre = nombre;
        this.version = version;
        this.packageModel = packageModel;
        this.generarDeModelo = generarDeModelo;
        this.actualizarDeModelo = actualizarDeModelo;
    }
}
