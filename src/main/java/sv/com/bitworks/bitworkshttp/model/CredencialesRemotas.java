/*
 * Holds a login result: the user's names and ResultadoLogin, plus three string constants to
 * compare it with.
 */
package sv.com.bitworks.bitworkshttp.model;

public class CredencialesRemotas {
    public String nombre;
    public String apellido;
    public String usuario;
    public String ResultadoLogin;

    public final static String AUTORIZADO = "Autorizado";
    public final static String CRED_INCORRECTAS = "Incorrectas";
    public final static String INACTIVO = "Usuario Inactivo";

}
