/*
 * Downloads every catalog in a single remote call and writes the catalogs to the local repository.
 * A caller runs Extraer first and then passes its result to GuardarDatos. The two steps share no
 * state beyond the repositories given to the constructor, so GuardarDatos accepts a container from
 * any source. Each private Guardar method hands one list straight to the matching local-store
 * call.
 */
package com.jalnoZo.controlproductos.ClasesSincronizacion.Catalogos;

import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;
import com.jalnoZo.controlproductos.core.Producto;
import com.jalnoZo.controlproductos.core.RazonOutStock;
import com.jalnoZo.controlproductos.core.Sucursal;
import com.jalnoZo.controlproductos.repoLocal.RepoLocal;
import com.jalnoZo.controlproductos.repoRemoto.RepoRemoto;

import java.util.ArrayList;

import sv.com.bitworks.bitworkshttp.Exceptions.HttpException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpTimeoutException;
import sv.com.bitworks.bitworkshttp.Exceptions.HttpUnauthorizedException;
import sv.com.bitworks.bitworkshttp.Exceptions.NoDatosException;

public class ExtraerCatalogos {

    private final RepoLocal repoLocal;
    private final RepoRemoto repoRemoto;

    public ExtraerCatalogos(RepoLocal repoLocal, RepoRemoto repoRemoto) {
        this.repoLocal = repoLocal;
        this.repoRemoto = repoRemoto;
    }


    /**
     * HTTP failures, timeouts, unauthorized answers and no-data conditions from the remote
     * repository pass through unchanged. Because saving is a separate call, nothing is written
     * when one of them is thrown.
     */
    public ContenedorCatalogos Extraer() throws HttpException, HttpUnauthorizedException, HttpTimeoutException, NoDatosException {

        return repoRemoto.ExtraerCatalogos();
    }


    /**
     * The lists are saved in a fixed order: categories, brands, expired-item plans, products,
     * reasons, branches, then out-of-stock plans. A null or empty list skips its local call
     * entirely; for example, an empty brands list means the local store is never asked to change
     * brands. A null container throws NullPointerException on the first field read.
     */
    public void GuardarDatos(ContenedorCatalogos datos) {

        if (datos.categoriaProductos != null && datos.categoriaProductos.size() > 0)
            GuardarCategoriasProducto(datos.categoriaProductos);

        if (datos.marcas != null && datos.marcas.size() > 0)
            GuardarMarcas(datos.marcas);

        if (datos.planes != null && datos.planes.size() > 0)
            GuardarPlanes(datos.planes);

        if (datos.lstproductos != null && datos.lstproductos.size() > 0)
            GuardarProductos(datos.lstproductos);

        if (datos.razonesOutStock != null && datos.razonesOutStock.size() > 0)
            GuardarRazones(datos.razonesOutStock);

        if (datos.sucursalesUsuario != null && datos.sucursalesUsuario.size() > 0)
            GuardarSucursales(datos.sucursalesUsuario);

        if (datos.planesAccionOutStocks != null && datos.planesAccionOutStocks.size() > 0)
            GuardarPlanesOut(datos.planesAccionOutStocks);


    }

    private void GuardarCategoriasProducto(ArrayList<CategoriaProductos> data) {
        repoLocal.GuardarCategoriasProductos(data);
    }

    private void GuardarMarcas(ArrayList<Marca> data) {
        repoLocal.GuardarMarcas(data);
    }

    private void GuardarPlanes(ArrayList<PlanAccionVencido> data) {
        repoLocal.GuardarPlanesAccionVencido(data);
    }

    private void GuardarProductos(ArrayList<Producto> data) {
        repoLocal.GuardarProductos(data);
    }

    private void GuardarRazones(ArrayList<RazonOutStock> data) {
        repoLocal.GuardarRazonesOutstock(data);
    }

    private void GuardarSucursales(ArrayList<Sucursal> data) {
        repoLocal.GuardarSucursales(data);
    }

    private void GuardarPlanesOut(ArrayList<PlanAccionOutStock> data) {
        repoLocal.GuardarPlanesAccionOut(data);
    }

}
