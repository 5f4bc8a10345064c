/*
 * Chooses which portal list this web view screen shows by rewriting the title and url extras on
 * its own intent. A MOVE_TO value other than the two named ones, or none at all, opens the flight
 * booking list.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.os.Bundle;

import com.dordevo.bontonb2b.Activities.UniversalWebview;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;

/**
 * The agent's flight bookings, a portal page like the hotel bookings. MOVE_TO=UPCOMING_FLIGHT or
 * AMENDMENT opens that list instead.
 */
public class FlightBookingScreen extends UniversalWebview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String to = getIntent().getStringExtra(AppUtils.IntentAction.MOVE_TO);
        if (AppUtils.IntentActionName.UPCOMING_FLIGHT.equals(to)) {
            getIntent().putExtra("title", "Upcoming Flights").putExtra("url", API.WebView.upcomingFlightList);
        } else if (AppUtils.IntentActionName.AMENDMENT.equals(to)) {
            getIntent().putExtra("title", "Amendments").putExtra("url", API.WebView.amendmentList);
        } else {
            getIntent().putExtra("title", "Flight Booking").putExtra("url", API.WebView.flightList);
        }
        // Called last so the title and url extras are already on the intent for everything the
        // base class does from here on.
        super.onCreate(savedInstanceState);
    }
}
