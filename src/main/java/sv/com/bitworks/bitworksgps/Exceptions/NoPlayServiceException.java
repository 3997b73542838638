/*
 * Checked exception whose fixed message says Play services is not installed.
 */
package sv.com.bitworks.bitworksgps.Exceptions;

public class NoPlayServiceException extends Exception {
    public NoPlayServiceException(){
         super("No tiene play service instalado");
    }
}
