/*
 * Pairs an image file with the compression format it is meant to hold, and exposes the file, its
 * absolute path and that format through getters with no setters.
 */
package sv.com.bitworks.generales.imagenes.model;

import android.graphics.Bitmap;

import java.io.File;

public class ArchivoImagen {
    private String _rutaArchivo;
    private Bitmap.CompressFormat _tipo;
    private File _archivo;


    public Bitmap.CompressFormat Tipo()
    {
        return _tipo;
    }

    public String Ruta()
    {
        return _rutaArchivo;
    }

    public File Archivo(){
        return _archivo;
    }

    public ArchivoImagen(File archivo, Bitmap.CompressFormat tipo)
    {
        // The path is taken once here, so Ruta returns this absolute path even if the File is
        // later used elsewhere; a null file throws NullPointerException at this line.
        _rutaArchivo = archivo.getAbsolutePath();
        _tipo = tipo;
        _archivo = archivo;
    }
}
