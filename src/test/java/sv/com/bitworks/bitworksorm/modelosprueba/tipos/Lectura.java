package sv.com.bitworks.bitworksorm.modelosprueba.tipos;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoAutonumericoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

/** A Long autonumeric key with byte and char fields. */
@TablaAnnotation(NombreTabla = "")
public class Lectura {
    @CampoAutonumericoAnnotation
    public Long id;
    public byte nivel;
    public char clase;
}
