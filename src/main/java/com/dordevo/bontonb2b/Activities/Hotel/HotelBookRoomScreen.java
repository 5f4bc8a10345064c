/*
 * Sends one book-room request when the screen is created and shows the outcome in a status line
 * and a details block. onCreate copies six intent extras, under their own names, next to the auth
 * header and posts them to API.Hotel.BOOK_ROOM. The callback hides the progress bar, then reads
 * the nested Data object on success or the message on failure. Done and Back both return to
 * HomeScreen.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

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
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books the generated hotel booking (wallet debit, or the paid payment's ids) and shows the
 * confirmation or the server's message.
 */
public class HotelBookRoomScreen extends BaseActivity {

    /**
     * Each key is both the extra name and the JSON field name in the request, so renaming one
     * changes what the server receives.
     */
    public static final String BOOKING_ID = "bookingId";
    public static final String REF_NO = "refNo";
    public static final String UID = "uid";
    public static final String TRACE_ID = "traceId";
    public static final String PAYMENT_ID = "paymentId";
    public static final String BANK_REF_NO = "bankRefNo";

    @BindView(R.id.progressbar_hotel_book)
    ProgressBar progressBar;
    @BindView(R.id.txt_hotel_book_status)
    TextView txtStatus;
    @BindView(R.id.txt_hotel_book_details)
    TextView txtDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_book_room_screen);
        onActivityStart();
        ButterKnife.bind(this);

        String reqData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(API.Helper.HEADER, getAuthObject());
            // An absent extra reads as null, and org.json's put drops that key, so the body holds
            // only the ids the caller supplied.
            for (String key : new String[]{BOOKING_ID, REF_NO, UID, TRACE_ID, PAYMENT_ID, BANK_REF_NO}) {
                jsonObject.put(key, getIntent().getStringExtra(key));
            }
            reqData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestApi(reqData, API.Hotel.BOOK_ROOM, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    Helper.LOG("bookRoomResp", ":" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        // The confirmation fields sit under "Data", not at the top level.
                        // getJSONObject throws when Data is missing, before the status line is
                        // set, which leaves only the progress bar hidden.
                        JSONObject objData = jsonObject.getJSONObject("Data");
                        txtStatus.setText(jsonObject.getString(API.Helper.MESSAGE));
                        // A missing key in Data throws here after the status line is already set,
                        // which leaves the details unchanged.
                        txtDetails.setText("Confirmation no: " + objData.getString("confirmationNo") + "\nHotel: " + objData.getString("hotelName")
                                + "\nAmount: " + CURRENCY + " " + formatter.format(objData.getDouble("amount")));
                    } else {
                        txtStatus.setText("Booking failed");
                        txtDetails.setText(jsonObject.getString(API.Helper.MESSAGE));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                txtStatus.setText("Booking failed");
                // No retry is offered here; the text sends the user to the hotel bookings instead.
                txtDetails.setText("Could not reach the server. Check your hotel bookings before booking again.");
            }
        }, getClass().getSimpleName());
    }

    /** Done and Back end at HomeScreen, closing the search and booking screens above it. */
    public void onDoneClick(View view) {
        // CLEAR_TOP with SINGLE_TOP finishes whatever lies above an existing HomeScreen and reuses
        // that instance; finish also removes this screen when no HomeScreen was below it.
        startActivity(new Intent(this, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same route and never returns to the previous screen.
        onDoneClick(null);
    }
}
