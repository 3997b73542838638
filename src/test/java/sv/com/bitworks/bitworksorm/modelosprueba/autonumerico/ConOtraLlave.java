/*
 * Opening a database on this package must throw `ConfiguracionInvalidaException`, as
 * `OrmTest.modelosQueRompenReglas` checks.
 */
package sv.com.bitworks.bitworksorm.modelosprueba.autonumerico;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoAutonumericoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

/** Breaks a rule: an autonumeric key beside another key. */
@TablaAnnotation(NombreTabla = "")
public class ConOtraLlave {
    @CampoAutonumericoAnnotation
    public int id;
    /**
     * This second key field, beside the autonumeric one, is what makes the class invalid.
     */
    @CampoLlavePrimariaAnnotation
    public String codigo;
}
