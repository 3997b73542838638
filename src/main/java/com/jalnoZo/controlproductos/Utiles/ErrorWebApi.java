/*
 * Plain holder for the error fields that Gson reads from an HTTP response body.
 */
package com.jalnoZo.controlproductos.Utiles;

public class ErrorWebApi {
    public String Message;
    public String ExceptionMessage;
    public String ExceptionType;
    public String StackTrace;
}
