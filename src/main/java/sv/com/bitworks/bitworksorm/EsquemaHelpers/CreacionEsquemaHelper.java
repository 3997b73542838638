package sv.com.bitworks.bitworksorm.EsquemaHelpers;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import sv.com.bitworks.bitworksorm.Esquema.Campo;
import sv.com.bitworks.bitworksorm.Esquema.ConfiguracionInvalidaException;
import sv.com.bitworks.bitworksorm.Esquema.LlavesForaneas;
import sv.com.bitworks.bitworksorm.Esquema.Tabla;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoAutonumericoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoForaneoAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoIgnorarAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoLlavePrimariaAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNombreAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoNullAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.CampoTamanoStringAnnotation;
import sv.com.bitworks.bitworksorm.EsquemaAnnotations.TablaAnnotation;
import sv.com.bitworks.generales.helpers.ReflectionUtils;

/**
 * Esta clase permite obtener el esquema para manipular la base de datos en base a los modelos
 */
public class CreacionEsquemaHelper {
    /**
     * Obtiene la lista de tablas validadas en base a los modelos
     */
    public static ArrayList<Tabla> getTablas(Context c, String nombrePaquete) throws ConfiguracionInvalidaException {

        ArrayList<Tabla> aux =new ArrayList<Tabla>();

        //recorremos las clases del paquete para ver cuales hay que pasar
        for (Class<?> clase:
                ReflectionUtils.getClassesPaquete(c, nombrePaquete)) {
            // Only classes carrying TablaAnnotation become tables; other classes in the package
            // are ignored.
            if (clase.getAnnotation(TablaAnnotation.class) != null)
            {
                Tabla auxTabla = new Tabla();
                ArrayList<Field> campos = new ArrayList<Field>();
                auxTabla.NombreTabla = !clase.getAnnotation(TablaAnnotation.class).NombreTabla().equals("") ? clase.getAnnotation(TablaAnnotation.class).NombreTabla():clase.getSimpleName();
                auxTabla.NombreModel = clase.getName();
                auxTabla.Campos = new ArrayList<Campo>();
                auxTabla.LlavesPrimarias = new ArrayList<Campo>();
                auxTabla.TipoJava = clase;

                // Campos keeps this iteration order, and that order sets the column order and
                // parameter order in every generated statement.
                for (Field campo:
                        ReflectionUtils.getFields(campos,clase,true)) {
                    // si tiene la anotacion para ignorar el campo no se tiene en cuenta
                    if (campo.isAnnotationPresent(CampoIgnorarAnnotation.class))
                    {
                        continue;
                    }

                    // si no es un tipo valido para los campos de una tabla se debe de ignorar tambien
                    if (!(EsTipoValidoParaFields(campo.getType())))
                    {
                        continue;
                    }

                    //  solo se tienen en cuenta los campos publicos y no estaticos
                    if (Modifier.isPublic(campo.getModifiers()) && !Modifier.isStatic(campo.getModifiers()))
                    {
                        // obtenemos el objeto campo y lo agregamos a la lista
                        Campo auxCampo=getCampo(campo, auxTabla);
                        auxTabla.Campos.add(auxCampo);
                        // si ese caampo es la llave primaria se tiene que agregar a la lista de llaves primarias
                        if (auxCampo.esParteDeLlavePrimaria){
                            auxTabla.LlavesPrimarias.add(auxCampo);
                        }

                    }
                }

                 //validamos la tabla para ver si no hubo problemas
                Campo autoNum = auxTabla.getAutonumerico();
                if (autoNum != null)
                {
                    if ((!autoNum.esParteDeLlavePrimaria && auxTabla.LlavesPrimarias != null && auxTabla.LlavesPrimarias.size()>0) || (autoNum.esParteDeLlavePrimaria && auxTabla.LlavesPrimarias.size()>1))
                    {
                        throw new ConfiguracionInvalidaException("Si la tabla tiene un autornumerico ese tiene que ser lalave primaria, tabla"+auxTabla.NombreModel );
                    }
                }
                else
                {
                    // Without an autonumeric field, at least one field must carry
                    // CampoLlavePrimariaAnnotation, or building the table fails.
                    if (auxTabla.LlavesPrimarias == null || (auxTabla.LlavesPrimarias != null && auxTabla.LlavesPrimarias.size() == 0))
                    {
                        throw new ConfiguracionInvalidaException("Es enecsario definri una llave primaria para "+ auxTabla.NombreModel);
                    }
                }

                aux.add(auxTabla);
            }
        }

        return aux;
    }

    /**
     * A type whose base type comes back as "NO_ASIGNADO" is unsupported and gets no column.
     */
    private static boolean EsTipoValidoParaFields(Class tipo) {
        return !ReflectionHelper.getTipoBase(tipo).equals("NO_ASIGNADO");
    }

    /**
     * Needs the complete table list, since the referenced table is found there. If a referenced
     * class is not among the tables, RelacionUno is null.
     */
    public static ArrayList<LlavesForaneas> getLlavesForaneas(ArrayList<Tabla> tablas, String nombrePaquete) throws ConfiguracionInvalidaException {
        ArrayList<LlavesForaneas> aux = new ArrayList<LlavesForaneas>();

        //para cada tabla obtenemos las entidades
        for (Tabla tbl:
                tablas) {
            ArrayList<Class> listaForaneas = tbl.EntidadesForaneas(nombrePaquete);

            //recorremos la lista para obtener las llaves foraneas
            for (Class c:
                    listaForaneas) {

                LlavesForaneas foranea = new LlavesForaneas();
                foranea.RelacionUno = EsquemaHelper.getTablaPorTipo(c, tablas);
                foranea.RelacionMuchos = tbl;
                foranea.CamposRelacionMuchos = tbl.LIstaCamposForanea(c);

                aux.add(foranea);
                // Foraneas is created only here, so it stays null for tables without foreign keys;
                // getScriptTabla checks for that.
                if (tbl.Foraneas ==null) {
                    tbl.Foraneas = new ArrayList<LlavesForaneas>();
                }
                tbl.Foraneas.add(foranea);

            }
        }

        return aux;
    }

    /**
     * Obtiene un objeto de la clase Campo
     */
    private static Campo getCampo(Field campo, Tabla auxTabla) throws ConfiguracionInvalidaException {
        // Built with the empty constructor, so Campo's constructor check for the autonumeric type
        // does not run here.
        Campo auxCampo=new Campo();
        auxCampo.CampoJava =campo;
        auxCampo.tabla = auxTabla;
        CampoNombreAnnotation anotacionNombreCampo = campo.getAnnotation(CampoNombreAnnotation.class);
        CampoAutonumericoAnnotation anotacionAutoNum = campo.getAnnotation(CampoAutonumericoAnnotation.class);
        CampoLlavePrimariaAnnotation anotacionLlavePrim = campo.getAnnotation(CampoLlavePrimariaAnnotation.class);
        CampoNullAnnotation anotacionNulo = campo.getAnnotation(CampoNullAnnotation.class);
        CampoForaneoAnnotation anotacionForaneo= campo.getAnnotation(CampoForaneoAnnotation.class);
        CampoTamanoStringAnnotation anotacionTamano = campo.getAnnotation(CampoTamanoStringAnnotation.class);


        auxCampo.nombre = anotacionNombreCampo != null ? anotacionNombreCampo.NombreCampo():campo.getName();
        auxCampo.esParteDeLlavePrimaria = anotacionLlavePrim != null;
        auxCampo.esAutoNumerica = anotacionAutoNum != null;
        //Si un campo es autonumerico tambien es parte de la llave primaria
        if (auxCampo.esAutoNumerica)
        {
            auxCampo.esParteDeLlavePrimaria = true;
        }
        // SQLite takes AUTOINCREMENT only on an INTEGER PRIMARY KEY, so an autonumeric column is
        // INTEGER whatever its Java type.
        auxCampo.TipoBase = auxCampo.esAutoNumerica ? "INTEGER" : ReflectionHelper.getTipoBase(campo.getType());
        // Default sizes: TEXT gets 100 and NUMERIC gets 10 unless CampoTamanoStringAnnotation is
        // present.
        if (auxCampo.TipoBase.equals("TEXT"))
        {
            auxCampo.TamanoCampo = anotacionTamano != null ? anotacionTamano.tamano() :100;
        }
        else
        {
            if (auxCampo.TipoBase.equals("NUMERIC"))
            {
                auxCampo.TamanoCampo=anotacionTamano != null ? anotacionTamano.tamano() :10;
            }
            else
            {
                auxCampo.TamanoCampo = null;
            }
        }

        // The primitive check runs only when the null annotation is present; primitive fields
        // without it are NOT NULL.
        if (anotacionNulo != null)
        {
            auxCampo.aceptaNulos =true;
            // un campo primitivo no puede aceptar nulos
            if (campo.getType().isPrimitive() && anotacionNulo != null)
            {
                throw new ConfiguracionInvalidaException("No es posible que un campo de tipo primitivo acepte nulos. Campo="+auxTabla.NombreModel+"."+auxCampo.nombre);
            }
        }
        else
        {
            auxCampo.aceptaNulos =false;
        }
        auxCampo.ModelForanea = anotacionForaneo !=null? anotacionForaneo.ModelAUno():null;


        return auxCampo;
    }


}
