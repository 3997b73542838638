/*
 * Checked exception for no location provider, with the caller's message.
 */
package sv.com.bitworks.bitworksgps.Exceptions;

public class NoLocationProviderException extends Exception {
    public NoLocationProviderException(String mensaje){
        super(mensaje);
    }
}
