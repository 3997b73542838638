/*
 * Hosts the branch-selection screen. It sets the toolbar with an up button, reads the report type
 * from the launching intent and hands the real work to a HelperSucursales. onStart and onStop are
 * forwarded so the helper registers and unregisters for events with the screen. The activity's own
 * event handlers do nothing except print failure traces.
 */
package com.jalnoZo.controlproductos.SucursalesActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.R;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.SuccessEvent;

public class SucursalesActivity extends BaseActivity implements ICallBackAsync {
    @Bind(R.id.appbar)
    Toolbar appbar;

    private int tipoReporte;
    private HelperSucursales helperSucursales;
    /**
     * HelperSucursales compares success tags with this value to spot the login process.
     */
    public static final String proceso_login="proceso_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appbar is used right after super.onCreate, so it must already be bound by then.
        appbar.setTitle("Sucursales");
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        // With no extras, tipoReporte stays 0 and that value is passed on.
        if (extras != null) {
            tipoReporte = extras.getInt("tipoReporte");
        }
        // The helper is created only after tipoReporte is read, because it passes that value into
        // every header request.
        helperSucursales= new HelperSucursales(this,tipoReporte);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sucursales;
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        helperSucursales.onStart();
        // The helper registers first, so it is already listening when the login check runs.
        ChequeoLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helperSucursales.onStop();
    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {
        failEvent.getExeption().printStackTrace();
    }
}
