/*
 * Sets the column name; without it, the Java field's own name is used.
 */
package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CampoNombreAnnotation {
    String NombreCampo();
}
