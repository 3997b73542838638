/*
 * Describes one mapped table: its name, model class, columns, primary-key columns and the
 * foreign-key relations where it is the many side. EntidadesForaneas and LIstaCamposForanea read
 * CampoForaneoAnnotation on each column's field. The first lists the distinct referenced model
 * classes. The second picks the columns that point at one of them.
 */
package sv.com.bitworks.bitworksorm.Esquema;

import java.util.ArrayList;
import java.util.HashSet;

import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;

//Esta clase es el objeto con el cual se conoce el esquema de una tabla de la base de datos
public class Tabla {
    public String NombreTabla;
    public String NombreModel;
    public Class TipoJava;
    public ArrayList<Campo> Campos;
    public ArrayList<Campo> LlavesPrimarias;
    /**
     * Stays null until the first relation with this table on the many side is added.
     */
    public ArrayList<LlavesForaneas> Foraneas;

    /**
     * Leaves NombreModel and Foraneas null.
     */
    public Tabla(String nombre_tabla, Class tipo_java, ArrayList<Campo> campos, ArrayList<Campo> llaves_primarias) {
        NombreTabla = nombre_tabla;
        TipoJava = tipo_java;
        Campos = campos;
        LlavesPrimarias = llaves_primarias;
    }


    public Tabla() {

    }

    /**
     * Names pass through a HashSet, so two columns that reference the same model yield one class.
     * The result follows set order, not column order.
     */
    public ArrayList<Class> EntidadesForaneas(String nombrePaquete) throws ConfiguracionInvalidaException {

        //obtenemos todas las entidades foraneas
        HashSet<String> lista =new HashSet<String>();
        ArrayList<Class> aux = new ArrayList<Class>();
        for (Campo c:
             this.Campos) {
            if (c.CampoJava.isAnnotationPresent(CampoForaneoAnnotation.class))
            {
                CampoForaneoAnnotation fora = c.CampoJava.getAnnotation(CampoForaneoAnnotation.class);
                lista.add(fora.ModelAUno());
            }
        }

        //Para cada id de modelo lo transformanos en clase
        for (String s:
             lista) {

            try {
                aux.add(Class.forName(nombrePaquete +"."+s));
            } catch (ClassNotFoundException e) {
                throw new ConfiguracionInvalidaException("No existe el modelo "+s+" para la llave foranes de" + this.NombreModel);

            }

        }

        return aux;

    }

    /**
     * Matches by simple class name, so ModelAUno must equal tipo.getSimpleName() exactly. An empty
     * list means no column references that model.
     */
    public ArrayList<Campo> LIstaCamposForanea(Class tipo)
    {
        ArrayList<Campo> aux = new ArrayList<Campo>();

        //Obtenemos los campos foraneos que apuntan al modelo indicado
        for (Campo c:
             Campos) {

            if (c.CampoJava.isAnnotationPresent(CampoForaneoAnnotation.class))
            {

                CampoForaneoAnnotation fora = c.CampoJava.getAnnotation(CampoForaneoAnnotation.class);
                if (fora.ModelAUno().equals(tipo.getSimpleName())) {
                    aux.add(c);
                }
            }

        }

        return aux;
    }

    /**
     * Returns the first autonumeric column, or null when there is none.
     */
    public Campo getAutonumerico() {
        Campo aux = null;
        for (Campo campo: this.Campos
             ) {
            if (campo.esAutoNumerica)
            {
                aux=campo;break;
            }
        }
        return aux;
    }
}
