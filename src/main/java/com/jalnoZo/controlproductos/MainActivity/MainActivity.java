package com.jalnoZo.controlproductos.MainActivity;

import com.jalnoZo.controlproductos.BaseClases.BaseActivity;
import com.jalnoZo.controlproductos.R;

/**
 * Home screen opened after login. Its layout holds ListaReportesFragment, which does the work.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }
}
