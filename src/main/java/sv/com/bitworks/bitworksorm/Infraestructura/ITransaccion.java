package sv.com.bitworks.bitworksorm.Infraestructura;

/**
 * Interface que asiste en la ejecución de múltiples instrucciones en la DB cuando el usuario necesita
 * un rollback total si falla alguna instrucción. Todas las instrucciones realizadas mediante el context
 * dentro de la implementación del método ejecutar de esta interfaz se ejecutaran en una transacción.
 */
public interface ITransaccion<T> {
    /**
     * Método para implementar las funciones transaccionales a ejecutar utilizando el context de
     * forma segura.
     * @return Un valor del tipo T especificado como valor de vuelta.
     */
    T ejecutar(IContext context);
}
