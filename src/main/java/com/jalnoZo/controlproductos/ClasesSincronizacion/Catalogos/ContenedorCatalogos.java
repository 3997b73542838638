/*
 * Plain holder for one catalog download: products, the user's branches, product categories,
 * brands, action plans for expired items, out-of-stock reasons and out-of-stock action plans.
 * ExtraerCatalogos receives it from the remote repository and saves each non-empty list locally.
 * Any of the lists may be null.
 */
package com.jalnoZo.controlproductos.ClasesSincronizacion.Catalogos;

import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;
import com.jalnoZo.controlproductos.core.Producto;
import com.jalnoZo.controlproductos.core.RazonOutStock;
import com.jalnoZo.controlproductos.core.Sucursal;

import java.util.ArrayList;

public class ContenedorCatalogos {

    public ArrayList<Producto> lstproductos;
    public ArrayList<Sucursal> sucursalesUsuario;
    public ArrayList<CategoriaProductos> categoriaProductos;
    public ArrayList<Marca> marcas;
    public ArrayList<PlanAccionVencido> planes;
    public ArrayList<RazonOutStock> razonesOutStock;
    public ArrayList<PlanAccionOutStock> planesAccionOutStocks;

}
