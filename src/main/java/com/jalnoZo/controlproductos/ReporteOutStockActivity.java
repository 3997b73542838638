/*
 * Activity that only inflates the activity_reporte_out_stock layout and has no behaviour of its
 * own.
 */
package com.jalnoZo.controlproductos;

import android.app.Activity;
import android.os.Bundle;

public class ReporteOutStockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_out_stock);
    }

}
