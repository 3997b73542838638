/*
 * Describes one column: its name, key and autonumber flags, nullability, SQL type and size, the
 * reflected Java field and the owning Tabla. The full constructor rejects an autonumeric column
 * that is not a primitive integer. The empty constructor runs no check.
 */
package sv.com.bitworks.bitworksorm.Esquema;

import java.lang.reflect.Field;

/**
 * Esta clase representa un campo de una tabla en la base de datos.
 */
public class Campo {
    public String nombre;
    public boolean esParteDeLlavePrimaria;
    public boolean esAutoNumerica;
    public Field CampoJava;
    public boolean aceptaNulos;
    public Tabla tabla;
    public String TipoBase;
    /**
     * Null unless the SQL type is TEXT or NUMERIC.
     */
    public Integer TamanoCampo;
    public String ModelForanea;

    public Campo(){}

    public Campo(String nombre, boolean esParteDeLlavePrimaria, boolean esAutoNumerica, Field campoJava, boolean aceptaNulos, Tabla tabla, String tipoBase, int tamanoCampo) throws ConfiguracionInvalidaException {
        this.nombre = nombre;
        this.esParteDeLlavePrimaria = esParteDeLlavePrimaria;
        this.esAutoNumerica = esAutoNumerica;
        CampoJava = campoJava;
        this.aceptaNulos = aceptaNulos;
        this.tabla = tabla;
        TipoBase = tipoBase;
        TamanoCampo = tamanoCampo;

        //Un campo que genera un autonumerico tiene que ser un entero
        if (esAutoNumerica && CampoJava.getType() !=int.class && CampoJava.getType() != long.class && CampoJava.getType() != byte.class && CampoJava.getType()!= short.class)
        {
            // A boxed Integer field fails here as well, since only the primitive int, long, byte
            // and short classes pass.
            throw new ConfiguracionInvalidaException("No es posible que un campo autonumerico NO sea entero");
        }
    }
}
