/*
 * Runs the form that adds one product line to the expired-products report named by idEncabezado.
 * The constructor binds the views, registers the helper on the activity's event bus and starts
 * background jobs for categories, brands, products and action plans. Each job carries a tag
 * string, and onEventMainThread(SuccessEvent) matches that tag to fill a spinner, the product
 * autocomplete or the plan grid. Choosing a category reloads brands and products, choosing a brand
 * reloads products, and plan checkboxes update accionesVencimiento through onSelect.
 * GuardarDetalle validates, fills detalleReporteNuevo, saves it with its plans and closes the
 * activity on success.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.AdapterAcciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.CategoriaOpciones;
import com.jalnoZo.controlproductos.ReportesActivity.OpcionesSpinner.MarcaOpciones;
import com.jalnoZo.controlproductos.Utiles.UtilSpinner;
import com.jalnoZo.controlproductos.core.CategoriaProductos;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.Marca;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;
import com.jalnoZo.controlproductos.core.Producto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sv.com.bitworks.generales.async.AvanceProcesoEvent;
import sv.com.bitworks.generales.async.EjecucionAsincrona;
import sv.com.bitworks.generales.async.FailEvent;
import sv.com.bitworks.generales.async.ICallBackAsync;
import sv.com.bitworks.generales.async.IEjecucionCodigo;
import sv.com.bitworks.generales.async.SuccessEvent;

public class AgregarReporteVenHelper implements ICallBackAsync, AdapterAcciones.onClickPlan {
    /**
     * These tags name the background jobs; the three event handlers compare getIdProceso against
     * them, so each result reaches the right branch only while the five values differ.
     */
    private static String tagGetCategorias="procesoGetCategorias";
    private static String tagGetMarcas="procesoGetMarcas";
    private static String tagGetProductos="procesoGetProductos";
    private static String tagGetPlanes="procesoGetPlanes";
    private static String tagGuardarDetalle="procesoGuardarDetalle";
    private AdapterAcciones adapterAcciones;

    @Bind(R.id.btnAddVencidos)
    Button btnAdd;

    @Bind(R.id.edtComentarioVen)
    EditText edtComentario;
    @Bind(R.id.edtFechaVen)
    EditText edtFechaVencimiento;
    @Bind(R.id.edtLoteVe)
    EditText edtLote;
    @Bind(R.id.edtCantidadVe)
    EditText edtCantidad;
    @Bind(R.id.aactProducto)
    AppCompatAutoCompleteTextView producto;
    @Bind(R.id.spnMarca)
    AppCompatSpinner spinnerMarca;
    @Bind(R.id.spnCategoria)
    AppCompatSpinner spinnerCategoria;
    @Bind(R.id.recyclerPlanes)
    RecyclerView recyclerView;
    /**
     * Both codes start at 0, the same value the constructor passes as the first category and brand
     * filter. They are updated by the spinner handlers and by onStop.
     */
    private int codigoMarcaSeleccionado=0;
    private int codigoCategoriaSeleccionado=0;
    /**
     * Shared by the date picker, the save step and validation: the field shows dd/MM/yyyy and is
     * parsed back with the same pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Written on the background thread by CargarPlanes and read by CargarRecycler only after the
     * tagGetPlanes success event arrives.
     */
    ArrayList<PlanAccionVencido> planes;
    AgregarReporteVenActivity activity;
    private ArrayAdapter<Producto> adapterAutoComplete;
    private ArrayList<Producto> productosAutoComplete;
    String idEncabezado;
    private Producto productoSeleccionado;
    /**
     * Ids of the checked plans, kept free of duplicates by onSelect; validation requires at least
     * one.
     */
    private List<Integer> accionesVencimiento;
    /**
     * A single instance per helper: the picker writes its date, GuardarDetalle fills the rest, and
     * the same object is handed to the save job.
     */
    private DetalleReporte detalleReporteNuevo;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The order matters. Binding comes first because every later step touches views. Registration
     * comes before the jobs start so their events are received. The spinners stay disabled until
     * their lists arrive, and the layout manager is set before the plan adapter is attached.
     */
    public AgregarReporteVenHelper(AgregarReporteVenActivity activity, String encabezado) {
        this.activity = activity;
        this.idEncabezado=encabezado;
        accionesVencimiento=new ArrayList<>();
        detalleReporteNuevo=new DetalleReporte();
        ButterKnife.bind(this,activity);
        activity.RegistrarAEventBus(this);
        setDefaultSpinners();
        CargarCategorias();
        CargarMarcas(0);
        // Plans are laid out two per row.
        layoutManager=new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);
        CargarPlanes();
        ConfigurarAutoComplete(0,0);

    }
    /**
     * ConfigurarSpinnerMarcas and ConfigurarSpinnerCategorias enable the spinners again once data
     * has loaded.
     */
    public void setDefaultSpinners() {
        spinnerCategoria.setEnabled(false);
        spinnerMarca.setEnabled(false);
    }
    /**
     * The plan list goes into the planes field instead of the event, so the job returns 1 only to
     * signal success.
     */
    private void CargarPlanes() {
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                planes=activity.repLocal.GetPlanesAccionVencidos();
                return 1;
            }
        }, tagGetPlanes).ejecutar();
    }
    /**
     * Registers again after onStop has unregistered, so results of jobs still running reach the
     * helper.
     */
    public void onStart() {
        activity.RegistrarAEventBus(this);
    }
    /**
     * Keeps the selected codes so a later spinner reload can reselect the same entries through
     * UtilSpinner. A spinner whose list has not arrived yet has nothing to keep.
     */
    public void onStop() {
        activity.DesregistrarEventBus(this);
        if (spinnerCategoria.getSelectedItem() != null)
            codigoCategoriaSeleccionado = ((CategoriaOpciones) spinnerCategoria.getSelectedItem()).categoriaProductos.Codigo;
        if (spinnerMarca.getSelectedItem() != null)
            codigoMarcaSeleccionado = ((MarcaOpciones) spinnerMarca.getSelectedItem()).marca.Codigo;
    }
    /**
     * Both filter codes are captured at call time. The list comes back as the tagGetProductos
     * success event, which replaces the autocomplete adapter and clears productoSeleccionado.
     */
    private void ConfigurarAutoComplete(final int idCategoria, final  int idMarca) {
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                return  activity.repLocal.GetProductosReportesVencidos(idCategoria, idMarca);
            }
        }, tagGetProductos).ejecutar();

    }

    /**
     * Builds the list with the AddSeleccione entry at index 0 followed by one entry per brand. It
     * then reselects the entry whose code matches codigoMarcaSeleccionado. The selection may fire
     * CambioMarca, which reloads products.
     */
    private void ConfigurarSpinnerMarcas(ArrayList<Marca> marcas) {
        spinnerMarca.setEnabled(true);
        ArrayList<MarcaOpciones> opciones = new ArrayList<>();
        opciones.add(MarcaOpciones.AddSeleccione());
        for (Marca ma : marcas) {
            opciones.add(new MarcaOpciones(ma));
        }
        ArrayAdapter<MarcaOpciones> adapter = new
                ArrayAdapter<MarcaOpciones>(activity, android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMarca.setAdapter(adapter);
        int indice = UtilSpinner.GetIndiceByCodigoMarca(spinnerMarca, codigoMarcaSeleccionado);
        spinnerMarca.setSelection(indice);
    }
    /**
     * Same steps as the brand spinner. A selection fired here reaches CambioCategoria, which
     * reloads both brands and products.
     */
    private void ConfigurarSpinnerCategorias(ArrayList<CategoriaProductos> categorias) {
        spinnerCategoria.setEnabled(true);
        ArrayList<CategoriaOpciones> opciones = new ArrayList<>();
        opciones.add(CategoriaOpciones.AddSeleccione());
        for (CategoriaProductos ma : categorias) {
            opciones.add(new CategoriaOpciones(ma));
        }
        ArrayAdapter<CategoriaOpciones> adapter = new
                ArrayAdapter<CategoriaOpciones>(activity, android.R.layout.simple_spinner_item, opciones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoria.setAdapter(adapter);
        int indice = UtilSpinner.GetIndiceByCodigoCategoria(spinnerCategoria, codigoCategoriaSeleccionado);
        spinnerCategoria.setSelection(indice);
    }
    /**
     * Installed after each new adapter so the pick comes from the current list; getItem resolves
     * the position against the items the dropdown is showing.
     */
    private void ConfigurarSelect() {
        producto.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                productoSeleccionado=adapterAutoComplete.getItem(position);
            }
        });
    }


    private void CargarCategorias() {
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                    return activity.repLocal.GetCategoriasVencidas();
                }
            }, tagGetCategorias).ejecutar();

    }
    /**
     * Runs once from the constructor with 0 and again on every category change with the chosen
     * code; the result rebuilds the brand spinner.
     */
    private void CargarMarcas(final int idCategoria) {
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                    return activity.repLocal.GetMarcasVencidas(idCategoria);
                }
            }, tagGetMarcas).ejecutar();

    }

    /**
     * Takes the code of the entry at position; for example, an entry with Codigo 7 stores 7 and
     * loads products for category 7 with the current brand code. The code is stored before
     * ConfigurarAutoComplete reads it, and the brands are then reloaded for that category. Any
     * exception leaves codes and lists unchanged.
     */
    @SuppressWarnings("unused")
    @OnItemSelected(R.id.spnCategoria)
    public void CambioCategoria(int position) {
        try {
            int codCat = ((CategoriaOpciones) spinnerCategoria.getItemAtPosition(position)).categoriaProductos.Codigo;
            codigoCategoriaSeleccionado = codCat;
            ConfigurarAutoComplete(codigoCategoriaSeleccionado,codigoMarcaSeleccionado);
            CargarMarcas(codCat);
        } catch (Exception e) {
        }
    }
    /**
     * Stores the brand code and reloads products for the current category and that brand; brands
     * are not reloaded here. Exceptions are ignored as in CambioCategoria.
     */
    @SuppressWarnings("unused")
    @OnItemSelected(R.id.spnMarca)
    public void CambioMarca(int position) {
        try {
            int codMar = ((MarcaOpciones) spinnerMarca.getItemAtPosition(position)).marca.Codigo;
            codigoMarcaSeleccionado = codMar;
            ConfigurarAutoComplete(codigoCategoriaSeleccionado,codigoMarcaSeleccionado);
        } catch (Exception e) {
        }

    }
    /**
     * Opens on the date already in the field when it parses; when the field is empty or
     * unparseable, the calendar keeps the current date.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.edtFechaVen)
    public void AbrirDatePicker() {
        final Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(edtFechaVencimiento.getText().toString().trim())) {
            try {
                c.setTime(dateFormat.parse(edtFechaVencimiento.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fechaSeleccionada(dayOfMonth, monthOfYear, year);
                c.set(year, monthOfYear, dayOfMonth);
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, year, month, day);
        datePickerDialog.show();
    }
    /**
     * monthOfYear is zero-based, matching Calendar. Day 9 with month 0 is shown as "09/01/"
     * followed by the year. The time of day comes from the moment of the call.
     */
    private void fechaSeleccionada(int dayOfMonth, int monthOfYear, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        edtFechaVencimiento.setText(dateFormat.format(calendar.getTime()));
        detalleReporteNuevo.FechaVencimiento=calendar.getTime();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btnAddVencidos)
    public void GuardarDetalle(){
        // ValidarDetalle ensures productoSeleccionado is non-null and that quantity, lot, date and
        // at least one plan are present; a quantity that is no number is flagged here.
        if(ValidarDetalle()){
            // Validation has already checked that productoSeleccionado matches the typed name, so
            // its Codigo is the product to save.
            detalleReporteNuevo.IdEncabezado=idEncabezado;
            detalleReporteNuevo.IdProducto=productoSeleccionado.Codigo;
            try {
                // A value like "abc" passes the emptiness check in ValidarDetalle but fails here.
                // The error is shown and nothing is saved.
                detalleReporteNuevo.Cantidad=Double.valueOf(edtCantidad.getText().toString());
            } catch (NumberFormatException e) {
                edtCantidad.setError("Cantidad no válida");
                return;
            }
            detalleReporteNuevo.Lote=edtLote.getText().toString();
            try {
                // The text is parsed again so a typed date also counts; if it fails, the date set
                // by the picker remains.
                detalleReporteNuevo.FechaVencimiento = dateFormat.parse(edtFechaVencimiento.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            detalleReporteNuevo.Comentario=edtComentario.getText().toString();
            // One save at a time: the button comes back only if the save fails.
            btnAdd.setEnabled(false);
            // The detail is inserted first because the Idcodigobase it returns is the key under
            // which the checked plans are stored.
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona ejecucionAsincrona, Handler handler) throws Exception {
                    DetalleReporte insta= activity.repLocal.GuardarDetalleReporteVencido(detalleReporteNuevo);
                    activity.repLocal.GuardarPlanesDetalle((ArrayList)accionesVencimiento,insta.Idcodigobase);
                    return 1;
                }
            },tagGuardarDetalle).ejecutar();
        }


    }
    /**
     * Only the save job shows the progress dialog; progress from the loading jobs is ignored.
     */
    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {
        String idProceso= avanceProcesoEvent.getIdProceso();
        if (idProceso.equals(tagGuardarDetalle)) {
            activity.loader.setMessage("Procesando petición");
            activity.loader.setTitle("Espere...");
            if (!activity.loader.isShowing()) {
                activity.loader.show();
            }
        }
    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {

        String idProceso = successEvent.getIdProceso();
        // The dialog is closed on success of any job, not only the save.
        if (activity.loader.isShowing()) {
            activity.loader.dismiss();
        }
        if (idProceso.equals(tagGetMarcas)) {
            ConfigurarSpinnerMarcas((ArrayList<Marca>) successEvent.getRespuesta());
        } else if (idProceso.equals(tagGetCategorias)) {
            ConfigurarSpinnerCategorias((ArrayList<CategoriaProductos>) successEvent.getRespuesta());
        } else if (idProceso.equals(tagGetProductos)) {
            // Each product reload replaces the adapter, so text typed against the old list must be
            // picked again.
            productosAutoComplete = (ArrayList<Producto>) successEvent.getRespuesta();
            // A product picked from the previous list no longer holds once the filter changes.
            productoSeleccionado = null;
            adapterAutoComplete = new ArrayAdapter<>(activity, R.layout.item_spinner, productosAutoComplete);
            producto.setAdapter(adapterAutoComplete);
            ConfigurarSelect();
        } else if (idProceso.equals(tagGetPlanes)) {
         // planes was filled by CargarPlanes before this event was posted.
         CargarRecycler();
        } else if (idProceso.equals(tagGuardarDetalle)) {
            // Closing the activity is the only outcome of a successful save; the form is not
            // reset.
            activity.finish();
        }
    }
    /**
     * Failure of any job, including a load, re-enables the save button and shows the same error
     * toast.
     */
    @Override
    public void onEventMainThread(FailEvent failEvent) {
        failEvent.getExeption().printStackTrace();
        if (activity.loader.isShowing()) {
            activity.loader.dismiss();
        }
        btnAdd.setEnabled(true);
        Toast.makeText(activity, R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passing this as the listener makes each checkbox in the grid call onSelect.
     */
    private void CargarRecycler() {
        adapterAcciones = new AdapterAcciones(activity, planes, this, null);
        recyclerView.setAdapter(adapterAcciones);
    }

    /**
     * Stops at the first failing field, so only one error is shown at a time. Required order:
     * product text, product picked from the list with its name still typed, quantity, lot, date,
     * at least one plan.
     */
    private boolean ValidarDetalle() {
        boolean valido=false;
        if (TextUtils.isEmpty(producto.getText().toString())) {
            producto.setError("Nombre requerido");
            return valido;
        } else if (productoSeleccionado == null || !productoSeleccionado.toString().equals(producto.getText().toString())) {
            producto.setError("Ingrese un producto de la lista");
            return valido;
        } else if (TextUtils.isEmpty(edtCantidad.getText().toString())) {
            edtCantidad.setError("Cantidad requerida");
            return valido;
        } else if (TextUtils.isEmpty(edtLote.getText().toString())) {
            edtLote.setError("Lote requerido");
            return valido;
        } else {
            String fechaVencimiento = edtFechaVencimiento.getText().toString();
            // Clears a previous date error before rechecking, since the field is filled from the
            // picker rather than typed.
            edtFechaVencimiento.setError(null);
            if (TextUtils.isEmpty(fechaVencimiento)) {
                edtFechaVencimiento.setError("Fecha vencimiento requerida");
                return valido;
            } else if (accionesVencimiento == null || accionesVencimiento.size() == 0) {
                Toast.makeText(activity, "Debe seleccionar al menos un plan de acción", Toast.LENGTH_SHORT).show();
                return valido;
            }
        }
       valido=true;
        return valido;
    }
    /**
     * Checking adds the id once; unchecking rebuilds the list without it, for example [3, 5] with
     * 5 unchecked becomes [3]. The rebuild avoids List.remove(int), which would remove by index
     * rather than by value.
     */
    @Override
    public void onSelect(int idPlan, boolean checkeado) {
        if (checkeado) {
            if (!accionesVencimiento.contains(idPlan)) {
                accionesVencimiento.add(idPlan);
            }
        } else {
            if (accionesVencimiento.contains(idPlan)) {
                List<Integer> nueva = new ArrayList<>();
                for (int e : accionesVencimiento) {
                    if (e != idPlan) {
                        nueva.add(e);
                    }
                }
                accionesVencimiento = nueva;
            }
        }
    }

}
