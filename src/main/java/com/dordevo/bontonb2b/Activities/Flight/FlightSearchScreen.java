/*
 * Builds a multi-city search from a growing list of leg rows plus passenger counts and cabin,
 * posts it, and lists each priced result as a tappable row. searchFlights turns the form into JSON
 * and keeps a copy without the header in searchData. On success it stores traceId, uid and an
 * absolute session expiry. showResults passes these, with the chosen result's ids, to
 * FlightMultiCityBookActivity, whose result code decides whether the search runs again with the
 * same form or this screen closes.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches multi-city flights (two or more legs, passengers and cabin), lists the priced results
 * and opens FlightMultiCityBookActivity for the one chosen.
 */
public class FlightSearchScreen extends BaseActivity {

    /**
     * Request code for the booking screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_FLIGHT_BOOKING = 103;

    @BindView(R.id.view_flight_search_legs)
    LinearLayout viewLegs;
    @BindView(R.id.input_flight_search_adults)
    TextInputLayout inputAdults;
    @BindView(R.id.input_flight_search_children)
    TextInputLayout inputChildren;
    @BindView(R.id.input_flight_search_infants)
    TextInputLayout inputInfants;
    @BindView(R.id.spinner_flight_search_cabin)
    Spinner spinnerCabin;
    @BindView(R.id.view_flight_search_results)
    LinearLayout viewResults;

    /**
     * traceId and uid come from the latest successful search; searchData is the criteria JSON
     * without the auth header or agent id.
     */
    String traceId, uid, searchData;
    /**
     * A wall-clock expiry in epoch milliseconds, not a duration.
     */
    long sessionExprTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search_screen);
        onActivityStart();
        ButterKnife.bind(this);

        // The form opens with two legs; addLeg adds more and does not use its view argument.
        addLeg(null);
        addLeg(null);
    }

    public void addLeg(View view) {
        // Inflating with the parent but with attachToRoot false gives the row the container's
        // layout params; addView then appends it after the existing legs.
        viewLegs.addView(getLayoutInflater().inflate(R.layout.row_flight_search_leg, viewLegs, false));
    }

    public void searchFlights(View view) {
        String request = "";
        try {
            JSONArray segments = new JSONArray();
            // Legs become segments in on-screen order. A blank field in any leg stops the search
            // before any request is made or the connection is checked.
            for (int i = 0; i < viewLegs.getChildCount(); i++) {
                View leg = viewLegs.getChildAt(i);
                String origin = ((EditText) leg.findViewById(R.id.edt_flight_leg_origin)).getText().toString().trim();
                String destination = ((EditText) leg.findViewById(R.id.edt_flight_leg_destination)).getText().toString().trim();
                String date = ((EditText) leg.findViewById(R.id.edt_flight_leg_date)).getText().toString().trim();
                if (origin.isEmpty() || destination.isEmpty() || date.isEmpty()) {
                    new CToast(this).makeToast("Enter origin, destination and date of every leg", Toast.LENGTH_SHORT).show();
                    return;
                }
                segments.put(new JSONObject().put("originCode", origin.toUpperCase()).put("destinationCode", destination.toUpperCase()).put("departureDate", date));
            }
            JSONObject obj = new JSONObject();
            obj.put("segments", segments);
            // Prefixing "0" lets a blank count parse as 0: "" becomes "0" and gives 0, while "2"
            // becomes "02" and gives 2.
            obj.put("adult", Integer.parseInt("0" + getInputValue(inputAdults)));
            obj.put("child", Integer.parseInt("0" + getInputValue(inputChildren)));
            obj.put("infant", Integer.parseInt("0" + getInputValue(inputInfants)));
            obj.put("cabin", spinnerCabin.getSelectedItem().toString());
            // The copy is taken before the header and agentId are added, so only the search
            // criteria reach the booking screen as "data".
            searchData = obj.toString();
            obj.put(API.Helper.HEADER, getAuthObject());
            obj.put("agentId", AGENT_ID);
            request = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!Helper.isInternetAvailable(this)) {
            showNoConnection();
            return;
        }

        // Old rows are removed only once a request is actually sent, so a failed validation or a
        // missing connection keeps the previous results.
        viewResults.removeAllViews();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Searching flights, please wait...");
        progressDialog.show();
        requestApi(request, API.MultiCity.SEARCH, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                try {
                    JSONObject jsonrsp = new JSONObject(response);
                    if (jsonrsp.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        traceId = jsonrsp.getString("traceId");
                        uid = jsonrsp.getString("UID");
                        // Multiplying by a long literal keeps the product in long arithmetic; 15
                        // session minutes gives now plus 900000 ms.
                        sessionExprTime = System.currentTimeMillis() + jsonrsp.getInt("sessionMinutes") * 60000L;
                        // The fields are stored before any rows exist, so a row's click reads the
                        // ids of the search that produced it. A JSONException inside showResults
                        // lands in the catch below and keeps any rows already added.
                        showResults(jsonrsp.getJSONArray("results"));
                    } else {
                        new CToast(FlightSearchScreen.this).makeToast(jsonrsp.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.ERROR).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(FlightSearchScreen.this).makeToast("Failed to search flights, try again", Toast.LENGTH_SHORT).show();
            }
        }, getClass().getSimpleName());
    }

    /**
     * A row per result (carriers, legs, price); tapping one opens the booking screen for it.
     */
    public void showResults(JSONArray results) throws JSONException {
        for (int i = 0; i < results.length(); i++) {
            // Final, so this row's click listener can read its own result.
            final JSONObject result = results.getJSONObject(i);
            JSONArray legs = result.getJSONArray("legs");
            String carriers = "", route = "";
            for (int j = 0; j < legs.length(); j++) {
                JSONObject leg = legs.getJSONObject(j);
                // Carriers are joined with " + ", and each leg adds one route line; two legs give
                // a first line "X + Y", two route lines and a price line.
                carriers += (j == 0 ? "" : " + ") + leg.getString("carrier");
                route += "\n" + leg.getString("flightNumber") + "  " + leg.getString("origin") + " " + leg.getString("departureTime")
                        + " → " + leg.getString("destination") + " " + leg.getString("arrivalTime");
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.row_flight_search_result, viewResults, false);
            row.setText(carriers + route + "\n" + CURRENCY + " " + formatter.format(result.getDouble("totalPrice")));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pax list is static: it must start empty for a new booking.
                    FlightMultiCityBookActivity.arrayList.clear();
                    Intent intent = new Intent(FlightSearchScreen.this, FlightMultiCityBookActivity.class);
                    // The opt getters return "" or false for missing keys instead of throwing, so
                    // a result without nodeNo, supplier, reqNo or isMultiStop still opens the
                    // booking screen.
                    intent.putExtra(AppUtils.FlightMultiCity.NODE_NO, result.optString("nodeNo"));
                    intent.putExtra(AppUtils.FlightMultiCity.TRACEID, traceId);
                    intent.putExtra(AppUtils.FlightMultiCity.SUPPLIER, result.optString("supplier"));
                    intent.putExtra(AppUtils.FlightMultiCity.REQNO, result.optString("reqNo"));
                    intent.putExtra(AppUtils.FlightMultiCity.ISMULTISTOP, result.optBoolean("isMultiStop"));
                    intent.putExtra(AppUtils.FlightMultiCity.UID, uid);
                    intent.putExtra(AppUtils.FlightMultiCity.SESSION_TIME, sessionExprTime);
                    intent.putExtra("data", searchData);
                    startActivityForResult(intent, REQUEST_FLIGHT_BOOKING);
                }
            });
            viewResults.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FlightMultiCityBookActivity answers 101 to search again and 100 to exit.
        if (requestCode == REQUEST_FLIGHT_BOOKING && resultCode == 101) {
            // Sends the search again from the current form, so legs, counts and cabin are reused
            // as entered.
            searchFlights(null);
        } else if (requestCode == REQUEST_FLIGHT_BOOKING && resultCode == 100) {
            finish();
        }
    }
}
