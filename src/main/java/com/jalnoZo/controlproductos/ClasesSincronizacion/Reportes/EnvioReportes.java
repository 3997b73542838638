/*
 * Sends the report headers waiting in the local store to the server and marks the ones the server
 * accepts. IniciarEnvioReportes runs three steps in order: it reads the pending headers, sends
 * them in one remote call, then records the successes by code.
 */
package com.jalnoZo.controlproductos.ClasesSincronizacion.Reportes;

import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import java.util.ArrayList;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;

public class EnvioReportes {

    private final RepoLocal repoLocal;
    private final RepoRemoto repoRemoto;

    public EnvioReportes(RepoLocal repoLocal, RepoRemoto repoRemoto) {
        this.repoLocal = repoLocal;
        this.repoRemoto = repoRemoto;
    }

    public int IniciarEnvioReportes() throws HttpException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException {

        ArrayList<EncabezadosReporte> encabezados = GetEncabezadosPendientes();
        ArrayList<ClResultadoReporte> result = EnviarReportes(encabezados);
        ProcesarRespuestaEnvio(result);

        // The returned count is of headers sent, not headers accepted. With 3 headers pending and
        // 2 results whose Estado is true, 2 headers are marked and 3 is returned.
        return  encabezados!=null ? encabezados.size() : 0;

    }

    private ArrayList<EncabezadosReporte> GetEncabezadosPendientes() {
        ArrayList<EncabezadosReporte> enc = repoLocal.GetEncabezadosPendientesEnvio();
        return enc;
    }

    private ArrayList<ClResultadoReporte> EnviarReportes(ArrayList<EncabezadosReporte> encabezadosReportes) throws HttpException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException {
        ArrayList<ClResultadoReporte> result = repoRemoto.EnviarReportes(encabezadosReportes);
        return result;
    }

    private void ProcesarRespuestaEnvio(ArrayList<ClResultadoReporte> respuesta) {

        // A null response marks nothing, so every header stays pending. An exception thrown by the
        // send also skips this step, because it propagates before this method is called.
        if (respuesta != null) {
            ArrayList<String> exitosos = new ArrayList<>();
            for (ClResultadoReporte re : respuesta) {
                if (re.Estado) exitosos.add(re.Codigo);
            }

            repoLocal.MarcarEncabezadosEnviados(exitosos);
        }
    }
}
