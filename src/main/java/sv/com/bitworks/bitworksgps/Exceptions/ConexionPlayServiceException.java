/*
 * Checked exception that keeps the Play services ConnectionResult behind a failed connection, so
 * callers can inspect it.
 */
package sv.com.bitworks.bitworksgps.Exceptions;

import com.google.android.gms.common.ConnectionResult;

public class ConexionPlayServiceException extends Exception {
    ConnectionResult result;
    public ConexionPlayServiceException(ConnectionResult result){
        super("No fue posible conectarse a play service");
        this.result=result;
    }
    public ConnectionResult getConnectionResult(){
        return result;
    }
}
