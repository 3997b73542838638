/*
 * Lists out-of-stock report entries in a RecyclerView, one row per DetalleReporte, showing the
 * product name, barcode, reason and comment. The adapter reads from the caller's list on every
 * bind, and deleteItem changes that same list. Each holder keeps the entry and position it last
 * bound. A tap on the row reports the entry's base code and reason id to the listener, and a tap
 * on the remove icon reports the base code and the position.
 */
package com.jalnoZo.controlproductos.ReportesActivity.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.core.DetalleReporte;

import java.util.ArrayList;

public class ReportesOutstockAdapter extends RecyclerView.Adapter<ReportesOutstockAdapter.ReportesOutstockHolder> {

    private Context context;
    /**
     * The caller's list object is stored as is, so a change made to it anywhere else needs a
     * matching notify call before it shows on screen.
     */
    private ArrayList<DetalleReporte> detalleReportes;
    private onClickDetalleOut listener;

    public ReportesOutstockAdapter(Context context, ArrayList<DetalleReporte> detalleReportes, onClickDetalleOut listener) {
        this.context = context;
        this.detalleReportes = detalleReportes;
        this.listener = listener;
    }

    @Override
    public ReportesOutstockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params, and the RecyclerView attaches the row itself.
        return new ReportesOutstockHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_lista_productos, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportesOutstockHolder holder, int position) {
        DetalleReporte detalleReporte = detalleReportes.get(position);
        holder.BindData(detalleReporte, position);
    }

    @Override
    public int getItemCount() {
        return detalleReportes.size();
    }

    /**
     * Removing a row shifts every later entry up by one. notifyItemRangeChanged then rebinds the
     * rows from index on, so their holders store their new positions. For example, after deleting
     * index 1 of 4, the old row 2 rebinds as position 1. index must be between 0 and size minus 1,
     * or remove throws.
     */
    public void deleteItem(int index){
        detalleReportes.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, detalleReportes.size());
    }

    public class ReportesOutstockHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.codiBarraVen)TextView codigoBarra;
        @Bind(R.id.comentario)TextView comentario;
        @Bind(R.id.nombreProdVen)TextView nombreProducto;
        @Bind(R.id.razonVen)TextView razon;
        @Bind(R.id.removeOut)ImageView removerImageView;

        private DetalleReporte detalleReporte;
        /**
         * This is the position from the last BindData call, and it is what the delete callback
         * sends.
         */
        private int position;

        public ReportesOutstockHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onEditDetOut(detalleReporte.Idcodigobase, detalleReporte.IdRazonOutStock);
                    }
                }
            });

            removerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDeleteDetOut(detalleReporte.Idcodigobase, position);
                    }
                }
            });
        }

        public void BindData(DetalleReporte detalleReporte, int pos){
            position = pos;
            this.detalleReporte = detalleReporte;
            nombreProducto.setText(detalleReporte.Producto.Nombre);
            codigoBarra.setText(detalleReporte.Producto.CodigoBarra);
            // The label prefix is joined to the reason name, so a null name shows as "null".
            razon.setText("Razón :" + detalleReporte.RazonOutStock.Nombre);
            comentario.setText(detalleReporte.Comentario);
        }
    }

    public interface onClickDetalleOut{
        void onEditDetOut(String Idcodigobase, int razon);
        void onDeleteDetOut(String Idcodigobase, int position);
    }
}
