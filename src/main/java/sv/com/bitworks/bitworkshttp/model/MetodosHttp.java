/*
 * The four HTTP verbs a request can use.
 */
package sv.com.bitworks.bitworkshttp.model;

public enum  MetodosHttp {
    GET,
    POST,
    PUT,
    DELETE
}
