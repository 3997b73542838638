package sv.com.bitworks.bitworksorm.Infraestructura;

import java.util.ArrayList;

/**
 * Data access contract used by the ORM. Each where string uses "?" placeholders that are filled in
 * order from the parameter array, with every value given as a String. getUna is documented to
 * return null when no row matches. findById builds its where from the values already set in the
 * given object's fields, so those fields must be filled before the call. deleteUno expects an
 * entity whose values come from an earlier query. insertar returns the entity together with the id
 * the database assigned. In EjecutarEnTransaccion, every call made through the context inside
 * ITransaccion.ejecutar forms one transaction: if any of them throws, all of them are rolled back
 * and the exception reaches the caller.
 */
public interface IContext {
    /**
     * Obtiene los registros de un tipo de tabla que cumpla las condiciones del where especificadas.
     *
     * @param where     El where a aplicar en la tabla(por ej.: Nombre= ? and id =?)
     * @param parametro String de los parametros con los que se evalua el where(por ej.: margarita,
     *                  en el ejemplo anterior)
     * @return Un array list con todos los registro que cumplan las condiciones del where
     */
    <T> ArrayList<T> getLista(Class<T> tipo, String where, String[] parametro);

    /**
     * Obtiene una entidad de un tipo de tabla que cumpla las condiciones del where especificadas
     *
     * @param where el where a aplicar en la tabla(por ej.: Nombre= ? and id =?)
     * @param parametros String de los parametros con los que se evalua el where(por ej.: margarita,
     * en el ejemplo anterior)
     * @return Un objeto del tipo especificado en la tabla, en caso de no encontrar registro se
     * regresa el valor 'NULL'.
     */
    <T> T getUna(Class<T> tipo, String where, String[]  parametros);

    /**
     * Ejecuta una consulta en la base de datos.
     *
     * @param consulta la consulta en la base de datos que se desea ejecutar, ejemplo: insert into
     *                 . . .
     */
    void EjecutarConsultaSinRetorno(String consulta);

    /**
     * Este metodo ejecuta la la acción contenida en la interfaz Transaccion dentro de una transaccion
     * en la base de datos. cualquier operación CRUD que lance una exceoción será regresada al mètodo
     * que llamo a ejecutar, la transacción realizara un rollback completo de los datos.
     *
     * @param t interfaz transaccionInterface cuyo método ejecutar realizara la consulta dentro de la
     *          base de datos en modo transaccional.
     * @return Retorna el valor que haya sido explicitamente indicado al final del método ejecutar
     * de la interfaz.
     */
    <T> T EjecutarEnTransaccion(ITransaccion<T> t);
    /**
     * Ejecuta una consulta de cuenta sobre la base.
     *
     * @param consulta consulta especificada para ejecutar sobre la base, ej.: select count(*) from...
     * @param parametros parametros indicados para la consulta. ej.: select * from tabla where id=?,
     *                   parametros seria el array que remplazara el "?".
     * @return Un valor entero que es el resultado de ejecutar la consulta.
     */
    int getCuentaGenerica(String consulta, String[] parametros);
    /**
     * Obtiene la cantidad de entidades especificando el WHERE de la consulta sql a ejecutar a la
     * base.
     *
     * @param tipo tipo de modelo del cual se obtendra la cuenta o cantidad de entidades.
     * @param where consulta especificada para ejecutar sobre la base, ej.: where Nombre = ?
     * @param parametros parametros indicados para la consulta. ej.: where id=?,
     *                   parametros seria el array que remplazara el "?".
     * @param <T> Tipo de tabla (clase modelo) a la cual se necesita aplicar el where para conocer
     *           la cuenta de entidades.
     * @return Un valor entero que es el resultado de ejecutar la consulta.
     */
    <T> int getCuentaEntidad(Class<T> tipo, String where, String[] parametros);
    /**
     * Inserta el objeto T a la base de datos
     *
     * @param entidad el objetoT a insertar a la base de datos
     * @return el el valor T del objeto insertado con el Id de la base de datos correspondiente.
     */
    <T> T insertar(T entidad);
    /**
     * Inserta varios elementos del mismo tipo en la base de datos
     *
     * @param entidades el array conteniendo todos los datos a insertar en la base de datos.
     * @return la lista de entidades insertadas.
     */
    <T> ArrayList<T> insertarVarios(ArrayList<T> entidades);
    /**
     * Elimina una entidad especificada por su llave primaria en la base de datos.
     *
     * @param entidad Datos de la entidad a eliminar, estos deben ser exactamente de una previa
     *                consulta hecha a la base.
     * @return Un valor entero con el resultado de la eliminacion.
     */
    <T> int deleteUno(T entidad);
    /**
     * Metodo que borra una cantidad puede ser indeterminada de una entedidad en la base de datos
     *
     * @param tipo Tipo de la entidad a borrar
     * @param where Sentencia where con la que se evaluara los campos seleccionados para proceder
     *              a la eliminacion.
     * @param parametros Array con los parametros a usar en la sentencia 'where'
     * @param <T> el genérico de la entidad a eliminar
     * @return Un valor entero con el resultado de la eliminacion.
     */
    <T> int delete(Class<T> tipo, String where, String[] parametros);
    /**
    Inserta o actualiza una entidad en la base de datos segun las restricciones de Primary y Foreign key.
     */
    <T> T insertarOUpdateUno(T entidad);
    /**
     * Encuentra un objeto especifico en base a sus campos de Id en la base de datos y devuelve una
     * copia actualizada del objeto mismo.
     * @param entidad el objeto al cual se desea obtener una copia refresca de la base de los datos
     *                (LA CREACION DEL WHERE SE HACE BASADA EN LO QUE EL USUARIO INGRESO AL OBJETO.
     * @return Objeto actualizado de la base de datos.
     */
    <T> T findById(T entidad);
    /**
     * Actualiza una entidad en la base de datos segun las restricciones de Primary y Foreign keys
     * de acuerdo a sus atributos anotados.
     */
    <T> int updateUno(T objeto);
}
