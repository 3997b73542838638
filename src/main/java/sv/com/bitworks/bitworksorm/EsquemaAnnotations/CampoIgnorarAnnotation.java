/*
 * Marks a field that schema building skips, so it gets no column.
 */
package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CampoIgnorarAnnotation {
}
