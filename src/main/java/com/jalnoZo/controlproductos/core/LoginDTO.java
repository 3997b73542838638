/*
 * Login request fields: user, password and company id.
 */
package com.jalnoZo.controlproductos.core;

public class LoginDTO {
    public String Usuario;

    public String Contrasena;

    public int IdEmpresa;
}
