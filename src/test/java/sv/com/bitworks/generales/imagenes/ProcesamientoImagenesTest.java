/*
 * Robolectric tests for ProcesamientoImagenes and Dimension. They cover fitting a size into a
 * maximum box, shrinking a bitmap and a JPEG file whose EXIF orientation must be applied, choosing
 * PNG or JPEG when saving to a file or to bytes, and turning dp into pixels. Small helpers build
 * solid-color bitmaps, decode saved output and compare JPEG colors loosely.
 */
package sv.com.bitworks.generales.imagenes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import sv.com.bitworks.generales.imagenes.model.ArchivoImagen;
import sv.com.bitworks.generales.imagenes.model.ArrayImagen;
import sv.com.bitworks.generales.imagenes.model.Dimension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * NATIVE graphics makes bitmaps hold real pixels, so compressing, decoding and getPixel give real
 * results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcesamientoImagenesTest {

    /**
     * Each test gets a fresh directory, deleted afterwards, for the files it writes.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /**
     * ARGB_8888 keeps an alpha channel, which the transparency checks rely on.
     */
    private static Bitmap imagen(int ancho, int alto, int color) {
        Bitmap b = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Both sides go into one array so a single assertArrayEquals compares width and height
     * together.
     */
    private static int[] tamano(Dimension d) {
        return new int[]{d.getAncho(), d.getAlto()};
    }

    @Test
    public void redimensionaProporcionalmente() throws Exception {
        Dimension max = new Dimension(1000, 1000);
        // A 2000x4000 size in a 1000x1000 box is limited by its height, scale 0.25, giving
        // 500x1000. 4000x1000 is limited by its width, giving 1000x250. 800x600 already fits and
        // stays as it is, so nothing is enlarged.
        assertArrayEquals(new int[]{500, 1000}, tamano(ProcesamientoImagenes.getTamanoMaximoProporcional(new Dimension(2000, 4000), max)));
        assertArrayEquals(new int[]{1000, 250}, tamano(ProcesamientoImagenes.getTamanoMaximoProporcional(new Dimension(4000, 1000), max)));
        assertArrayEquals(new int[]{800, 600}, tamano(ProcesamientoImagenes.getTamanoMaximoProporcional(new Dimension(800, 600), max)));

        Bitmap chica = imagen(40, 20, Color.RED);
        // A 40x20 bitmap fits in 50x50 and must come back as the same object, not a copy.
        assertSame(chica, ProcesamientoImagenes.resizeTamanoMaximoEspacio(chica, new Dimension(50, 50)));
        Bitmap reducida = ProcesamientoImagenes.resizeTamanoMaximoEspacio(imagen(200, 100, Color.RED), new Dimension(50, 50));
        assertEquals(50, reducida.getWidth());
        assertEquals(25, reducida.getHeight());
        assertEquals(Color.RED, reducida.getPixel(10, 10));
    }

    /** BitmapFactory.decodeFile needs the JVM to open java.io to Robolectric (--add-opens java.base/java.io=ALL-UNNAMED). */
    @Test
    public void redimensionaArchivoYCorrigeOrientacion() throws Exception {
        // Izquierda roja y derecha azul, con EXIF "girar 90": vuelve de pie, el rojo arriba.
        Bitmap foto = imagen(200, 100, Color.BLUE);
        // Paints the left half, x below 100, red; the right half stays blue.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++)
                foto.setPixel(x, y, Color.RED);
        File jpg = new File(carpeta.getRoot(), "foto.jpg");
        try (FileOutputStream fos = new FileOutputStream(jpg)) {
            // Quality 100 keeps JPEG color drift small, although the color checks still allow
            // some.
            foto.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        // The orientation tag is written into the saved JPEG, so the method must read it from the
        // file.
        ExifInterface exif = new ExifInterface(jpg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Turned a quarter, 200x100 becomes 100x200, and fitting that into 50x50 gives 25x50.
        Bitmap girada = ProcesamientoImagenes.resizeTamanoMaximoEspacio(jpg.getAbsolutePath(), new Dimension(50, 50));
        assertEquals(25, girada.getWidth());
        assertEquals(50, girada.getHeight());
        // Turning clockwise moves the red left half to the top, so row 10 must be red and row 40
        // blue.
        assertRojo(girada.getPixel(12, 10));
        assertAzul(girada.getPixel(12, 40));
    }

    @Test
    public void guardaPngConTransparenciaYJpegOpaca() throws Exception {
        Bitmap transparente = imagen(10, 10, Color.RED);
        transparente.setPixel(9, 9, Color.TRANSPARENT);
        Bitmap opaca = imagen(10, 10, Color.BLUE);
        String ruta = carpeta.getRoot().getAbsolutePath();

        // One transparent pixel is enough to make the automatic choice PNG with a .png file name.
        ArchivoImagen png = ProcesamientoImagenes.getArchivoImagen(transparente, ruta, "a", 90);
        assertEquals(Bitmap.CompressFormat.PNG, png.Tipo());
        assertEquals(new File(ruta, "a.png"), png.Archivo());
        assertEquals(Color.TRANSPARENT, decodificar(png.Archivo()).getPixel(9, 9));
        // A fully opaque bitmap is saved as JPEG under the name b.jpg.
        ArchivoImagen jpg = ProcesamientoImagenes.getArchivoImagen(opaca, ruta, "b", 90);
        assertEquals(Bitmap.CompressFormat.JPEG, jpg.Tipo());
        assertAzul(decodificar(new File(ruta, "b.jpg")).getPixel(5, 5));
        // An explicit format overrides the automatic choice, even for a bitmap with transparency.
        assertEquals(Bitmap.CompressFormat.JPEG, ProcesamientoImagenes.getArchivoImagen(transparente, ruta, "c", 90, Bitmap.CompressFormat.JPEG).Tipo());

        // The byte-array form follows the same rule: transparency gives PNG, opaque gives JPEG.
        ArrayImagen bytesPng = ProcesamientoImagenes.getArrayImagen(transparente, 90);
        assertEquals("x.png", bytesPng.getNombreArchivoConExtension("x"));
        byte[] datos = bytesPng.Imagen();
        assertEquals(Color.TRANSPARENT, BitmapFactory.decodeByteArray(datos, 0, datos.length).getPixel(9, 9));
        ArrayImagen bytesJpg = ProcesamientoImagenes.getArrayImagen(opaca, 90);
        assertEquals(Bitmap.CompressFormat.JPEG, bytesJpg.Tipo());
        datos = bytesJpg.Imagen();
        assertAzul(BitmapFactory.decodeByteArray(datos, 0, datos.length).getPixel(5, 5));
        assertEquals(Bitmap.CompressFormat.PNG, ProcesamientoImagenes.getArrayImagen(opaca, 90, Bitmap.CompressFormat.PNG).Tipo());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dimensionDeDpEscalaPorDensidad() {
        // At hdpi the density is 1.5. 11 dp is 16.5 px and comes out as 16, so the fraction is
        // dropped; 100 dp gives 150.
        assertArrayEquals(new int[]{16, 150}, tamano(Dimension.crearDeDP(11, 100, RuntimeEnvironment.getApplication())));
    }

    /**
     * Reads the bytes and decodes them from memory, so BitmapFactory.decodeFile is not needed
     * here.
     */
    private static Bitmap decodificar(File archivo) throws Exception {
        byte[] datos = Files.readAllBytes(archivo.toPath());
        return BitmapFactory.decodeByteArray(datos, 0, datos.length);
    }

    /**
     * The thresholds allow for the color changes that lossy JPEG introduces.
     */
    private static void assertRojo(int c) {
        assertEquals("rojo " + Integer.toHexString(c), true, Color.red(c) > 200 && Color.blue(c) < 60);
    }

    private static void assertAzul(int c) {
        assertEquals("azul " + Integer.toHexString(c), true, Color.blue(c) > 200 && Color.red(c) < 60);
    }
}
