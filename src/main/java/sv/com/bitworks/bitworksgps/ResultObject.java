package sv.com.bitworks.bitworksgps;

import android.location.Location;

//Esta clase no tiene ningna funcion en especifica solo sirve para almacenar una ubicacion e indicar si es la ultima.


public class ResultObject {

    //objeto de la clase location (clase nativa del android que almacena lo que corresponde a la ubicacion: proveedor, latitud, longitud, hora, precision, altitud etc.)
    private Location location;
    /**
     * True when this location is the last one delivered, so the receiver can stop waiting.
     */
    private boolean esUltima;

    /**
     * Returns the Location as it was passed to the constructor. It may be null if null was given.
     */
    public Location getLocation() {
        return location;
    }

    public boolean getEsUltima(){
        return esUltima;
    }

    // constructor que recibe la ubicacion y si esta es la ultima.
    public ResultObject(Location location, boolean esUltima) {
        this.location = location; // localizacion
        this.esUltima = esUltima;
    }
}
