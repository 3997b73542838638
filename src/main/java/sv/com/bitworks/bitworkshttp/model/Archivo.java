/*
 * Describes one item to upload, built only through four factory methods: from a file path, an app
 * asset path, a byte array, or an identifier alone. Each private constructor records the source
 * kind in tipoRuta, sets the file name and precomputes tamano as source bytes plus the
 * identifier's character count. getInputStream opens a fresh stream from whichever source tipoRuta
 * names, and tieneArchivo separates items with content from identifier-only ones.
 */
package sv.com.bitworks.bitworkshttp.model;

import android.app.Application;
import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Archivo {
    private TiposRutas tipoRuta;
    private String rutaArchivo;
    private String nombreArchivo;
    private String Identificador;
    private byte[] arrayArchivo;
    private File archivoFisico;
    private Application aplicacion;
    /**
     * Source length plus identifier length; for example a 100-byte array with identifier "foto"
     * gives 104.
     */
    private long tamano;

    public static Archivo CrearDesdeArchivo(String identificador, String rutaArchivo) {
        return new Archivo(identificador, rutaArchivo);
    }

    public static Archivo CrearDesdeAsset(String identificador, String rutaArchivo, Application aplicacion) throws IOException {
        return new Archivo(identificador, rutaArchivo, aplicacion);
    }

    public static Archivo CrearDesdeArray(String identificador, byte[] arrayBytes, String nombreArchivo) throws IOException {
        return new Archivo(identificador, arrayBytes, nombreArchivo);
    }

    public static Archivo CrearSoloIdentificador(String identificador) throws IOException {
        return new Archivo(identificador);
    }

    private Archivo(String identificador) {
        Identificador = identificador;
        tipoRuta = TiposRutas.soloIdentificador;
        // No content, so the size is the identifier alone: "abc" gives 3.
        tamano = identificador.length();
    }
    private Archivo(String identificador, String rutaArchivo, Application aplicacion) throws IOException {
        Identificador = identificador;
        this.rutaArchivo = rutaArchivo;
        tipoRuta = TiposRutas.asset;
        this.aplicacion = aplicacion;
        // The name is what follows the last '/': "img/logo.png" gives "logo.png"; a path with no
        // '/' is used whole.
        int indice = rutaArchivo.lastIndexOf("/");
        if(indice >= 0) {
            nombreArchivo = rutaArchivo.substring(indice + 1);

        }
        else {
            nombreArchivo = rutaArchivo;
        }
        try {
            AssetFileDescriptor fs = aplicacion.getResources().getAssets().openNonAssetFd(rutaArchivo);
            tamano = fs.getLength() + identificador.length();
            fs.close();
        }
        catch (FileNotFoundException fe) {
            // Used when openNonAssetFd cannot open the path.
            InputStream is = aplicacion.getResources().getAssets().open(rutaArchivo);
            // available() is read right after opening, before anything is consumed, and taken as
            // the asset's length.
            tamano = is.available() + identificador.length();
            is.close();
        }


    }
    private Archivo(String identificador, String rutaArchivo) {
        Identificador = identificador;
        this.rutaArchivo = rutaArchivo;
        tipoRuta = TiposRutas.archivo;
        archivoFisico = new File(rutaArchivo);
        nombreArchivo = archivoFisico.getName();
        // File.length() is 0 for a missing file, so a bad path is only noticed when getInputStream
        // opens it.
        tamano = archivoFisico.length() + identificador.length();
    }

    private Archivo(String identificador, byte[] arrayBytes, String nombreArchivo) {
        Identificador = identificador;
        tipoRuta = TiposRutas.byteArray;
        this.nombreArchivo = nombreArchivo;
        tamano = arrayBytes.length + identificador.length();
        // The caller's array is kept, not copied, so later changes to it reach the streams but not
        // tamano.
        arrayArchivo = arrayBytes;
    }

    public long getTamano() {
        return tamano;
    }

    /**
     * Each call opens a new stream that the caller must close; identifier-only items get null.
     */
    public InputStream getInputStream() throws IOException {
        if (tipoRuta == TiposRutas.asset) {
            return aplicacion.getAssets().open(rutaArchivo);
        }
        else if(tipoRuta == TiposRutas.archivo) {
            return new FileInputStream(archivoFisico);
        }
        else if(tipoRuta == TiposRutas.byteArray) {
            return new ByteArrayInputStream(arrayArchivo);
        }
        return null;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }
    /**
     * False for identifier-only items, which set neither field.
     */
    public  boolean tieneArchivo() {
        return rutaArchivo != null || arrayArchivo != null;
    }
}
