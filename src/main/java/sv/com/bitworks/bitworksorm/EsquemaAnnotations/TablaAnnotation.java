/*
 * Marks a class as a mapped table; an empty NombreTabla falls back to the class's simple name.
 */
package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TablaAnnotation {
    String NombreTabla();
}
