package sv.com.bitworks.bitworksorm.modelosprueba.sinllave;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

/** Breaks a rule: no key. */
@TablaAnnotation(NombreTabla = "")
public class SinLlave {
    public String nombre;
}
