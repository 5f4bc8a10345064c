/*
 * Lists the passengers of a multi-city booking, one text row each, and hands taps back to the
 * host. A row whose first name is still null shows "Add <paxType>"; once named it shows title,
 * names and pax type. The host registers a SetOnItemClick and gets the tapped row's position.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.bontonb2b.R;

import java.util.ArrayList;

/**
 * A row per passenger: the name once filled in, otherwise "Add <paxType>". A tap reports the row.
 */
public class FlightMultiCityPaxAdapter extends RecyclerView.Adapter<FlightMultiCityPaxAdapter.ViewHolder> {

    public interface SetOnItemClick {
        void onItemClick(int position);

        void onItemRemoved();
    }

    private Context context;
    private ArrayList<FlightMultiCityPaxItem> arrayList;
    private SetOnItemClick listener;

    public FlightMultiCityPaxAdapter(Context context, ArrayList<FlightMultiCityPaxItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Must be called before the first tap, as the click handler calls the listener without a null
     * check.
     */
    public void SetOnItemClickListner(SetOnItemClick listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flight_multicity_pax, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FlightMultiCityPaxItem item = arrayList.get(position);
        // Only null counts as not filled; an empty first name goes to the name branch.
        if (item.getfName() == null) {
            holder.txtName.setText("Add " + item.getPaxType());
        } else {
            // For example "Mr A B (Adult)" once title, names and pax type are set.
            holder.txtName.setText(item.getTitle() + " " + item.getfName() + " " + item.getlName() + " (" + item.getPaxType() + ")");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time, not the bound one, so rows that moved since
                // binding report their current place.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_flight_pax_name);
        }
    }
}
