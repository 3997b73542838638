/*
 * Shows the branches as single-choice rows and reports the tapped branch's code and name to a
 * listener. Each holder inflates one row layout. BindData writes the branch name and shows the
 * checked icon only when the row's position equals the adapter-wide selected position. A tap
 * stores its position in that shared field, refreshes every row and calls the listener. The
 * selected position starts as no position, so no row is checked until the first tap.
 */
package com.jalnoZo.controlproductos.SucursalesActivity.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnoZo.controlproductos.R;
import com.jalnoZo.controlproductos.core.Sucursal;

import java.util.ArrayList;

public class AdapterSucursales extends RecyclerView.Adapter<AdapterSucursales.SucursalesHolder> {
    /**
     * The adapter keeps the caller's list reference, so any change to that list shows only after a
     * notify call.
     */
    private ArrayList<Sucursal> sucursales;
    private Context context;
    private onClickSucursal listener;
    private int posicionSeleccionada = RecyclerView.NO_POSITION;

    public AdapterSucursales(Context context, ArrayList<Sucursal> sucursales,onClickSucursal listener) {
        this.sucursales = sucursales;
        this.context = context;
        this.listener=listener;
    }

    @Override
    public SucursalesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View roomView = LayoutInflater.from(context)
                .inflate(R.layout.item_lista_elegir_sala, parent, false);
        return new SucursalesHolder(roomView);
    }

    @Override
    public void onBindViewHolder(SucursalesHolder holder, int position) {
        // The position is passed along so the holder can compare it with the shared selected
        // position.
        holder.BindData(sucursales.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list fails here; an empty one shows no rows.
        return sucursales.size();
    }

    public class SucursalesHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.titulo)
        TextView tituloSucursal;

        @Bind(R.id.icoRadio)
        ImageView icoRadio;

        private Sucursal sucursal;

        public SucursalesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped row keeps the checked icon; BindData clears the others.
                    posicionSeleccionada = getAdapterPosition();
                    notifyDataSetChanged();
                    // This sets the icon right away, before the rebind queued above has run.
                    icoRadio.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_radio_button_checked_24dp));
                    if(listener != null){
                        // sucursal is whatever BindData last gave this holder, so the listener
                        // gets the branch shown in the tapped row.
                        listener.onSelect(sucursal.Codigo,sucursal.Nombre);
                    }
                }
            });
        }

        /**
         * Each bind resets the icon in both directions because recycled holders may still show the
         * icon from an earlier row.
         */
        public void BindData(Sucursal sucursal, int position) {
            this.sucursal = sucursal;
            tituloSucursal.setText(sucursal.Nombre);
            icoRadio.setImageDrawable(ContextCompat.getDrawable(context, position == posicionSeleccionada
                    ? R.drawable.ic_radio_button_checked_24dp : R.drawable.ic_radio_button_unchecked));

        }
    }

    /**
     * Receives the chosen branch's Codigo as an int and its Nombre.
     */
    public interface onClickSucursal{
        public void onSelect(int sucursal,String nombreSucursal);
    }
}
