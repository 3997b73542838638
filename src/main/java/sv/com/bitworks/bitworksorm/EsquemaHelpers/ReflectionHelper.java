package sv.com.bitworks.bitworksorm.EsquemaHelpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

import sv.com.bitworks.bitworksorm.Esquema.Campo;

public class ReflectionHelper {
	private static final String TAG = "ReflecHelp";

	/**
	 * Este metodo es el encargado de poblar la información de cada campo al crear el objeto a
	 * partir del cursor.
	 *
	 * @param cr el cursor con la informacion de la consulta a la DB
	 * @param c  el campo al cual se le ingresaran datos, el cual contiene su respectivo campo en el mapa de contexto
	 *           para acceder a la columna.
	 * @param objeto el objeto al que se le asignan los valores.
	 * @param <T> Tipo generico de tabla consultada a la DB.
	 */
	public static <T> void asignarValoresACampo(Cursor cr, Campo c, T objeto) {
		// Columns are looked up by c.nombre, the column name, not by the Java field name.
		Class<?> fieldType = c.CampoJava.getType();
		Field field = c.CampoJava;
		int columnIndex = cr.getColumnIndex(c.nombre);
		try {
			// When the column is null and the field does not accept nulls, nothing is assigned, so
			// the field keeps whatever value it already had.
			if (cr.isNull(columnIndex)) {
				// Si la columna es null, solo se asigna null cuando el campo acepta nulos.
				if (c.aceptaNulos) field.set(objeto, null);

			} else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
				field.set(objeto, cr.getLong(columnIndex));
			} else if (fieldType.equals(String.class)) {
				field.set(objeto, cr.getString(columnIndex));
			} else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
				field.set(objeto, cr.getDouble(columnIndex));
			} else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
				// Booleans are read as text and only the exact string "1" gives true; any other
				// stored text gives false.
				field.set(objeto, cr.getString(columnIndex).equals("1"));
			} else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
				field.set(objeto, cr.getInt(columnIndex));
			} else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
				field.set(objeto, cr.getFloat(columnIndex));
			} else if (fieldType.equals(short.class) || fieldType.equals(Short.class)) {
				field.set(objeto, cr.getShort(columnIndex));
			} else if (fieldType.equals(byte.class) || fieldType.equals(Byte.class)) {
				field.set(objeto, (byte) cr.getShort(columnIndex));
			} else if (fieldType.equals(char.class) || fieldType.equals(Character.class)) {
				field.set(objeto, cr.getString(columnIndex).charAt(0));
			} else if (fieldType.equals(byte[].class)) {
				byte[] bytes = cr.getBlob(columnIndex);
				if (bytes != null)
					field.set(objeto, cr.getBlob(columnIndex));
			} else if (fieldType.equals(Date.class)) {
				// Dates are stored as milliseconds since the epoch, matching getTime() on write;
				// for example 86400000 reads back as one day after the epoch.
				long fecha = cr.getLong(columnIndex);
				field.set(objeto, new Date(fecha));
			} else if (fieldType.equals(BigDecimal.class)) {
				// BigDecimal travels as text so no precision is lost; it is read back with the
				// String constructor, the mirror of toString() on write.
				String val = cr.getString(columnIndex);
				field.set(objeto, new BigDecimal(val));
			}
		} catch (IllegalAccessException e) {
			// Access errors are only logged and the method returns normally, so the field keeps
			// its previous value.
			Log.e(TAG, "No fue posible asignar valos al campo"+c.tabla.NombreModel+"."+c.CampoJava.getName());
		}
	}

	/**
	 * Este metodo es el encargado de poblar la información de cada campo al crear el objeto de
	 * tipo content values para hacer una actualización o inserción
	 *
	 * @param cv el Content Values donde se guardara la información del campo
	 * @param c  el campo al cual se le ingresaran datos, el cual contiene su respectivo campo en el mapa de contexto
	 *           para acceder a la columna.
	 * @param objeto el objeto del que se leen los valores.
	 * @param <T> Tipo generico de tabla consultada a la DB.
	 */
	public static <T> void IngresarDatosAContentValue(ContentValues cv, Campo c, T objeto) {
		Class<?> fieldType = c.CampoJava.getType();

		try {
			// Null is handled first, so the casts below never receive null.
			if (c.CampoJava.get(objeto) == null) {
				cv.putNull(c.nombre);
			} else if (fieldType.equals(long.class) || fieldType.equals(Long.class)) {
				cv.put(c.nombre, (Long) c.CampoJava.get(objeto));
			} else if (fieldType.equals(String.class)) {
				cv.put(c.nombre, String.valueOf(c.CampoJava.get(objeto)));
			} else if (fieldType.equals(double.class) || fieldType.equals(Double.class)) {
				cv.put(c.nombre, (Double) c.CampoJava.get(objeto));
			} else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class)) {
				cv.put(c.nombre, (Boolean) c.CampoJava.get(objeto));
			} else if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
				cv.put(c.nombre, (Integer) c.CampoJava.get(objeto));
			} else if (fieldType.equals(float.class) || fieldType.equals(Float.class)) {
				cv.put(c.nombre, (Float) c.CampoJava.get(objeto));
			} else if (fieldType.equals(short.class) || fieldType.equals(Short.class)) {
				cv.put(c.nombre, (Short) c.CampoJava.get(objeto));
			} else if (fieldType.equals(byte.class) || fieldType.equals(Byte.class)) {
				cv.put(c.nombre, (Byte) c.CampoJava.get(objeto));
			} else if (fieldType.equals(char.class) || fieldType.equals(Character.class)) {
				cv.put(c.nombre, String.valueOf(c.CampoJava.get(objeto)));
			} else if (fieldType.equals(byte[].class)) {
				cv.put(c.nombre, (byte[]) c.CampoJava.get(objeto));
			} else if (fieldType.equals(Date.class)) {
				// Written as epoch milliseconds so asignarValoresACampo can rebuild the Date with
				// getLong.
				cv.put(c.nombre, ((Date) c.CampoJava.get(objeto)).getTime());
			} else if (fieldType.equals(BigDecimal.class)) {
				// Stored as text, which is the TEXT type getTipoBase gives BigDecimal.
				cv.put(c.nombre, c.CampoJava.get(objeto).toString());
			}
		} catch (IllegalAccessException e) {
		Log.e(TAG, "No fue posible leer valor del campo"+c.tabla.NombreModel+"."+c.CampoJava.getName());
		}
	}

	/**
	 * Este metodo es el encargado de devolver en un string el tipo de base que debe tener la tabla a crear
	 *
	 * @param tipo el tipo de dato java a evaluar
	 * @return Un String con el tipo de variable de la base de datos
	 */
	public static String getTipoBase(Class tipo){
		// Any type not listed below keeps this value.
		String tipoBase = "NO_ASIGNADO";
		if (tipo == char.class || tipo == String.class || tipo == Character.class || tipo == BigDecimal.class) {
			tipoBase = "TEXT";
		} else if (tipo == byte.class || tipo == short.class || tipo == int.class || tipo == Byte.class || tipo == Short.class || tipo == Integer.class || tipo == Date.class) {
			// Date maps to INTEGER because it is stored as epoch milliseconds.
			tipoBase = "INTEGER";
		} else if (tipo == long.class || tipo == Long.class) {
			tipoBase = "BIGINT";
		} else if (tipo == double.class || tipo == float.class || tipo == Double.class || tipo == Float.class) {
			tipoBase = "REAL";
		} else if (tipo == boolean.class || tipo == Boolean.class) {
			tipoBase = "BOOLEAN";
		}
		else if(tipo == byte[].class){
			tipoBase = "BLOB";
		}
		return tipoBase;
	}
}
