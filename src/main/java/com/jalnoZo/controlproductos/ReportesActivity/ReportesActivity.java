/*
 * Shows one report header and routes its three actions. It reads the header id, report type and
 * branch name from the launching intent and titles the toolbar by type. It hands those values to a
 * ReportesHelper, whose event registration it drives from onStart and onStop. The add action opens
 * the detail screen for the type, send starts the sync service, and cancel marks the header on a
 * worker thread.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalnoZo.controlproductos.AndroidServicios.Reportes.SyncReportesService;
import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.R;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class ReportesActivity extends BaseActivity implements ICallBackAsync {

    @Bind(R.id.appbar)
    Toolbar appbar;

    /**
     * These fields are static, so when the intent has no extras the values from an earlier
     * instance are reused.
     */
    private static String reporteNombre;
    private static String encabezado;
    private static int tipoReporte;
    private static String nombreSucursal;
    private static String tagAnular = "procesoAnular";
    private ReportesHelper reportesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            encabezado = extras.getString("idEncabezado");
            tipoReporte = extras.getInt("idTipoReporte");
            nombreSucursal = extras.getString("sucursal");
        }

        // Type 1 is out of stock and type 2 is expiries; any other value leaves the previous title
        // in place.
        if (tipoReporte == 1) {
            reporteNombre = "Out of Stock";
        } else if (tipoReporte == 2) {
            reporteNombre = "Vencimientos";
        }
        appbar.setTitle(reporteNombre);
        setSupportActionBar(appbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ChequeoLogin();
        // The helper is created only after the toolbar and login check, and it receives the same
        // header, type and branch.
        reportesHelper=new ReportesHelper(this,encabezado,tipoReporte,nombreSucursal);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reportes;
    }

    /**
     * The helper acts on the results; here failures are only printed.
     */
    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {
        failEvent.getExeption().printStackTrace();
    }

    /**
     * The helper registers before the base class's onStart runs, and in onStop it unregisters
     * before the base class's onStop.
     */
    @Override
    protected void onStart() {
        reportesHelper.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        reportesHelper.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();
    }

    @OnClick(R.id.btnAddDetalle)
    public void AgregarDetalle() {
        Intent intent;

        // Two separate checks are used here, so a type other than 1 or 2 starts no screen.
        if (tipoReporte == 1) {
            intent = new Intent(this, AgregarReporteOutActivity.class);
            intent.putExtra("idEncabezado", encabezado);
            intent.putExtra("sucursal", nombreSucursal);
            startActivity(intent);
        }
        if (tipoReporte == 2) {
            intent = new Intent(this, AgregarReporteVenActivity.class);
            intent.putExtra("idEncabezado", encabezado);
            intent.putExtra("sucursal", nombreSucursal);
            startActivity(intent);
        }

    }

    @OnClick(R.id.btnEnviarReportes)
    public void EnviarReportes() {
        // The service is started with no extras.
        Intent intent = new Intent(this, SyncReportesService.class);
        startService(intent);
    }

    @OnClick(R.id.btnAnularEncabezado)
    public void AnularReporte() {
        // Sets the cancellation date on this header off the main thread. Its tag reaches only this
        // activity's empty success handler, so nothing else on the screen changes afterwards.
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona asincrona, Handler handler) throws Exception {
                repLocal.SetfechaAnulacionReporte(encabezado);
                return 1;
            }
        }, tagAnular).ejecutar();
    }

}
