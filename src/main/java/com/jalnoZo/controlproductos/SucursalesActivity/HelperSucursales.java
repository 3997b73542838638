/*
 * Drives branch selection. It loads the user's branches through EjecucionAsincrona, lists them,
 * and on a choice gets or creates a report header for that branch and report type before opening
 * the reports screen. Each background task carries a tag, and the progress and success handlers
 * act only on events whose tag they know, while every failure event clears the loader and the
 * pending flag. The load task stores the branch list in a field, and the success handler reads
 * that field to build the adapter.
 */
package com.jalnoZo.controlproductos.SucursalesActivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.SucursalesActivity.Adapter.AdapterSucursales;
import com.jalnoZo.controlproductos.core.Sucursal;

import java.util.ArrayList;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class HelperSucursales implements ICallBackAsync, AdapterSucursales.onClickSucursal {
    /**
     * These tags are the only link between a started task and its events, so the names passed to
     * ejecutar must match those compared in the handlers.
     */
    private static String tagGetSucursales="proceso_getSucursales";
    private static String tagGetEncabezadoId="proceso_creteOrAddEncabezado";

    @Bind(R.id.recylerSucursales)
    RecyclerView recyclerViewSucursales;

    @Bind(R.id.swipeSucursales)
    SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.LayoutManager layoutManager;
    private AdapterSucursales adapterSucursales;
    private ArrayList<Sucursal> sucursales;
    private int tipoReporte;
    private SucursalesActivity sucursalesActivity;
    private String nombreSucursal;
    /**
     * Set on the first tap and cleared only by a failure, which blocks duplicate header requests.
     */
    private boolean seleccionEnCurso;

    public HelperSucursales(SucursalesActivity sucursalesActivity, int tipoReporte) {
        this.sucursalesActivity=sucursalesActivity;
        this.tipoReporte=tipoReporte;
        // The views come from the activity's layout, so this must run before swipeRefreshLayout or
        // recyclerViewSucursales is used below.
        ButterKnife.bind(this,sucursalesActivity);

        // Pull-to-refresh is switched off; the list loads once here.
        swipeRefreshLayout.setEnabled(false);
        layoutManager= new LinearLayoutManager(sucursalesActivity);
        recyclerViewSucursales.setLayoutManager(layoutManager);
        // Results reach onEventMainThread only while this helper is registered on the bus, so it
        // registers before the load starts; onStart registers it again after a stop.
        sucursalesActivity.RegistrarAEventBus(this);
        CargarSucursales();
    }

    private void CargarRecycler(){
        // The helper passes itself as the listener, so row taps arrive in onSelect.
        adapterSucursales= new AdapterSucursales(sucursalesActivity,sucursales,this);
        recyclerViewSucursales.setAdapter(adapterSucursales);
    }

    private void CargarSucursales(){
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                // The list goes into the field rather than the return value; the true returned is
                // not read by the success handler.
                sucursales=sucursalesActivity.repLocal.GetSucursalesUsuario();
                return true;
            }},tagGetSucursales).ejecutar();
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {
        String idProceso=avanceProcesoEvent.getIdProceso();
        // Both tasks reuse the same loader dialog and only change its text.
        if(idProceso.equals(tagGetEncabezadoId)){
            sucursalesActivity.loader.setMessage("Procesando selección");
            sucursalesActivity.loader.setTitle("Espere...");
            // Showing only when hidden means repeated progress events do not stack dialogs.
            if(!sucursalesActivity.loader.isShowing()){
                sucursalesActivity.loader.show();
            }
        }
        if(idProceso.equals(tagGetSucursales)){
            sucursalesActivity.loader.setMessage("Cargando sucursales");
            sucursalesActivity.loader.setTitle("Espere...");
            if(!sucursalesActivity.loader.isShowing()){
                sucursalesActivity.loader.show();
            }
        }
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
        String idProceso=successEvent.getIdProceso();
        if(idProceso.equals(tagGetSucursales)){
            if (sucursalesActivity.loader.isShowing()) {
                sucursalesActivity.loader.dismiss();
            }
            // If the query gave null, no adapter is set and the list stays empty.
            if(sucursales!=null){
                CargarRecycler();
            }
        }
        if(idProceso.equals(tagGetEncabezadoId)){
            if (sucursalesActivity.loader.isShowing()) {
                sucursalesActivity.loader.dismiss();
            }
            // The header task's result is cast to String, so GetOrCreateEncabezado must return one
            // or this cast throws.
            SiguientePaso((String)successEvent.getRespuesta());
        }
        // The login tag is the activity's constant; a null response on it sends the user to login
        // and closes this screen.
        if(SucursalesActivity.proceso_login.equals(idProceso)&&successEvent.getRespuesta()==null) {
            Intent intent = new Intent(sucursalesActivity, LoginActivity.class);
            sucursalesActivity.startActivity(intent);
            sucursalesActivity.finish();
        }
    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {
        // The loader goes and the user is told; a failed selection can be tapped again.
        failEvent.getExeption().printStackTrace();
        if (sucursalesActivity.loader.isShowing()) {
            sucursalesActivity.loader.dismiss();
        }
        seleccionEnCurso = false;
        Toast.makeText(sucursalesActivity, R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSelect(int sucursal,String nombreSucursal) {
        // Only the first tap counts until its header arrives or fails.
        if (seleccionEnCurso) return;
        seleccionEnCurso = true;
        // The name is kept so SiguientePaso can pass it on after the async header call returns.
        this.nombreSucursal=nombreSucursal;
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                // The branch code and the report type from the constructor pick the header to
                // fetch or create.
                return sucursalesActivity.repLocal.GetOrCreateEncabezado(sucursal,tipoReporte);
            }},tagGetEncabezadoId).ejecutar();
    }


    /**
     * ReportesActivity receives the header id, the report type and the branch name under these
     * three extra keys.
     */
    private void SiguientePaso(String encabezado){
        Intent intent = new Intent(sucursalesActivity, ReportesActivity.class);
        intent.putExtra("idEncabezado",encabezado);
        intent.putExtra("idTipoReporte",tipoReporte);
        intent.putExtra("sucursal",nombreSucursal);
        sucursalesActivity.startActivity(intent);
        // Finishing here means the back button does not return to branch selection.
        sucursalesActivity.finish();
    }

    /**
     * While unregistered, task events do not reach this helper.
     */
    public void onStop(){
        sucursalesActivity.DesregistrarEventBus(this);
    }

    public void onStart(){
        sucursalesActivity.RegistrarAEventBus(this);
    }
}
