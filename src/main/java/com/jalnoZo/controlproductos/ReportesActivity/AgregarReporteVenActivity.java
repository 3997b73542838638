/*
 * Screen that reads a header id and a branch name from its starting intent and shows the branch in
 * the toolbar title. It then creates AgregarReporteVenHelper with that id and forwards onStart and
 * onStop to it.
 */
package com.jalnoZo.controlproductos.ReportesActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.R;

public class AgregarReporteVenActivity extends BaseActivity {

    private String idEncabezado;
    private AgregarReporteVenHelper agregarReporteVenHelper;
    private String nombreSucursal;

    @Bind(R.id.appbar)
    Toolbar appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras both values stay null; the title then reads "Vencimientos - null",
            // and the helper gets a null id.
            idEncabezado = extras.getString("idEncabezado");
            nombreSucursal = extras.getString("sucursal");
        }

        // appbar is read here, so it must already be bound when super.onCreate returns.
        appbar.setTitle("Vencimientos - " + nombreSucursal);

        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created last, after the toolbar is set up; onStart and onStop below rely on this field
        // being set.
        agregarReporteVenHelper = new AgregarReporteVenHelper(this, idEncabezado);
    }

    @Override
    protected int getContentView() {
        return R.layout.agregar_vencidos;
    }

    @Override
    protected void onStart() {
        super.onStart();
        agregarReporteVenHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agregarReporteVenHelper.onStop();
    }
}
