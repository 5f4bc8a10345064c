/*
 * Draws one card per multi-city leg from a list of FlightBookMultiCityModel: carrier and flight
 * number, route, times and stop count, then a stack of plain text rows, one per segment. The list
 * is held by reference and read on each bind, so the item count and the cards follow whatever it
 * holds when the RecyclerView next binds.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.bontonb2b.R;

import java.util.ArrayList;

/**
 * The legs of a multi-city booking, each with its segment rows.
 */
public class FlightMultiCityBookAdapter extends RecyclerView.Adapter<FlightMultiCityBookAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FlightBookMultiCityModel> arrayList;

    public FlightMultiCityBookAdapter(Context context, ArrayList<FlightBookMultiCityModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated card to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flight_multicity_leg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FlightBookMultiCityModel leg = arrayList.get(position);
        // For carrier "XX" and flight "101" this reads "XX  101", with two spaces between.
        holder.txtCarrier.setText(leg.getCarrier() + "  " + leg.getFlightNumber());
        holder.txtRoute.setText(leg.getOrigin() + " → " + leg.getDestination());
        holder.txtTimes.setText(leg.getDepartureTime() + " - " + leg.getArrivalTime());
        holder.txtStops.setText(leg.getNumberOfStop() == 0 ? "Non-stop" : leg.getNumberOfStop() + " stop(s)");
        // Holders are reused, so the rows of the leg last drawn into this holder are removed
        // before this leg's segments are added.
        holder.viewSegments.removeAllViews();
        for (FlightBookMultiCitySubModel segment : leg.getSegment()) {
            // A fresh TextView is made for each segment on every bind.
            TextView row = new TextView(context);
            row.setText(segment.getCarrier() + " " + segment.getFlightNumber() + ": " + segment.getOrigin() + " " + segment.getDepartureTime()
                    + " → " + segment.getDestination() + " " + segment.getArrivalTime());
            holder.viewSegments.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCarrier, txtRoute, txtTimes, txtStops;
        LinearLayout viewSegments;

        public ViewHolder(View view) {
            super(view);
            txtCarrier = view.findViewById(R.id.txt_flight_leg_carrier);
            txtRoute = view.findViewById(R.id.txt_flight_leg_route);
            txtTimes = view.findViewById(R.id.txt_flight_leg_times);
            txtStops = view.findViewById(R.id.txt_flight_leg_stops);
            viewSegments = view.findViewById(R.id.view_flight_leg_segments);
        }
    }
}
