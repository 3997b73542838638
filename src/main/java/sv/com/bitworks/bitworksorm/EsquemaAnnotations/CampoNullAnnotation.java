/*
 * Lets a column accept nulls; on a primitive field, schema building throws instead.
 */
package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CampoNullAnnotation {
}
