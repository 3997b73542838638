/*
 * Drives the form for adding one out-of-stock detail to a report header. It fills category, brand
 * and reason spinners, a product autocomplete and a grid of action plans from activity.repLocal,
 * then saves the detail with the chosen plans. Each load runs as an EjecucionAsincrona tagged with
 * a process name, and onEventMainThread(SuccessEvent) routes each result by that tag. Picking a
 * category reloads products and brands, picking a brand reloads products, and clicking a
 * suggestion sets productoSeleccionado. Saving validates first, disables the button, and finishes
 * the activity once the background save succeeds; any failure re-enables the button and shows a
 * toast.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.AdapterAccionesOut;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.CategoriaOpciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.MarcaOpciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.RazonOpciones;
import com.jalnoZo.controlproductos.Utiles.UtilSpinner;
import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionOutStock;
import com.jalnoZo.controlproductos.core.Producto;
import com.jalnoZo.controlproductos.core.RazonOutStock;

import java.util.ArrayList;
import java.util.List;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class AgregarReporteOutHelper implements ICallBackAsync, AdapterAccionesOut.onClickPlanOut {

    //region Procesos
    private static String tagGetCategorias = "procesoGetCategorias";
    /**
     * Process tags: each async job is started with one, and the success handler matches the
     * event's id against them with equals.
     */
    private static String tagGetRazones = "procesoGetRazones";
    private static String tagGetMarcas = "procesoGetMarcas";
    private static String tagGetProductos = "procesoGetProductos";
    private static String tagGuardarDetalle = "procesoGuardarDetalle";
    private static String tagGetPlanes = "procesoGetPlanes";
    //endregion


    private int codigoMarcaSeleccionado = 0;
    /**
     * Codes start at 0 and are looked up after each list reload to restore the spinner's pick;
     * codigoRazonSeleccionado is written only during validation.
     */
    private int codigoCategoriaSeleccionado = 0;
    private int codigoRazonSeleccionado = 0;
    /**
     * Built in GuardarDetalle on the main thread and then read by the background save job.
     */
    private DetalleReporte detalleReporteNuevo;

    /**
     * Set only when a suggestion is clicked and cleared whenever a new product list arrives.
     */
    private Producto productoSeleccionado;

    //region Controles
    @Bind(R.id.spinnCategoria)
    AppCompatSpinner spinnerCategoria;
    @Bind(R.id.spinnMarca)
    AppCompatSpinner spinnerMarca;
    @Bind(R.id.spinnerRazon)
    AppCompatSpinner spinnerRazon;
    @Bind(R.id.edtProducto)
    AutoCompleteTextView edtProducto;
    @Bind(R.id.edtComenrario)
    EditText comentarioEdt;
    @Bind(R.id.recyclerPlOut)
    RecyclerView recyclerView;
    @Bind(R.id.btnGuardarOut)
    Button btnGuardar;

    private AdapterAccionesOut adapterAcciones;
    /**
     * Written by the background job in CargarPlanes and read on the main thread when that job's
     * success event arrives.
     */
    private ArrayList<PlanAccionOutStock> planes;
    /**
     * Ids of checked plans, kept free of duplicates by onSelectPlan; it must stay an ArrayList
     * because GuardarDetalle casts it to one.
     */
    private List<Integer> accionesOut;
    //endregion

    private AgregarReporteOutActivity activity;
    private ArrayAdapter<Producto> adapterAutoComplete;
    private ArrayList<Producto> productosAutoComplete;
    private RecyclerView.LayoutManager layoutManager;

    //Header
    private String idEncabezado;

    /**
     * Order matters: ButterKnife.bind fills the view fields that every later step uses, and
     * registering to the event bus comes before the loads start so their results are handled here.
     */
    public AgregarReporteOutHelper(AgregarReporteOutActivity activity, String idEncabezado) {
        this.activity = activity;
        this.idEncabezado = idEncabezado;
        accionesOut = new ArrayList<>();
        ButterKnife.bind(this, activity);
        activity.RegistrarAEventBus(this);

        // The spinners stay disabled until their lists arrive; each ConfigurarSpinner method
        // enables its own spinner.
        setDefaultSpinners();

        // Loads products with both filter codes 0, the same values the code fields start with;
        // CargarMarcas(0) below likewise loads brands for code 0.
        ConfigurarAutoComplete(0, 0);

        CargarCategorias();
        CargarMarcas(0);
        CargarRazones();

        // Two-column grid for the plan items, set before the adapter is attached when the plans
        // arrive.
        this.layoutManager = new GridLayoutManager(activity, 2) ;
        this.recyclerView.setLayoutManager(layoutManager);

        CargarPlanes();
    }

    public void setDefaultSpinners() {
        spinnerCategoria.setEnabled(false);
        spinnerMarca.setEnabled(false);
        spinnerRazon.setEnabled(false);
    }

    /**
     * Stores the plans in the field instead of returning them; the tagGetPlanes success branch
     * then builds the adapter from that field. The returned 1 only marks completion.
     */
    private void CargarPlanes() {
        EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                planes = activity.repLocal.GetPlanesAccionOut();
                return 1;
            }
        }, tagGetPlanes);
        ejecucionAsincrona.ejecutar();
    }

    public void onStart() {
        this.activity.RegistrarAEventBus(this);
    }

    public void onStop() {
        this.activity.DesregistrarEventBus(this);
    }

    private void CargarCategorias() {
        EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return activity.repLocal.GetCategorias();
            }
        }, tagGetCategorias);
        ejecucionAsincrona.ejecutar();
    }

    /**
     * categoria is final so the background job can capture it; the constructor passes 0 and
     * CambioCategoria passes the picked code.
     */
    private void CargarMarcas(final int categoria) {
        EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return activity.repLocal.GetMarcas(categoria);
            }
        }, tagGetMarcas);
        ejecucionAsincrona.ejecutar();
    }

    private void CargarRazones() {
        EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return activity.repLocal.GetRazonesOutStock();
            }
        }, tagGetRazones);
        ejecucionAsincrona.ejecutar();
    }

    /**
     * Progress events are ignored.
     */
    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

    }

    /**
     * Results arrive untyped, and each branch casts to the list type that the loader for its tag
     * returns, so a loader and its branch must change together.
     */
    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
        String idProceso = successEvent.getIdProceso();
        if (idProceso.equals(tagGetRazones)) {
            ConfigurarSpinnerRazones((ArrayList<RazonOutStock>) successEvent.getRespuesta());
        } else if (idProceso.equals(tagGetMarcas)) {
            ConfigurarSpinnerMarcas((ArrayList<Marca>) successEvent.getRespuesta());
        } else if (idProceso.equals(tagGetCategorias)) {
            ConfigurarSpinnerCategorias((ArrayList<CategoriaProductos>) successEvent.getRespuesta());
        } else if (idProceso.equals(tagGetProductos)) {
            productosAutoComplete = (ArrayList<Producto>) successEvent.getRespuesta();
            // A product picked from the previous list no longer holds once the filter changes.
            productoSeleccionado = null;
            // A new ArrayAdapter is built for each product list, and the click listener is re-set
            // so clicks read from the current adapter.
            adapterAutoComplete = new ArrayAdapter<>(activity, R.layout.item_spinner, productosAutoComplete);
            edtProducto.setAdapter(adapterAutoComplete);

            ConfigurarSelect();
        } else if (idProceso.equals(tagGuardarDetalle)) {
            // Closes only once both the detail and its plans are saved. A failed save leaves the
            // form open and FailEvent tells the user.
            activity.finish();
        }else if(idProceso.equals(tagGetPlanes)){
            CargarRecycler();
        }
    }

    private void CargarRecycler() {
        // Passes this helper as the plan click listener, so checking and unchecking plans land in
        // onSelectPlan.
        adapterAcciones = new AdapterAccionesOut(activity, this.planes, this, null);
        this.recyclerView.setAdapter(adapterAcciones);
    }

    /**
     * Handles failures of every tagged job, not only the save, so the save button is also
     * re-enabled when a load fails.
     */
    @Override
    public void onEventMainThread(FailEvent failEvent) {
        failEvent.getExeption().printStackTrace();
        btnGuardar.setEnabled(true);
        Toast.makeText(activity, R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
    }

    /**
     * Position 0 is the AddSeleccione entry, so brand i of the list sits at position i+1. The
     * stored brand code is then looked up to restore the pick, and the bound listener may fire
     * CambioMarca for that selection.
     */
    private void ConfigurarSpinnerMarcas(ArrayList<Marca> marcas) {
        spinnerMarca.setEnabled(true);
        ArrayList<MarcaOpciones> opciones = new ArrayList<>();
        opciones.add(MarcaOpciones.AddSeleccione());
        for (Marca ma : marcas) {
            opciones.add(new MarcaOpciones(ma));
        }
        ArrayAdapter<MarcaOpciones> adapter = new ArrayAdapter<MarcaOpciones>(activity,
                android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMarca.setAdapter(adapter);

        int indice = UtilSpinner.GetIndiceByCodigoMarca(spinnerMarca, codigoMarcaSeleccionado);
        spinnerMarca.setSelection(indice);
    }

    /**
     * Same layout as the brand spinner: placeholder at 0, then categories, then the stored
     * category code restored. A resulting CambioCategoria call reloads products and brands.
     */
    private void ConfigurarSpinnerCategorias(ArrayList<CategoriaProductos> categorias) {
        spinnerCategoria.setEnabled(true);
        ArrayList<CategoriaOpciones> opciones = new ArrayList<>();
        opciones.add(CategoriaOpciones.AddSeleccione());
        for (CategoriaProductos ma : categorias) {
            opciones.add(new CategoriaOpciones(ma));
        }
        ArrayAdapter<CategoriaOpciones> adapter = new ArrayAdapter<CategoriaOpciones>(activity,
                android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoria.setAdapter(adapter);

        int indice = UtilSpinner.GetIndiceByCodigoCategoria(spinnerCategoria, codigoCategoriaSeleccionado);
        spinnerCategoria.setSelection(indice);
    }

    /**
     * Placeholder at 0, then reasons. ValidarDetalle reads the selected entry and treats code 0 as
     * no reason chosen.
     */
    private void ConfigurarSpinnerRazones(ArrayList<RazonOutStock> razones) {
        spinnerRazon.setEnabled(true);
        ArrayList<RazonOpciones> opciones = new ArrayList<>();
        opciones.add(RazonOpciones.AddSeleccione());
        for (RazonOutStock ma : razones) {
            opciones.add(new RazonOpciones(ma));
        }
        ArrayAdapter<RazonOpciones> adapter = new ArrayAdapter<RazonOpciones>(activity,
                android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRazon.setAdapter(adapter);

        int indice = UtilSpinner.GetIndiceByCodigoRazon(spinnerRazon, codigoRazonSeleccionado);
        spinnerRazon.setSelection(indice);
    }

    @OnClick(R.id.btnGuardarOut) public void GuardarDetalle() {
        if (ValidarDetalle()) {
            detalleReporteNuevo = new DetalleReporte();
            // productoSeleccionado is non-null here because ValidarDetalle rejects a null pick.
            detalleReporteNuevo.IdProducto = productoSeleccionado.Codigo;
            detalleReporteNuevo.IdRazonOutStock = codigoRazonSeleccionado;
            detalleReporteNuevo.Comentario = comentarioEdt.getText().toString();
            detalleReporteNuevo.IdEncabezado = idEncabezado;
            // One save at a time: the button comes back only if the save fails.
            btnGuardar.setEnabled(false);

            EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                    // The detail is saved first because its returned Idcodigobase is the key the
                    // plans are stored under; an exception in either call ends as a FailEvent.
                    DetalleReporte insta = activity.repLocal.GuardarDetalleReporte(detalleReporteNuevo);
                    activity.repLocal.GuardarPlanesDetalleOut((ArrayList<Integer>) accionesOut, insta.Idcodigobase);
                    return 1;
                }
            }, tagGuardarDetalle);
            ejecucionAsincrona.ejecutar();
        } else {
            // Shown in addition to the field error that ValidarDetalle may already have set.
            Toast.makeText(activity, "Asegurate de completar todos los campos.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The cast and field read sit in a try, so any exception is swallowed, and the stored brand
     * code and product list stay as they were.
     */
    @OnItemSelected(R.id.spinnMarca) public void CambioMarca(int position) {
        try {
            int codMar = ((MarcaOpciones) spinnerMarca.getItemAtPosition(position)).marca.Codigo;
            codigoMarcaSeleccionado = codMar;
            ConfigurarAutoComplete(codigoCategoriaSeleccionado, codigoMarcaSeleccionado);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads products with the new category and the current brand, then reloads brands for that
     * category. When the brands arrive, the stored brand code is looked up in the new list.
     */
    @OnItemSelected(R.id.spinnCategoria) public void CambioCategoria(int position) {
        try {
            int codCat = ((CategoriaOpciones) spinnerCategoria.getItemAtPosition(position)).categoriaProductos.Codigo;
            codigoCategoriaSeleccionado = codCat;
            ConfigurarAutoComplete(codigoCategoriaSeleccionado, codigoMarcaSeleccionado);
            CargarMarcas(codCat);
        } catch (Exception e) {
        }
    }

    /**
     * Each call starts a new job under the same tag, and every success replaces the suggestion
     * list, so with overlapping calls the result that finishes last wins.
     */
    private void ConfigurarAutoComplete(final int idCategoria, final int idMarca) {
        EjecucionAsincrona ejecucionAsincrona = new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return activity.repLocal.GetProductos(idCategoria, idMarca);
            }
        }, tagGetProductos);
        ejecucionAsincrona.ejecutar();
    }

    private void ConfigurarSelect() {
        edtProducto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter current at click time, which is the one set on
                // edtProducto, because both are assigned together.
                productoSeleccionado = adapterAutoComplete.getItem(position);
            }
        });
    }

    /**
     * Checks run in order: text entered, product picked from the list (and its name still the
     * text), reason chosen, at least one plan. Only the first failure is reported.
     */
    private boolean ValidarDetalle() {
        boolean resultado = true;
        if (TextUtils.isEmpty(edtProducto.getText().toString())) {
            edtProducto.setError("Nombre requerido");
            resultado = false;
        } else if (productoSeleccionado == null || !productoSeleccionado.toString().equals(edtProducto.getText().toString())) {
            edtProducto.setError("Ingrese un producto de la lista");
            resultado = false;
        } else {
            // Read only after the product checks pass.
            codigoRazonSeleccionado = ((RazonOpciones) spinnerRazon.getSelectedItem()).razonOutStock.Codigo;
            if (codigoRazonSeleccionado == 0) {
                // The cast to TextView matches the simple_spinner_item layout that
                // ConfigurarSpinnerRazones sets on the adapter.
                TextView selectedRazon = (TextView) spinnerRazon.getSelectedView();
                selectedRazon.setError("Requerido");
                selectedRazon.requestFocus();
                // After the view requests focus, its parent is asked to treat it as the focused
                // child.
                selectedRazon.getParent().requestChildFocus(selectedRazon, selectedRazon);
                resultado = false;
            } else if ((accionesOut == null) || (accionesOut.size() == 0)) {
                Toast.makeText(activity, "Debe seleccionar al menos un plan de accion", Toast.LENGTH_SHORT).show();
                resultado = false;
            }
        }

        return resultado;
    }

    /**
     * A check adds the id once, and repeating it changes nothing. An uncheck builds a new
     * ArrayList without any copy of the id and swaps it in. Example: with [3, 5], unchecking 3
     * gives [5], and checking 5 again leaves [5].
     */
    @Override public void onSelectPlan(int idPlan, boolean checkeado) {
        if(checkeado){
            //Agregarlo si no existe
            if(accionesOut.contains(idPlan)){

            }else{
                accionesOut.add(idPlan);
            }
        }else{
            //Removerlo si existe
            if(accionesOut.contains(idPlan)){
                List<Integer> nueva = new ArrayList<Integer>();
                for (int e : accionesOut) {
                    if(e != idPlan){
                        nueva.add(e);
                    }
                }
                accionesOut = nueva;
            }
        }
    }
}
