/*
 * Hosts the expiry edit screen. It takes the report line id and branch name from the intent
 * extras, titles the toolbar with the branch, and builds an EditarVencidosHelper with that id,
 * forwarding start and stop to it. Events for the proceso_login process are handled here: a
 * success with a null answer opens LoginActivity and closes this screen, and a timeout or no-data
 * failure shows a toast.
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

public class EditarVencidosActivity extends BaseActivity implements ICallBackAsync
{

    @Bind(R.id.appbar)
    Toolbar appbar;

    private String idDetalle;
    private String nombreSucursal;
    private EditarVencidosHelper helper;

    private static String proceso_login = "proceso_login";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ChequeoLogin();

        Bundle extras = getIntent().getExtras();

        // Without extras, both values stay null and the helper is still created with a null id.
        if(extras != null)
        {
            idDetalle = extras.getString("idDetalle");
            nombreSucursal = extras.getString("sucursal");
        }

        // appbar must be bound by the time super.onCreate returns, since it is used at once.
        appbar.setTitle("Vencimientos - "+ nombreSucursal);
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        helper = new EditarVencidosHelper(idDetalle,this);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.editar_vencidos;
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
        // The helper's onStop runs after this activity has left the bus.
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

        // Dismissal happens for every success event before the tag is checked.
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
        // Failures of other processes are only logged.
        if(idProceso.equals(proceso_login))
        {
            if(loader.isShowing()) loader.dismiss();

            if (failEvent.getExeption() instanceof HttpTimeoutException || failEvent.getExeption() instanceof NoDatosException)
            {
                Toast.makeText(this, R.string.msj_error_timeout, Toast.LENGTH_LONG).show();
            }
        }
    }
}
