/*
 * Fragment that lists report headers and has two action buttons, each of which starts
 * SucursalesActivity with a report type. onCreateView lets the base class fill the repositories
 * and inflate the layout, then binds click handlers and hands the view to HelperListaReportes,
 * which owns the list. onStart and onStop forward to the helper, so its event subscription is
 * dropped on stop and restored on start.
 */
package com.jalnoZo.controlproductos.ListadoReportes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoZo.controlproductos.BaseClases.BaseFragment;
import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.SucursalesActivity.SucursalesActivity;

public class ListaReportesFragment extends BaseFragment {

    private HelperListaReportes helperListaReportes;

    private FloatingActionButton buttonA, buttonB;
    View view;

    public ListaReportesFragment() {
        // Constructor obligatiorio
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu, which onOptionsItemSelected below
        // depends on.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // super must run first because it sets repLocal, which the helper's first load reads.
        view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);
        helperListaReportes = new HelperListaReportes(view, this);

        return view;
    }


    @Override
    public void onStart() {
        // The helper registers before the reload so the reload's success event reaches it. The
        // list is therefore refreshed every time the fragment starts.
        helperListaReportes.onStart();
        helperListaReportes.CargarReportes();
        super.onStart();
    }


    @Override
    public void onStop() {
        helperListaReportes.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultado;
        switch (item.getItemId()) {

            case R.id.agregar_out_stock:

                resultado = true;
                // This item shows a toast and consumes the click by returning true. Other items go
                // to the default handling.
                Toast.makeText(getActivity(), "Click a actualizar", Toast.LENGTH_SHORT).show();

                break;
            default:
                resultado = super.onOptionsItemSelected(item);
                break;
        }
        return resultado;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_lista_ordenes;
    }

    @OnClick(R.id.accionOutStock)
    public void ReporteOutStock() {

        Intent intent = new Intent(getActivity(), SucursalesActivity.class);
        // Type 1 here and type 2 in ReporteVencidos are the only values this fragment sends under
        // tipoReporte.
        intent.putExtra("tipoReporte", 1);
        startActivity(intent);

    }

    @OnClick(R.id.accionProdVen)
    public void ReporteVencidos() {

        Intent intent = new Intent(getActivity(), SucursalesActivity.class);
        intent.putExtra("tipoReporte", 2);
        startActivity(intent);

    }

}
