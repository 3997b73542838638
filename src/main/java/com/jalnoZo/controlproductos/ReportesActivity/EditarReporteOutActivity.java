/*
 * Hosts the out-of-stock edit screen. It reads the report line id, reason id and branch name from
 * the launching intent, titles the toolbar with the branch, and hands the rest to an
 * EditarOutHelper, forwarding start and stop to it. Its own event handlers act only on the
 * proceso_login process, sending the user to LoginActivity when that process succeeds with a null
 * answer.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.Bind;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.LoginActivity.LoginActivity;
import com.jalnoZo.controlproductos.R;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;
import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.SuccessEvent;

public class EditarReporteOutActivity extends BaseActivity implements ICallBackAsync
{
    private static String proceso_login = "proceso_login";

    private String idDetalle;
    private int idRazon;
    private String nombreSucursal;
    private EditarOutHelper helper;

    @Bind(R.id.appbar)
    Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ChequeoLogin();

        // Without extras, idDetalle and nombreSucursal stay null and idRazon stays 0, and the
        // helper is still built with those values.
        Bundle extras = getIntent().getExtras();

        if(extras != null)
        {
            idDetalle = extras.getString("idDetalle");
            idRazon = extras.getInt("idRazon");
            nombreSucursal = extras.getString("sucursal");
        }

        // appbar is used straight after super.onCreate, so the view must already be bound by then.
        appbar.setTitle("Out of Stock - " + nombreSucursal);
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The helper is built last, once the extras it needs have been read.
        helper = new EditarOutHelper(this, idDetalle, idRazon);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.editar_out_stock;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        RegistrarAEventBus();
        helper.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        DesregistrarEventBus();
        // helper.onStop runs after unregistering and records the reason currently picked for the
        // next start.
        helper.onStop();
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent)
    {

    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent)
    {
        String idProceso = successEvent.getIdProceso();

        // The loader is dismissed for any finished process, not only proceso_login.
        if(loader.isShowing()) loader.dismiss();

        if(idProceso.equals(proceso_login))
        {
            if (successEvent.getRespuesta() == null )
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onEventMainThread(FailEvent failEvent)
    {
        String idProceso = failEvent.getIdProceso();
        failEvent.getExeption().printStackTrace();
        if(idProceso.equals(proceso_login))
        {
            if(loader.isShowing()) loader.dismiss();

            // Only timeouts and no-data errors on the login process get a toast; other failures
            // are just logged.
            if (failEvent.getExeption() instanceof HttpTimeoutException || failEvent.getExeption() instanceof NoDatosException)
            {
                Toast.makeText(this, R.string.msj_error_timeout, Toast.LENGTH_LONG).show();
            }
        }
    }
}
