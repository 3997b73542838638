package sv.com.bitworks.bitworksorm.modelosprueba.repetida;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNombreAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;

/** Two fields on one column: the database refuses to create its table. */
@TablaAnnotation(NombreTabla = "")
public class ColumnaRepetida {
    @CampoLlavePrimariaAnnotation
    public int id;
    @CampoNombreAnnotation(NombreCampo = "id")
    public int otro;
}
