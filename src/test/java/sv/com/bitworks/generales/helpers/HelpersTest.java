/*
 * Runs three helpers against the test app: reading an asset as one string, listing the classes of
 * a package, and collecting fields along a class chain. `Base` and `Hija` give a two-level
 * hierarchy for the field walk.
 */
package sv.com.bitworks.generales.helpers;

import com.jalnoZo.controlproductos.PruebaBase;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sv.com.bitworks.bitworksorm.ModelTest.Alumno;
import sv.com.bitworks.bitworksorm.ModelTest.Inscripciones;
import sv.com.bitworks.bitworksorm.ModelTest.Universidad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** An asset's text, the classes of a package and the fields of a class with its superclasses. */
public class HelpersTest extends PruebaBase {

    public static class Base {
        public int heredado;
    }

    public static class Hija extends Base {
        public String propio;
    }

    @Test
    public void contenidoDeAssetClasesDePaqueteYCampos() throws Exception {
        // Lines are joined without their breaks, as the SQL script runner that splits on ';' expects.
        assertEquals("primera líneasegunda línea", ManejoAssets.getContenidoArchivo("textos/prueba.txt", app()));
        // A missing asset throws `IOException`.
        assertThrows(IOException.class, () -> ManejoAssets.getContenidoArchivo("textos/no-existe.txt", app()));

        // The match is on the exact package: `ModelTest` has three classes, while the prefix
        // "…Model" gives none even though "ModelTest" starts with it.
        List<Class> clases = ReflectionUtils.getClassesPaquete(app(), "sv.com.bitworks.bitworksorm.ModelTest");
        assertEquals(3, clases.size());
        assertEquals(new HashSet<>(List.of(Alumno.class, Inscripciones.class, Universidad.class)), new HashSet<>(clases));
        assertTrue(ReflectionUtils.getClassesPaquete(app(), "sv.com.bitworks.bitworksorm.Model").isEmpty());

        List<String> nombres = new ArrayList<>();
        // With `true`, the class's own fields come first and then the superclass's; with `false`,
        // only the class's own field is returned.
        for (Field f : ReflectionUtils.getFields(new ArrayList<>(), Hija.class, true))
            nombres.add(f.getName());
        assertEquals(List.of("propio", "heredado"), nombres);
        assertEquals(1, ReflectionUtils.getFields(new ArrayList<>(), Hija.class, false).size());
    }
}
