/*
 * Drives the list of report headers shown by the reports fragment. The constructor binds views,
 * subscribes to the default EventBus, sets up the recycler and starts a load. The load reads
 * headers from the local repository inside EjecucionAsincrona and stores them in the reportes
 * field. When a success event with the load's tag reaches the main thread, a new adapter is built
 * from that field; a success tagged for catalogs starts another load.
 */
package com.jalnoZo.controlproductos.ListadoReportes;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.ListadoReportes.Adapter.AdapterListaReportes;
import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.ReportesActivity;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;

import java.util.ArrayList;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class HelperListaReportes implements ICallBackAsync,AdapterListaReportes.onClickReporte {

    /**
     * A success event carrying this tag triggers a reload of the list.
     */
    public static final String tagCatalogos = "servicio_extrae_catalogos";
    private static String tagGetReportes = "proceso_getReportes";

    @Bind(R.id.recyclerOrdernes)
    RecyclerView recyclerViewOrdenes;
    private RecyclerView.LayoutManager layoutManager;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ListaReportesFragment fragment;
    /**
     * Written inside the asynchronous load and read on the main thread only after that load's
     * success event arrives.
     */
    private ArrayList<EncabezadosReporte> reportes;

    private AdapterListaReportes adapterListaReportes;

    public HelperListaReportes(View view, ListaReportesFragment fragment){

        this.fragment = fragment;
        ButterKnife.bind(this,view);

        // Registration comes before the first load so that the load's success event is not missed.
        fragment.RegistrarAEventBus(this);
        layoutManager = new LinearLayoutManager(fragment.getActivity().getApplication());
        recyclerViewOrdenes.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CargarReportes();
            }
        });

        CargarReportes();
    }

    public void CargarReportes(){
        
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                reportes = fragment.repLocal.GetEncabezadosReporte();
                // True serves only as the completion value; the list itself travels through the
                // reportes field.
                return true;
            }
        },tagGetReportes).ejecutar();

    }

    private void CargarRecycler(){
        // A fresh adapter is built on every successful load, so the recycler shows the latest list
        // and row taps come back to onSelect.
        adapterListaReportes = new AdapterListaReportes(fragment.getActivity(),reportes,this);
        recyclerViewOrdenes.setAdapter(adapterListaReportes);
    }

    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

    }

    public void onEventMainThread(SuccessEvent successEvent) {

        String idProceso = successEvent.getIdProceso();
        // Every subscriber receives every SuccessEvent, so the process tag decides which branch
        // runs. A null list hides the whole swipe layout instead of showing an empty one.
        if(idProceso.equals(tagGetReportes)){
            if(reportes!=null) {
                CargarRecycler();
                swipeRefreshLayout.setRefreshing(false);
            }
            else swipeRefreshLayout.setVisibility(View.GONE);
        }

        if(idProceso.equals(tagCatalogos)){
            CargarReportes();
        }

    }



    public void onEventMainThread(FailEvent failEvent) {
        // A failed load stops the refresh spinner and tells the user.
        if(failEvent.getIdProceso().equals(tagGetReportes)){
            failEvent.getExeption().printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(fragment.getActivity(), R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelect(String idEncabezado,int idTipoReporte,String nombreSucursal) {

        // The selected header id, its report type and the branch name go to ReportesActivity as
        // extras. The key strings must match the keys that activity reads.
        Intent intent = new Intent(fragment.getActivity(), ReportesActivity.class);
        intent.putExtra("idEncabezado",idEncabezado);
        intent.putExtra("idTipoReporte",idTipoReporte);
        intent.putExtra("sucursal",nombreSucursal);

        fragment.startActivity(intent);

    }

    /**
     * Paired with onStart. The fragment unregisters in onStop and registers again in onStart.
     */
    public void onStop() {
        fragment.DesregistrarEventBus(this);
    }

    public void onStart() {
        fragment.RegistrarAEventBus(this);
    }
}
