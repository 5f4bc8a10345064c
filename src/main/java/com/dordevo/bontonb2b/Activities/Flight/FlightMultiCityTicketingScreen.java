/*
 * Sends one ticketing request as soon as the screen is created and turns the reply into a status
 * line and a details block. onCreate builds the body from the auth header, agent id and the four
 * intent extras and passes it to requestApi. The callback then hides the progress bar and fills
 * both text views for a success, a server-side failure or a network error. Done and Back both
 * leave through HomeScreen.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the tickets of a multi-city booking (wallet debit, or the paid payment's ids) and shows
 * the PNR or the server's message.
 */
public class FlightMultiCityTicketingScreen extends BaseActivity {

    /**
     * Intent extra keys, each read once in onCreate with getStringExtra, so callers must put
     * String values; a missing one reads as null.
     */
    public static final String ONEWAY_BOOKING_ID = "onewayBoookingId";
    public static final String RETURN_BOOKING_ID = "returnBookingId";
    public static final String PAYMENT_ID = "paymentId";
    public static final String BANK_REF_NO = "bankRefNo";

    @BindView(R.id.progressbar_flight_ticketing)
    ProgressBar progressBar;
    @BindView(R.id.txt_flight_ticketing_status)
    TextView txtStatus;
    @BindView(R.id.txt_flight_ticketing_details)
    TextView txtDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_multicity_ticketing_screen);
        onActivityStart();
        ButterKnife.bind(this);

        String request = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(API.Helper.HEADER, getAuthObject());
            obj.put("agentId", AGENT_ID);
            obj.put("oneWayId", getIntent().getStringExtra(ONEWAY_BOOKING_ID));
            // roundId falls back to "0" when isNullOrEmpty holds for the return id; any other
            // value, say "R12", is sent as it is.
            obj.put("roundId", isNullOrEmpty(getIntent().getStringExtra(RETURN_BOOKING_ID)) ? "0" : getIntent().getStringExtra(RETURN_BOOKING_ID));
            // getStringExtra gives null for an absent extra, and org.json's put removes the key
            // when the value is null, so payment keys the caller did not supply are left out of
            // the body.
            obj.put("paymentId", getIntent().getStringExtra(PAYMENT_ID));
            obj.put("bankRefNo", getIntent().getStringExtra(BANK_REF_NO));
            request = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request goes out on every onCreate and is tagged with the class name; the callback
        // writes to the views bound above, so ButterKnife.bind must stay before this call.
        requestApi(request, API.MultiCity.TICKETING, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonrsp = new JSONObject(response);
                    if (jsonrsp.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        txtStatus.setText(jsonrsp.getString(API.Helper.MESSAGE));
                        // Each getString throws if its key is absent, and the status line is
                        // already set by then, so a reply without pnr shows the message above
                        // unchanged details.
                        txtDetails.setText("PNR: " + jsonrsp.getString("pnr") + "\nBooking: " + jsonrsp.getString("bookingId")
                                + "\nRoute: " + jsonrsp.getString("route") + "\nAmount: " + CURRENCY + " " + formatter.format(jsonrsp.getDouble("amount")));
                    } else {
                        txtStatus.setText("Ticketing failed");
                        txtDetails.setText(jsonrsp.getString(API.Helper.MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                txtStatus.setText("Ticketing failed");
                // No retry is offered here; the text sends the user to the bookings list instead.
                txtDetails.setText("Could not reach the server. Check your flight bookings before booking again.");
            }
        }, getClass().getSimpleName());
    }

    /** Done and Back end at HomeScreen, closing the search and booking screens above it. */
    public void onDoneClick(View view) {
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeScreen and hands
        // this intent to that instance instead of creating a new one.
        startActivity(new Intent(this, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path, so it never returns to the screen that started ticketing.
        onDoneClick(null);
    }
}
