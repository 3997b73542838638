/*
 * Remote login reply carrying user names and a ResultadoLogin text, alongside four fixed outcome
 * strings.
 */
package com.jalnoZo.controlproductos.core;

public class CredencialesRemotasDTO {

    public String usuario;

    public String nombre;

    public String apellido;

    public String ResultadoLogin;

    public final static String AUTORIZADO="Autorizado";

    public final static String INACTIVO="Usuario Inactivo";

    public final static String CRED_INCORRECTAS="Incorrectas";

    public final static String EMP_INCORRECTA="EmpIncorrecta";
}
