/*
 * Reuses `OrmTest`'s helpers with both flags false, so the schema comes from numbered SQL scripts
 * run up to the requested version. Reopening the same file at a higher version runs only the newer
 * scripts. Creation failures do not surface when the database is opened; they appear on its first
 * query. With both flags true, raising the version rebuilds the tables from the model instead.
 */
package sv.com.bitworks.bitworksorm;

import com.jalnoZo.controlproductos.PruebaBase;

import android.database.SQLException;

import org.junit.Test;

import sv.com.bitworks.bitworksorm.Infraestructura.IContext;
import sv.com.bitworks.bitworksorm.ModelTest.Alumno;
import sv.com.bitworks.bitworksorm.ModelTest.Inscripciones;
import sv.com.bitworks.bitworksorm.ModelTest.Universidad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static sv.com.bitworks.bitworksorm.OrmTest.MODELO;
import static sv.com.bitworks.bitworksorm.OrmTest.abrir;
import static sv.com.bitworks.bitworksorm.OrmTest.inscripcion;
import static sv.com.bitworks.bitworksorm.OrmTest.universidad;

/** Schema from the caller's scripts (test assets SQL/n.sql) and upgrades, by script or from the model. */
public class ScriptsTest extends PruebaBase {

    @Test
    public void creacionYActualizacionPorScripts() throws Exception {
        // The version 1 script adds an `Origen` column, creates no `Alumno` table and inserts a
        // UES row.
        IContext ctx = abrir(new DatosBase("scripts.db", 1, MODELO, false, false));
        assertEquals(1, ctx.getCuentaGenerica("select * from pragma_table_info('univesidades') where name = 'Origen'", null));
        assertEquals(0, ctx.getCuentaGenerica("select * from sqlite_master where name = 'Alumno'", null));
        assertEquals("UES", ctx.getUna(Universidad.class, "select * from univesidades", null).Nombre);

        // 3.sql ends with a space after its last ';'.
        ctx = abrir(new DatosBase("scripts.db", 3, MODELO, false, false));
        // Going from 1 to 3 runs scripts 2 and 3, and each one logs its step in `Bitacora`.
        assertEquals(2, ctx.getCuentaGenerica("select * from Bitacora where paso in (2, 3)", null));
        assertEquals("UES v3", ctx.getUna(Universidad.class, "select * from univesidades", null).Nombre);
    }

    @Test
    public void unFalloAlCrearOActualizarLlegaAlLlamador() throws Exception {
        // The duplicated column makes table creation fail, but `abrir` returns normally; the
        // `SQLException` is only thrown by the first query.
        IContext repetida = abrir(new DatosBase("repetida.db", 1, "sv.com.bitworks.bitworksorm.modelosprueba.repetida", true, true));
        assertThrows(SQLException.class, () -> repetida.getCuentaGenerica("select 1", null));
        // Creates scripts.db at version 1 first, so that opening it at version 4 needs a script 4,
        // which does not exist.
        abrir(new DatosBase("scripts.db", 1, MODELO, false, false)).getCuentaGenerica("select 1", null);
        IContext sinScript4 = abrir(new DatosBase("scripts.db", 4, MODELO, false, false));
        assertThrows(SQLException.class, () -> sinScript4.getCuentaGenerica("select 1", null));
    }

    @Test
    public void actualizacionDesdeElModeloReconstruyeLasTablas() throws Exception {
        IContext ctx = abrir(new DatosBase("modelo.db", 1, MODELO, true, true));
        ctx.insertar(universidad("UES", 1));
        Alumno alumno = new Alumno();
        alumno.DUI = "01234567-8";
        alumno.Nombre = "Ana";
        alumno.Apellido = "Rivas";
        ctx.insertar(alumno);
        ctx.insertar(inscripcion(alumno.DUI, 1));
        // An extra table not described by the model, to check that the rebuild drops it.
        ctx.EjecutarConsultaSinRetorno("create table Sobrante(x integer)");

        // Raising the version with model flags drops the extra table, empties the model tables and
        // restarts the autonumeric code at 1.
        ctx = abrir(new DatosBase("modelo.db", 2, MODELO, true, true));
        assertEquals(0, ctx.getCuentaGenerica("select * from sqlite_master where name = 'Sobrante'", null));
        assertEquals(0, ctx.getCuentaEntidad(Universidad.class, null, null));
        assertEquals(0, ctx.getCuentaEntidad(Inscripciones.class, null, null));
        assertEquals(1, ctx.insertar(universidad("UCA", 2)).codigo);
    }
}
