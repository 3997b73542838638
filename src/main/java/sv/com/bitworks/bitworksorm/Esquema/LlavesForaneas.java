package sv.com.bitworks.bitworksorm.Esquema;

import java.util.ArrayList;

public class LlavesForaneas {
    //Describe la relacion entre las llaves primarias y foraneas
    public Tabla RelacionUno; //1
    public Tabla RelacionMuchos; //N
    public ArrayList<Campo> CamposRelacionMuchos;


    public LlavesForaneas() {
    }

    /**
     * The referenced columns are always the full primary key of the one side.
     */
    public ArrayList<Campo> getCamposRelacionUno()
    {
        return RelacionUno.LlavesPrimarias;
    }
}
