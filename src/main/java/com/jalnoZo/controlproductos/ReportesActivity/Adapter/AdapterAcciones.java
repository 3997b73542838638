/*
 * Shows PlanAccionVencido items as a list of checkboxes and keeps the checked plan codes in
 * codigosPlanes, which every row holder shares. The constructor seeds that list from the stored
 * detail records. BindData reads it to set each row's checked state, and SeleccionPlan updates it
 * on each click before telling the onClickPlan listener. Because holders are reused while
 * scrolling, a row's checked state always comes from the list, not from what the recycled view
 * last showed.
 */
package com.jalnoZo.controlproductos.ReportesActivity.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.core.PlanAccionDetalle;
import com.jalnoZo.controlproductos.core.PlanAccionVencido;

import java.util.ArrayList;

public class AdapterAcciones extends RecyclerView.Adapter<AdapterAcciones.AccionesHolder>{

    private ArrayList<PlanAccionVencido> planesAccion;
    /**
     * Codes of the stored plans, then of the checked ones, so a reused
     * row shows its own plan's state.
     */
    private ArrayList<Integer> codigosPlanes;
    private Context context;
    private onClickPlan listener;
    private ArrayList<PlanAccionDetalle> planesEnBase;//ya seleccionados

    public AdapterAcciones(Context context, ArrayList<PlanAccionVencido> planesAccion, onClickPlan listener, ArrayList<PlanAccionDetalle> planesEnBase){
        this.planesAccion = planesAccion;
        this.context = context;
        this.listener = listener;
        this.planesEnBase = planesEnBase;
        // Filled before any row is bound, so rows already show stored plans as checked the first
        // time they are drawn; a null planesEnBase leaves it empty and nothing starts checked.
        codigosPlanes = new ArrayList<>();
        if(this.planesEnBase != null) {
            for (PlanAccionDetalle pa : this.planesEnBase) {
                codigosPlanes.add(Integer.valueOf(pa.idAccion));
            }
        }
    }

    @Override
    public AccionesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccionesHolder(LayoutInflater.from(context).inflate(R.layout.item_lista_plan_accion, parent, false));
    }

    @Override
    public void onBindViewHolder(AccionesHolder holder, int position) {
        holder.BindData(planesAccion.get(position), position);
    }

    @Override
    public int getItemCount() {
        return planesAccion.size();
    }

    /**
     * Non-static so each holder can reach the adapter's codigosPlanes and listener directly.
     */
    public class AccionesHolder extends RecyclerView.ViewHolder {

        private PlanAccionVencido plan;
        //views
        @Bind(R.id.checkboxPlan)
        CheckBox checkBox;

        public AccionesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.checkboxPlan)
        public void SeleccionPlan(View view){
            // The click listener runs after the CheckBox has toggled itself, so this is the new
            // state.
            boolean checked = ((CheckBox) view).isChecked();
            if(checked){
                codigosPlanes.add(plan.Codigo);
                listener.onSelect(plan.Codigo, true);//se notifica el que el objeto fue seleccionado
            }else{
                // Boxed with Integer.valueOf so remove(Object) drops the code itself rather than
                // the element at that index; if a code appears twice, only its first copy is
                // removed.
                codigosPlanes.remove(Integer.valueOf(plan.Codigo));
                listener.onSelect(plan.Codigo, false);//se notifica el que el objeto fue deseleccionado
            }
        }

        /**
         * position is unused; the plan is kept so a later click reports this row's Codigo.
         */
        public void BindData(PlanAccionVencido plan, int position){
            this.plan = plan;
            checkBox.setText(plan.Nombre);

            //se chequea si el plan esta en base de datos o fue seleccionado
            checkBox.setChecked(codigosPlanes.contains(plan.Codigo));
        }

    }

    /**
     *  permite manejar el click sobre un plan de accion
     */
    public interface onClickPlan{
        void onSelect(int idAccion, boolean seleccionado);

    }

}
