package com.jalnoZo.controlproductos.ReportesActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.R;

/**
 * Screen for adding out-of-stock entries to a report. Form logic lives in AgregarReporteOutHelper,
 * and this class forwards the start and stop lifecycle calls to it.
 */
public class AgregarReporteOutActivity extends BaseActivity {

    private String idEncabezado;
    private AgregarReporteOutHelper agregarReporteOutHelper;
    private String nombreSucursal;

    @Bind(R.id.appbar)
    Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idEncabezado = extras.getString("idEncabezado");
            nombreSucursal = extras.getString("sucursal");
        }

        appbar.setTitle("Out of Stock - " + nombreSucursal);

        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The helper must exist before onStart, which calls it.
        agregarReporteOutHelper = new AgregarReporteOutHelper(this, idEncabezado);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_reporte_out_stock;
    }

    @Override
    protected void onStart() {
        super.onStart();
        agregarReporteOutHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agregarReporteOutHelper.onStop();
    }
}
