/*
 * Shows a list of EncabezadosReporte in a RecyclerView. onCreateViewHolder inflates
 * item_lista_reportes into a ReportesHolder, and onBindViewHolder hands the entry at each position
 * to BindData, which stores the entry and fills the row's text. A tap on a row reads the stored
 * entry and passes its code, report type id and branch name to the onClickReporte listener given
 * to the constructor. The adapter keeps the caller's list reference, so getItemCount and
 * onBindViewHolder read that list directly.
 */
package com.jalnoZo.controlproductos.ListadoReportes.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.core.EncabezadosReporte;

import java.util.ArrayList;

public class AdapterListaReportes extends RecyclerView.Adapter<AdapterListaReportes.ReportesHolder> {


    private Context context;
    private ArrayList<EncabezadosReporte> encabezadosReportes;
    private onClickReporte listener;
    public class ReportesHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.titulo)
        TextView sucursal;
        @Bind(R.id.stitulo)
        TextView tipoReporte;
        @Bind(R.id.stitulo2)
        TextView estado;
        @Bind(R.id.fecha)
        TextView cantidadDetalles;
        /**
         * Set by BindData and read by the click listener, so a recycled holder always reports the
         * entry it currently shows.
         */
        private EncabezadosReporte encabezado;

        public ReportesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // One listener is created per holder. It reads encabezado at tap time rather than
            // capturing an entry when the holder is built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the rows simply ignore taps.
                    if(listener != null)
                        listener.onSelect(encabezado.CodigoEncabezadosReporte,encabezado.IdTipoReporte,encabezado.sucursal.Nombre);
                }
            });
        }


        public void BindData(EncabezadosReporte encabezado){
            this.encabezado = encabezado;
            sucursal.setText(encabezado.sucursal.Nombre);
            tipoReporte.setText(encabezado.GetNombreTipo());
            // The state is prefixed with " - ", so a state X shows as " - X".
            estado.setText(" - " + encabezado.GetEstado());
            // The count is turned into a String first, because passing the int itself to setText
            // would be taken as a string resource id.
            cantidadDetalles.setText(String.valueOf(encabezado.GetCountDetalles()));
        }
    }

    public interface onClickReporte{
        public void onSelect(String idEncabezado,int idTipoReporte,String nombreSucursal);
    }

    public AdapterListaReportes(Context context, ArrayList<EncabezadosReporte> encabezados,onClickReporte listener) {
        this.context = context;
        this.encabezadosReportes = encabezados;
        this.listener = listener;
    }

    @Override
    public ReportesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new ReportesHolder(LayoutInflater.from(context).inflate(R.layout.item_lista_reportes,parent,false));
    }


    @Override
    public void onBindViewHolder(final ReportesHolder holder, int position) {
        // The position indexes the stored list directly, so the list must not shrink without the
        // adapter being notified.
        holder.BindData(encabezadosReportes.get(position));
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list at call time, so the list given to the constructor must not be
        // null.
        return encabezadosReportes.size();
    }

}
