/*
 * Declares an HTTP client contract: downloading a remote path into a local File, posting one or
 * several Archivo items and turning the reply into a caller-given type, keeping or clearing an
 * ASP.NET forms-authentication cookie, logging in, and sending GET, POST or any-verb requests with
 * a chosen body encoding and extra headers. Results come back as return values, and failures as
 * checked exceptions for timeouts, unauthorized replies, missing data and other HTTP errors.
 */
package sv.com.bitworks.bitworkshttp.interfaces;

import android.content.ContentValues;
import android.os.Handler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.bitworkshttp.model.Archivo;
import sv.com.bitworks.bitworkshttp.model.CredencialesRemotas;
import sv.com.bitworks.bitworkshttp.model.EncodingBodyHttp;
import sv.com.bitworks.bitworkshttp.model.MetodosHttp;
import sv.com.bitworks.generales.async.EjecucionAsincrona;

public interface IBitworksHttpRequest {

    /**
     * Shares its parameters and thrown exceptions with DescargarArchivo; these two are the only
     * methods here that make callers handle a general IOException.
     */
    void DescargarArchivoExterno(String rutaArchivo, File archivoDestino, EjecucionAsincrona ayudanteEjecucion, Handler manejadorActualizacionProgreso) throws NoDatosException, HttpTimeoutException, HttpUnauthorizedException, HttpException, IOException;

    void DescargarArchivo(String rutaArchivo, File archivoDestino, EjecucionAsincrona ayudanteEjecucion, Handler manejadorActualizacionProgreso) throws NoDatosException, HttpTimeoutException, HttpUnauthorizedException, HttpException, IOException;

    <T> T EnvioArchivosPost(Class<T> tipoRetorno, String urlControlador, Archivo[] archivo, EjecucionAsincrona ayudanteEjecucion, Handler manejadorActualizacionProgreso) throws HttpException, FileNotFoundException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException;

    <T> T EnvioArchivosPost(Class<T> tipoRetorno, String urlControlador, Archivo archivo, EjecucionAsincrona ayudanteEjecucion, Handler manejadorActualizacionProgreso) throws HttpException, FileNotFoundException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException;

    /**
     * Neither cookie method takes arguments or returns a value, so the cookie they clear or save
     * is state of the implementing object.
     */
    void BorrarCookieASPNetFormsAuth();
    void guardarCookieASPNetFormsAuth();
    /**
     * The returned CredencialesRemotas carries ResultadoLogin, which can be compared with that
     * class's three string constants.
     */
    CredencialesRemotas Login(String usuario, String clave) throws HttpTimeoutException, HttpUnauthorizedException, HttpException, NoDatosException;
    <W, T> T PeticionHTTPJsonGet(Class<T> tipoRetorno, String urlControlador, W parametro) throws HttpException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException;
    <W, T> T PeticionHTTPJsonPost(Class<T> tipoRetorno, String urlControlador, W objeto) throws HttpException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException;
    <W, T> T PeticionHTTP(Class<T> tipoRetorno, String urlControlador, W dataBody, MetodosHttp metodoHttp, EncodingBodyHttp encodingPrevio, ContentValues headerExtra) throws HttpTimeoutException, HttpUnauthorizedException, HttpException, NoDatosException;

}
