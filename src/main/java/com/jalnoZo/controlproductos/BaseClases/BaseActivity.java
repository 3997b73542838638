/*
 * Base for the app's activities. onCreate inflates the layout a subclass names, takes the local
 * and remote repositories from the App object, creates a progress dialog and binds annotated
 * views. Guarded helpers add and remove any object on the default EventBus. Other helpers show a
 * short toast and start an asynchronous credential read under the tag proceso_login.
 */
package com.jalnoZo.controlproductos.BaseClases;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.App;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import de.greenrobot.event.EventBus;

import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.IEjecucionCodigo;

public abstract class BaseActivity extends AppCompatActivity{

    public RepoLocal repLocal;
    public RepoRemoto repRemoto;
    public ProgressDialog loader;

    /**
     * Tag handed to EjecucionAsincrona so that event subscribers can tell the credential read
     * apart from other processes.
     */
    static String proceso_login = "proceso_login";

    protected  abstract int getContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, because binding looks up views in
        // the content that is already inflated.
        setContentView(getContentView());

        App app = (App)getApplication();
        repRemoto = app.getRepoRemoto();
        repLocal = app.getRepoLocal();

        loader = new ProgressDialog(this);

        ButterKnife.bind(this);

    }


    public void RegistrarAEventBus(){
        RegistrarAEventBus(this);
    }

    public void RegistrarAEventBus(Object objeto){
        // The default EventBus throws if the same object registers twice, so this check lets the
        // method be called again without error.
        if(!EventBus.getDefault().isRegistered(objeto))
            EventBus.getDefault().register(objeto);
    }

    public void DesregistrarEventBus(){
        DesregistrarEventBus(this);
    }

    public void DesregistrarEventBus(Object object){
        if(EventBus.getDefault().isRegistered(object))
            EventBus.getDefault().unregister(object);
    }

    public void msg(String texto){
        Toast.makeText(this,texto,Toast.LENGTH_SHORT).show();
    }

    public void ChequeoLogin(){
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return repLocal.getCredenciales();
            }
        }, proceso_login).ejecutar();
    }

}
