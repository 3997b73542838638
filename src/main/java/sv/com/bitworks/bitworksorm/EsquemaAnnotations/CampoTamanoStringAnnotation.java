package sv.com.bitworks.bitworksorm.EsquemaAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cuando se aplique a un campo este define el tamaño de un campo de tipo texto o numerico.
 * Si el tamaño no se indica se usa un valor por defecto de 100 para texto y 10 para numerico
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CampoTamanoStringAnnotation {
    /**
     * Applies only to TEXT and NUMERIC columns; sizes for other types are never read.
     */
    int tamano() ;
}
