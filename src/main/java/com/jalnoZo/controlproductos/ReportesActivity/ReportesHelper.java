/*
 * Runs the report detail screen: it loads a report's detail rows from the activity's local
 * repository off the main thread, shows them in one of two adapters, and handles the delete and
 * edit requests those adapters send back. Each background job is an EjecucionAsincrona tagged with
 * an id, and its progress, success and failure come back through the three onEventMainThread
 * methods, which branch on that id. The activity calls onStart to register the helper for these
 * events and reload the details, and onStop to unregister it.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.ReportesOutstockAdapter;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.ReportesVencidosAdapter;
import com.jalnoZo.controlproductos.Utiles.HelperAlerta;
import com.jalnoZo.controlproductos.core.DetalleReporte;

import java.util.ArrayList;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpBaseException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

/**
 * Esta clase sirve para manejar toda la logica del activity de reportes
 */
public class ReportesHelper implements ICallBackAsync, ReportesOutstockAdapter.onClickDetalleOut, ReportesVencidosAdapter.onClickDetalleVen {

    //referencia a la actividad actual
    private ReportesActivity reportesActivity;

    /**
     * Events with this id drive the progress dialog and the send-result toasts; failures with this
     * id are the only ones that show messages to the user.
     */
    public static final String tagReportes = "servicio_envio_reportes";

    private ReportesOutstockAdapter adapterOutstock;
    private ReportesVencidosAdapter adapterVencidos;

    /**
     * A value of 2 loads with GetDetallesReporte(id, false) into the vencidos adapter, and 1 loads
     * with true into the out-of-stock adapter; any other value loads nothing.
     */
    private int tipoReporte;//reporte de vencidos o de outstock
    private String idEncabezado;


    @Bind(R.id.recyclerDetalles)
    RecyclerView recyclerViewDetalles;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<DetalleReporte> detalleReportes;
    /**
     * Static, so each new helper overwrites it for all instances; it is passed to both edit
     * screens as the sucursal extra.
     */
    private static String nombreSucursal;

    //tags de procesos de sincronizar en segundo plano
    private static String tagGetDetallesOut = "procesoGetDetallesOut";
    /**
     * The result handlers match against these strings to choose the follow-up, so each job must
     * keep its own distinct tag.
     */
    private static String tagGetDetallesVen= "procesoGetDetallesVen";
    private static String proceso_EliminarVen = "procesoDeleteVencidos";
    private static String proceso_EliminarOut = "procesoDeleteOut";
    private static String tagAnular = "procesoAnular";



    public ReportesHelper(ReportesActivity reportesActivity, String idEncabezado, int tipoReporte, String nombreSucursal) {
        this.reportesActivity = reportesActivity;
        this.tipoReporte = tipoReporte;
        this.idEncabezado = idEncabezado;
        ReportesHelper.nombreSucursal = nombreSucursal;
        // Must come before the layout manager is set, because recyclerViewDetalles stays null
        // until ButterKnife fills it from the activity's views.
        ButterKnife.bind(this,  reportesActivity);
        layoutManager = new LinearLayoutManager(reportesActivity);
        recyclerViewDetalles.setLayoutManager(layoutManager);
        // This starts one load, and onStart starts another each time it runs.
        CargarDetalles();

    }

    /**
     * mandara llamar al task que carga los detalles
     */
    public void CargarDetalles(){
        // The query runs on a background thread and only assigns detalleReportes; the list reaches
        // an adapter later, on the main thread, when the matching success event arrives.
        if(tipoReporte == 2){
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona asincrona, Handler mHandler) throws Exception {
                    detalleReportes = reportesActivity.repLocal.GetDetallesReporte(idEncabezado, false);
                    return true;
                }
            }, tagGetDetallesVen).ejecutar();
        }else if(tipoReporte == 1){
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona asincrona, Handler mHandler) throws Exception {
                    detalleReportes = reportesActivity.repLocal.GetDetallesReporte(idEncabezado, true);
                    return true;
                }
            }, tagGetDetallesOut).ejecutar();
        }
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

        // Only the send job reports progress here; the dialog is reused and is shown only if it is
        // not already visible.
        if(avanceProcesoEvent.getIdProceso().equals(tagReportes)){
            reportesActivity.loader.setMessage("Enviando reporte(s)");
            reportesActivity.loader.setTitle(reportesActivity.getString(R.string.texto_porfa_espere));
            if(!reportesActivity.loader.isShowing()){
                reportesActivity.loader.show();
            }
        }
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
        // The loader is dismissed after every successful job, whatever its id; the id then chooses
        // the follow-up.
        String idProceso = successEvent.getIdProceso();

        //se oculta el loader
        if(reportesActivity.loader.isShowing()) {
            reportesActivity.loader.dismiss();
        }

        if(idProceso.equals(tagGetDetallesVen)){
            CargarRecyclerVencidos();
        }else if(idProceso.equals(tagGetDetallesOut)){
            CargarRecyclerOutStock();
        }else if(idProceso.equals(proceso_EliminarOut)){
            // The delete job returns the row position captured at click time as an Integer; it is
            // cast back so the adapter removes that same row.
            int positionRemovida = (int)successEvent.getRespuesta();
            adapterOutstock.deleteItem(positionRemovida);//se borra del adaptador

        }else if(idProceso.equals(proceso_EliminarVen)){
            int positionRemovida = (int)successEvent.getRespuesta();
            adapterVencidos.deleteItem(positionRemovida);//se borra del adaptador

        }else if(idProceso.equals(tagAnular)){
            Toast.makeText(reportesActivity, "Reporte anulado", Toast.LENGTH_SHORT).show();
        }else if(idProceso.equals(tagReportes)){
            int resultado = (int)successEvent.getRespuesta();
            // A positive result shows the sent toast; zero or less shows the nothing-pending
            // message.
            if(resultado > 0){
                Toast.makeText(reportesActivity, "Reporte(s) enviado(s)", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(reportesActivity, "No hay reportes con elementos pendientes de envio", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {
        // Every failure prints its stack trace and closes the loader, but only send-job failures
        // reach the user; load and delete failures show nothing.
        failEvent.getExeption().printStackTrace();

        String idProceso = failEvent.getIdProceso();

        //se oculta el loader
        if(reportesActivity.loader.isShowing()) {
            reportesActivity.loader.dismiss();
        }

        if (idProceso.equals(tagReportes)) {
            /**
             * se verifica que tipo de excepcion es para mostrar el mensaje que corresponde
             */
            if (failEvent.getExeption() instanceof HttpUnauthorizedException) {
                Toast.makeText(reportesActivity, "La sesión ha expirado", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(reportesActivity.getApplication(), LoginActivity.class);
                reportesActivity.startActivity(intent);
                reportesActivity.finish();
            }

            // These are separate ifs rather than else-if, so an exception matching several types
            // shows every matching message.
            if (failEvent.getExeption() instanceof NoDatosException) {
                Toast.makeText(reportesActivity, "No hay una conexión a internet", Toast.LENGTH_SHORT).show();
            }

            if (failEvent.getExeption() instanceof HttpTimeoutException) {
                Toast.makeText(reportesActivity, "No se puede conectar con el servidor", Toast.LENGTH_SHORT).show();
            }

            if (failEvent.getExeption() instanceof HttpBaseException) {
                HttpBaseException ex = (HttpBaseException) failEvent.getExeption();
                // The logs and the alert need the HTTP result; without one, this branch shows
                // nothing.
                if (ex.getResultHTTP() != null) {
                    Log.d(tagReportes, "" + ex.getResultHTTP().MensajeHttp);
                    Log.d(tagReportes, "" + ex.getResultHTTP().Resultado);
                    // Keeps an unauthorized failure, which already went to login above, from also
                    // opening the HTTP result alert.
                    if (!(failEvent.getExeption() instanceof HttpUnauthorizedException)) {
                        HelperAlerta.CrearAlertaDeResultadoHttp(ex.getResultHTTP(), reportesActivity).show();
                    }
                }
            }
        }
    }

    /**
     *  permite cargar los detalles a la interfaz
     */
    private void CargarRecyclerOutStock(){
        // Each successful load builds a new adapter over the freshly read list and replaces the
        // old one; the delete handlers use this field to remove rows.
        adapterOutstock = new ReportesOutstockAdapter(reportesActivity, detalleReportes, this);
        recyclerViewDetalles.setAdapter(adapterOutstock);
    }

    private void CargarRecyclerVencidos(){
        adapterVencidos = new ReportesVencidosAdapter(reportesActivity, detalleReportes, this);
        recyclerViewDetalles.setAdapter(adapterVencidos);
    }

    public void onStop(){
        // Undoes the registration made in onStart.
        reportesActivity.DesregistrarEventBus(this);
    }
    public void onStart(){
        // Registers before reloading, so the helper is registered when the load's success event is
        // posted.
        reportesActivity.RegistrarAEventBus(this);
        CargarDetalles();
    }


    /******************Eventos interfaces  *******************/


    /**
     * forma parte del evento del adaptador que permite eliminar productos del reporte
     * @param idDetalle
     */
    @Override
    public void onDeleteDetOut(final String idDetalle, final int position) {
        // Removes the detail's plans before the detail itself, then returns the position so the
        // proceso_EliminarOut success branch can remove that row. idDetalle and position are final
        // so the background code can read them.
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona asincrona, Handler mHandler) throws Exception {
                reportesActivity.repLocal.EliminarPlanesDetalleOut(idDetalle);//se eliminan los planes
                reportesActivity.repLocal.EliminarDetalle(idDetalle);//se borra el detalle
                return position;
            }
        }, proceso_EliminarOut).ejecutar();
    }

    @Override
    public void onEditDetOut(String idDetalle, int idRazon) {
        //abre el activity que se usa para outstock
        Intent intent = new Intent(reportesActivity.getApplication(), EditarReporteOutActivity.class);
        // The edit screen receives the detail id, the reason id and nombreSucursal under these
        // extra keys.
        intent.putExtra("idDetalle", idDetalle);
        intent.putExtra("idRazon", idRazon);
        intent.putExtra("sucursal", nombreSucursal);
        reportesActivity.startActivity(intent);
    }

    @Override
    public void onDeleteDetVencido(final String idDetalle, final int position) {

        // Same two-step delete as the out-of-stock case, but with EliminarPlanesDetalle and the
        // proceso_EliminarVen tag, so the vencidos adapter removes the row.
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona asincrona, Handler mHandler) throws Exception {
                reportesActivity.repLocal.EliminarPlanesDetalle(idDetalle);//se eliminan los planes
                reportesActivity.repLocal.EliminarDetalle(idDetalle);//se borra el detalle
                return position;
            }
        }, proceso_EliminarVen).ejecutar();
    }

    @Override
    public void onEditDetVencido(String idDetalle) {
        // Unlike the out-of-stock edit, no reason id is sent, only the detail id and
        // nombreSucursal.
        Intent intent = new Intent(reportesActivity.getApplication(), EditarVencidosActivity.class);
        intent.putExtra("idDetalle", idDetalle);
        intent.putExtra("sucursal", nombreSucursal);
        reportesActivity.startActivity(intent);
    }
}
