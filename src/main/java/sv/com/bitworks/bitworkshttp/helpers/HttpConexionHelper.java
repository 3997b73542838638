package sv.com.bitworks.bitworkshttp.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.model.Archivo;
import sv.com.bitworks.bitworkshttp.model.EncodingBodyHttp;
import sv.com.bitworks.bitworkshttp.model.HolderAvance;
import sv.com.bitworks.bitworkshttp.model.MetodosHttp;
import sv.com.bitworks.bitworkshttp.model.ResultadoHttp;
import sv.com.bitworks.generales.async.EjecucionAsincrona;

/**
 * Static helpers over HttpURLConnection. Every request sends TIPOREQUEST: movil after the caller
 * headers, so it replaces any caller value of that name.
 */
public class HttpConexionHelper {
    private final static String TAG="HttpConHlpBitwo";


    /**
     * Se encarga de hacer la llamda Http
     * @param url URL A la cual se aran las peticiones por el momento
     * @param metodo Parametro para definir el metodo a usara Get o Post
     * @param RequestBody el contenido de la peticion, solo se envia cuando se utiliza el metodo POST
     * @return El resultado de la solicitud http
     * @throws HttpUnauthorizedException
     * @throws HttpException
     * @throws HttpTimeoutException
     */
    public static ResultadoHttp HacerPeticionHTTP(URL url,MetodosHttp metodo, String RequestBody, EncodingBodyHttp encoding, ContentValues headers, Integer timeoutSeg)
            throws HttpUnauthorizedException,HttpException, HttpTimeoutException {


        ResultadoHttp r=new ResultadoHttp();

        // A null timeout defaults to 30 seconds, applied below as 30000 ms connect and read timeouts.
        if(timeoutSeg==null){
            timeoutSeg=30;
        }

        HttpURLConnection conn = null;
        InputStream is =null;
        OutputStream os=null;
        try {

            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);

            try {
                conn.setRequestMethod(metodo.toString());
            } catch (ProtocolException e) {
                // An unsupported method surfaces as an unchecked RuntimeException, not as one of
                // the declared exceptions.
                throw new RuntimeException("El metodo " + metodo.toString() + " no es valido para llamdas HTTP");
            }

            //establecer los encabezados si tiene
            if (headers != null) {
                for (String h : headers.keySet()) {
                    conn.setRequestProperty(h, headers.getAsString(h));
                }
            }
            // Content-Type is set after the caller headers, so it always overrides one passed in
            // headers.
            if(encoding==EncodingBodyHttp.JSON) {
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8;");
            }else{
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8;");
            }
            conn.setRequestProperty("TIPOREQUEST", "movil");

            conn.setConnectTimeout(timeoutSeg * 1000);
            conn.setReadTimeout(timeoutSeg * 1000);
            conn.setDoInput(true);


            //Si es metodo post escribir el request
            if (metodo == MetodosHttp.POST) {
                // Only POST writes a body; for other methods RequestBody is ignored.
                conn.setDoOutput(true);
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os));
                writer.write(RequestBody);

                // The body must be flushed and closed before the response is requested below,
                // which is what completes the request.
                writer.flush();
                writer.close();
                os.close();
            }

            //knew the result of the call
            r.MensajeHttp = conn.getResponseMessage();
            r.status = conn.getResponseCode();
            r.headers=getHeadersFromHttpUrlConnection(conn);

            //obtenemos el texto que describe la respuesta
            if (r.status < HttpURLConnection.HTTP_OK || r.status > HttpURLConnection.HTTP_ACCEPTED) {
                is = conn.getErrorStream();
                // Only 200, 201 and 202 count as success; any other status, e.g. 204 or 404, reads
                // the error body and throws.
                r.Resultado = readIt(is);
                // 401 and 403 map to HttpUnauthorizedException and all other error statuses map to
                // HttpException, both carrying r for getResultHTTP().
                if (r.status != HttpURLConnection.HTTP_UNAUTHORIZED && r.status != HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new HttpException(r);
                }else{
                    throw new HttpUnauthorizedException(r);
                }
            } else {
                is = conn.getInputStream();
                // Convertir el lector Reader Buffer en un string
                r.Resultado = readIt(is);
            }

        } catch (SocketTimeoutException e) {
            // These exceptions are not IOExceptions, so they pass through these handlers. A
            // timeout and any other I/O failure both become HttpTimeoutException.
            throw new HttpTimeoutException(e.getMessage());
        } catch (IOException e) {
            throw new HttpTimeoutException(e.getMessage());
        } finally {
            //cerra el flujo de datos
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if(os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                }
            }

            //Cerrar el objecto conexion
            if (conn != null) {
                // Streams are closed before disconnect; close failures are swallowed so they never
                // replace an exception already being thrown.
                conn.disconnect();
            }
        }




        return r;

    }

    /**
     * Sends each Archivo as a POST multipart request: part archivos[i].identificador, plus
     * archivos[i].archivo when it has a file. Progress is posted only when both ejecucionAsincrona
     * and handler are non-null.
     */
    public static ResultadoHttp HacerPeticionHTTPMultipart(URL url,ContentValues headers,Integer timeoutSeg,Archivo[] archivos,EjecucionAsincrona ejecucionAsincrona,Handler handler)
            throws HttpUnauthorizedException, HttpException,HttpTimeoutException,FileNotFoundException{


        // The boundary is the current millisecond count in hex; it must not appear inside any
        // part's content.
        final String boundary = Long.toHexString(System.currentTimeMillis());
        final String CRLF="\r\n";
        ResultadoHttp r=new ResultadoHttp();

        if(timeoutSeg==null){
            timeoutSeg=30;
        }

        HttpURLConnection conn = null;
        InputStream is =null;
        OutputStream out = null;
        PrintWriter writer =null;
        try {

            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);

            conn.setRequestMethod(MetodosHttp.POST.toString());

            // Chunked mode streams the body in 1024-byte chunks instead of buffering it whole to
            // compute Content-Length.
            conn.setChunkedStreamingMode(1024);

            //establecer los encabezados si tiene
            if (headers != null) {
                for (String h : headers.keySet()) {
                    conn.setRequestProperty(h, headers.getAsString(h));
                }
            }
            conn.setRequestProperty("TIPOREQUEST", "movil");

            conn.setConnectTimeout(timeoutSeg * 1000);
            conn.setReadTimeout(timeoutSeg * 1000);
            conn.setDoInput(true);

            //preparar la configuracion para el multiparte
            conn.setDoOutput(true);
            // Set after the caller headers so the boundary in Content-Type always matches the one
            // written in the body.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            //agregar los datos
            out = conn.getOutputStream();
            // writer and out share one stream. Text goes through writer and file bytes go straight
            // to out, so writer must be flushed before raw bytes are written or the order breaks.
            writer = new PrintWriter(new OutputStreamWriter(out));

            HolderAvance avance=new HolderAvance();

            // The total is summed first so the progress maximum is known from the first posted
            // update.
            for(Archivo archivo:archivos){
                avance.total+=archivo.getTamano();
            }

            int indice=0;
            for(Archivo archivo:archivos){
                agregarMultipartIdentificador(archivo,writer,boundary,indice,avance,ejecucionAsincrona,handler);

                if(archivo.tieneArchivo()){
                    agregarMultipartArchivo(archivo,out,writer,boundary,indice,avance,ejecucionAsincrona,handler);
                }

                indice++;
            }

            // The closing "--boundary--" delimiter must follow the last part; the response is read
            // only after it.
            writer.append("--" + boundary + "--").append(CRLF).flush();


            //knew the result of the call
            r.MensajeHttp = conn.getResponseMessage();
            r.status = conn.getResponseCode();
            r.headers=getHeadersFromHttpUrlConnection(conn);

            //obtenemos el texto que describe la respuesta
            if (r.status < HttpURLConnection.HTTP_OK || r.status > HttpURLConnection.HTTP_ACCEPTED) {
                is = conn.getErrorStream();
                r.Resultado = readIt(is);
                if (r.status != HttpURLConnection.HTTP_UNAUTHORIZED && r.status != HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new HttpException(r);
                }else{
                    throw new HttpUnauthorizedException(r);
                }
            } else {
                is = conn.getInputStream();
                // Convertir el lector Reader Buffer en un string
                r.Resultado = readIt(is);
            }

        } catch (FileNotFoundException e){

            // Caught before its superclass IOException, so a FileNotFoundException reaches the
            // caller unchanged.
            throw e;
        } catch (SocketTimeoutException e) {
            throw new HttpTimeoutException(e.getMessage());
        } catch (IOException e) {
            throw new HttpTimeoutException(e.getMessage());
        } finally {
            //cerra el flujo de datos
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if(writer!=null){
                writer.close();
            }
            if(out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                }
            }



            //Cerrar el objecto conexion
            if (conn != null) {
                conn.disconnect();
            }
        }




        return r;

    }

    /**
     * Writes one file part: the headers via writer, the raw bytes to output, then the CRLF that
     * ends the part.
     */
    private static void agregarMultipartArchivo(Archivo archivo,OutputStream output, PrintWriter writer,String boundary,int indice,final HolderAvance avance, final EjecucionAsincrona ejecucionAsincrona, Handler handler)throws IOException{
        final String CRLF="\r\n";

        String nParam="archivos["+String.valueOf(indice)+"].archivo";

        byte[] buf=new byte[8192];
        writer.append("--" + boundary).append(CRLF);
        writer.append(
                "Content-Disposition: form-data; name=\"" + nParam + "\"; filename=\"" + archivo.getNombreArchivo() + "\"")
                .append(CRLF);
        // An extension the guesser does not know is sent as generic binary data.
        String tipoContenido = URLConnection.guessContentTypeFromName(archivo.getNombreArchivo());
        writer.append("Content-Type: " + (tipoContenido != null ? tipoContenido : "application/octet-stream")).append(
                CRLF);
        writer.append("Content-Transfer-Encoding: binary").append(CRLF);
        // The blank line ends the part headers; flushing puts them on the stream before the bytes
        // that bypass writer.
        writer.append(CRLF).flush();


        InputStream is =null;
        try{
            is = archivo.getInputStream();

            int c=0;
            while((c = is.read(buf, 0, buf.length)) > 0){
                // avance accumulates across all files. With files of 100 and 300 bytes, after the
                // first file it reads 100 of 400.
                avance.avance+=c;
                output.write(buf, 0, c);
                output.flush();
                Log.d(TAG,String.valueOf(avance.avance)+" de "+String.valueOf(avance.total));
                if(ejecucionAsincrona!=null && handler!=null) {
                    // The Runnable reads avance when it runs, not when posted, so it may show a
                    // later count. The maximum is set only once, on the first run.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!avance.maximoColocado){
                                ejecucionAsincrona.setMaximo(avance.total);
                                avance.maximoColocado =true;
                            }
                            ejecucionAsincrona.setAvance(avance.avance);
                        }
                    });
                }
            }
            // This CRLF separates the file bytes from the next boundary line.
            writer.append(CRLF).flush();

        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    //no generamos un error porque no hay problema se supone que en algun momento se cerro el InputStream
                }
            }

        }

    }

    //Agregar la propiadad  de identificador al multipart
    private static void agregarMultipartIdentificador(Archivo archivo,PrintWriter writer,String boundary,int indice,final HolderAvance avance, final EjecucionAsincrona ejecucionAsincrona, Handler handler)throws IOException {
        final String CRLF="\r\n";

        // Writes a text part holding the identifier, then posts progress so the maximum can be set
        // before any file bytes are sent.
        String nParam="archivos["+String.valueOf(indice)+"].identificador";

        writer.append("--" + boundary).append(CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + nParam + "\"").append(CRLF);

        writer.append(CRLF);
        writer.append(archivo.getIdentificador());
        writer.append(CRLF).flush();
        avance.avance+=archivo.getIdentificador().length();

        if(ejecucionAsincrona!=null && handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(!avance.maximoColocado){
                        ejecucionAsincrona.setMaximo(avance.total);
                        avance.maximoColocado =true;
                    }
                    ejecucionAsincrona.setAvance(avance.avance);
                }
            });
        }

    }

    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab". Closing the reader also closes
     * stream. A response with no body, such as a 204, has no error stream and reads as "".
     */
    private static String readIt(InputStream stream) throws IOException{
        if (stream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder result = new StringBuilder();
        String decodedString = "";
        while ((decodedString = reader.readLine()) != null) {
            result.append(decodedString);
        }

        if (reader != null) {
            reader.close();
        }
        return result.toString();
    }

    private static ContentValues getHeadersFromHttpUrlConnection(HttpURLConnection conn){
        ContentValues headers=new ContentValues();
        // getHeaderField(name) returns a single value, so a repeated header keeps only one of its
        // values.
        for (String h : conn.getHeaderFields().keySet()) {
            headers.put(h, conn.getHeaderField(h));
        }
        return headers;
    }


    /**
     * se encarga de verificar que halla una conexion con internet
     * @param context La activity o el servicio que desea usar la comprobacion
     * @return true si hay conexioncon red si no solo false
     */
    public static boolean HayRed(Context context){
        // Returns false when there is no active network or it is not connected. Being connected
        // does not show that the server is reachable.
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean aux=false;
        if (networkInfo != null && networkInfo.isConnected()) {
            aux=true;
        }
        return aux;
    }


    /**
     * Se encarga de descargar un contenido de una URL
     * @param url url donde se encuentra el contenido
     * @param archivoDondeGuardar Donde se guardara el contenido
     * @param metodo Metodo http usado
     * @param headers Encabezados de la solicitud
     * @param timeoutSeg Tiempo de espera de timeout
     * @return El resultado de la solicitud http
     * @throws HttpUnauthorizedException
     * @throws HttpException
     * @throws HttpTimeoutException
     */
    public static ResultadoHttp DescargarContenido(URL url,File archivoDondeGuardar,MetodosHttp metodo,ContentValues headers,  EjecucionAsincrona ejecucionAsincrona, Handler handler, Integer timeoutSeg)
            throws HttpUnauthorizedException, HttpException,HttpTimeoutException {


        ResultadoHttp r=new ResultadoHttp();

        if(timeoutSeg==null){
            timeoutSeg=30;
        }

        HttpURLConnection conn = null;
        InputStream is =null;
        try {

            // No request body is sent. The response is written to archivoDondeGuardar only for
            // statuses 200-202; other statuses throw as in HacerPeticionHTTP.
            conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);

            try {
                conn.setRequestMethod(metodo.toString());
            } catch (ProtocolException e) {
                throw new RuntimeException("El metodo " + metodo.toString() + " no es valido para llamdas HTTP");
            }

            //establecer los encabezados si tiene
            if (headers != null) {
                for (String h : headers.keySet()) {
                    conn.setRequestProperty(h, headers.getAsString(h));
                }
            }
            conn.setRequestProperty("TIPOREQUEST", "movil");

            conn.setConnectTimeout(timeoutSeg * 1000);
            conn.setReadTimeout(timeoutSeg * 1000);



            //knew the result of the call
            r.MensajeHttp = conn.getResponseMessage();
            r.status = conn.getResponseCode();
            r.headers=getHeadersFromHttpUrlConnection(conn);

            //obtenemos el texto que describe la respuesta
            if (r.status < HttpURLConnection.HTTP_OK || r.status > HttpURLConnection.HTTP_ACCEPTED) {
                is = conn.getErrorStream();
                r.Resultado = readIt(is);
                if (r.status != HttpURLConnection.HTTP_UNAUTHORIZED && r.status != HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new HttpException(r);
                }else{
                    throw new HttpUnauthorizedException(r);
                }
            } else {
                is = conn.getInputStream();
                // getContentLength is -1 when the server sends no length, and that -1 then becomes
                // the progress maximum.
                writeToFile(is,conn.getContentLength(),archivoDondeGuardar,ejecucionAsincrona,handler);

            }

        } catch (SocketTimeoutException e) {
            throw new HttpTimeoutException(e.getMessage());
        } catch (IOException e) {
            // A failure while writing the file also surfaces here as HttpTimeoutException.
            throw new HttpTimeoutException(e.getMessage());
        } finally {
            //cerra el flujo de datos
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            //Cerrar el objecto conexion
            if (conn != null) {
                conn.disconnect();
            }
        }




        return r;

    }



    /**
     * Creates or truncates archivoDondeGuardar, then copies the whole stream into it in 8192-byte
     * reads.
     */
    public static void writeToFile(InputStream inputStream,final int contentLength, File archivoDondeGuardar,final EjecucionAsincrona ejecucionAsincrona, Handler handler) throws IOException {
        FileOutputStream fileOutputStream= new FileOutputStream(archivoDondeGuardar);

        if(ejecucionAsincrona!=null && handler!=null) {
            // Posted before the copy loop, so on the handler's queue the maximum and zero progress
            // come before every progress update.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ejecucionAsincrona.setMaximo(contentLength);
                    ejecucionAsincrona.setAvance(0L);
                }
            });
        }


        byte[] buffer = new byte[8192];
        int len ;
        int totalLeido=0;
        // The file is closed in finally, so a failed read or write does not leave it open.
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                totalLeido+=len;
                Log.d(TAG,String.valueOf(totalLeido)+" de "+String.valueOf(contentLength));
                if(ejecucionAsincrona!=null && handler!=null) {
                    // Copied into a final local so each posted Runnable carries the count at posting
                    // time. This differs from the multipart progress, which reads the shared avance.
                    final int finalTotalLeido = totalLeido;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ejecucionAsincrona.setAvance(finalTotalLeido);
                        }
                    });
                }
            }
        } finally {
            fileOutputStream.close();
        }
    }


}
