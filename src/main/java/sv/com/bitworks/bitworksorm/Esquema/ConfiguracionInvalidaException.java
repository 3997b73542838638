/*
 * Checked exception thrown when the annotated models describe an invalid schema.
 */
package sv.com.bitworks.bitworksorm.Esquema;

public class ConfiguracionInvalidaException extends Exception {
    public ConfiguracionInvalidaException(String message) {
        super(message);
    }
}
