/*
 * Keeps the device's local copy of branches, products, catalogues, report headers, report details
 * and their action-plan links, reading and writing everything through one IContext. Sync methods
 * upsert an incoming list. For branches and products they then delete local rows whose codes are
 * absent, cascading through details and plan links before the parent row. Saving or deleting a
 * detail, or annulling a header, clears the header's fechaEnviado, so
 * GetEncabezadosPendientesEnvio returns it again until MarcarEncabezadosEnviados stamps it.
 * Methods that read the stored Credenciales use it without a null check, so credentials must be
 * saved before they are called.
 */
package com.jalnoZo.controlproductos.repoLocal;

import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.Credenciales;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionDetalle;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;
import com.jalnoZo.controlproductos.core.PlanesOutStockDetalle;
import com.jalnoZo.controlproductos.core.Producto;
import com.jalnoZo.controlproductos.core.RazonOutStock;
import com.jalnoZo.controlproductos.core.Sucursal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sv.com.bitworks.bitworksorm.Infraestructura.IContext;
import sv.com.bitworks.bitworksorm.Infraestructura.ITransaccion;

/**
 * Holds no state beyond the context, so every call reads the database afresh and two instances
 * over the same context see the same data.
 */
public class RepoLocal {

    /**
     * Set once by the constructor and used by every method; none of them checks it for null.
     */
    IContext dbContext;

    public RepoLocal(IContext context) {
        this.dbContext = context;
    }

    /**
     * Reads only the first Credenciales row; GuardarCredenciales deletes before inserting, so one
     * row is expected. Callers below use its usuario without a check, so credentials must already
     * be stored.
     */
    public Credenciales getCredenciales() {
        return this.dbContext.getUna(Credenciales.class, "select * from Credenciales limit 1", null);
    }


    /**
     * Clears the credentials table and inserts c inside the callback handed to
     * EjecutarEnTransaccion. The method returns 1 whatever the callback's outcome, and the
     * callback's own return value is discarded.
     */
    public int GuardarCredenciales(final Credenciales c) {

        this.dbContext.EjecutarEnTransaccion(new ITransaccion<Integer>() {
            @Override
            public Integer ejecutar(IContext iContext) {
                // The unfiltered delete comes before the insert so that getCredenciales, which
                // takes a single row, reads c and not an older login.
                dbContext.delete(Credenciales.class, null, null);
                dbContext.insertar(c);
                return 1;
            }
        });
        return 1;
    }

    public void BorrarCredenciales() {
        this.dbContext.delete(Credenciales.class, null, null);

    }

    /**
     * Upserts each incoming branch tagged with the current user, then removes every local branch
     * whose code is not in the list, together with its headers, details and plan links.
     */
    public void GuardarSucursales(ArrayList<Sucursal> sucursales) {


        Credenciales cred = getCredenciales();
        // cont counts from 1 so a comma follows every code but the last: codes 3 and 7 give "3,7",
        // a single code 5 gives "5".
        int cont = 1;
        String codigosSucursales = "";
        for (Sucursal suc : sucursales) {
            codigosSucursales += suc.Codigo;
            if (cont < sucursales.size()) {
                codigosSucursales += ",";
            }
            // This tag is what GetSucursalesUsuario and EliminarDatosOtrosUsuario filter on; cred
            // must be non-null here.
            suc.usuario = cred.usuario;
            this.dbContext.insertarOUpdateUno(suc);
            cont++;
        }


        // An empty code string means the incoming list was empty, so no local branch is removed
        // and the "not in" query is never built.
        if (!codigosSucursales.equals("")) {
            // The query is not limited to the current user, so branches stored for anyone are
            // dropped if their code is missing from this list.
            ArrayList<Sucursal> sucursalesABorrar = this.dbContext.getLista(Sucursal.class, "select * from sucursal where codigo not in (" + codigosSucursales + ")", null);
            if (sucursalesABorrar != null && sucursalesABorrar.size() > 0) {
                for (Sucursal s : sucursalesABorrar) {
                    // Children go before parents: plan links, then each header's details, then all
                    // headers of the branch, then the branch, so no row is left pointing at a
                    // removed parent.
                    ArrayList<EncabezadosReporte> encDel = this.dbContext.getLista(EncabezadosReporte.class, "Select * from EncabezadosReporte where IdSucursal = ?", new String[]{String.valueOf(s.Codigo)});
                    if (encDel != null && encDel.size() > 0) {
                        for (EncabezadosReporte er : encDel) {
                            ArrayList<DetalleReporte> detDel = this.dbContext.getLista(DetalleReporte.class, "Select * from DetalleReporte where IdEncabezado = ?", new String[]{er.CodigoEncabezadosReporte});
                            if (detDel != null && detDel.size() > 0) {
                                for (DetalleReporte dr : detDel) {
                                    // Type 2 details lose their PlanAccionDetalle links, type 1
                                    // details their PlanesOutStockDetalle links.
                                    if (er.IdTipoReporte == 2) {
                                        this.dbContext.EjecutarConsultaSinRetorno("Delete from PlanAccionDetalle where Idetalle ='" + dr.Idcodigobase + "'");
                                    } else if (er.IdTipoReporte == 1) {
                                        this.EliminarPlanesDetalleOut(dr.Idcodigobase);
                                    }
                                }
                                // Runs once per header after its details' plan links are gone; a
                                // header with no details skips straight to the header delete
                                // below.
                                this.dbContext.EjecutarConsultaSinRetorno("Delete from DetalleReporte where IdEncabezado ='" + er.CodigoEncabezadosReporte + "'");
                            }
                        }
                        this.dbContext.EjecutarConsultaSinRetorno("Delete from EncabezadosReporte where IdSucursal =" + String.valueOf(s.Codigo));
                    }
                    this.dbContext.deleteUno(s);
                }
            }

        }
    }


    /**
     * Upserts first and deletes afterwards, so a product arriving in this batch is never in the
     * removal set computed from productosEnSync.
     */
    public void GuardarProductos(ArrayList<Producto> productos) {
        ArrayList<Integer> productosEnSync = new ArrayList<>();
        for (Producto pro : productos) {
            productosEnSync.add(pro.Codigo);
            this.dbContext.insertarOUpdateUno(pro);
        }
        EliminarProductosInactivos(productosEnSync);
    }

    /**
     * Removes every local product whose code is not in the list, first deleting its details and
     * their links in both plan tables whatever the report type. Example: [10, 20] builds "10,20"
     * and deletes product 30 with its details. Headers stay even if they lose every detail. An
     * empty list deletes nothing.
     */
    public void EliminarProductosInactivos(ArrayList<Integer> productos) {
        String comaSeparated = "";
        int cont = 1;
        for (int pro : productos) {
            comaSeparated += String.valueOf(pro);
            if (cont < productos.size()) {
                comaSeparated += ",";
            }
            cont++;
        }

        if (!comaSeparated.equals("")) {
            ArrayList<Producto> productosInactivo = this.dbContext.getLista(Producto.class, "select * from Producto where Codigo not in(" + comaSeparated + ")", null);
            for (Producto p : productosInactivo) {
                ArrayList<DetalleReporte> det = this.dbContext.getLista(DetalleReporte.class, "select * from DetalleReporte where IdProducto = ?", new String[]{String.valueOf(p.Codigo)});
                if (det != null && det.size() > 0) {
                    for (DetalleReporte de : det) {
                        this.dbContext.EjecutarConsultaSinRetorno("delete from PlanAccionDetalle where Idetalle='" + de.Idcodigobase + "'");
                        this.dbContext.EjecutarConsultaSinRetorno("delete from PlanesOutStockDetalle where IdDetalle='" + de.Idcodigobase + "'");
                        this.dbContext.EjecutarConsultaSinRetorno("delete from DetalleReporte where Idcodigobase='" + de.Idcodigobase + "'");
                    }
                }
                this.dbContext.deleteUno(p);
            }
        }


    }


    /**
     * Upsert only: unlike branches and products, rows missing from the incoming list stay in the
     * table. The same holds for the four Guardar methods below.
     */
    public void GuardarRazonesOutstock(ArrayList<RazonOutStock> razones) {
        for (RazonOutStock raz : razones) {
            this.dbContext.insertarOUpdateUno(raz);
        }

    }


    public void GuardarMarcas(ArrayList<Marca> marcas) {
        for (Marca mar : marcas) {
            this.dbContext.insertarOUpdateUno(mar);
        }
    }

    public void GuardarPlanesAccionVencido(ArrayList<PlanAccionVencido> planes) {
        for (PlanAccionVencido pla : planes) {
            this.dbContext.insertarOUpdateUno(pla);
        }
    }

    public void GuardarPlanesAccionOut(ArrayList<PlanAccionOutStock> planes) {

        for (PlanAccionOutStock pla : planes) {
            this.dbContext.insertarOUpdateUno(pla);
        }

    }

    public void GuardarCategoriasProductos(ArrayList<CategoriaProductos> categorias) {
        for (CategoriaProductos cat : categorias) {
            this.dbContext.insertarOUpdateUno(cat);
        }
    }


    /**
     * Returns only branches that GuardarSucursales tagged with the stored user.
     */
    public ArrayList<Sucursal> GetSucursalesUsuario() {
        Credenciales cred = getCredenciales();
        ArrayList<Sucursal> sucursales = this.dbContext.getLista(Sucursal.class, "select * from sucursal where usuario =?", new String[]{cred.usuario});
        return sucursales;
    }


    /**
     * Lists headers created in the last 24 hours and not annulled, newest first, each with its
     * details and branch attached by one extra query apiece.
     */
    public ArrayList GetEncabezadosReporte() {

        Date lastHours = sumarRestarHorasFecha(new Date(), -24);
        // FechaCreacionApp is compared with epoch milliseconds; the threshold is now minus
        // 86,400,000 ms, so a header created 25 hours ago is excluded.
        Long fe = lastHours.getTime();
        ArrayList<EncabezadosReporte> encabezadosReportes = this.dbContext.getLista(EncabezadosReporte.class, "select * from EncabezadosReporte where FechaCreacionApp >= ? and fechaAnulado is null order by FechaCreacionApp desc", new String[]{String.valueOf(fe)});
        for (EncabezadosReporte en : encabezadosReportes) {
            en.ListaDetalleReporte = this.dbContext.getLista(DetalleReporte.class, "select * from DetalleReporte where idEncabezado =?", new String[]{en.CodigoEncabezadosReporte});
            en.sucursal = this.dbContext.getUna(Sucursal.class, "select * from Sucursal where Codigo = ?", new String[]{String.valueOf(en.IdSucursal)});
        }
        return encabezadosReportes;
    }

    /**
     * Shifts a date by whole hours with Calendar.add, which carries into days and months as
     * needed; a negative count moves back, as -24 and -48 do for the report windows.
     */
    private Date sumarRestarHorasFecha(Date fecha, int horas) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        calendar.add(Calendar.HOUR, horas);

        return calendar.getTime(); // Devuelve el objeto Date con las nuevas horas añadidas
    }


    public String GetOrCreateEncabezado(int idSucursal, int idTipoReporte) {
        // Reuses a header for this branch and report type only while it has no detail rows and is
        // neither annulled nor older than the 24 hours the report list shows. Once a detail is
        // saved under it, the next call creates a new header. The code returned is read from the
        // object that GuardarEncabezado returns.
        Long desde = sumarRestarHorasFecha(new Date(), -24).getTime();
        EncabezadosReporte encabezadosReporte = this.dbContext.getUna(EncabezadosReporte.class, "select * from encabezadosreporte where encabezadosreporte.IdSucursal = ? and encabezadosreporte.IdTipoReporte = ? and encabezadosreporte.fechaAnulado is null and encabezadosreporte.FechaCreacionApp >= ? and (select count(*) from detallereporte where detallereporte.IdEncabezado = encabezadosreporte.CodigoEncabezadosReporte) = 0 limit 1", new String[]{String.valueOf(idSucursal), String.valueOf(idTipoReporte), String.valueOf(desde)});
        // A new header takes the stored user's id, and FechaCreacionApp is set to now so it falls
        // inside the 24-hour window of this query and of GetEncabezadosReporte.
        if (encabezadosReporte == null) {//si no se encuentra el encabezado
            Credenciales cred = getCredenciales();
            EncabezadosReporte nuevo = new EncabezadosReporte();
            nuevo.IdTipoReporte = idTipoReporte;
            nuevo.IdSucursal = idSucursal;
            nuevo.FechaCreacionApp = new Date();
            nuevo.IdUsuario = cred.usuario;
            encabezadosReporte = this.GuardarEncabezado(nuevo);
        }
        // Either the reused header's code or the new one's; the detail methods here match this
        // value as IdEncabezado.
        return encabezadosReporte.CodigoEncabezadosReporte;

    }

    /**
     * Returns the object insertarOUpdateUno gives back, which GetOrCreateEncabezado reads the
     * header code from.
     */
    public EncabezadosReporte GuardarEncabezado(EncabezadosReporte encabezadosReporte) {
        return this.dbContext.insertarOUpdateUno(encabezadosReporte);
    }

    /**
     * Attaches each detail's product; the out-of-stock reason is looked up only when outStock is
     * true, otherwise this method does not set RazonOutStock.
     */
    public ArrayList<DetalleReporte> GetDetallesReporte(String idEncabezado, boolean outStock) {
        ArrayList<DetalleReporte> detalleReportes = this.dbContext.getLista(DetalleReporte.class, "select * from DetalleReporte where IdEncabezado = ?", new String[]{idEncabezado});
        for (DetalleReporte det : detalleReportes) {
            det.Producto = this.dbContext.getUna(Producto.class, "Select * from producto where Codigo=?", new String[]{String.valueOf(det.IdProducto)});
            if (outStock) {
                det.RazonOutStock = this.dbContext.getUna(RazonOutStock.class, "Select * from razonoutstock where Codigo = ?", new String[]{String.valueOf(det.IdRazonOutStock)});
            }

        }

        return detalleReportes;

    }

    public void EliminarDetalle(String idDetalle) {

        DetalleReporte det = this.dbContext.getUna(DetalleReporte.class, "Select * from DetalleReporte where Idcodigobase=?", new String[]{idDetalle});
        // An unknown id does nothing. Only the detail row is deleted, not its plan links, and then
        // its header's fechaEnviado is cleared so the change is sent again.
        if (det != null) {
            this.dbContext.deleteUno(det);
            this.SetEnvioNullEncabezado(det.IdEncabezado);
        }
    }


    public ArrayList<RazonOutStock> GetRazonesOutStock() {
        ArrayList<RazonOutStock> razones = this.dbContext.getLista(RazonOutStock.class, "select * from  RazonOutStock order by Nombre", null);
        return razones;
    }

    /**
     * 0 returns every brand; any other value returns only brands with at least one product in that
     * category, DISTINCT keeping one row per brand: a brand with three products in category 5
     * appears once.
     */
    public ArrayList<Marca> GetMarcas(int idCategoria) {
        ArrayList<Marca> marcas;
        if (idCategoria == 0) {
            marcas = this.dbContext.getLista(Marca.class, "select * from  Marca order by Nombre", null);
        } else {
            marcas = this.dbContext.getLista(Marca.class, "select DISTINCT  mar.* from marca mar inner join producto prod on  mar.Codigo = prod.IdMarca where prod.IdCategoria = ? order by mar.Nombre", new String[]{String.valueOf(idCategoria)});
        }

        return marcas;
    }

    public ArrayList<CategoriaProductos> GetCategorias() {
        ArrayList<CategoriaProductos> categorias = this.dbContext.getLista(CategoriaProductos.class, "select * from  CategoriaProductos order by Nombre", null);
        return categorias;
    }

    /**
     * 0 means no filter on that field. Combinations matching no branch fall to the last case: (0,
     * 0) returns every product, and so does (-1, 4), the brand being ignored there.
     */
    public ArrayList<Producto> GetProductos(int idCategoria, int idMarca) {
        ArrayList<Producto> productos;
        if (idCategoria > 0 && idMarca == 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdCategoria=?", new String[]{String.valueOf(idCategoria)});
        } else if (idCategoria > 0 && idMarca > 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdCategoria=? and IdMarca=?", new String[]{String.valueOf(idCategoria), String.valueOf(idMarca)});
        } else if (idCategoria == 0 && idMarca > 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdMarca=?", new String[]{String.valueOf(idMarca)});
        } else {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto", null);
        }
        return productos;
    }

    /**
     * Like GetMarcas but only through products with AplicaVencidos = 1, even for category 0, so
     * brands with no such product are left out here while GetMarcas(0) lists them.
     */
    public ArrayList<Marca> GetMarcasVencidas(int idCategoria) {

        ArrayList<Marca> marcas;
        if (idCategoria == 0) {
            marcas = this.dbContext.getLista(Marca.class, "select DISTINCT mar.* from marca mar inner join producto prod on mar.codigo = prod.IdMarca  where prod.AplicaVencidos = 1 order by Nombre", null);
        } else {
            marcas = this.dbContext.getLista(Marca.class, "select DISTINCT  mar.* from marca mar inner join producto prod on  mar.Codigo = prod.IdMarca where prod.IdCategoria = ? and prod.AplicaVencidos = 1 order by mar.Nombre", new String[]{String.valueOf(idCategoria)});
        }

        return marcas;
    }

    /**
     * Lists only categories having at least one product with AplicaVencidos = 1.
     */
    public ArrayList<CategoriaProductos> GetCategoriasVencidas() {
        ArrayList<CategoriaProductos> categorias = this.dbContext.getLista(CategoriaProductos.class, "select DISTINCT cat.* from categoriaproductos cat inner join producto prod on cat.Codigo = prod.IdCategoria  where prod.AplicaVencidos = 1 order by Nombre", null);
        return categorias;
    }

    /**
     * Same branch choice as GetProductos, each query also requiring AplicaVencidos = 1.
     */
    public ArrayList<Producto> GetProductosReportesVencidos(int idCategoria, int idMarca) {
        ArrayList<Producto> productos;
        if (idCategoria > 0 && idMarca == 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdCategoria=? and AplicaVencidos=1", new String[]{String.valueOf(idCategoria)});
        } else if (idCategoria > 0 && idMarca > 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdCategoria=? and IdMarca=? and AplicaVencidos=1", new String[]{String.valueOf(idCategoria), String.valueOf(idMarca)});
        } else if (idCategoria == 0 && idMarca > 0) {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where IdMarca=? and AplicaVencidos=1", new String[]{String.valueOf(idMarca)});
        } else {
            productos = this.dbContext.getLista(Producto.class, "Select * from Producto where AplicaVencidos=1", null);
        }
        return productos;
    }

    /**
     * Keeps one detail per product and header: an existing row keeps its key and other fields,
     * taking only Comentario and IdRazonOutStock from the argument; otherwise the argument is
     * saved as a new row. The header's fechaEnviado is cleared either way, so the header must
     * exist.
     */
    public DetalleReporte GuardarDetalleReporte(DetalleReporte detalleReporte) {
        DetalleReporte detalle = this.dbContext.getUna(DetalleReporte.class, "Select * from DetalleReporte where IdProducto=? and IdEncabezado=?", new String[]{String.valueOf(detalleReporte.IdProducto), detalleReporte.IdEncabezado});
        this.SetEnvioNullEncabezado(detalleReporte.IdEncabezado);
        DetalleReporte reporte;
        if (detalle != null) {
            detalle.Comentario = detalleReporte.Comentario;
            detalle.IdRazonOutStock = detalleReporte.IdRazonOutStock;
            reporte = this.dbContext.insertarOUpdateUno(detalle);
        } else {
            reporte = this.dbContext.insertarOUpdateUno(detalleReporte);
        }
        return reporte;
    }

    /**
     * Keys on product, header and Lote, so one product can have several rows in a header, one per
     * lot; an existing lot row takes only Comentario, FechaVencimiento and Cantidad from the
     * argument.
     */
    public DetalleReporte GuardarDetalleReporteVencido(DetalleReporte detalleReporte) {
        DetalleReporte detalle = this.dbContext.getUna(DetalleReporte.class, "Select * from DetalleReporte where IdProducto=? and IdEncabezado=? and Lote = ?", new String[]{String.valueOf(detalleReporte.IdProducto), detalleReporte.IdEncabezado, detalleReporte.Lote});
        this.SetEnvioNullEncabezado(detalleReporte.IdEncabezado);
        DetalleReporte reporte;
        if (detalle != null) {
            detalle.Comentario = detalleReporte.Comentario;
            detalle.FechaVencimiento = detalleReporte.FechaVencimiento;
            detalle.Cantidad = detalleReporte.Cantidad;
            reporte = this.dbContext.insertarOUpdateUno(detalle);
        } else {
            reporte = this.dbContext.insertarOUpdateUno(detalleReporte);
        }
        return reporte;
    }

    /**
     * Loads the detail, its product and the product's category and brand; each step dereferences
     * the previous result, so all four rows must exist.
     */
    public DetalleReporte GetDetalleReporte(String idDetalle) {
        DetalleReporte detalleReporte = this.dbContext.getUna(DetalleReporte.class, "select * from DetalleReporte where Idcodigobase=?", new String[]{idDetalle});
        detalleReporte.Producto = this.dbContext.getUna(Producto.class, "select * from Producto where Codigo=?", new String[]{String.valueOf(detalleReporte.IdProducto)});
        detalleReporte.Producto.Categoria = this.dbContext.getUna(CategoriaProductos.class, "select * from CategoriaProductos where Codigo=?", new String[]{String.valueOf(detalleReporte.Producto.IdCategoria)});
        detalleReporte.Producto.Marca = this.dbContext.getUna(Marca.class, "select * from Marca where Codigo=?", new String[]{String.valueOf(detalleReporte.Producto.IdMarca)});
        return detalleReporte;
    }

    /**
     * Dereferences the header without a check, so idEncabezado must name a stored header. A null
     * fechaEnviado is what GetEncabezadosPendientesEnvio selects on.
     */
    public void SetEnvioNullEncabezado(String idEncabezado) {
        EncabezadosReporte encabezadosReporte = this.dbContext.getUna(EncabezadosReporte.class, "Select * from EncabezadosReporte where CodigoEncabezadosReporte=?", new String[]{idEncabezado});
        encabezadosReporte.fechaEnviado = null;
        this.dbContext.insertarOUpdateUno(encabezadosReporte);
    }

    /**
     * Returns unsent headers, annulled ones included, that have at least one detail. Type 2
     * details get their PlanAccionDetalle rows and GenerarListaPlanesVencidos, type 1 details
     * their PlanesOutStockDetalle rows and GenerarListaPlanesOutStock; other types carry details
     * only.
     */
    public ArrayList<EncabezadosReporte> GetEncabezadosPendientesEnvio() {
        ArrayList<EncabezadosReporte> respuesta = new ArrayList<>();
        ArrayList<EncabezadosReporte> encabezados = this.dbContext.getLista(EncabezadosReporte.class, "Select * from EncabezadosReporte where fechaEnviado is null", null);
        for (EncabezadosReporte enc : encabezados) {
            enc.ListaDetalleReporte = this.dbContext.getLista(DetalleReporte.class, "Select * from DetalleReporte where IdEncabezado =?", new String[]{enc.CodigoEncabezadosReporte});
            if (enc.ListaDetalleReporte != null) {
                if (enc.IdTipoReporte == 2) {
                    for (DetalleReporte pa : enc.ListaDetalleReporte) {
                        pa.PlanesAccion = this.dbContext.getLista(PlanAccionDetalle.class, "Select * from PlanAccionDetalle where Idetalle = ?", new String[]{pa.Idcodigobase});
                        pa.GenerarListaPlanesVencidos();
                    }
                }
            }

            if (enc.ListaDetalleReporte != null) {
                if (enc.IdTipoReporte == 1) {
                    for (DetalleReporte pa : enc.ListaDetalleReporte) {
                        pa.PlanesOut = this.dbContext.getLista(PlanesOutStockDetalle.class, "Select * from PlanesOutStockDetalle where IdDetalle = ?", new String[]{pa.Idcodigobase});
                        pa.GenerarListaPlanesOutStock();
                    }
                }
            }

            // A header with no details is left out, such as one GetOrCreateEncabezado just created
            // or one whose last detail was deleted.
            if (enc.ListaDetalleReporte != null && enc.ListaDetalleReporte.size() > 0) {
                respuesta.add(enc);
            }
        }

        return respuesta;
    }


    /**
     * A null list does nothing. Codes are bound as parameters: ["a", "b"] gives "in (?,?)" with
     * parametros {"a", "b"}, cont - 1 being the zero-based slot. Codes with no stored header are
     * ignored, and each header found gets fechaEnviado set to now.
     */
    public void MarcarEncabezadosEnviados(ArrayList<String> encabezados) {
        if (encabezados != null) {
            String cadena = "";
            String[] parametros = new String[encabezados.size()];
            int cont = 1;
            for (String en : encabezados) {
                cadena += "?";
                parametros[cont - 1] = String.valueOf(en);
                if (cont < encabezados.size()) {
                    cadena += ",";
                }
                cont++;
            }

            ArrayList<EncabezadosReporte> encabezadosReportes = this.dbContext.getLista(EncabezadosReporte.class, "Select * from EncabezadosReporte where CodigoEncabezadosReporte in (" + cadena + ")", parametros);

            if (encabezadosReportes != null) {
                for (EncabezadosReporte enc : encabezadosReportes) {
                    enc.fechaEnviado = new Date();
                    this.dbContext.insertarOUpdateUno(enc);
                }
            }

        }
    }

    public ArrayList<PlanAccionVencido> GetPlanesAccionVencidos() {
        ArrayList<PlanAccionVencido> planes = this.dbContext.getLista(PlanAccionVencido.class, "Select * from PlanAccionVencido", null);
        return planes;
    }

    public ArrayList<PlanAccionOutStock> GetPlanesAccionOut() {
        ArrayList<PlanAccionOutStock> planes = this.dbContext.getLista(PlanAccionOutStock.class, "Select * from PlanAccionOutStock", null);
        return planes;
    }

    /**
     * Replaces the detail's expiry-plan links: old links are deleted, then one row is inserted per
     * id, so an empty list just clears them and a repeated id gives repeated rows.
     */
    public void GuardarPlanesDetalle(ArrayList<Integer> planes, String idDetalle) {
        this.EliminarPlanesDetalle(idDetalle);
        for (int pa : planes) {
            PlanAccionDetalle sav = new PlanAccionDetalle();
            sav.idAccion = pa;
            sav.Idetalle = idDetalle;
            this.dbContext.insertar(sav);
        }
    }

    /**
     * Same replacement for out-of-stock plan links.
     */
    public void GuardarPlanesDetalleOut(ArrayList<Integer> planes, String idDetalle) {
        this.EliminarPlanesDetalleOut(idDetalle);
        for (int pa : planes) {
            PlanesOutStockDetalle sav = new PlanesOutStockDetalle();
            sav.IdAccion = pa;
            sav.IdDetalle = idDetalle;
            this.dbContext.insertar(sav);
        }
    }

    public void EliminarPlanesDetalleOut(String idDetalle) {
        // Doubles single quotes so the id stays inside the SQL literal: a'b becomes 'a''b'.
        // String.valueOf turns a null id into the text null.
        String comand = "delete from PlanesOutStockDetalle where IdDetalle='" + String.valueOf(idDetalle).replace("'", "''") + "'";
        this.dbContext.EjecutarConsultaSinRetorno(comand);
    }

    public void EliminarPlanesDetalle(String idDetalle) {
        String comand = "delete from PlanAccionDetalle where Idetalle='" + String.valueOf(idDetalle).replace("'", "''") + "'";
        this.dbContext.EjecutarConsultaSinRetorno(comand);
    }


    public ArrayList<PlanAccionDetalle> GetPlanesAccionDetalle(String idDetalle) {
        ArrayList<PlanAccionDetalle> planes = this.dbContext.getLista(PlanAccionDetalle.class, "select * from PlanAccionDetalle where Idetalle =?", new String[]{idDetalle});
        return planes;
    }

    public ArrayList<PlanesOutStockDetalle> GetPlanesAccionDetalleOut(String idDetalle) {
        ArrayList<PlanesOutStockDetalle> planes = this.dbContext.getLista(PlanesOutStockDetalle.class, "select * from PlanesOutStockDetalle where IdDetalle =?", new String[]{idDetalle});
        return planes;
    }

    /**
     * Soft delete: an unknown code does nothing; otherwise fechaAnulado is set, which hides the
     * header from GetEncabezadosReporte and from reuse in GetOrCreateEncabezado, and fechaEnviado
     * is cleared so the annulment is sent.
     */
    public void SetfechaAnulacionReporte(String idEncabezado) {
        EncabezadosReporte encabezadosReporte = this.dbContext.getUna(EncabezadosReporte.class, "Select * from EncabezadosReporte where CodigoEncabezadosReporte = ?", new String[]{idEncabezado});
        if (encabezadosReporte != null) {
            encabezadosReporte.fechaEnviado = null;
            encabezadosReporte.fechaAnulado = new Date();
            this.dbContext.insertarOUpdateUno(encabezadosReporte);
        }
    }

    /**
     * Purges only headers that were sent and were created more than 48 hours ago. Unsent or recent
     * reports are kept. Their plan links go too: expiry plans for type 2, out-of-stock plans for
     * type 1.
     */
    public void EliminarReportesAntiguos() {
        // The cutoff is now minus 172,800,000 ms; a sent header created 49 hours ago is purged,
        // one created 47 hours ago is kept.
        Date lastHours = sumarRestarHorasFecha(new Date(), -48);
        Long fe = lastHours.getTime();
        ArrayList<EncabezadosReporte> encabezadosReportes = this.dbContext.getLista(EncabezadosReporte.class, "select * from EncabezadosReporte where FechaCreacionApp < ? and fechaEnviado is not null", new String[]{String.valueOf(fe)});
        if (encabezadosReportes != null && encabezadosReportes.size() > 0) {
            for (EncabezadosReporte er : encabezadosReportes) {
                ArrayList<DetalleReporte> detDel = this.dbContext.getLista(DetalleReporte.class, "Select * from DetalleReporte where IdEncabezado = ?", new String[]{er.CodigoEncabezadosReporte});
                if (detDel != null && detDel.size() > 0) {
                    for (DetalleReporte dr : detDel) {
                        if (er.IdTipoReporte == 2) {
                            this.dbContext.EjecutarConsultaSinRetorno("Delete from PlanAccionDetalle where Idetalle ='" + dr.Idcodigobase + "'");
                        } else if (er.IdTipoReporte == 1) {
                            this.EliminarPlanesDetalleOut(dr.Idcodigobase);
                        }
                    }
                    this.dbContext.EjecutarConsultaSinRetorno("Delete from DetalleReporte where IdEncabezado ='" + er.CodigoEncabezadosReporte + "'");
                }

                // The header is deleted even when it had no details.
                this.dbContext.deleteUno(er);
            }
        }
    }


    /**
     * Deletes every header whose IdUsuario differs from the stored user, with its details and both
     * kinds of plan links, then every branch tagged with another user. Under SQL rules a null
     * IdUsuario never satisfies !=, so such headers stay.
     */
    public void EliminarDatosOtrosUsuario() {
        Credenciales cred = getCredenciales();
        ArrayList<EncabezadosReporte> encnomine = this.dbContext.getLista(EncabezadosReporte.class, "select * from EncabezadosReporte where IdUsuario !=?", new String[]{cred.usuario});
        if (encnomine != null && encnomine.size() > 0) {
            for (EncabezadosReporte en : encnomine) {
                // Only Idcodigobase is selected, so these objects carry just the key the deletes
                // below use.
                ArrayList<DetalleReporte> detnomine = this.dbContext.getLista(DetalleReporte.class, "select Idcodigobase from DetalleReporte where IdEncabezado = ?", new String[]{en.CodigoEncabezadosReporte});
                if (detnomine != null && detnomine.size() > 0) {
                    for (DetalleReporte de : detnomine) {
                        this.dbContext.EjecutarConsultaSinRetorno("delete from PlanAccionDetalle where Idetalle='" + de.Idcodigobase + "'");
                        this.dbContext.EjecutarConsultaSinRetorno("delete from PlanesOutStockDetalle where IdDetalle='" + de.Idcodigobase + "'");
                        this.dbContext.EjecutarConsultaSinRetorno("delete from DetalleReporte where Idcodigobase='" + de.Idcodigobase + "'");
                    }
                }
                // The header is removed by key after its details; this runs even when it had none.
                this.dbContext.EjecutarConsultaSinRetorno("delete from EncabezadosReporte where CodigoEncabezadosReporte='" + en.CodigoEncabezadosReporte + "'");
            }
        }

        // El usuario se escapa porque la consulta se arma como texto
        this.dbContext.EjecutarConsultaSinRetorno("delete from Sucursal where usuario !='" + String.valueOf(cred.usuario).replace("'", "''") + "'");
    }


}
