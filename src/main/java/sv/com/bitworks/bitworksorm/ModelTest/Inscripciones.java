/*
 * Declares an annotated model with a two-field primary key, where each key field also carries a
 * foreign-key annotation, one toward Alumno and one toward Universidad, plus a nullable price and
 * a date.
 */
package sv.com.bitworks.bitworksorm.ModelTest;

import java.math.BigDecimal;
import java.util.Date;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Inscripciones {
    @CampoForaneoAnnotation(ModelAUno = "Alumno")
    @CampoLlavePrimariaAnnotation
    public String idAlumno;
    @CampoForaneoAnnotation(ModelAUno ="Universidad")
    @CampoLlavePrimariaAnnotation
    public int idUniversidad;
    @CampoNullAnnotation
    public BigDecimal precioMensual;
    /**
     * ReflectionHelper writes this with getTime and reads it with getLong, so it is kept as epoch
     * milliseconds in an INTEGER column.
     */
    public Date fechaInscripcion;
}
