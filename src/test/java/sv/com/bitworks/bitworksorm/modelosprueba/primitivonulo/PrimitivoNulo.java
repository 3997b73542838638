/*
 * Opening a database on this package must throw `ConfiguracionInvalidaException`, as
 * `OrmTest.modelosQueRompenReglas` checks.
 */
package sv.com.bitworks.bitworksorm.modelosprueba.primitivonulo;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

/** Breaks a rule: a primitive that accepts nulls. */
@TablaAnnotation(NombreTabla = "")
public class PrimitivoNulo {
    @CampoLlavePrimariaAnnotation
    public String codigo;
    /**
     * An `int` cannot hold null, so marking it nullable is the broken rule; `codigo` is an
     * ordinary key.
     */
    @CampoNullAnnotation
    public int cantidad;
}
