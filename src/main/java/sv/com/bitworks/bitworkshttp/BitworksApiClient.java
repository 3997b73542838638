/*
 * Sends HTTP calls to one API base URL and decodes each response text into the requested type with
 * Gson. Each call first checks for network through HttpConexionHelper. Relative routes are joined
 * onto the base to form absolute URLs, and the helper sends them. A single static CookieManager is
 * installed as the process-wide default CookieHandler, so every instance shares one cookie store.
 * After each call the ".ASPXAUTH" cookie for the base URL is copied into SharedPreferences. The
 * constructor puts a saved copy back into the store, so a login outlives the process until
 * BorrarCookieASPNetFormsAuth removes both copies.
 */
package sv.com.bitworks.bitworkshttp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.List;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.bitworkshttp.helpers.HttpConexionHelper;
import sv.com.bitworks.bitworkshttp.helpers.JsonDateDeserializer;
import sv.com.bitworks.bitworkshttp.helpers.JsonDateSerializer;
import sv.com.bitworks.bitworkshttp.interfaces.IBitworksHttpRequest;
import sv.com.bitworks.bitworkshttp.model.Archivo;
import sv.com.bitworks.bitworkshttp.model.CredencialesRemotas;
import sv.com.bitworks.bitworkshttp.model.EncodingBodyHttp;
import sv.com.bitworks.bitworkshttp.model.MetodosHttp;
import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;
import sv.com.bitworks.generales.async.EjecucionAsincrona;

public class BitworksApiClient implements IBitworksHttpRequest {
    public static final String TAG = "BitHTTPClient";
    /**
     * Preferences file named from the package plus the API host; it holds the saved auth cookie's
     * fields, so each host keeps its own login.
     */
    SharedPreferences local;
    Context context;
    private URI urlApi;
    private URI rutaLogin;
    /**
     * Seconds handed to the helper by every call except Login, which passes null; the constructor
     * sets it to 30.
     */
    public int timeoutSeg;
    /**
     * Static, so all instances read and write the same cookies; the static block makes it the
     * default handler.
     */
    static CookieManager cookieManager = new CookieManager();

    /**
     * Uses custom Date deserializer and serializer; UsarFormatoWebAPI replaces this whole
     * instance.
     */
    Gson mGson = new GsonBuilder().
            registerTypeAdapter(Date.class, new JsonDateDeserializer()).
            registerTypeAdapter(Date.class, new JsonDateSerializer()).
            create();

    public URI getUrlApi() {
        return urlApi;
    }

    /**
     * Host only, without scheme, port or path.
     */
    public String getDominio() {
        return urlApi.getHost();
    }

    /**
     * Never returns an empty string: a base with no path gives "/", and a path without a leading
     * slash gets one.
     */
    public String getPathApi() {
        String aux = urlApi.getPath();
        if (aux.length() == 0) {
            aux = "/";
        }
        if (!aux.substring(0, 1).equals("/")) {
            aux = "/" + aux;
        }
        return aux;
    }

    /**
     * A bad join is rethrown unchecked, so callers get RuntimeException instead of
     * MalformedURLException.
     */
    public URL getRutaAbsoluta(String ruta) {
        try {
            // urlApi never ends with "/" and prepararRuta adds a leading one, so joining them gives
            // exactly one slash. For example, "/api" + "usuarios" becomes "/api/usuarios".
            return new URL(urlApi.toString() + prepararRuta(ruta));
        } catch (MalformedURLException e) {
            throw new RuntimeException("URL Invalida " + urlApi.toString() + prepararRuta(ruta));
        }
    }

    /**
     * Needs a login route given to the constructor; otherwise rutaLogin stays null.
     */
    public URL getRutaAbsolutaLogin() {
        return getRutaAbsoluta(rutaLogin.toString());
    }

    /**
     * Case is ignored, so "https" and "HTTPS" both count.
     */
    public boolean esApiSegura() {
        return urlApi.getScheme().equalsIgnoreCase("HTTPS");
    }

    /**
     * Adds a leading slash only when missing: "usuarios" becomes "/usuarios", and "/usuarios" is
     * unchanged; an empty string makes substring throw.
     */
    private String prepararRuta(String ruta) {
        String aux = ruta;
        if (!ruta.substring(0, 1).equals("/")) {
            aux = "/" + ruta;
        }
        return aux;
    }

    static {
        // Runs once when the class loads, before any instance exists, so requests made later use
        // the shared store.
        CookieHandler.setDefault(cookieManager);
    }
    public BitworksApiClient(String urlApi, String rutaLogin, Context context) {
        this.context = context;
        timeoutSeg = 30;

        String urlApiInterno;
        if (urlApi.substring(urlApi.length() - 1).equals("/")) {
            urlApiInterno = urlApi.substring(0, urlApi.length() - 1);
        } else {
            urlApiInterno = urlApi;
        }
        this.urlApi = URI.create(urlApiInterno);
        // Stored with a leading slash; whether the route is relative is checked only a few steps
        // later.
        if (rutaLogin != null)
            this.rutaLogin = URI.create(prepararRuta(rutaLogin));
        // The base must have a scheme; a relative base is rejected with an unchecked exception.
        if (!this.urlApi.isAbsolute()) {
            throw new RuntimeException("Es necesario que provea la URL absoluta para el API");
        }
        if ((rutaLogin != null) && (URI.create(rutaLogin).isAbsolute())) {
            throw new RuntimeException("Es necesario que provea la URL relativa del login");
        }
        // Package name and host are joined with no separator, so package "a.b" with host "h.com"
        // gives the file "a.bh.com".
        local = context.getSharedPreferences(context.getApplicationContext().getPackageName() + this.urlApi.getHost(), Context.MODE_PRIVATE);
        // Restores any saved auth cookie into the shared store, so an earlier login is reused
        // without calling Login.
        GenerarCookieASPNetFormsAuth();
    }

    /**
     * Posts credentials as a URL-encoded form with no headers and a null timeout, parses the JSON
     * reply into CredencialesRemotas, then saves the auth cookie the server set.
     */
    @Override
    public CredencialesRemotas Login(String usuario, String contrasena) throws HttpTimeoutException, HttpUnauthorizedException, HttpException, NoDatosException {
        if (!HttpConexionHelper.HayRed(context)) {
            throw new NoDatosException();
        }
        // Each value is percent-encoded, so "a b&c" is sent as "a%20b%26c" and cannot break the
        // form fields.
        String peticion = "usuario=" + Uri.encode(usuario) + "&contrasena=" + Uri.encode(contrasena);
        ResultadoHttp result = HttpConexionHelper.HacerPeticionHTTP(getRutaAbsolutaLogin(), MetodosHttp.POST, peticion, EncodingBodyHttp.URL_ENCODED, null, null);
        CredencialesRemotas aux = mGson.fromJson(result.Resultado, CredencialesRemotas.class);
        // Writes the cookie to preferences so it survives restarts; the in-memory store already
        // holds it.
        guardarCookieASPNetFormsAuth();
        return aux;
    }

    /**
     * Shared path for JSON calls: the body is serialized by Gson when present, the helper gets the
     * headers and timeoutSeg, and the reply text is deserialized into tipo.
     */
    @Override
    public <W, T> T PeticionHTTP(Class<T> tipo, String ruta, W dataBody, MetodosHttp metodo, EncodingBodyHttp encoding, ContentValues headers) throws
            HttpTimeoutException,
            HttpUnauthorizedException,
            HttpException,
            NoDatosException {

        if (!HttpConexionHelper.HayRed(context)) {
            throw new NoDatosException();
        }

        String bodyPeticion = "";
        // The route must be relative to the API base; an absolute one is rejected before any
        // network call.
        Uri urlAux = Uri.parse(ruta);
        if (urlAux.isAbsolute()) {
            throw new RuntimeException("Es necesairo enviar la ruta relativa a partir de la base del API");
        }
        // A null body, or one equal to "", skips both serialization and the encoding check and
        // sends an empty body; only a real body demands JSON.
        if (dataBody != null && !dataBody.equals("")) {
            if (encoding != EncodingBodyHttp.JSON) {
                throw new RuntimeException("Por el momento solo se soportan petiiones JSON");
            }
            bodyPeticion = mGson.toJson(dataBody);
        }

        ResultadoHttp result = HttpConexionHelper.HacerPeticionHTTP(getRutaAbsoluta(ruta), metodo, bodyPeticion, encoding, headers, timeoutSeg);
        // Saves the auth cookie after each completed call, picking up a renewed value if the
        // server sent one.
        guardarCookieASPNetFormsAuth();
        return mGson.fromJson(result.Resultado, tipo);
    }

    /**
     * JSON POST with no extra headers.
     */
    @Override
    public <W, T> T PeticionHTTPJsonPost(Class<T> tipo, String ruta, W dataBody) throws
            HttpException,
            HttpUnauthorizedException,
            HttpTimeoutException,
            NoDatosException {

        return PeticionHTTP(tipo, ruta, dataBody, MetodosHttp.POST, EncodingBodyHttp.JSON, null);

    }

    /**
     * JSON GET; a body that is not null is still serialized and given to the helper as the request
     * body.
     */
    @Override
    public <W, T> T PeticionHTTPJsonGet(Class<T> tipo, String ruta, W dataBody) throws
            HttpException,
            HttpUnauthorizedException,
            HttpTimeoutException,
            NoDatosException {
        return PeticionHTTP(tipo, ruta, dataBody, MetodosHttp.GET, EncodingBodyHttp.JSON, null);
    }

    /**
     * Sends the files as multipart with no headers, passes the async task and handler on to the
     * helper, then parses the reply into tipo.
     */
    @Override
    public <T> T EnvioArchivosPost(Class<T> tipo, String ruta, Archivo[] arch,EjecucionAsincrona ejecucionAsincrona,Handler handler) throws
            HttpException,
            FileNotFoundException,
            HttpUnauthorizedException,
            HttpTimeoutException,
            NoDatosException {
        ResultadoHttp r;
        if (!HttpConexionHelper.HayRed(context)) {
            throw new NoDatosException();
        }
        if (Uri.parse(ruta).isAbsolute()) {
            throw new RuntimeException("Es necesairo enviar la ruta relativa a partir de la base del API");
        }
        r = HttpConexionHelper.HacerPeticionHTTPMultipart(getRutaAbsoluta(ruta), null, timeoutSeg, arch,ejecucionAsincrona,handler);
        guardarCookieASPNetFormsAuth();
        return mGson.fromJson(r.Resultado, tipo);
    }

    /**
     * Wraps the single file in a one-element array and delegates, so both overloads share the
     * checks and cookie saving.
     */
    @Override
    public <T> T EnvioArchivosPost(Class<T> tipo, String ruta, Archivo arch,EjecucionAsincrona ejecucionAsincrona,Handler handler) throws
            HttpException,
            FileNotFoundException,
            HttpUnauthorizedException,
            HttpTimeoutException,
            NoDatosException {
        Archivo[] archivos = new Archivo[1];
        archivos[0] = arch;
        return EnvioArchivosPost(tipo, ruta, archivos,ejecucionAsincrona,handler);
    }

    /**
     * Downloads a route under the API base into the given file with GET, then saves the auth
     * cookie.
     */
    @Override
    public void DescargarArchivo(String urlRelativa, File archivoDondeGuardar,EjecucionAsincrona ejecucionAsincrona,Handler handler) throws NoDatosException, HttpTimeoutException, HttpUnauthorizedException, HttpException, IOException {
        if (!HttpConexionHelper.HayRed(context)) {
            throw new NoDatosException();
        }
        Uri urlAux = Uri.parse(urlRelativa);
        if (urlAux.isAbsolute()) {
            throw new RuntimeException("Es necesario enviar la ruta relativa a partir de la base del API");
        }
        HttpConexionHelper.DescargarContenido(getRutaAbsoluta(urlRelativa), archivoDondeGuardar, MetodosHttp.GET, null,ejecucionAsincrona,handler, timeoutSeg);
        guardarCookieASPNetFormsAuth();
    }

    /**
     * Accepts any absolute URL and does not check it against the API base; a malformed string
     * throws MalformedURLException, which is an IOException.
     */
    @Override
    public void DescargarArchivoExterno(String urlAbsoluta, File archivoDondeGuardar,EjecucionAsincrona ejecucionAsincrona,Handler handler) throws NoDatosException, HttpTimeoutException, HttpUnauthorizedException, HttpException, IOException {
        if (!HttpConexionHelper.HayRed(context)) {
            throw new NoDatosException();
        }
        HttpConexionHelper.DescargarContenido(new URL(urlAbsoluta), archivoDondeGuardar, MetodosHttp.GET, null, ejecucionAsincrona,handler, timeoutSeg);
        guardarCookieASPNetFormsAuth();
    }

    /**
     * Scans only the cookies the store returns for the base URI; if several share the name, the
     * last one in the list wins; returns null when none match.
     */
    private HttpCookie buscarCookiePorNombre(String nombre) {
        HttpCookie aux = null;

        List<HttpCookie> cookies = cookieManager.getCookieStore().get(urlApi);
        for (HttpCookie ck : cookies) {
            if (ck.getName().equals(nombre)) {
                aux = ck;
            }
        }
        return aux;
    }

    @Override
    public void guardarCookieASPNetFormsAuth() {
        HttpCookie ck = buscarCookiePorNombre(".ASPXAUTH");
        if (ck != null) {
            SharedPreferences.Editor editor = local.edit();
            editor.putString("dominio", ck.getDomain());
            editor.putString("nombre", ck.getName());
            editor.putString("valor", ck.getValue());
            editor.putString("ruta", ck.getPath());
            editor.putBoolean("segura", ck.getSecure());
            editor.putBoolean("httpOnly", getHttpOnly(ck));
            editor.putInt("version", ck.getVersion());
            editor.commit();
        }
    }

    /**
     * The "nombre" key only marks that a cookie was saved, since the name is always ".ASPXAUTH";
     * missing fields fall back to empty domain and path, false flags and version 0.
     */
    private void GenerarCookieASPNetFormsAuth() {
        HttpCookie ck;
        if (local.getString("nombre", null) != null) {
            ck = new HttpCookie(".ASPXAUTH", local.getString("valor", null));
            ck.setDomain(local.getString("dominio", ""));
            ck.setPath(local.getString("ruta", ""));
            ck.setSecure(local.getBoolean("segura", false));
            ck.setVersion(local.getInt("version", 0));
            setHttpOnly(local.getBoolean("httpOnly", false), ck);
            cookieManager.getCookieStore().add(urlApi, ck);
        }
    }

    /**
     * Acts only when the cookie is in the store; it then removes the cookie and clears every key
     * in this preferences file.
     */
    @Override
    public void BorrarCookieASPNetFormsAuth() {
        HttpCookie ck = buscarCookiePorNombre(".ASPXAUTH");
        if (ck != null) {
            cookieManager.getCookieStore().remove(URI.create(urlApi.toString()), ck);
            SharedPreferences.Editor editor = local.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Sets the httpOnly field by reflection; on any failure it logs a warning and leaves the
     * cookie unchanged.
     */
    private void setHttpOnly(boolean httpOnly, HttpCookie cookie) {
        try {
            Field fieldHttpOnly = cookie.getClass().getDeclaredField("httpOnly");
            fieldHttpOnly.setAccessible(true);
            fieldHttpOnly.set(cookie, httpOnly);
        } catch (Exception nf) {
            Log.w(TAG, "No tiene la propiedad HTTP Only en las cookies");
        }

    }

    /**
     * Reads the same field by reflection; returns false when the field cannot be read.
     */
    private boolean getHttpOnly(HttpCookie cookie) {
        boolean aux = false;
        try {
            Field fieldHttpOnly = cookie.getClass().getDeclaredField("httpOnly");
            fieldHttpOnly.setAccessible(true);
            aux = (Boolean) fieldHttpOnly.get(cookie);
        } catch (Exception nf) {
            Log.w(TAG, "No tiene la propiedad HTTP Only en las cookies");
        }
        return aux;
    }

    /**
     * Default pattern with a literal T separator and milliseconds, and no zone part.
     */
    public void UsarFormatoWebAPI() {
        UsarFormatoWebAPI("yyyy-MM-dd'T'HH:mm:ss.SSS");
    }

    /**
     * The new Gson uses only this date pattern, so the Date adapters set at construction are no
     * longer applied.
     */
    public void UsarFormatoWebAPI(String format){
        mGson = new GsonBuilder().setDateFormat(format).create();
    }
}
