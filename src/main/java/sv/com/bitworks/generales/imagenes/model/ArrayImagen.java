/*
 * Holds encoded image bytes together with their compression format, and builds a file name whose
 * extension matches that format.
 */
package sv.com.bitworks.generales.imagenes.model;

import android.graphics.Bitmap;

public class ArrayImagen {
    private Bitmap.CompressFormat _tipo;
    private byte[] _imagen;


    public Bitmap.CompressFormat Tipo()
    {
        return _tipo;
    }

    public byte[] Imagen()
    {
        return _imagen;
    }

    public ArrayImagen(byte[] imagen, Bitmap.CompressFormat tipo)
    {
        _tipo = tipo;
        _imagen = imagen;
    }

    public String getNombreArchivoConExtension(String nombreArchivoSinExtension){
        String nombreArchivoConExtension = nombreArchivoSinExtension;

        // "foto" becomes "foto.jpg" for JPEG and "foto.png" for PNG; any other format, or a null
        // format, falls through both checks and returns the name unchanged, with no extension
        // added.
        if(_tipo == Bitmap.CompressFormat.JPEG){
            nombreArchivoConExtension = nombreArchivoSinExtension + ".jpg";
        }else if(_tipo == Bitmap.CompressFormat.PNG) {
            nombreArchivoConExtension = nombreArchivoSinExtension + ".png";
        }

        return nombreArchivoConExtension;
    }
}
