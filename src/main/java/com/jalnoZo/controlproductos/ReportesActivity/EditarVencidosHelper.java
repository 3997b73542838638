/*
 * Runs the screen that edits one expired-product report detail. It loads the detail and the action
 * plans off the main thread, fills the form and the plan grid when the results arrive, and writes
 * the edited detail and the chosen plan ids back. Each background job carries a tag string, and
 * the SuccessEvent handler picks what to do by comparing the job's id with those tags. State
 * shared between callbacks: detalleReporte is set by the detail load and then changed by date
 * picks and saves, and accionesVencimiento holds the selected plan ids, seeded from stored plans
 * and changed by onSelect.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.app.DatePickerDialog;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.ReportesActivity.Adapter.AdapterAcciones;
import com.jalnoZo.controlproductos.core.DetalleReporte;
import com.jalnoZo.controlproductos.core.PlanAccionDetalle;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;

import java.text.DecimalFormat;
import java.text.NumberFormat;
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

public class EditarVencidosHelper implements ICallBackAsync, AdapterAcciones.onClickPlan {

    private RecyclerView.LayoutManager layoutManager;
    /**
     * The SuccessEvent handler dispatches on these values, so two jobs sharing one would be
     * handled the same way.
     */
    private static String tagGetDetalle = "procesoGetDetalle";
    private static String tagGetPlanes = "procesoGetPlanes";
    private static String tagGetPlanesEnBase = "procesoGetPlanesEnBase";
    private static String tagGuardarDetalle = "procesoGuardarDetalle";

    @Bind(R.id.edtPlanesRecycler)
    RecyclerView recyclerView;

    @Bind(R.id.lblMarca)
    TextView marca;
    @Bind(R.id.lblCategoria)
    TextView categoria;
    @Bind(R.id.lblCodigoBarra)
    TextView codigoBarra;
    @Bind(R.id.lblProducto)
    TextView producto;
    @Bind(R.id.edtCantidad)
    TextView cantidad;
    @Bind(R.id.edtLote)
    TextView lote;
    @Bind(R.id.edtFecha)
    EditText fecha;
    @Bind(R.id.edtComentario)
    EditText comentario;

    /**
     * Used both to show and to parse the expiry date: day, month and four-digit year, separated by
     * slashes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private AdapterAcciones adapterAcciones;
    ArrayList<PlanAccionVencido> planes;
    private EditarVencidosActivity activity;
    private String idDetalle;
    private DetalleReporte detalleReporte;
    /**
     * Used to shorten the stored quantity when it is shown, for example "12.0" becomes "12".
     */
    NumberFormat format = new DecimalFormat("0");
    /**
     * Plans already stored for this detail. They are filled on the worker thread and read once the
     * plans job reports success.
     */
    private ArrayList<PlanAccionDetalle> planesAlmacenados;
    /**
     * Ids of the plan actions currently checked. These are the ids saved with the detail.
     */
    private List<Integer> accionesVencimiento;

    /**
     * Both loads start right away, after the helper is registered on the bus, so their results are
     * not missed.
     */
    public EditarVencidosHelper(String mIdDetalle, EditarVencidosActivity activity) {
        this.activity = activity;
        idDetalle = mIdDetalle;
        // Must run before any bound field is used, since recyclerView stays null until this call.
        ButterKnife.bind(this, activity);
        activity.RegistrarAEventBus(this);
        layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        CargarPlanes();
        CargarDetalle();
    }

    /**
     * The worker only fills planesAlmacenados and planes and returns a marker. The SuccessEvent
     * handler reads those fields, so the grid is built only after both reads have finished.
     */
    private void CargarPlanes() {
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona asincrona, Handler handler) throws Exception {

                planesAlmacenados = activity.repLocal.GetPlanesAccionDetalle(idDetalle);
                planes = activity.repLocal.GetPlanesAccionVencidos();
                return 1;
            }
        }, tagGetPlanes).ejecutar();
    }


    /**
     * The detail itself is the job's result, and the success handler casts it back to
     * DetalleReporte.
     */
    private void CargarDetalle() {
        new EjecucionAsincrona(new IEjecucionCodigo() {
            @Override
            public Object ejecutar(EjecucionAsincrona asincrona, Handler handler) throws Exception {
                return activity.repLocal.GetDetalleReporte(idDetalle);
            }
        }, tagGetDetalle).ejecutar();
    }


    /**
     * Registration lets this helper receive the async job events while the activity is started.
     */
    public void onStart() {
        activity.RegistrarAEventBus(this);
    }

    public void onStop() {
        activity.DesregistrarEventBus(this);
    }


    /**
     * Copies the loaded detail into the views. The quantity goes through format: a Cantidad of
     * 12.0 prints as "12.0", DecimalFormat parses that to 12 and the field shows "12", while 12.5
     * stays "12.5". If that parse fails, the quantity field is left as it was.
     */
    private void ConfigurarDatos(DetalleReporte detalleReporte) {
        categoria.setText(detalleReporte.Producto.Categoria.Nombre);
        marca.setText(detalleReporte.Producto.Marca.Nombre);
        codigoBarra.setText(detalleReporte.Producto.CodigoBarra);
        producto.setText(detalleReporte.Producto.Nombre);
        try {
            Number c = format.parse(detalleReporte.Cantidad.toString());
            cantidad.setText(c.toString());
        } catch (Exception e) {

        }
        lote.setText(detalleReporte.Lote);
        comentario.setText(detalleReporte.Comentario);
        fecha.setText(dateFormat.format(detalleReporte.FechaVencimiento));
    }

    /**
     * The picker opens on the detail's stored date when there is one. Otherwise it opens on the
     * date typed in the field, and if that is blank or cannot be parsed it falls back to today.
     */
    @OnClick(R.id.edtFecha)
    public void AbrirDatePicker() {

        Calendar c = Calendar.getInstance();
        if (detalleReporte.FechaVencimiento != null) {
            c.setTimeInMillis(detalleReporte.FechaVencimiento.getTime());
        } else {

            if (!TextUtils.isEmpty(fecha.getText().toString().trim())) {
                try {
                    c.setTime(dateFormat.parse(fecha.getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog uses, so the
        // month is passed on unchanged.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // date picked

                fechaSeleccionada(selectedDay, selectedMonth, selectedYear);
                c.set(selectedYear, selectedMonth, selectedDay);

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(activity, datePickerListener, year, month, day);
        dialog.show();
    }

    /**
     * The Calendar starts at the current moment and only its date is replaced, so the time of day
     * stays the current time. Both the visible text and detalleReporte get the new date.
     */
    private void fechaSeleccionada(int selectedDay, int selectedMonth, int selectedYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, selectedMonth, selectedDay);
        fecha.setText((dateFormat.format(calendar.getTime())));
        detalleReporte.FechaVencimiento = calendar.getTime();
    }

    /**
     * The adapter receives every available plan, the stored ones and this helper as its
     * onClickPlan callback, so checkbox changes come back through onSelect.
     */
    private void CargarRecycler() {
        adapterAcciones = new AdapterAcciones(activity, planes, this, planesAlmacenados);
        recyclerView.setAdapter(adapterAcciones);
    }

    @OnClick(R.id.edtGuardar)
    public void GuardarEdicion() {
        if (ValidarDetalle()) {
            // ValidarDetalle only ensures this text is not empty, so a text that is no number is
            // flagged here.
            try {
                detalleReporte.Cantidad =Double.valueOf(cantidad.getText().toString());
            } catch (NumberFormatException e) {
                cantidad.setError("Cantidad no válida");
                return;
            }
            detalleReporte.Lote = lote.getText().toString();
            try {
                // If the text cannot be parsed, FechaVencimiento keeps its previous value, such as
                // the one set by the picker.
                detalleReporte.FechaVencimiento = dateFormat.parse(fecha.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            detalleReporte.Comentario = comentario.getText().toString();

            // The saved instance's Idcodigobase keys the plan ids that are stored. Every
            // assignment to accionesVencimiento creates an ArrayList, so the raw cast holds.
            new EjecucionAsincrona(new IEjecucionCodigo() {
                @Override
                public Object ejecutar(EjecucionAsincrona asincrona, Handler handler) throws Exception {
                    DetalleReporte insta = activity.repLocal.GuardarDetalleReporteVencido(detalleReporte);
                    activity.repLocal.GuardarPlanesDetalle((ArrayList) accionesVencimiento, insta.Idcodigobase);
                    return 1;
                }
            }, tagGuardarDetalle).ejecutar();
        }
    }

    @Override
    public void onEventMainThread(AvanceProcesoEvent avanceProcesoEvent) {

    }

    @Override
    public void onEventMainThread(SuccessEvent successEvent) {
        String idProceso = successEvent.getIdProceso();

        // Once the detail has loaded, the form is filled and the date picker has a date to start
        // from.
        if (idProceso.equals(tagGetDetalle)) {
            detalleReporte = (DetalleReporte) successEvent.getRespuesta();
            ConfigurarDatos(detalleReporte);
        } else if (idProceso.equals(tagGetPlanes)) {

            // With no stored plans, accionesVencimiento is left as it is, which is null unless
            // onSelect has already run.
            if (planesAlmacenados != null && planesAlmacenados.size() > 0) {
                accionesVencimiento = new ArrayList<>();

                for (PlanAccionDetalle c : planesAlmacenados) accionesVencimiento.add(c.idAccion);

            }
            CargarRecycler();

        } else if (idProceso.equals(tagGuardarDetalle)) {
            // The screen closes only after the save job succeeds; a failure shows the error toast
            // and keeps the screen open.
            activity.finish();

        }
    }


    /**
     * Every failed job, including both loads and the save, ends up here with the same generic
     * message.
     */
    @Override
    public void onEventMainThread(FailEvent failEvent) {
        failEvent.getExeption().printStackTrace();
        Toast.makeText(activity, R.string.msj_error_proceso, Toast.LENGTH_SHORT).show();
    }


    /**
     * Keeps each id at most once. Unchecking rebuilds the list without that id, for example [3, 5,
     * 7] with 5 unchecked becomes [3, 7].
     */
    @Override
    public void onSelect(int idPlan, boolean checkeado) {
        // the list only exists when the detail already had stored plans
        if (accionesVencimiento == null) accionesVencimiento = new ArrayList<>();
        if (checkeado) {
            if (!accionesVencimiento.contains(idPlan)) accionesVencimiento.add(idPlan);
        }
        else {
            if (accionesVencimiento.contains(idPlan)) {
                List<Integer> nueva = new ArrayList<>();
                for (int e : accionesVencimiento) {
                    if (e != idPlan) nueva.add(e);
                }
                accionesVencimiento = nueva;
            }
        }

    }

    /**
     * Checks quantity, lot, date and then plans, stopping at the first failure, so only one error
     * shows per call. The date's old error is cleared only once quantity and lot are present.
     */
    private boolean ValidarDetalle() {
        boolean resultado = false;

        if (TextUtils.isEmpty(cantidad.getText().toString())) {
            cantidad.setError("Cantidad requerida");
        }else if (TextUtils.isEmpty(lote.getText().toString())) {
            lote.setError("Lote requerida");
        } else {
            String fechaVencimiento =fecha.getText().toString();
            fecha.setError(null);
            if (TextUtils.isEmpty(fechaVencimiento)) {
                fecha.setError("Fecha vencimiento requerida");

            } else {
                if (accionesVencimiento == null || accionesVencimiento.size() == 0) {
                    Toast.makeText(activity, "Debe seleccionar al menos un plan de acción", Toast.LENGTH_SHORT).show();
                } else {
                    resultado = true;
                }
            }
        }


        return resultado;

    }
}
