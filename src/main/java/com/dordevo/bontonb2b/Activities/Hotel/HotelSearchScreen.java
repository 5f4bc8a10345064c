/*
 * Runs a hotel search and turns the answer into tappable rows. onCreate fills in tomorrow as
 * check-in and the day after as check-out. searchHotels checks the inputs, builds a JSON body with
 * one room entry per requested room, and posts it to the hotel search endpoint. On success it
 * keeps the returned traceId and passes the hotel array to showHotels, which builds one row per
 * hotel. Tapping a room clears the static guest list and starts HotelPaxInfoScreen for a result;
 * onActivityResult then clears the results or closes the screen. Photos are paged one at a time by
 * showPhoto, which swaps a HotelPhotoFragment into viewPhoto.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dordevo.bontonb2b.Fragment.HotelPhotoFragment;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Searches hotels of a city for the dates and rooms given (every room with the same adults and
 * children), lists each hotel with its rooms and opens HotelPaxInfoScreen for the room chosen.
 */
public class HotelSearchScreen extends BaseActivity {

    /**
     * Request code used both when starting HotelPaxInfoScreen and when matching its answer in
     * onActivityResult.
     */
    public static final int REQUEST_HOTEL_BOOKING = 102;

    @BindView(R.id.input_hotel_search_city)
    TextInputLayout inputCity;
    @BindView(R.id.input_hotel_search_checkin)
    TextInputLayout inputCheckIn;
    @BindView(R.id.input_hotel_search_checkout)
    TextInputLayout inputCheckOut;
    @BindView(R.id.input_hotel_search_rooms)
    TextInputLayout inputRooms;
    @BindView(R.id.input_hotel_search_adults)
    TextInputLayout inputAdults;
    @BindView(R.id.input_hotel_search_children)
    TextInputLayout inputChildren;
    @BindView(R.id.view_hotel_search_results)
    LinearLayout viewResults;
    @BindView(R.id.view_hotel_search_photo)
    View viewPhoto;

    /**
     * Search session id from the last successful search, null until one succeeds; every room tap
     * reads it at tap time and passes it to the booking screen.
     */
    String traceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search_screen);
        onActivityStart();
        ButterKnife.bind(this);

        // Locale.US keeps the digits ASCII whatever the device locale is, so the server always
        // gets the yyyy-MM-dd form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // add() carries over month and year, so on the last day of a month check-in becomes the
        // 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        inputCheckIn.getEditText().setText(format.format(calendar.getTime()));
        // The second add stacks on the first, so check-out is two days from today, one night after
        // check-in.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        inputCheckOut.getEditText().setText(format.format(calendar.getTime()));
    }

    public void searchHotels(View view) {
        // Only these four fields are checked here; the two dates are sent exactly as they are in
        // their fields.
        if (getInputValue(inputCity).isEmpty() || getInputValue(inputRooms).isEmpty() || getInputValue(inputAdults).isEmpty() || getInputValue(inputChildren).isEmpty()) {
            new CToast(this).makeToast("Enter city, dates and guests", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Helper.isInternetAvailable(this)) {
            showNoConnection();
            return;
        }

        String reqData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(API.Helper.HEADER, getAuthObject());
            jsonObject.put("city", getInputValue(inputCity));
            jsonObject.put("checkInDate", getInputValue(inputCheckIn));
            jsonObject.put("checkOutDate", getInputValue(inputCheckOut));
            JSONArray jsonArrayRooms = new JSONArray();
            // Every room gets the same counts; for example rooms 2, adults 2 and children 1 yields
            // [{"adults":2,"child":1},{"adults":2,"child":1}], and rooms 0 yields an empty array.
            for (int i = 0; i < Integer.parseInt(getInputValue(inputRooms)); i++) {
                jsonArrayRooms.put(new JSONObject().put("adults", Integer.parseInt(getInputValue(inputAdults))).put("child", Integer.parseInt(getInputValue(inputChildren))));
            }
            jsonObject.put("rooms", jsonArrayRooms);
            reqData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Old rows and any open photo are removed before the request, so nothing from the previous
        // search can be tapped while waiting.
        viewResults.removeAllViews();
        viewPhoto.setVisibility(View.GONE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Searching hotels, please wait...");
        progressDialog.show();
        requestApi(reqData, API.Hotel.SEARCH, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden first on both the response and the error path, so it closes
                // whatever the server sends.
                progressDialog.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        // The traceId is stored before the rows are built, and all rooms in this
                        // listing share it.
                        traceId = jsonObject.getString("traceId");
                        showHotels(jsonObject.getJSONArray("hotels"));
                    } else {
                        new CToast(HotelSearchScreen.this).makeToast(jsonObject.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.ERROR).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(HotelSearchScreen.this).makeToast("Failed to search hotels, try again", Toast.LENGTH_SHORT).show();
            }
        }, getClass().getSimpleName());
    }

    /**
     * A row per hotel with its rooms; tapping a room books it, tapping "Photos" shows the photos.
     */
    public void showHotels(JSONArray hotels) throws JSONException {
        // A hotel or room missing one of the keys read with get* throws JSONException; it reaches
        // the catch in onResponse, so rows already added stay and the later hotels are not shown.
        for (int i = 0; i < hotels.length(); i++) {
            final JSONObject hotel = hotels.getJSONObject(i);
            View row = getLayoutInflater().inflate(R.layout.row_hotel_search, viewResults, false);
            ((TextView) row.findViewById(R.id.txt_hotel_search_name)).setText(hotel.getString("hotelName"));
            ((TextView) row.findViewById(R.id.txt_hotel_search_address)).setText(hotel.getString("locationInfo"));

            TextView txtPhotos = row.findViewById(R.id.txt_hotel_search_photos);
            // The label shows the count, for example "Photos (3)"; the hotel object is captured so
            // a tap can page through its photos.
            txtPhotos.setText("Photos (" + hotel.getJSONArray("photos").length() + ")");
            txtPhotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Paging starts at index 0; with zero photos showPhoto hides the view straight
                    // away.
                    showPhoto(hotel, 0);
                }
            });

            LinearLayout viewRooms = row.findViewById(R.id.view_hotel_search_rooms);
            JSONArray rooms = hotel.getJSONArray("rooms");
            for (int j = 0; j < rooms.length(); j++) {
                final JSONObject room = rooms.getJSONObject(j);
                TextView txtRoom = (TextView) getLayoutInflater().inflate(R.layout.row_hotel_search_room, viewRooms, false);
                // Three lines: the room name, then meal info and refund status joined by " · ",
                // then the inherited CURRENCY and nettTotal formatted by the inherited formatter.
                txtRoom.setText(room.getString("roomName") + "\n" + room.getString("mealInfo") + " · " + room.getString("RefundableStatus")
                        + "\n" + CURRENCY + " " + formatter.format(room.getDouble("nettTotal")));
                txtRoom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The guest list is static: it must start empty for a new booking.
                        HotelPaxInfoScreen.arrayListPax.clear();
                        Intent intent = new Intent(HotelSearchScreen.this, HotelPaxInfoScreen.class);
                        // optString returns "" for a missing key, so the screen still opens
                        // without the id.
                        intent.putExtra(AppUtils.Hotel.UID, hotel.optString("UID"));
                        intent.putExtra(AppUtils.Hotel.TRACK_ID, traceId);
                        intent.putExtra(AppUtils.Hotel.ROOMS_DATA, room.optString("roomId"));
                        intent.putExtra(AppUtils.Hotel.ROOMS_PLAN_CODE, room.optString("RatePlanCode"));
                        // The answer comes back through onActivityResult under
                        // REQUEST_HOTEL_BOOKING.
                        startActivityForResult(intent, REQUEST_HOTEL_BOOKING);
                    }
                });
                viewRooms.addView(txtRoom);
            }
            viewResults.addView(row);
        }
    }

    /**
     * Shows the hotel's photo at index through HotelPhotoFragment; a tap shows the next one and,
     * after the last, closes the photo view.
     */
    public void showPhoto(final JSONObject hotel, final int index) {
        JSONArray photos = hotel.optJSONArray("photos");
        // Going past the last index is how paging ends; with 3 photos, taps show indices 0, 1 and
        // 2 titled 1/3 to 3/3, and the next tap (index 3) hides the view.
        if (index >= photos.length()) {
            viewPhoto.setVisibility(View.GONE);
            return;
        }
        HotelPhotoFragment fragment = new HotelPhotoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", photos.optString(index));
        arguments.putString("title", hotel.optString("hotelName") + " (" + (index + 1) + "/" + photos.length() + ")");
        fragment.setArguments(arguments);
        // replace puts the new fragment in place of the previous one in the same container, so
        // only the current photo is held.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_hotel_search_photo, fragment).commit();
        viewPhoto.setVisibility(View.VISIBLE);
        // The listener is set again on every call and captures the next index, so each tap moves
        // one photo forward.
        viewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoto(hotel, index + 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // HotelPaxInfoScreen answers 104, or 101 once the online payment tries ran out, to search
        // again and 103 to exit.
        if (requestCode == REQUEST_HOTEL_BOOKING && (resultCode == 104 || resultCode == 101)) {
            // Clearing the rows and the photo leaves the form ready for a fresh search.
            viewResults.removeAllViews();
            viewPhoto.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_HOTEL_BOOKING && resultCode == 103) {
            finish();
        }
    }
}
