/*
 * Each test opens the `SQLLiteContext` singleton through `abrir`, which resets it by reflection.
 * The database file, version, model package and flags are all set by the `DatosBase` passed in.
 * Every later call goes through the returned `IContext`. The builders `universidad` and
 * `inscripcion`, plus `abrir` and `MODELO`, are also used by `ScriptsTest`. The last test instead
 * uses the context the app opened during init.
 */
package sv.com.bitworks.bitworksorm;

import android.database.sqlite.SQLiteConstraintException;

import com.jalnoZo.controlproductos.PruebaBase;
import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.Producto;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import sv.com.bitworks.bitworksorm.Esquema.ConfiguracionInvalidaException;
import sv.com.bitworks.bitworksorm.Infraestructura.IContext;
import sv.com.bitworks.bitworksorm.ModelTest.Alumno;
import sv.com.bitworks.bitworksorm.ModelTest.Inscripciones;
import sv.com.bitworks.bitworksorm.ModelTest.Universidad;
import sv.com.bitworks.bitworksorm.modelosprueba.tipos.Lectura;

import static org.junit.Assert.*;

/** The ORM from a caller: schema from the annotations, reads and writes, transactions, rule checks. */
public class OrmTest extends PruebaBase {

    /**
     * Package scanned for annotated model classes; it holds `Alumno`, `Inscripciones` and
     * `Universidad`.
     */
    static final String MODELO = "sv.com.bitworks.bitworksorm.ModelTest";

    /** The singleton, dropped and opened again with the caller's DatosBase (App opened it with its own). */
    static SQLLiteContext abrir(DatosBase datos) throws Exception {
        // Reads the private static `contextoSQLite`, closes any open instance and sets it to null,
        // so `getInstancia` builds a new context from `datos` instead of handing back the old one.
        Field f = SQLLiteContext.class.getDeclaredField("contextoSQLite");
        f.setAccessible(true);
        SQLLiteContext previo = (SQLLiteContext) f.get(null);
        if (previo != null) previo.close();
        f.set(null, null);
        return SQLLiteContext.getInstancia(RuntimeEnvironment.getApplication(), datos);
    }

    /**
     * `EstoNoVa` is filled with a value that a later read must return as null, which shows that
     * field is not stored.
     */
    static Universidad universidad(String nombre, Integer sucursales) {
        Universidad u = new Universidad();
        u.Nombre = nombre;
        u.RazonSocial = "Universidad " + nombre;
        u.CantidadSucursales = sucursales;
        u.EstoNoVa = "no se guarda";
        return u;
    }

    /**
     * The `BigDecimal` has 21 significant digits with trailing zeros, and `BigDecimal.equals` also
     * compares scale, so a read-back only matches if precision and scale survive; the `Date`
     * carries milliseconds for the same reason.
     */
    static Inscripciones inscripcion(String alumno, int universidad) {
        Inscripciones i = new Inscripciones();
        i.idAlumno = alumno;
        i.idUniversidad = universidad;
        i.precioMensual = new BigDecimal("1234567890.12345678900");
        i.fechaInscripcion = new Date(1700000000123L);
        return i;
    }

    /**
     * Passes only if `r` throws `SQLiteConstraintException`; other exceptions propagate, and no
     * exception fails the test.
     */
    static void falla(Runnable r) {
        try {
            r.run();
            fail("Se esperaba una restriccion violada");
        } catch (SQLiteConstraintException e) {
            // esperado
        }
    }

    @Test
    public void esquemaDeModelTestYOperaciones() throws Exception {
        // Both flags true build the schema from the annotated classes; in `ScriptsTest` both false
        // take it from SQL scripts.
        IContext ctx = abrir(new DatosBase("orm.db", 1, MODELO, true, true));
        assertEquals(3, ctx.getCuentaGenerica("select * from sqlite_master where type='table' and name in ('univesidades','Alumno','Inscripciones')", null));
        // The table has 5 columns, and the field `CantidadSucursales` is stored under the column
        // `cantidadSuc`.
        assertEquals(5, ctx.getCuentaGenerica("select * from pragma_table_info('univesidades')", null));
        assertEquals(1, ctx.getCuentaGenerica("select * from pragma_table_info('univesidades') where name = ?", new String[]{"cantidadSuc"}));

        // `insertar` returns the entity with its autonumeric `codigo` filled in, which is 1 for
        // the first row.
        Universidad ues = ctx.insertar(universidad("UES", 3));
        assertEquals(1, ues.codigo);
        // Codes are assigned in list order: UCA 2, UNICAES 3, UFG 4, so index 2 is UFG with 4.
        ArrayList<Universidad> varias = ctx.insertarVarios(new ArrayList<>(Arrays.asList(universidad("UCA", null), universidad("UNICAES", null), universidad("UFG", 2))));
        assertEquals(4, varias.get(2).codigo);

        Universidad leida = ctx.getUna(Universidad.class, "select * from univesidades where Nombre = ?", new String[]{"UES"});
        assertEquals(Integer.valueOf(3), leida.CantidadSucursales);
        assertNull(leida.EstoNoVa);
        // `getUna` returns null when no row matches.
        assertNull(ctx.getUna(Universidad.class, "select * from univesidades where Nombre = ?", new String[]{"UTEC"}));
        // UCA and UNICAES were saved with null branch counts; a null column comes back as a null
        // `Integer`.
        ArrayList<Universidad> sinSucursales = ctx.getLista(Universidad.class, "select * from univesidades where cantidadSuc is null order by codigo", null);
        assertEquals(2, sinSucursales.size());
        assertEquals("UNICAES", sinSucursales.get(1).Nombre);
        assertNull(sinSucursales.get(1).CantidadSucursales);

        ues.Nombre = "UES central";
        // `updateUno` returns the number of rows changed.
        assertEquals(1, ctx.updateUno(ues));
        // `findById` needs only the key field set on the probe object.
        Universidad clave = new Universidad();
        clave.codigo = 1;
        assertEquals("UES central", ctx.findById(clave).Nombre);
        ues.Direccion = "Ciudad Universitaria";
        // Key 1 already exists, so this updates UES; UTEC has no key yet and is inserted with the
        // next code, 5.
        ctx.insertarOUpdateUno(ues);
        assertEquals(5, ctx.insertarOUpdateUno(universidad("UTEC", 1)).codigo);
        assertEquals("Ciudad Universitaria", ctx.findById(clave).Direccion);
        // Matches UTEC (`cantidadSuc` 1) and UCA; UES has 3 and UFG has 2, so the count is 2.
        assertEquals(2, ctx.getCuentaEntidad(Universidad.class, "cantidadSuc = ? or Nombre = ?", new String[]{"1", "UCA"}));
        assertEquals(5, ctx.getCuentaEntidad(Universidad.class, null, null));

        // Composite key, foreign keys, BigDecimal and Date kept exactly.
        Alumno alumno = new Alumno();
        alumno.DUI = "01234567-8";
        alumno.Nombre = "Ana";
        alumno.Apellido = "Rivas";
        alumno.idUniversidadFavorita = 1;
        ctx.insertar(alumno);
        ctx.insertar(inscripcion(alumno.DUI, 1));
        ctx.insertar(inscripcion(alumno.DUI, 2));
        // These fail in order: a repeated (alumno, universidad) composite key, a student that does
        // not exist, and deleting a university that rows still reference.
        falla(() -> ctx.insertar(inscripcion(alumno.DUI, 1)));
        falla(() -> ctx.insertar(inscripcion("99999999-9", 1)));
        falla(() -> ctx.deleteUno(ues));
        Inscripciones leidaIns = ctx.findById(inscripcion(alumno.DUI, 2));
        assertEquals(new BigDecimal("1234567890.12345678900"), leidaIns.precioMensual);
        assertEquals(new Date(1700000000123L), leidaIns.fechaInscripcion);
        // Raw SQL sets the column to null, and the mapper turns that back into a null
        // `BigDecimal`.
        ctx.EjecutarConsultaSinRetorno("update Inscripciones set precioMensual = null");
        assertNull(ctx.findById(leidaIns).precioMensual);

        // A null where clause deletes every row (2), and `deleteUno` removes UCA. The null-count
        // filter then removes only UNICAES, leaving UES, UFG and UTEC.
        assertEquals(2, ctx.delete(Inscripciones.class, null, null));
        assertEquals(1, ctx.deleteUno(varias.get(0)));
        assertEquals(1, ctx.delete(Universidad.class, "cantidadSuc is null", null));
        assertEquals(3, ctx.getCuentaGenerica("select * from univesidades where codigo > ?", new String[]{"0"}));
    }

    @Test
    public void transaccionTodoONada() throws Exception {
        IContext ctx = abrir(new DatosBase("orm.db", 1, MODELO, true, true));
        try {
            // The first insert succeeds and the second breaks the foreign key, so the whole block
            // is rolled back and no university remains.
            ctx.EjecutarEnTransaccion(c -> {
                c.insertar(universidad("UES", 1));
                return c.insertar(inscripcion("99999999-9", 1));
            });
            fail("La transaccion debio fallar");
        } catch (SQLiteConstraintException e) {
            // esperado
        }
        assertEquals(0, ctx.getCuentaEntidad(Universidad.class, null, null));
        // `insertarVarios` is also all or nothing: the second item's null `Nombre` is refused, and
        // the first item is not kept.
        falla(() -> ctx.insertarVarios(new ArrayList<>(Arrays.asList(universidad("UES", 1), universidad(null, 1)))));
        assertEquals(0, ctx.getCuentaEntidad(Universidad.class, null, null));
        // The lambda's return value is the sum of the two codes; the commit keeps both rows.
        ctx.EjecutarEnTransaccion(c -> c.insertar(universidad("UES", 1)).codigo + c.insertar(universidad("UCA", 1)).codigo);
        assertEquals(2, ctx.getCuentaEntidad(Universidad.class, null, null));
    }

    @Test
    public void llaveLongAutonumericaYCamposByteYChar() throws Exception {
        IContext ctx = abrir(new DatosBase("tipos.db", 1, "sv.com.bitworks.bitworksorm.modelosprueba.tipos", true, true));
        // The first pass uses `insertar` and the second uses `insertarOUpdateUno` with a null id,
        // which also inserts; the `Long` keys come back as 1 and 2.
        for (int i = 1; i <= 2; i++) {
            Lectura l = new Lectura();
            // A negative byte and a non-ASCII char check that sign and character survive storage.
            l.nivel = (byte) -7;
            l.clase = 'ñ';
            assertEquals(Long.valueOf(i), (i == 1 ? ctx.insertar(l) : ctx.insertarOUpdateUno(l)).id);
        }
        Lectura leida = ctx.getUna(Lectura.class, "select * from Lectura where id = ?", new String[]{"2"});
        assertEquals(Long.valueOf(2), leida.id);
        assertEquals(-7, leida.nivel);
        assertEquals('ñ', leida.clase);
    }

    @Test
    public void modelosQueRompenReglas() throws Exception {
        // Each package holds one invalid model class, and opening it must throw
        // `ConfiguracionInvalidaException`; every package gets its own file name.
        for (String paquete : new String[]{"autonumerico", "sinllave", "primitivonulo"}) {
            try {
                abrir(new DatosBase(paquete + ".db", 1, "sv.com.bitworks.bitworksorm.modelosprueba." + paquete, true, true));
                fail("Se aceptó el modelo de " + paquete);
            } catch (ConfiguracionInvalidaException e) {
                // esperado
            }
        }
    }

    @Test
    public void esquemaDeLaAppPorOrmAppInit() {
        IContext ctx = app().getContexto();
        // The app defines 12 tables, not counting Android's and SQLite's bookkeeping tables.
        assertEquals(12, ctx.getCuentaGenerica("select * from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')", null));
        Marca marca = new Marca();
        marca.Codigo = 1;
        marca.Nombre = "Marca";
        ctx.insertar(marca);
        CategoriaProductos categoria = new CategoriaProductos();
        categoria.Codigo = 1;
        categoria.Nombre = "Lácteos";
        ctx.insertar(categoria);
        Producto p = new Producto();
        p.Codigo = 101;
        p.Nombre = "Leche";
        p.CodigoBarra = "750";
        p.IdMarca = 1;
        // Category 2 does not exist, so the foreign key refuses the row; with category 1 it is
        // saved and the boolean reads back as true.
        p.IdCategoria = 2;
        falla(() -> ctx.insertar(p));
        p.IdCategoria = 1;
        p.AplicaVencidos = true;
        ctx.insertar(p);
        Producto clave = new Producto();
        clave.Codigo = 101;
        assertTrue(ctx.findById(clave).AplicaVencidos);
    }
}
