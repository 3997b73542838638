/*
 * Holds one geographic point as public latitude and longitude doubles.
 */
package sv.com.bitworks.generales.model.geo;

public class Punto {
    public double lat;              //Latitud
    public double lng;              //Longitud
}
