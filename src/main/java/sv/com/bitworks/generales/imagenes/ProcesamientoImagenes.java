/*
 * Scales, rotates and encodes Android bitmaps. The path-based calls decode a file, apply the EXIF
 * rotation for JPEG names through corregirOrientacion, then shrink the result with
 * resizeTamanoMaximoEspacio, whose target size comes from getTamanoMaximoProporcional; the
 * oriented bitmap is recycled when scaling replaced it. The encoders choose PNG or JPEG from the
 * pixels' alpha and an optional forced format, write to a file or a byte array, and return the
 * data together with the format used.
 */
package sv.com.bitworks.generales.imagenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sv.com.bitworks.generales.imagenes.model.ArchivoImagen;
import sv.com.bitworks.generales.imagenes.model.ArrayImagen;
import sv.com.bitworks.generales.imagenes.model.Dimension;

public class ProcesamientoImagenes {

    /**
     * Fits foto inside tamanoMaximo keeping its aspect ratio, width first then height, truncating
     * to int; it never enlarges. Example into 1024x1024: 4000x3000 becomes 1024x768, while
     * 3000x4000 first becomes 1024x1365, then 768x1024.
     */
    public static Dimension getTamanoMaximoProporcional(Dimension foto, Dimension tamanoMaximo) {
        double relacion;

        Dimension aux = new Dimension(foto.getAncho(), foto.getAlto());

        if (aux.getAncho() > tamanoMaximo.getAncho()) {
            // The ratio uses foto's width, which aux still holds at this point.
            relacion = (double)tamanoMaximo.getAncho() / (double)foto.getAncho();
            aux.setAncho(tamanoMaximo.getAncho());
            aux.setAlto((int)((double)aux.getAlto() * relacion));
        }

        if (aux.getAlto() > tamanoMaximo.getAlto()) {
            // This ratio uses aux's already reduced height, so when both limits apply the two
            // scalings compound.
            relacion = (double)tamanoMaximo.getAlto() / (double)aux.getAlto();
            aux.setAlto(tamanoMaximo.getAlto());
            aux.setAncho((int)((double)aux.getAncho() * relacion));
        }

        return aux;
    }

    /**
     * Returns the very same Bitmap when it already fits, so callers can compare references to
     * learn whether a new bitmap was made.
     */
    public static Bitmap resizeTamanoMaximoEspacio(Bitmap imagen, Dimension tamanoMaximo) {
        Bitmap aux = imagen;

        Dimension tamanoImagen = new Dimension(imagen.getWidth(), imagen.getHeight());

        if (tamanoImagen.getAncho() > tamanoMaximo.getAncho() || tamanoImagen.getAlto() > tamanoMaximo.getAlto()) {
            Dimension tamano = getTamanoMaximoProporcional(tamanoImagen, tamanoMaximo);

            // A false filter flag scales without bilinear filtering.
            aux = Bitmap.createScaledBitmap(imagen, tamano.getAncho(), tamano.getAlto(), false);
        }

        return aux;
    }


    public static Bitmap corregirOrientacion(Bitmap imagen, String rutaImagen) throws IOException {
        // Only names ending in .jpg or .jpeg, in any case, are read for EXIF; other bitmaps are
        // returned as passed.
        if (rutaImagen.toLowerCase().endsWith(".jpg") || rutaImagen.toLowerCase().endsWith(".jpeg")) {
            ExifInterface exif = new ExifInterface(rutaImagen);

            // A missing orientation tag reads as normal.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotationInDegrees = exifToDegrees(rotation);

            Matrix matrix = new Matrix();
            if (rotation != 0f) {
                matrix.preRotate(rotationInDegrees);
                // The matrix rotation yields a new bitmap; a 90 or 270 degree turn swaps width and
                // height.
                imagen = Bitmap.createBitmap(imagen, 0, 0, imagen.getWidth(), imagen.getHeight(), matrix, true);
            }
        }

        return imagen;
    }

    public static Bitmap corregirOrientacion(String rutaImagen) throws IOException {
        // The file is decoded at full resolution before any scaling.
        Bitmap imagen = BitmapFactory.decodeFile(rutaImagen);

        return ProcesamientoImagenes.corregirOrientacion(imagen, rutaImagen);
    }

    public static Bitmap resizeTamanoMaximoEspacio(String rutaImagen, Dimension tamanoMaximo) throws IOException {
        Bitmap imagen = corregirOrientacion(rutaImagen);

        Bitmap aux = ProcesamientoImagenes.resizeTamanoMaximoEspacio(imagen, tamanoMaximo);

        // The oriented bitmap is recycled only when scaling produced a different one, since
        // otherwise it is the value returned.
        if (aux != imagen) {
            imagen.recycle();
        }

        return aux;
    }


    /**
     * Only the three rotate codes map to degrees; flip and transpose codes give 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { return 270; }

        return 0;
    }

    public static ArchivoImagen getArchivoImagen(Bitmap imagen, String carpetaDestino, String nombreArchivoSinExtension, int calidad, Bitmap.CompressFormat forzarFormato) throws IOException {
        ArchivoImagen aux;
        FileOutputStream fos;
        File archivo;

        // PNG is written when JPEG is not forced and either some pixel is not fully opaque or PNG
        // is forced; otherwise JPEG at calidad. A null format, as the four-argument overload
        // passes, decides from alpha alone.
        if (forzarFormato != Bitmap.CompressFormat.JPEG && (tieneTransparencia(imagen) || forzarFormato == Bitmap.CompressFormat.PNG)) {
            // The extension follows the chosen format, and FileOutputStream overwrites a file of
            // that name.
            archivo = new File(carpetaDestino, nombreArchivoSinExtension + ".png");

            fos = new FileOutputStream(archivo);

            imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            aux = new ArchivoImagen(archivo, Bitmap.CompressFormat.PNG);
        }
        else {
            archivo = new File(carpetaDestino, nombreArchivoSinExtension + ".jpg");

            fos = new FileOutputStream(archivo);

            imagen.compress(Bitmap.CompressFormat.JPEG, calidad, fos);
            fos.flush();
            fos.close();

            aux = new ArchivoImagen(archivo, Bitmap.CompressFormat.JPEG);
        }

        return aux;
    }

    public static ArchivoImagen getArchivoImagen(Bitmap imagen, String carpetaDestino, String nombreArchivoSinExtension, int calidad) throws IOException {
        return getArchivoImagen(imagen, carpetaDestino, nombreArchivoSinExtension, calidad, null);
    }

    public static ArrayImagen getArrayImagen(Bitmap imagen, int calidad, Bitmap.CompressFormat forzarFormato) throws IOException {
        ArrayImagen aux;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Same format rule as getArchivoImagen; PNG ignores calidad and always gets 100.
        if (forzarFormato != Bitmap.CompressFormat.JPEG && (tieneTransparencia(imagen) || forzarFormato == Bitmap.CompressFormat.PNG)) {
            Bitmap.CompressFormat formato = Bitmap.CompressFormat.PNG;
            imagen.compress(formato, 100, stream);
            // The bytes are copied out before the stream is closed.
            byte[] data = stream.toByteArray();

            stream.flush();
            stream.close();

            aux = new ArrayImagen(data, formato);
        }
        else {
            Bitmap.CompressFormat formato = Bitmap.CompressFormat.JPEG;
            imagen.compress(formato, calidad, stream);
            byte[] data = stream.toByteArray();

            stream.flush();
            stream.close();

            aux = new ArrayImagen(data, formato);
        }

        return aux;
    }

    public static ArrayImagen getArrayImagen(Bitmap imagen, int calidad) throws IOException {
        return getArrayImagen(imagen, calidad, null);
    }

    /**
     * Reads pixels one at a time with getPixel, column by column, and treats any alpha below 255
     * as transparency, so the cost grows with width times height.
     */
    public static boolean tieneTransparencia(Bitmap imagen){
        boolean aux = false;

        for (int x = 0; x < imagen.getWidth(); x++) {
            for (int y = 0; y < imagen.getHeight(); y++) {
                if (Color.alpha(imagen.getPixel(x, y)) < 255) {
                    aux = true;
                    break;
                }
            }
        }

        return aux;
    }
}
