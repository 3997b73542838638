/*
 * Lists expired-product report entries in a RecyclerView, one row per DetalleReporte, with name,
 * barcode, lot, formatted expiry date and formatted quantity. The adapter reads from the caller's
 * list, and deleteItem removes entries from that same list. Each holder remembers its last bound
 * entry and position. A row tap passes only the entry's base code to the listener, while a tap on
 * the remove icon passes the base code and the position.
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReportesVencidosAdapter extends RecyclerView.Adapter<ReportesVencidosAdapter.ReportesVencidosHolder> {

    private Context context;
    private ArrayList<DetalleReporte> detalleReportes;

    private onClickDetalleVen listener;
    /**
     * Every row of this adapter shares this formatter, which writes day/month/four-digit year with
     * zero padding.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * This pattern always shows two decimals, so a quantity of 3 appears as "3.00". The decimal
     * separator follows the default locale, so it may be a comma.
     */
    NumberFormat format = new DecimalFormat("0.00");

    public ReportesVencidosAdapter(Context context, ArrayList<DetalleReporte> detalleReportes, onClickDetalleVen listener) {
        this.context = context;
        this.detalleReportes = detalleReportes;
        this.listener = listener;
    }

    @Override
    public ReportesVencidosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportesVencidosHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_lista_productos_vencidos, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportesVencidosHolder holder, int position) {
        DetalleReporte detalleReporte = detalleReportes.get(position);

        holder.BindData(detalleReporte, position);
    }

    @Override
    public int getItemCount() {
        return detalleReportes.size();
    }

    /**
     * notifyItemRangeChanged makes the later rows rebind, so each holder's stored position matches
     * its row again. Deleting index 0 of 3, for example, rebinds the two remaining rows as 0 and
     * 1. An index outside the list makes remove throw.
     */
    public void deleteItem(int index){
        detalleReportes.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, detalleReportes.size());
    }

    public class ReportesVencidosHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.nombreProducto)TextView nombreProducto;
        @Bind(R.id.cogigoBarra)TextView codigoBarra;
        @Bind(R.id.codigoLote)TextView codigoLote;
        @Bind(R.id.fechaVencimiento)TextView fechaVencimiento;
        @Bind(R.id.remove)ImageView removeImageView;
        @Bind(R.id.cantidadProd)TextView cantidad;

        private DetalleReporte detalleReporte;
        private int position;

        public ReportesVencidosHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // No reason id is sent here, unlike the out-of-stock adapter, because the
                        // edit callback takes only the base code.
                        listener.onEditDetVencido(detalleReporte.Idcodigobase);
                    }
                }
            });

            removeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDeleteDetVencido(detalleReporte.Idcodigobase, position);
                    }
                }
            });
        }

        /**
         * The entry and position are stored before any text is set, so the click handlers use this
         * binding even if formatting fails below.
         */
        public void BindData(DetalleReporte detalleReporte, int pos){
            this.detalleReporte = detalleReporte;
            position = pos;
            nombreProducto.setText(detalleReporte.Producto.Nombre);
            codigoBarra.setText(detalleReporte.Producto.CodigoBarra);
            codigoLote.setText("Lote: " + detalleReporte.Lote);
            try {
                // Date and quantity are set inside the same try block; a missing date shows empty.
                String fVencida = detalleReporte.FechaVencimiento != null ? dateFormat.format(detalleReporte.FechaVencimiento) : "";
                fechaVencimiento.setText("Vencimiento: " + fVencida);
                // If the date line throws, this line never runs, and the quantity view keeps
                // whatever text it had before.
                cantidad.setText("Cantidad de Unidades: "+ format.format(detalleReporte.Cantidad));
            }catch (Exception e) {}

        }
    }

    public interface onClickDetalleVen{
        void onEditDetVencido(String Idcodigobase);
        void onDeleteDetVencido(String Idcodigobase, int position);
    }
}
