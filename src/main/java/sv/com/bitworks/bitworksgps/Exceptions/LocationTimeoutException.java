/*
 * Checked exception for a location timeout, with the caller's message.
 */
package sv.com.bitworks.bitworksgps.Exceptions;

public class LocationTimeoutException extends Exception {
    public LocationTimeoutException(String mensaje){
        super(mensaje);
    }
}
