/*
 * Chooses how a request body is encoded: JSON or URL-encoded.
 */
package sv.com.bitworks.bitworkshttp.model;

public enum  EncodingBodyHttp {
    JSON,
    URL_ENCODED
}
