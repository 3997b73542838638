package com.jalnoZo.controlproductos;

import com.jalnoZo.controlproductos.AndroidServicios.Catalogos.HelperAlarmaServicioCatalogos;
import com.jalnoZo.controlproductos.AndroidServicios.Reportes.HelperAlarmaServicioEliminar;
import com.jalnoZo.controlproductos.AndroidServicios.Reportes.HelperAlarmaServicioReportes;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import sv.com.bitworks.bitworkshttp.BitworksApiClient;
import sv.com.bitworks.bitworksorm.DatosBase;
import sv.com.bitworks.bitworksorm.OrmApp;

public class App extends OrmApp {

    public static int TiempoSincronizacion = 60000;

    private RepoLocal repoLocal;
    private RepoRemoto repoRemoto;

    @Override
    public void onCreate() {

        super.onCreate();

        DatosBase db=new DatosBase("wellprosotck.db",1,"com.jalnoZo.controlproductos.core",true,true);
        // init must run before getContexto is used to build RepoLocal.
        super.init(this,db);
        this.repoLocal=new RepoLocal(super.getContexto());

        // The API base URL comes from the api.url system property, with a built-in default when
        // that property is unset.
        BitworksApiClient bc=new BitworksApiClient(System.getProperty("api.url", "http://api.servidor.example"),"Cuenta/Login",this);
        bc.UsarFormatoWebAPI("yyyy-MM-dd'T'HH:mm:ss");
        this.repoRemoto=new RepoRemoto(bc);

        // Application class that, at startup, opens the local database and builds the local and
        // remote repositories. The background services fetch those repositories through
        // getRepoLocal and getRepoRemoto. It then schedules the catalog, report and cleanup alarms
        // if they are not already set.
        HelperAlarmaServicioCatalogos.ConfigurarSiNoExiste(this);
        HelperAlarmaServicioReportes.ConfigurarSiNoExiste(this);
        HelperAlarmaServicioEliminar.ConfigurarSiNoExiste(this);

    }

    public RepoLocal getRepoLocal() {
        return repoLocal;
    }
    public RepoRemoto getRepoRemoto() {
        return repoRemoto;
    }

}
