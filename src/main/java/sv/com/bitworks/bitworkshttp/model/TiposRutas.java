/*
 * Source kinds an Archivo can be built from; Archivo branches on these.
 */
package sv.com.bitworks.bitworkshttp.model;

public enum  TiposRutas {
    asset,
    archivo,
    soloIdentificador,
    byteArray;
}
