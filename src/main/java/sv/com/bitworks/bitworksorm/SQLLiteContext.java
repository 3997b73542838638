/*
 * Implements IContext on SQLite through one process-wide instance from getInstancia, which opens
 * the named, versioned database and maps model classes to tables through an EsquemaHelper built
 * from the configured model package. Reads, inserts, updates and deletes turn a model into SQL
 * text, key parameters or ContentValues by reflection over its Tabla's Campo list, and rebuild
 * rows into new entities with CrearEntidad. Public operations fetch the writable database into the
 * shared field db before querying. Creation and upgrade either run numbered SQL scripts from
 * assets or generate tables from the model, each inside one transaction, with foreign keys
 * switched on whenever a connection is configured.
 */
package sv.com.bitworks.bitworksorm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sv.com.bitworks.bitworksorm.Esquema.Campo;
import sv.com.bitworks.bitworksorm.Esquema.ConfiguracionInvalidaException;
import sv.com.bitworks.bitworksorm.Esquema.Esquema;
import sv.com.bitworks.bitworksorm.Esquema.Tabla;
import sv.com.bitworks.bitworksorm.EsquemaHelpers.EsquemaHelper;
import sv.com.bitworks.bitworksorm.EsquemaHelpers.ReflectionHelper;
import sv.com.bitworks.bitworksorm.Infraestructura.IContext;
import sv.com.bitworks.bitworksorm.Infraestructura.ITransaccion;
import sv.com.bitworks.generales.helpers.ManejoAssets;

/**
 * Contexto implementado para SQLite como backend
 **/


public class SQLLiteContext extends SQLiteOpenHelper implements IContext {
    private static final String TAG = "SQLLiteContext";
    /**
     * Process-wide instance; set on the first successful getInstancia and never replaced.
     */
    private static SQLLiteContext contextoSQLite = null;
    private DatosBase datosBase;

    public DatosBase getDatosBase() {
        return datosBase;
    }

    /**
     * Synchronized so concurrent first calls build one helper. After the first success the
     * arguments are ignored: a later DatosBase with another name or version has no effect.
     */
    public static synchronized SQLLiteContext getInstancia(Context contexto, DatosBase datosBase) throws ConfiguracionInvalidaException {
        if (contextoSQLite == null) {
            contextoSQLite = new SQLLiteContext(contexto, datosBase);
        }
        return contextoSQLite;

    }

    private SQLLiteContext(Context contexto,  DatosBase datosBase) throws ConfiguracionInvalidaException {
        // No cursor factory. SQLiteOpenHelper compares datosBase.version with the stored version
        // when the database is first opened, then calls onCreate or onUpgrade.
        super(contexto, datosBase.nombre, null, datosBase.version);
        mContext = contexto;
        // If building the Esquema throws, contextoSQLite stays null, so a later getInstancia tries
        // again.
        helperEsquema = new EsquemaHelper(new Esquema(contexto, datosBase.packageModel));
        // Set before any getWritableDatabase call, which the constructor never makes, so onCreate
        // and onUpgrade can read its flags.
        this.datosBase = datosBase;
    }

    private Context mContext;
    private EsquemaHelper helperEsquema;
    /**
     * Shared connection field, reassigned from getWritableDatabase by each public operation before
     * it queries.
     */
    SQLiteDatabase db;

    @Override
    public <T> T findById(T modelo) {
        T aux;
        // The key values from getParametrosString fill the '?' placeholders of this text.
        String TextoConsulta = helperEsquema.getTextoSelectById("?", modelo.getClass());
        Tabla tbl = helperEsquema.getTablaPorTipo(modelo.getClass(), helperEsquema.esquema.Tablas);
        String[] Parametros = getParametrosString(modelo, tbl.LlavesPrimarias);
        // A key still null, as on a new model, matches no row.
        if (Arrays.asList(Parametros).contains(null))
            return null;
        db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(TextoConsulta, Parametros);
        // Only the first row is used, and the result is a new entity built from it, not the model
        // passed in; no row gives null.
        aux = (cr.moveToNext()) ? (T)CrearEntidad(modelo.getClass(), cr, tbl) : null;
        cr.close();
        return aux;
    }

    @Override
    public <T> T insertar(T modelo) {
        Tabla tbl = helperEsquema.getTablaPorTipo(modelo.getClass(), helperEsquema.esquema.Tablas);
        db = this.getWritableDatabase();
        // Returns the same object it was given, with its autonumeric field set when the table has
        // one.
        return insertarInterno(modelo, db, tbl);

    }

    private <T> T insertarInterno(T modelo, SQLiteDatabase db, Tabla tbl) {
        // Autonumeric columns are left out so SQLite assigns them.
        ContentValues cv = getContentValuesNoAutonumerica(modelo, tbl);
        // insertOrThrow throws SQLException on a constraint failure instead of returning -1.
        long rowId = db.insertOrThrow(tbl.NombreTabla,null, cv);
        Campo autonum = tbl.getAutonumerico();
        if (autonum != null) {
            try {
                // rowId, the new row's SQLite rowid, is copied into the autonumeric field. For an
                // int field the cast keeps only the low 32 bits: rowid 2147483648 becomes
                // -2147483648.
                if (autonum.CampoJava.getType().equals(int.class) || autonum.CampoJava.getType().equals(Integer.class)) {
                    autonum.CampoJava.set(modelo, (int)rowId);
                }
                else {
                    autonum.CampoJava.set(modelo, rowId);
                }

            } catch (IllegalAccessException e) {
                // The row stays inserted; only the model lacks its key.
                Log.e(TAG, "Error colocando valor de autonumerico");
            }
        }
        return modelo;
    }

    @Override
    public <T> ArrayList<T> insertarVarios(ArrayList<T> modelos) {
        ArrayList<T> aux = new ArrayList<T>(modelos.size());
        // The table is taken from the first element, so an empty list has nothing to insert. All
        // elements must map to that same table.
        if (modelos.isEmpty())
            return aux;
        Tabla tbl = helperEsquema.getTablaPorTipo(modelos.get(0).getClass(), helperEsquema.esquema.Tablas);
        db = this.getWritableDatabase();
        // All inserts share one transaction: if any insertOrThrow throws, setTransactionSuccessful
        // is skipped, endTransaction rolls back every row of the batch and the exception
        // propagates. Models inserted before the failure keep the autonumeric values already set
        // on them.
        db.beginTransaction();
        try {
            for(T elemento : modelos) {
                aux.add(insertarInterno(elemento, db, tbl));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return aux;
    }

    @Override
    public <T> int deleteUno(T modelo) {
        String TextoConsulta = helperEsquema.getTextoWhereById("?", modelo.getClass());
        Tabla tbl = helperEsquema.getTablaPorTipo(modelo.getClass(), helperEsquema.esquema.Tablas);
        // A model whose keys match no row deletes nothing and returns 0.
        String[] parametros = getParametrosString(modelo, tbl.LlavesPrimarias);
        db = this.getWritableDatabase();
        int cantBorrados = db.delete(tbl.NombreTabla,TextoConsulta, parametros);
        return cantBorrados;
    }

    @Override
    public <T> int updateUno(T modelo) {
        String TextoConsulta = helperEsquema.getTextoWhereById("?", modelo.getClass());
        Tabla tbl = helperEsquema.getTablaPorTipo(modelo.getClass(), helperEsquema.esquema.Tablas);
        // Every non-autonumeric column, keys included, is rewritten from the model; the return
        // value counts matched rows, 0 when the key is absent.
        ContentValues cv = getContentValuesNoAutonumerica(modelo, tbl);
        String[] parametros = getParametrosString(modelo, tbl.LlavesPrimarias);
        db = this.getWritableDatabase();
        int cantActualizados = db.update(tbl.NombreTabla,cv, TextoConsulta,parametros);
        return cantActualizados;
    }

    @Override
    public <T> T insertarOUpdateUno(T modelo) {
        T aux = modelo;
        // A model with a null key makes findById return null and is inserted. Lookup and write are
        // separate statements with no transaction of their own. Either way the returned object is
        // the model passed in.
        if (findById(modelo) != null) {

            updateUno(modelo);
        }
        else
        {
            aux = insertar(modelo);
        }
        return aux;
    }

    @Override
    public <T> int getCuentaEntidad(Class<T> tipo, String consulta, String[] parametros) {
        // consulta goes into the text the helper builds; the count is column 0 of the first row,
        // or 0 if there is no row.
        String TextoConsulta = helperEsquema.getSelectCuentaEntidad(tipo, consulta);
        int cantRegistros = 0;
        db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(TextoConsulta, parametros);
        if (cr.moveToNext())
            cantRegistros = cr.getInt(0);
        cr.close();
        return cantRegistros;
    }

    @Override
    public int getCuentaGenerica(String consulta, String[] parametros) {
        // Wraps any select as a subquery: "select * from t where a=?" becomes "select count(*) as
        // cuenta from (select * from t where a=?)", with parametros binding inside. consulta must
        // be one statement with no trailing ';'.
        String TextoConsulta = "select count(*) as cuenta from (" +consulta+ ")";
        int cantRegistros = 0;
        db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(TextoConsulta, parametros);
        if (cr.moveToNext())
            cantRegistros = cr.getInt(0);
        cr.close();
        return cantRegistros;
    }

    @Override
    public <T> int delete(Class<T> tipo, String consulta, String[] parametros) {
        int cantBorrados;
        Tabla tbl = helperEsquema.getTablaPorTipo(tipo, helperEsquema.esquema.Tablas);
        db = this.getWritableDatabase();
        // A null consulta deletes every row; the where clause "1" instead of null makes delete
        // report how many rows went.
        if (consulta == null) {
            cantBorrados = db.delete(tbl.NombreTabla,"1",null);
        }
        else {
            cantBorrados = db.delete(tbl.NombreTabla,consulta,parametros);
        }
        return cantBorrados;
    }

    @Override
    public <T> ArrayList<T> getLista(Class<T> tipo, String consulta, String[] parametros) {
        Tabla tbl = helperEsquema.getTablaPorTipo(tipo, helperEsquema.esquema.Tablas);
        db = this.getWritableDatabase();
        // consulta is full SQL; rows are mapped with the Tabla of tipo, so it should select that
        // table's columns. No rows gives an empty list.
        Cursor cr = db.rawQuery(consulta, parametros);
        ArrayList<T> lista = new ArrayList<T>();
        T elemento;
        while (cr.moveToNext()) {
            elemento = CrearEntidad(tipo, cr, tbl);
            lista.add(elemento);
        }
        cr.close();
        return  lista;
    }

    @Override
    public <T> T getUna(Class<T> tipo, String consulta, String[] parametros) {
        T aux;
        Tabla tbl = helperEsquema.getTablaPorTipo(tipo, helperEsquema.esquema.Tablas);
        db = this.getWritableDatabase();
        Cursor cr = db.rawQuery(consulta, parametros);
        // First row only; no row gives null.
        aux = (cr.moveToNext()) ? CrearEntidad(tipo, cr, tbl) : null;
        cr.close();
        return aux;
    }

    @Override
    public <T> T EjecutarEnTransaccion(ITransaccion<T> trans) {
        T aux;
        db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // trans gets this context, so its operations fetch the same connection and run inside
            // this transaction; an exception from trans rolls all of them back and propagates.
            aux = trans.ejecutar(this);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return aux;
    }



    @Override
    public void EjecutarConsultaSinRetorno(String consulta) {
        db = this.getWritableDatabase();
        // Runs one statement with no parameters and no result.
        db.execSQL(consulta);
    }

    /**
     * SQLiteOpenHelper calls this when the database has no stored version yet. Script mode runs
     * the asset SQL/1.sql; model mode creates each table from the model.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // On an exception setTransactionSuccessful is skipped, so the script's changes roll back,
        // and the exception reaches the caller.
        db.beginTransaction();
        try {
            if(!datosBase.generarDeModelo)
                EjecutarLineasScript(db, ManejoAssets.getContenidoArchivo("SQL/1.sql", mContext));
            else
                generarDeModelo(db);
            Log.i(TAG, "Fin base de datos");
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, "Error de ejecucion de script de creación: " + e.getMessage());
            // Wrapped in SQLException after logging, so the failed creation reaches whoever opened
            // the database.
            throw new SQLException("Error de ejecucion de script de creación", e);
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs each time a connection opens, before onCreate and onUpgrade, so
        // creation scripts already run with foreign keys enforced.
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    private void generarDeModelo(SQLiteDatabase db) {
        for (Tabla tabla: helperEsquema.esquema.Tablas) {
            // One statement per table from getScriptTabla, in the order of esquema.Tablas.
            db.execSQL(helperEsquema.getScriptTabla(tabla));
        }
    }

    private void EjecutarLineasScript(SQLiteDatabase db, String texto) {
        // Splitting on every ';' also splits a semicolon inside a string literal or a trigger
        // body. Blank pieces, such as spaces after the last ';', hold no statement.
        String[] lineas = texto.split(";");
        for(String linea : lineas) {
            if (linea.trim().length() > 0)
                db.execSQL(linea);
        }
    }

    @Override
    public void  onUpgrade(SQLiteDatabase db, int versionBase, int version) {
        Log.i(TAG, "Actualizando de version " + Integer.toString(versionBase) +
                " a version " + Integer.toString(version) +
                ". Esto borra toda la imformación.");
        db.beginTransaction();
        try {
            if(!datosBase.actualizarDeModelo) {
                // Script mode runs each version's script in turn: upgrading 2 to 4 runs SQL/3.sql
                // then SQL/4.sql, and all roll back together if one fails.
                for(int i = versionBase + 1 ; i <= version; i ++) {
                    EjecutarLineasScript(db, ManejoAssets.getContenidoArchivo("SQL/" + i + ".sql", mContext));
                }
            }
            else {
                // Model mode drops every table and rebuilds the schema from the model, which
                // discards all stored data. foreign_keys cannot change inside the upgrade's
                // transaction, so the checks wait for its commit, when no table is left to break them.
                db.execSQL("PRAGMA defer_foreign_keys=ON;");
                BorrarTodasLasTablas(db);
                generarDeModelo(db);

            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, "Error de ejecucion de script de borrado: " + e.getMessage());
            // Rethrown, so the application does not go on with the old schema.
            throw new SQLException("Error de ejecucion de script de actualizacion", e);
        }
        finally {
            db.endTransaction();
        }
    }

    private void BorrarTodasLasTablas(SQLiteDatabase db) {
        List<String> tables = new ArrayList<String>();

        // select all tables from sqlite_master
        String sql = "SELECT * FROM sqlite_master WHERE type='table';";
        Cursor cursor = db.rawQuery(sql, null);
        // On a database with no tables moveToFirst leaves the cursor after the end, and the loop
        // does not run.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 1 of sqlite_master is the object name.
            String tableName = cursor.getString(1);
            // SQLite refuses to drop sqlite_sequence, and android_metadata holds the locale
            // Android keeps for the database.
            if (!tableName.equals("android_metadata") &&
                    !tableName.equals("sqlite_sequence"))
                tables.add(tableName);
            cursor.moveToNext();
        }
        cursor.close();

        // drop every table whose name is in tables
        for (String tableName : tables) {
            // Names are gathered first and dropped after the cursor is closed, so sqlite_master is
            // not changed while it is being read.
            String dropQuery = "DROP TABLE IF EXISTS " + tableName;
            db.execSQL(dropQuery);
        }
    }
    /**
     * Obtiene los parametros para una instruccion SQL
     */
    private <T> String[] getParametrosString(T modelo, ArrayList<Campo> campos) {
        String[] parametros = new String[campos.size()];
        int i = 0;
        for(Campo campo : campos) {
            try {
                // A null key value leaves its slot null, as an IllegalAccessException does.
                Object valor = campo.CampoJava.get(modelo);
                // Values go through toString in the order of campos; an int key 5 becomes "5".
                parametros[i] = (valor != null) ? valor.toString() : null;
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Al borrar no se puede extraer el valor del campo " + campo.tabla.NombreModel + "." + campo.nombre);
            }
            i++;
        }
        return parametros;
    }
    /**
     * Genera ContentValues con todos los datos de los campos de la entidad a excepción de aquellos que son autonumericos por definición
     */
    private <T> ContentValues getContentValuesNoAutonumerica(T modelo, Tabla tbl) {
        ContentValues cv = new ContentValues();
        for (Campo campo : tbl.Campos) {
            if (!campo.esAutoNumerica)
                ReflectionHelper.IngresarDatosAContentValue(cv, campo, modelo);
        }
        return cv;
    }
/**
     * Crea una entidad a partir de un cursor que esta posicionado en un registro de esa entidad
     */
    private <T> T CrearEntidad(Class<T> modelo, Cursor cr, Tabla tbl)  {
        // The cursor must already sit on the row; this method does not move it.
        T entidad = null;
        try {
            // Needs a no-argument constructor. A failure to construct it or to fill a field is
            // rethrown, so no partly filled entity is returned.
            entidad = modelo.getDeclaredConstructor().newInstance();
            for (Campo campo : tbl.Campos) {
                ReflectionHelper.asignarValoresACampo(cr, campo, entidad);
            }
        } catch (Exception e) {
            Log.e(TAG, "No se pudo crear " + modelo.getName() + " desde la consulta: " + e.getMessage());
            throw new RuntimeException(e);
        }
        return entidad;
    }
}
