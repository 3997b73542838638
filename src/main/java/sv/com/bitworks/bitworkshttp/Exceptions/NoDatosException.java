package sv.com.bitworks.bitworkshttp.Exceptions;

/**
 * Descripcion: Esta excepcion es lanzada cuando hay un problema con la conexonn a internet
 */
public class NoDatosException extends Exception {

    /**
     * Unlike the HttpBaseException subclasses, this carries no ResultadoHttp result.
     */
    public NoDatosException() {
        super("El dispositivo no tiene acceso ala red");
    }
}
