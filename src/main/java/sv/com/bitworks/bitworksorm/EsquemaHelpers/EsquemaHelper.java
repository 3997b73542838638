package sv.com.bitworks.bitworksorm.EsquemaHelpers;

import java.util.ArrayList;

import sv.com.bitworks.bitworksorm.Esquema.Campo;
import sv.com.bitworks.bitworksorm.Esquema.Esquema;
import sv.com.bitworks.bitworksorm.Esquema.LlavesForaneas;
import sv.com.bitworks.bitworksorm.Esquema.Tabla;

public class EsquemaHelper {
    public Esquema esquema;

    public EsquemaHelper(Esquema esquema) {
        this.esquema = esquema;
    }

    /**
     * Obtiene la sentencia de select que obtiene un registro por clave
     */
    public String getTextoSelectById(String simboloParametro, Class tipo)
    {
        Tabla tbl =  getTablaPorTipo(tipo, esquema.Tablas);
        StringBuilder aux = new StringBuilder();
        aux.append("select ");
        for (Campo campo:
             tbl.Campos) {

            aux.append(campo.nombre+", ");
        }

        aux.append("from "+tbl.NombreTabla+" where ");

        //para cada campo de la llave agregamos su parametro
        for (Campo campoLlave: tbl.LlavesPrimarias
                ) {

                // Each key adds "and ", and the final substring drops those last 4 characters.
                aux.append(campoLlave.nombre+"="+simboloParametro+"and ");
        }

        // Removes the comma after the last column. For example, "select a, b, from t" becomes
        // "select a, b from t".
        String result = aux.toString().replace(", from"," from");
        return result.substring(0, result.length()-4);
    }

    /**
     * Obtiene la sentencia para el borrado de un registro
     */

    public String getTextoDeleteById(String simboloParametro, Class tipo)
    {

        Tabla tbl =  getTablaPorTipo(tipo, esquema.Tablas);
        StringBuilder aux = new StringBuilder();
        aux.append("delete from "+tbl.NombreTabla+" where ");

        //para cada campo de la llave agregamos su parametro
        for (Campo campoLlave: tbl.LlavesPrimarias
                ) {
           aux.append(campoLlave.nombre+"="+simboloParametro+"and ");
        }

        String result = aux.toString();
        return result.substring(0, result.length()-4);
    }

    public String getTextoWhereById(String simboloParametro, Class tipo)
    {

        Tabla tbl =  getTablaPorTipo(tipo, esquema.Tablas);
        StringBuilder aux = new StringBuilder();

        //para cada campo de la llave agregamos su parametro
        for (Campo campoLlave: tbl.LlavesPrimarias
                ) {

            aux.append(campoLlave.nombre+"="+simboloParametro+"and ");
        }

        String result = aux.toString();
        return result.substring(0, result.length()-4);
    }

    /**
     * Key columns are left out of SET. Parameters bind to the non-key columns in Campos order,
     * then to the keys in LlavesPrimarias order.
     */
    public String getTextoUpdateById(String simboloParametro, Class tipo)
    {

        Tabla tbl =  getTablaPorTipo(tipo, esquema.Tablas);
        StringBuilder aux = new StringBuilder();
        aux.append("update "+tbl.NombreTabla+" set ");
        for (Campo campo:
                tbl.Campos) {
            if (!campo.esParteDeLlavePrimaria) {
                aux.append(campo.nombre+"=" + simboloParametro+ ", ");
            }
        }
        //quitamos la ultima comma
        String result =aux.toString();
        // Drops the trailing ", " (2 characters) and adds the space needed before "where".
        result=result.substring(0, result.length()-2)+" ";
        StringBuilder aux1 = new StringBuilder();
        aux1.append(result);

        //recorremos los campos de la llave para agregar los parametros
        aux1.append("where ");
        for (Campo campoLlave: tbl.LlavesPrimarias
                ) {

            aux1.append(campoLlave.nombre+"="+simboloParametro+"and ");
        }

        result = aux1.toString();
        return result.substring(0, result.length()-4);
    }

    /**
     * Autonumeric columns are skipped so the database generates them; parameters follow the
     * remaining columns in Campos order.
     */
    public String getTextoInsert(String simboloParametro, Class tipo)
    {
        Tabla tbl =  getTablaPorTipo(tipo, esquema.Tablas);
        StringBuilder aux = new StringBuilder();

        int cuentaCampos =0;

        aux.append("insert into "+tbl.NombreTabla+"(");

        //para cada campo agregamos su nombre
        for (Campo campo:
             tbl.Campos) {
            //si no es autonumerico se debe de insertar.
            if (!campo.esAutoNumerica) {
                aux.append(campo.nombre + ", ");
                cuentaCampos++;
            }
        }

        // With no insertable column, only the table name is returned and no VALUES list is added.
        if (cuentaCampos==0) {
            //no llevan parmetros solo el nombre de la tabla
            return "insert into "+tbl.NombreTabla;

        }
        else {
            //quitamos la ultima coma
            String result = aux.toString();
            result = result.substring(0, result.length() - 2);
            StringBuilder aux1 = new StringBuilder();
            aux1.append(result);
            aux1.append(") values(");

            // One placeholder per column. With 2 columns and "?", the text "values(?,?,)" becomes
            // "values(?,?)" after the replace below.
            for (int i = 1; i <= cuentaCampos; i++) {
                aux1.append(simboloParametro + ",");
            }

            //nos cerramos el parentisis
            aux1.append(")");
            return aux1.toString().replace(",)", ")");
        }
    }

    /**
     * obtiene la sentencia de select dependindo si se le alimentan datos o no
     */
    public String getSelectCuentaEntidad(Class modelo, String where) {
        StringBuilder aux =  new StringBuilder();
        Tabla tbl =  getTablaPorTipo(modelo, esquema.Tablas);

        aux.append("select count(*) as cuenta from ");
        aux.append(tbl.NombreTabla);

        //si hay un where lo debemos de agregar
        if (where!= null)
        {
            aux.append(" where ");
            aux.append(where);
        }
        return aux.toString();
    }

    public String getScriptTabla(Tabla tbl)
    {
        StringBuilder aux =new StringBuilder();
        aux.append("CREATE TABLE " + tbl.NombreTabla + "(");

        int i=1;
        for (Campo c:
                tbl.Campos) {

            aux.append(getScriptCampo(c));
            if (i<tbl.Campos.size())
            {
                aux.append(", ");
            }
            i++;
        }
        //si la tabla no tiene autonumerico debe de tener su primay key
        if (tbl.LlavesPrimarias != null && tbl.LlavesPrimarias.size() > 0 && tbl.getAutonumerico() == null) {
            aux.append(", PRIMARY KEY (");
            i = 1;
            for (Campo primarias : tbl.LlavesPrimarias) {
                aux.append(primarias.nombre);
                if (i < tbl.LlavesPrimarias.size()) {
                    aux.append(",");
                }
                i++;
            }

            aux.append(")");
        }


        //si tiene llaves foraneas debemos de agregarlas
        if (tbl.Foraneas !=null && tbl.Foraneas.size() >0)
        {
            for (LlavesForaneas f:
                    tbl.Foraneas) {



                // Each foreign key lists the many-side fields in Campos order against the one
                // side's full primary key; both lists must line up by position.
                aux.append(", FOREIGN KEY (");

                //agregamos los campos del lado de muchos
                i=1;
                for (Campo cMuchos:
                        f.CamposRelacionMuchos) {
                    aux.append(cMuchos.nombre);
                    if (i<f.CamposRelacionMuchos.size())
                    {
                        aux.append(",");
                    }
                    i++;
                }

                //agregamos la tabla y los campos referenciados
                aux.append(") REFERENCES ");
                aux.append(f.RelacionUno.NombreTabla);
                aux.append("(");
                i=1;
                ArrayList<Campo> relacionesUno = f.getCamposRelacionUno();
                for (Campo camposUno:
                        relacionesUno) {
                    aux.append(camposUno.nombre);
                    if (i<relacionesUno.size())
                    {
                        aux.append(",");
                    }
                    i++;
                }

                aux.append(")");

            }
        }

        aux.append(");");

        return aux.toString();
    }

    /**
     * Writes name, type, optional size, NOT NULL and key in that order. For example, a non-null
     * TEXT column of size 100 gives "nombre TEXT (100) NOT NULL ".
     */
    private String getScriptCampo(Campo c)
    {

        StringBuilder aux =new StringBuilder();
        aux.append(c.nombre);
        aux.append(" "+c.TipoBase+ " ");
        if (c.TamanoCampo != null)
        {
            aux.append("("+ c.TamanoCampo +") ");
        }

        if (!c.aceptaNulos)
        {
            aux.append("NOT NULL ");
        }
        //Si el campo es autonumerico agregamos el autoincremtne
        if (c.esAutoNumerica)
        {


            aux.append("Primary Key AUTOINCREMENT ");
        }

        return aux.toString();
    }

    /**
     * Compares Class identity and returns null when no table matches; the statement builders use
     * the result without a null check.
     */
    public static Tabla getTablaPorTipo(Class tipo, ArrayList<Tabla> tbls)
    {
        Tabla aux=null;
        for (Tabla tbl:
                tbls) {
            if (tbl.TipoJava == tipo)
            {
                aux=tbl;
                break;
            }
        }
        return aux;
    }
}
