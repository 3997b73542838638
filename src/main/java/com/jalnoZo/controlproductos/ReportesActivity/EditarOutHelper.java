/*
 * Drives the edit screen for one out-of-stock report line. Background jobs, each tagged with a
 * process name, load the line, its stored action plans, the full plan catalogue and the reason
 * list. As each matching SuccessEvent arrives on the main thread, the helper fills the read-only
 * fields, the reason spinner and a two-column plan grid. The owning activity forwards its start
 * and stop, which reload the reasons and remember the current pick. Checking or unchecking a plan
 * updates accionesOut; saving validates the reason and plans, writes the line and its plans, then
 * closes the activity.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.AdapterAccionesOut;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.RazonOpciones;
import com.jalnoZo.controlproductos.Utiles.UtilSpinner;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.PlanesOutStockDetalle;
import com.jalnoZo.controlproductos.core.RazonOutStock;

import java.util.ArrayList;
import java.util.List;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class EditarOutHelper implements ICallBackAsync, AdapterAccionesOut.onClickPlanOut
{
    @Bind(R.id.spinnerEditRazon)
    AppCompatSpinner spinnerEditRazon;
    @Bind(R.id.CategoriaReadOnly)
    TextView categoria;
    @Bind(R.id.MarcaReadOnly)
    TextView marca;
    @Bind(R.id.CodigoBarraReadOnly)
    TextView codigoBarra;
    @Bind(R.id.productoReadOnly)
    TextView producto;
    @Bind(R.id.ComentarioReadOnly)
    EditText comentario;

    @Bind(R.id.recyclerPlOutEdt)
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AdapterAccionesOut adapterAcciones;

    private EditarReporteOutActivity activity;
    private String idDetalle;
    /**
     * Starts as the reason passed by the caller and is refreshed on stop and during validation. It
     * is the value written into the report on save.
     */
    private int codigoRazonSeleccionado;
    private DetalleReporte detalleReporte;

    /**
     * Filled on a worker thread by CargarPlanes and read only after the tagGetPlanes success
     * event; it may stay null.
     */
    private ArrayList<PlanesOutStockDetalle> planesAlmacenados;
    /**
     * Ids of the currently checked plans. It stays null until stored plans exist or the user
     * checks one, and ValidarDetalle treats null or empty as nothing chosen.
     */
    private List<Integer> accionesOut;
    ArrayList<PlanAccionOutStock> planes;

    /**
     * These tags tie each background job to its branch in the event handlers. tagGetPlanes has no
     * progress branch, so loading plans shows no dialog.
     */
    private static String tagGetDetalle = "procesoGetDetalle";
    private static String tagGetRazones = "procesoGetRazones";
    private static String tagGuardarDetalle = "procesoGuardarDetalle";
    private static String tagGetPlanes = "procesoGetPlanes";

    public EditarOutHelper(EditarReporteOutActivity activity, String idDetalle, int idRazon)
    {
        this.activity = activity;
        this.idDetalle = idDetalle;
        this.codigoRazonSeleccionado = idRazon;
        // Binding has to come first, because the spinner and recycler fields are null until
        // ButterKnife fills them from the activity's layout.
        ButterKnife.bind(this, activity);
        // Registering before the loads below start lets the helper receive their events.
        activity.RegistrarAEventBus(this);
        // Kept disabled until the reasons arrive and ConfigurarSpinnerRazones enables it; reasons
        // are loaded from onStart, not here.
        spinnerEditRazon.setEnabled(false);

        layoutManager = new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);

        CargarPlanes();
        CargarDetalle();
    }

    private void CargarPlanes()
    {
        EjecucionAsincrona asincrona = new EjecucionAsincrona(new IEjecucionCodigo()
        {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception
            {
                // Both lists are stored in fields from the worker thread. The returned 1 is not
                // read, because the tagGetPlanes branch uses these fields instead.
                planesAlmacenados = activity.repLocal.GetPlanesAccionDetalleOut(idDetalle);
                planes = activity.repLocal.GetPlanesAccionOut();

                return 1;
            }
        },tagGetPlanes);

        asincrona.ejecutar();
    }

    public void onStart()
    {
        activity.RegistrarAEventBus(this);
        // Reasons are reloaded on every start, so the spinner adapter is rebuilt each time the
        // screen becomes visible.
        CargarRazones();
    }

    public void onStop()
    {
        activity.DesregistrarEventBus(this);
        // The reason picked so far is the one the reload on the next start selects.
        if(spinnerEditRazon.getSelectedItem() != null)
            codigoRazonSeleccionado = ((RazonOpciones)spinnerEditRazon.getSelectedItem()).razonOutStock.Codigo;
    }

    private void CargarRazones()
    {
        EjecucionAsincrona asincrona = new EjecucionAsincrona(new IEjecucionCodigo()
        {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception
            {
                return activity.repLocal.GetRazonesOutStock();
            }
        }, tagGetRazones);
        asincrona.ejecutar();
    }

    private void CargarDetalle()
    {
        EjecucionAsincrona asincrona = new EjecucionAsincrona(new IEjecucionCodigo()
        {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception
            {
                return activity.repLocal.GetDetalleReporte(idDetalle);
            }
        }, tagGetDetalle);
        asincrona.ejecutar();
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent)
    {
        String idProceso = avanceProcesoEvent.getIdProceso();

        // The three branches show the same loader; any other tag, such as tagGetPlanes, leaves it
        // as it is.
        if(idProceso.equals(tagGetDetalle))
        {
            activity.loader.setMessage("Procesando petición");
            activity.loader.setTitle("Espere...");
            if(!activity.loader.isShowing()) activity.loader.show();
        }
        else if(idProceso.equals(tagGetRazones))
        {
            activity.loader.setMessage("Procesando petición");
            activity.loader.setTitle("Espere...");
            if(!activity.loader.isShowing()) activity.loader.show();
        }
        else if(idProceso.equals(tagGuardarDetalle))
        {
            activity.loader.setMessage("Procesando petición");
            activity.loader.setTitle("Espere...");
            if(!activity.loader.isShowing()) activity.loader.show();
        }
    }

    /**
     * Expects the report's product, with its category and brand, to be present, since each is
     * dereferenced without checks.
     */
    private void ConfigurarDatos(DetalleReporte detalleReporte)
    {
        categoria.setText(detalleReporte.Producto.Categoria.Nombre);
        marca.setText(detalleReporte.Producto.Marca.Nombre);
        codigoBarra.setText(detalleReporte.Producto.CodigoBarra);
        producto.setText(detalleReporte.Producto.Nombre);
        comentario.setText(detalleReporte.Comentario);
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent)
    {
        // The loader is dismissed for every success before dispatching, whichever job finished.
        if(activity.loader.isShowing()) activity.loader.dismiss();

        String idProceso = successEvent.getIdProceso();

        if(idProceso.equals(tagGetDetalle))
        {
            detalleReporte = (DetalleReporte) successEvent.getRespuesta();
            ConfigurarDatos(detalleReporte);
        }
        else if(idProceso.equals(tagGetRazones))
        {
            ConfigurarSpinnerRazones((ArrayList<RazonOutStock>)successEvent.getRespuesta());
        }
        else if(idProceso.equals(tagGuardarDetalle))
        {
            activity.finish();
        }
        else if(idProceso.equals(tagGetPlanes))
        {
            // Seeds accionesOut from the stored plans so previously chosen plans count as checked.
            // For example, stored rows with IdAccion 2 and 4 give [2, 4]. With none stored, the
            // list is left untouched.
            if(planesAlmacenados != null && planesAlmacenados.size() > 0)
            {
                accionesOut = new ArrayList<>();

                for (PlanesOutStockDetalle c : planesAlmacenados)
                {
                    accionesOut.add(c.IdAccion);
                }
            }

            CargarRecycler();
        }
    }

    private void CargarRecycler()
    {
        // The adapter gets the full catalogue, the stored plans and this helper as listener for
        // onSelectPlan.
        adapterAcciones = new AdapterAccionesOut(activity, planes, this, planesAlmacenados);
        recyclerView.setAdapter(adapterAcciones);
    }

    private void ConfigurarSpinnerRazones(ArrayList<RazonOutStock> razones)
    {
        spinnerEditRazon.setEnabled(true);
        ArrayList<RazonOpciones> opciones = new ArrayList<>();

        for (RazonOutStock ma : razones)
        {
            opciones.add(new RazonOpciones(ma));
        }

        ArrayAdapter<RazonOpciones> adapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEditRazon.setAdapter(adapter);

        // Reselects the reason id passed in from the intent extras, or the one picked before a stop.
        int indice = UtilSpinner.GetIndiceByCodigoRazon(spinnerEditRazon, codigoRazonSeleccionado);
        spinnerEditRazon.setSelection(indice);
    }

    @OnClick(R.id.btnSaveEdit)
    public void GuardarDetalle()
    {
        // ValidarDetalle also refreshes codigoRazonSeleccionado from the spinner, so the value
        // copied into the report below is the one on screen.
        if(ValidarDetalle())
        {
            detalleReporte.IdRazonOutStock = codigoRazonSeleccionado;
            detalleReporte.Comentario = comentario.getText().toString();

            EjecucionAsincrona asincrona = new EjecucionAsincrona(new IEjecucionCodigo()
            {
                @Override
                public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception
                {
                    // The detail is saved first because the plans are stored against the
                    // Idcodigobase of the object that save returns.
                    DetalleReporte insta = activity.repLocal.GuardarDetalleReporte(detalleReporte);
                    activity.repLocal.GuardarPlanesDetalleOut((ArrayList<Integer>)accionesOut, insta.Idcodigobase);
                    return 1;
                }
            }, tagGuardarDetalle);
            asincrona.ejecutar();
        }
        else
        {
            Toast.makeText(activity, "Asegurate de completar todos los campos.", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean ValidarDetalle()
    {
        // Reads the code of the reason on screen; code 0 is treated as no reason picked.
        codigoRazonSeleccionado = ((RazonOpciones)spinnerEditRazon.getSelectedItem()).razonOutStock.Codigo;

        if(codigoRazonSeleccionado == 0)
        {
            // The error goes on the spinner's selected view, cast to TextView as the
            // simple_spinner_item layout supplies. The parent is then told that child wants focus,
            // which lets a scrolling container move to it.
            TextView selectedRazon = (TextView) spinnerEditRazon.getSelectedView();
            selectedRazon.setError("Requerido");
            selectedRazon.requestFocus();
            selectedRazon.getParent().requestChildFocus(selectedRazon, selectedRazon);

            return false;
        }

        // At least one plan must be checked; a null list means none was ever chosen.
        if(accionesOut != null && accionesOut.size() != 0)
        {
            return true;
        }
        else
        {
            Toast.makeText(activity, "Debe seleccionar al menos un plan de accion", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onEventMainThread(FailEvent failEvent) {
        // Any failing job, including a save, only logs, hides the loader and shows a generic error
        // toast; the screen stays open.
        failEvent.getExeption().printStackTrace();
        if(activity.loader.isShowing()) activity.loader.dismiss();
        Toast.makeText(activity, R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSelectPlan(int idPlan, boolean checkeado)
    {
        // No stored plans means the list was never created
        if(accionesOut == null)
        {
            accionesOut = new ArrayList<>();
        }

        if(checkeado)
        {
            // Checking an id that is already present is ignored, so checks never add duplicates.
            if(!accionesOut.contains(idPlan))
            {
                accionesOut.add(idPlan);
            }
        }
        else
        {
            if(accionesOut.contains(idPlan))
            {
                // Filtering into a new list avoids List.remove(int), which would take idPlan as an
                // index. For example, unchecking 5 in [3, 5, 7] gives [3, 7].
                List<Integer> nueva = new ArrayList<>();

                for(int idPlanActual : accionesOut)
                {
                    if(idPlanActual != idPlan)
                    {
                        nueva.add(idPlanActual);
                    }
                }

                accionesOut = nueva;
            }
        }
    }
}
