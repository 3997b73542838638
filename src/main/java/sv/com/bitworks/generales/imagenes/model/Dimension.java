package sv.com.bitworks.generales.imagenes.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class Dimension {

    private int _ancho;
    private int _alto;

    /**
     * Pixel values are stored without checks, so zero or negative sizes are kept.
     */
    public Dimension(int anchoPixeles, int altoPixeles)
    {
        _ancho = anchoPixeles;
        _alto = altoPixeles;
    }

    /*Crea una instancia de la clase [Dimension].
     * @param anchoDP Es el ancho deseado, expresado en densidad independiente de
     *      los píxeles.
     * @param altoDP Es el alto deseado, expresado en densidad independiente de
     *      los píxeles.
     * */
    public static Dimension crearDeDP(int anchoDP, int altoDP, Context c){
        Resources r = c.getResources();
        // The dp value is scaled by the display density, e.g. 11dp at density 1.5 gives 16.5
        // pixels.
        float ancho = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, anchoDP, r.getDisplayMetrics());
        float alto = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, altoDP, r.getDisplayMetrics());

        // The floor drops any fraction, so 16.5 becomes 16 and the size never rounds up.
        return new Dimension((int)Math.floor(ancho), (int)Math.floor(alto));
    }

    /**Devuelve el alto de esta dimensión*/
    public int getAlto() {
        return _alto;
    }

    /**Establece el alto de esta dimensión*/
    public void setAlto(int alto) {
        _alto = alto;
    }

    /**Devuelve el ancho de esta dimensión*/
    public int getAncho() {
        return _ancho;
    }

    /**Establece el ancho de esta dimensión*/
    public void setAncho(int ancho) {
        _ancho = ancho;
    }
}
