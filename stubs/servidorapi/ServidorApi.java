// Stand-in for the remote API server, used by the tests and the start. It is not part of the app:
// it serves the same routes the app calls, with users, catalogs and reports read from datos.json.
package servidorapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small HTTP server bound to 127.0.0.1 that answers the app's remote calls:
 * Api/AppService/LogIn, Cuenta/Login, Api/AppService/GetCatalogos and Api/AppService/RegistrarReportes.
 * Every other route answers 404. Handlers are synchronized on this object, so tests that edit
 * getDatos() while the server runs should do it inside synchronized (servidor) { ... }.
 */
public class ServidorApi {
    public static final String NOMBRE_COOKIE = ".ASPXAUTH";

    private final HttpServer servidor;
    private final JsonObject datos;
    /** Session cookie value to user name. */
    private final Map<String, String> sesiones = new HashMap<>();
    /** Accepted report headers, as received, keyed by CodigoEncabezadosReporte. */
    private final Map<String, JsonObject> reportes = new LinkedHashMap<>();
    private final SecureRandom aleatorio = new SecureRandom();

    /**
     * Loads the data file and binds to 127.0.0.1. Port 0 takes any free port. Nothing is served
     * until start().
     */
    public ServidorApi(int puerto, Path archivoDatos) throws IOException {
        datos = JsonParser.parseString(Files.readString(archivoDatos, StandardCharsets.UTF_8)).getAsJsonObject();
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
        servidor.createContext("/", this::Atender);
    }

    public void start() {
        servidor.start();
    }

    public void stop() {
        servidor.stop(0);
    }

    public int getPuerto() {
        return servidor.getAddress().getPort();
    }

    public String getUrlBase() {
        return "http://127.0.0.1:" + getPuerto();
    }

    /**
     * The live data model loaded from the file (usuarios, sucursales, productos...). Tests may edit
     * it, e.g. set a product's "activo" to false or remove a code from a user's "sucursales".
     */
    public JsonObject getDatos() {
        return datos;
    }

    /** A copy of the stored reports, keyed by CodigoEncabezadosReporte, in arrival order. */
    public synchronized Map<String, JsonObject> getReportesGuardados() {
        Map<String, JsonObject> copia = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : reportes.entrySet()) {
            copia.put(e.getKey(), e.getValue().deepCopy());
        }
        return copia;
    }

    private synchronized void Atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            String cuerpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
            if (post && ruta.equalsIgnoreCase("/Api/AppService/LogIn")) {
                JsonObject login = JsonParser.parseString(cuerpo).getAsJsonObject();
                Responder(ex, 200, Autenticar(ex, Texto(login, "Usuario"), Texto(login, "Contrasena"), Entero(login, "IdEmpresa")));
            } else if (post && ruta.equalsIgnoreCase("/Cuenta/Login")) {
                Map<String, String> campos = LeerFormulario(cuerpo);
                Responder(ex, 200, Autenticar(ex, campos.get("usuario"), campos.get("contrasena"), null));
            } else if (post && ruta.equalsIgnoreCase("/Api/AppService/GetCatalogos")) {
                JsonObject usuario = UsuarioSesion(ex);
                if (usuario == null) {
                    Responder(ex, 401, Mensaje("Sesion no valida"));
                } else {
                    Responder(ex, 200, Catalogos(usuario));
                }
            } else if (post && ruta.equalsIgnoreCase("/Api/AppService/RegistrarReportes")) {
                JsonObject usuario = UsuarioSesion(ex);
                if (usuario == null) {
                    Responder(ex, 401, Mensaje("Sesion no valida"));
                } else {
                    Responder(ex, 200, RegistrarReportes(usuario, JsonParser.parseString(cuerpo).getAsJsonArray()));
                }
            } else {
                Responder(ex, 404, Mensaje("Ruta no encontrada: " + ruta));
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            Responder(ex, 400, Mensaje("Peticion no valida: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /**
     * Same rules for both logins: unknown user or wrong password is "Incorrectas", then an inactive
     * user is "Usuario Inactivo", then a different company is "EmpIncorrecta" (idEmpresa null skips
     * that check). Only "Autorizado" sets a fresh session cookie.
     */
    private JsonObject Autenticar(HttpExchange ex, String nombreUsuario, String contrasena, Integer idEmpresa) {
        JsonObject credenciales = new JsonObject();
        credenciales.addProperty("usuario", nombreUsuario);
        JsonObject usuario = BuscarUsuario(nombreUsuario);
        String resultado;
        if (usuario == null || contrasena == null || !contrasena.equals(Texto(usuario, "password"))) {
            resultado = "Incorrectas";
        } else if (!usuario.get("activo").getAsBoolean()) {
            resultado = "Usuario Inactivo";
        } else if (idEmpresa != null && idEmpresa != usuario.get("IdEmpresa").getAsInt()) {
            resultado = "EmpIncorrecta";
        } else {
            resultado = "Autorizado";
            credenciales.addProperty("usuario", Texto(usuario, "usuario"));
            credenciales.addProperty("nombre", Texto(usuario, "nombre"));
            credenciales.addProperty("apellido", Texto(usuario, "apellido"));
            byte[] bytes = new byte[32];
            aleatorio.nextBytes(bytes);
            StringBuilder valor = new StringBuilder();
            for (byte b : bytes) {
                valor.append(String.format("%02X", b));
            }
            sesiones.put(valor.toString(), Texto(usuario, "usuario"));
            ex.getResponseHeaders().add("Set-Cookie", NOMBRE_COOKIE + "=" + valor + "; path=/; HttpOnly");
        }
        credenciales.addProperty("ResultadoLogin", resultado);
        return credenciales;
    }

    /** The user of the request's session cookie, or null when there is none or the user is no longer active. */
    private JsonObject UsuarioSesion(HttpExchange ex) {
        List<String> encabezados = ex.getRequestHeaders().get("Cookie");
        if (encabezados == null) {
            return null;
        }
        for (String encabezado : encabezados) {
            for (String parte : encabezado.split("[;,]")) {
                String[] par = parte.trim().split("=", 2);
                if (par.length == 2 && par[0].equals(NOMBRE_COOKIE)) {
                    JsonObject usuario = BuscarUsuario(sesiones.get(par[1].replace("\"", "")));
                    if (usuario != null && usuario.get("activo").getAsBoolean()) {
                        return usuario;
                    }
                }
            }
        }
        return null;
    }

    /** ContenedorCatalogos: active products only, the user's own branches, the other lists whole. */
    private JsonObject Catalogos(JsonObject usuario) {
        JsonArray productos = new JsonArray();
        for (JsonElement e : datos.getAsJsonArray("productos")) {
            JsonObject producto = e.getAsJsonObject().deepCopy();
            if (producto.remove("activo").getAsBoolean()) {
                productos.add(producto);
            }
        }
        JsonArray sucursales = new JsonArray();
        for (JsonElement codigo : usuario.getAsJsonArray("sucursales")) {
            JsonObject sucursal = BuscarPorCodigo("sucursales", codigo.getAsInt());
            if (sucursal != null) {
                sucursal = sucursal.deepCopy();
                sucursal.addProperty("usuario", Texto(usuario, "usuario"));
                sucursales.add(sucursal);
            }
        }
        JsonObject contenedor = new JsonObject();
        contenedor.add("lstproductos", productos);
        contenedor.add("sucursalesUsuario", sucursales);
        contenedor.add("categoriaProductos", datos.getAsJsonArray("categorias").deepCopy());
        contenedor.add("marcas", datos.getAsJsonArray("marcas").deepCopy());
        contenedor.add("planes", datos.getAsJsonArray("planesVencido").deepCopy());
        contenedor.add("razonesOutStock", datos.getAsJsonArray("razonesOutStock").deepCopy());
        contenedor.add("planesAccionOutStocks", datos.getAsJsonArray("planesOutStock").deepCopy());
        return contenedor;
    }

    /** One ClResultadoReporte per header. Accepted headers replace any stored copy with the same code. */
    private JsonArray RegistrarReportes(JsonObject usuario, JsonArray encabezados) {
        JsonArray resultados = new JsonArray();
        for (JsonElement e : encabezados) {
            JsonObject encabezado = e.getAsJsonObject();
            String codigo = Texto(encabezado, "CodigoEncabezadosReporte");
            String error = ValidarEncabezado(usuario, encabezado);
            if (error == null) {
                reportes.remove(codigo);
                reportes.put(codigo, encabezado.deepCopy());
            }
            JsonObject resultado = new JsonObject();
            resultado.addProperty("Codigo", codigo);
            resultado.addProperty("Estado", error == null);
            resultado.addProperty("Respuesta", error == null
                    ? (encabezado.has("fechaAnulado") && !encabezado.get("fechaAnulado").isJsonNull() ? "Reporte anulado" : "Reporte registrado")
                    : error);
            resultados.add(resultado);
        }
        return resultados;
    }

    /** Null when the header can be stored, otherwise the reason in Spanish. */
    private String ValidarEncabezado(JsonObject usuario, JsonObject encabezado) {
        if (Texto(encabezado, "CodigoEncabezadosReporte") == null) {
            return "El reporte no tiene codigo";
        }
        Integer idSucursal = Entero(encabezado, "IdSucursal");
        if (!TieneSucursal(usuario, idSucursal)) {
            return "La sucursal " + idSucursal + " no esta asignada al usuario";
        }
        Integer tipo = Entero(encabezado, "IdTipoReporte");
        if (tipo == null || (tipo != 1 && tipo != 2)) {
            return "Tipo de reporte no valido: " + tipo;
        }
        for (JsonElement e : Lista(encabezado, "ListaDetalleReporte")) {
            String error = ValidarDetalle(e.getAsJsonObject(), tipo);
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    private String ValidarDetalle(JsonObject detalle, int tipo) {
        Integer idProducto = Entero(detalle, "IdProducto");
        if (BuscarPorCodigo("productos", idProducto) == null) {
            return "Producto desconocido: " + idProducto;
        }
        if (tipo == 1) {
            if (BuscarPorCodigo("razonesOutStock", Entero(detalle, "IdRazonOutStock")) == null) {
                return "Razon de out of stock no valida para el producto " + idProducto;
            }
            if (!PlanesValidos(Lista(detalle, "IdPlanOutStock"), "planesOutStock")) {
                return "Plan de accion de out of stock no valido o ausente para el producto " + idProducto;
            }
        } else {
            String lote = Texto(detalle, "Lote");
            if (lote == null || lote.isBlank()) {
                return "Falta el lote del producto " + idProducto;
            }
            Double cantidad = Numero(detalle, "Cantidad");
            if (cantidad == null || cantidad <= 0) {
                return "La cantidad del producto " + idProducto + " debe ser mayor que 0";
            }
            if (!FechaValida(Texto(detalle, "FechaVencimiento"))) {
                return "Falta la fecha de vencimiento del producto " + idProducto;
            }
            if (!PlanesValidos(Lista(detalle, "Idplanvencido"), "planesVencido")) {
                return "Plan de accion de vencidos no valido o ausente para el producto " + idProducto;
            }
        }
        return null;
    }

    private static boolean TieneSucursal(JsonObject usuario, Integer idSucursal) {
        for (JsonElement codigo : usuario.getAsJsonArray("sucursales")) {
            if (idSucursal != null && codigo.getAsInt() == idSucursal) {
                return true;
            }
        }
        return false;
    }

    /** At least one plan id, and every id names a plan of the given list. */
    private boolean PlanesValidos(JsonArray ids, String lista) {
        if (ids.size() == 0) {
            return false;
        }
        for (JsonElement id : ids) {
            if (id.isJsonNull() || BuscarPorCodigo(lista, id.getAsInt()) == null) {
                return false;
            }
        }
        return true;
    }

    /** The app sends dates as yyyy-MM-dd'T'HH:mm:ss. */
    private static boolean FechaValida(String texto) {
        try {
            return texto != null && LocalDateTime.parse(texto) != null;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private JsonObject BuscarUsuario(String nombreUsuario) {
        if (nombreUsuario == null) {
            return null;
        }
        for (JsonElement e : datos.getAsJsonArray("usuarios")) {
            if (nombreUsuario.equalsIgnoreCase(Texto(e.getAsJsonObject(), "usuario"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject BuscarPorCodigo(String lista, Integer codigo) {
        if (codigo == null) {
            return null;
        }
        for (JsonElement e : datos.getAsJsonArray(lista)) {
            if (e.getAsJsonObject().get("Codigo").getAsInt() == codigo) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String Texto(JsonObject objeto, String campo) {
        JsonElement e = objeto.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Double Numero(JsonObject objeto, String campo) {
        try {
            JsonElement e = objeto.get(campo);
            return e == null || e.isJsonNull() ? null : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private static Integer Entero(JsonObject objeto, String campo) {
        Double numero = Numero(objeto, campo);
        return numero == null ? null : numero.intValue();
    }

    /** A missing or null list counts as empty. */
    private static JsonArray Lista(JsonObject objeto, String campo) {
        JsonElement e = objeto.get(campo);
        return e == null || e.isJsonNull() ? new JsonArray() : e.getAsJsonArray();
    }

    private static Map<String, String> LeerFormulario(String cuerpo) {
        Map<String, String> campos = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            String[] partes = par.split("=", 2);
            if (partes.length == 2) {
                campos.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8), URLDecoder.decode(partes[1], StandardCharsets.UTF_8));
            }
        }
        return campos;
    }

    private static JsonObject Mensaje(String texto) {
        JsonObject mensaje = new JsonObject();
        mensaje.addProperty("Message", texto);
        return mensaje;
    }

    /**
     * Always writes a body: the app's client reads the error stream on failures and would fail on
     * an empty one.
     */
    private static void Responder(HttpExchange ex, int estado, JsonElement cuerpo) throws IOException {
        byte[] bytes = cuerpo.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(estado, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Usage: ServidorApi puerto archivoDatos. Runs until the process is killed. */
    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Uso: java servidorapi.ServidorApi <puerto> <datos.json>");
            System.exit(2);
        }
        ServidorApi servidor = new ServidorApi(Integer.parseInt(args[0]), Paths.get(args[1]));
        servidor.start();
        System.out.println("Servidor API escuchando en " + servidor.getUrlBase());
    }
}
