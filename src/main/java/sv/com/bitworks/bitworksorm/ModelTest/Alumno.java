/*
 * Declares an annotated model whose public fields map to table columns: a String primary key, two
 * text fields, and a nullable Integer that a foreign-key annotation links to the Universidad
 * model.
 */
package sv.com.bitworks.bitworksorm.ModelTest;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

@TablaAnnotation(NombreTabla = "")
public class Alumno {
    @CampoLlavePrimariaAnnotation
    public String DUI;
    public String Nombre;
    public String Apellido;
    /**
     * Integer rather than int, so the field can hold null as CampoNullAnnotation allows.
     */
    @CampoForaneoAnnotation(ModelAUno="Universidad")
    @CampoNullAnnotation
    public Integer idUniversidadFavorita;
    public Universidad universidadFavorita;
}
