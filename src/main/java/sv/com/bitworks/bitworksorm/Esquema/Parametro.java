/*
 * A plain name and value pair with public fields and no behaviour.
 */
package sv.com.bitworks.bitworksorm.Esquema;

public class Parametro {
    public String Nombre;
    public String valor;

    public Parametro() {
    }
}
