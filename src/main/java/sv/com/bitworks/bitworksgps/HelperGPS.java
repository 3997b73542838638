package sv.com.bitworks.bitworksgps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.TimeZone;

/**
 * Static helpers for checking location and Google Play services and for showing the dialogs that
 * let the user fix them.
 */
public class HelperGPS {

    // funcion que muestra la ventana para prender el gps de nuestro telefono.
    public static void mostrarVentanaLocation(final Context context) {
        // creamos el objeto
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // configuramos el titulo de la venta
        alertDialog.setTitle("Configuraciones de GPS");
        // configuramos el texto que vamos a mostrar al usuario
        alertDialog.setMessage("Ubicación no esta habilitada. ¿Desea acceder al menu de configuraciones?");
        // configuramos el boton Configuraciones con su evento
        alertDialog.setPositiveButton("Configuraciones", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //presionamos el boton lanzamos la ventanadel GPS.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings screen. The dialog stays open behind it, so
                // the caller has to check tieneProvider again when the user returns.
                context.startActivity(intent);
            }
        });
        // configuramos el boton de cancelar
        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //al presionar el boton cancelar cerramos la ventana.
                dialog.cancel();
            }
        });
        // mostramos el alertDialog
        alertDialog.show();
    }

    // mostramos la ventana que indica que no tenemos instalado el google play service.
    public static void mostrarVentanaGooglePlay(Context context) {
        // comprobamos si tenemos instalado el google play service
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // solo si el resultado fue diferente de conexxionSuccess, nos aparece la ventana que muestra que
        // no tenemos el play service instalado.
        if (result != ConnectionResult.SUCCESS)
            GooglePlayServicesUtil.getErrorDialog(result, (Activity) context, 1).show();
    }

    // comprobamos si tenemos encendido el GPS
    public static boolean tieneProvider(Context context) {
        boolean usarServicios = false;
        // From API 19 the single LOCATION_MODE setting is read. Any mode other than off counts as
        // enabled, even if only the network or only the GPS is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If the setting is missing, the exception is swallowed and the method returns
                // false.
                int modoGps = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                if (modoGps != Settings.Secure.LOCATION_MODE_OFF) {
                    usarServicios = true;
                }
            } catch (Settings.SettingNotFoundException e) {

            }
        } else {
            // Before API 19 there is no location mode, so either the GPS provider or the network
            // provider being on is enough.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean GPSproviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean NetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if ((GPSproviderEnabled) || (NetworkProviderEnabled)) {
                usarServicios = true;
            }
        }
        return usarServicios;
    }

    // comprobamos si tenemos instalado el google play service en el telefono.
    public static boolean tienePlayService(Context context) {
        // creamos una variable un entero para guardar el resultado
        int result;
        // requerimos el resultado de la funcion isGooglePlayServicesAvailable
        result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // verificamos y validamos el resultado, si fue igual a Conexionsuccess tenemos instalado el google play service, si fue cualquier otro resultado no tenemos instalado
        //el google play service.
        if (result == ConnectionResult.SUCCESS) return true;
        else return false;
    }
    /**
     * Shifts the fix time (UTC milliseconds) by the zone's raw offset, so the result reads as
     * local wall-clock time. For example, with an offset of -21,600,000 ms (UTC-6), a fix at 18:00
     * UTC becomes 12:00. Daylight saving is not applied.
     */
    public static long getFechaLocalUbicacion(Location ultimaUbicacion) {
        int OFFSET_TO_UTC = TimeZone.getDefault().getRawOffset();
        return ultimaUbicacion.getTime()+OFFSET_TO_UTC;
    }
}
