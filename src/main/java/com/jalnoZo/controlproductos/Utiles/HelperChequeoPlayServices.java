/*
 * Checks whether Google Play services is usable on the device and returns true only when the
 * result is SUCCESS. Otherwise it shows the library's resolution dialog if the user can fix the
 * problem, or logs and shows a short toast if not. In both of those cases it returns false.
 */
package com.jalnoZo.controlproductos.Utiles;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class HelperChequeoPlayServices {
    /**
     * Passed to the error dialog as its request code, so a resolution started from the dialog
     * reports back to the activity with this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static boolean checkPlayServices(Activity context) {
        boolean verify=false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(context, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("PlayServices", "This device is not supported by Google Play Services.");
                Toast.makeText(context,"Este dispositivo no esta soportado por google play services",Toast.LENGTH_SHORT).show();
            }
        }else
        {
            verify=true;
        }
        return verify;
    }
}
