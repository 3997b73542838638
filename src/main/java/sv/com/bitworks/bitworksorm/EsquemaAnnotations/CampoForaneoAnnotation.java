/*
 * Marks a foreign-key column; ModelAUno is the referenced model's simple class name, resolved
 * within the models' package.
 */
package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CampoForaneoAnnotation {
    String ModelAUno();
}
