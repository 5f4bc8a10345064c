/*
 * Shows six service tiles (flight, hotel, holidays, money exchange, visa, insurance) over a
 * background image. One click listener serves all tiles. On each tap it builds AppUtils.Services;
 * if the tapped service is enabled it opens that service's screen with the tile's on-screen
 * center, otherwise it shows an info toast. Flight and hotel open native search screens, and the
 * other four open UniversalWebview with a title and a URL from API.WebView.
 */
package com.dordevo.bontonb2b.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Activities.Flight.FlightSearchScreen;
import com.dordevo.bontonb2b.Activities.Hotel.HotelSearchScreen;
import com.dordevo.bontonb2b.Activities.UniversalWebview;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.squareup.picasso.Picasso;

public class Home extends Fragment {

    @BindView(R.id.view_home_ser_flight)
    View serviceFlight;

    @BindView(R.id.view_home_ser_hotel)
    View serviceHotel;

    @BindView(R.id.view_home_ser_holidays)
    View serviceHolidays;

    @BindView(R.id.view_home_ser_money_exc)
    View serviceMoneyExc;

    @BindView(R.id.view_home_ser_visa)
    View serviceVisa;

    @BindView(R.id.view_home_ser_insurance)
    View serviceInsurance;


    @BindView(R.id.img_home_background)
    ImageView imgBackground;


    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        sharedPreferences = SharePref.getSharePref(getActivity());

        serviceFlight.setOnClickListener(onServiceClick);

        serviceHotel.setOnClickListener(onServiceClick);

        serviceHolidays.setOnClickListener(onServiceClick);

        serviceMoneyExc.setOnClickListener(onServiceClick);

        serviceVisa.setOnClickListener(onServiceClick);

        serviceInsurance.setOnClickListener(onServiceClick);

        // The background URL comes from the dashboardBackgroud preference. When it is absent or
        // empty, the bundled image is set directly; otherwise the bundled image serves as
        // placeholder and error image while Picasso loads the URL.
        String url = sharedPreferences.getString(SharePref.dashboardBackgroud, "");


        if (!Helper.isNullOrEmpty(url)) {
            Picasso.get().load(url).placeholder(R.drawable.img_dashboard_bg).error(R.drawable.img_dashboard_bg).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.drawable.img_dashboard_bg);
        }


        return view;
    }

    /**
     * Shared by all six tiles; the tapped view's id decides which branch runs.
     */
    View.OnClickListener onServiceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Built anew on each tap from the current activity, so each tap gets a fresh set of
            // enabled flags and messages.
            AppUtils.Services service = new AppUtils.Services(getActivity());

            //Get Click X-Y Points
            int[] pos = {0, 0};
            // x and y are the tile's center in screen coordinates. For example, a tile at (40,
            // 300) that is 200 by 120 gives x = 40 + 100 = 140 and y = 300 + 60 = 360.
            v.getLocationOnScreen(pos);
            int x = pos[0] + v.getWidth() / 2;
            int y = pos[1] + v.getHeight() / 2;

            Intent intent = null;

            // The ifs are not chained with else, but the ids differ, so at most one branch
            // matches. A disabled service shows the alert and returns before any activity is
            // started.
            if (v.getId() == R.id.view_home_ser_flight) {

                if (service.flight) {
                    intent = new Intent(getActivity(), FlightSearchScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                } else {
                    showServiceAlert(service.flightMsg);
                    return;
                }
            }

            if (v.getId() == R.id.view_home_ser_hotel) {

                if (service.hotel) {
                    intent = new Intent(getActivity(), HotelSearchScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                } else {
                    showServiceAlert(service.hotelMsg);
                    return;
                }
            }

            //Holiday
            if (v.getId() == R.id.view_home_ser_holidays) {

                if (service.holiday) {
                    // The web-based services all use UniversalWebview and differ only in their
                    // title and url extras.
                    intent = new Intent(getActivity(), UniversalWebview.class);
                    intent.putExtra("title", "Holidays");
                    intent.putExtra("url", API.WebView.holidays);
                } else {
                    showServiceAlert(service.holidayMsg);
                    return;
                }
            }

            //Money Exc
            if (v.getId() == R.id.view_home_ser_money_exc) {

                if (service.moneyExc) {
                    intent = new Intent(getActivity(), UniversalWebview.class);
                    intent.putExtra("title", "Money Exchange");
                    intent.putExtra("url", API.WebView.moneyExc);
                } else {
                    showServiceAlert(service.moneyExcMsg);
                    return;
                }
            }

            //Insurance Inquiry
            if (v.getId() == R.id.view_home_ser_insurance) {

                if (service.insurance) {
                    intent = new Intent(getActivity(), UniversalWebview.class);
                    intent.putExtra("title", "Insurance Inquiry");
                    intent.putExtra("url", API.WebView.insurance);
                } else {
                    showServiceAlert(service.insuranceMsg);
                    return;
                }
            }

            //Visa
            if (v.getId() == R.id.view_home_ser_visa) {

                if (service.visa) {
                    intent = new Intent(getActivity(), UniversalWebview.class);
                    intent.putExtra("title", "Visa Inquiry");
                    intent.putExtra("url", API.WebView.visa);
                } else {
                    showServiceAlert(service.visaMsg);
                    return;
                }
            }

            // Reached only after one of the branches above has set intent. The center point
            // travels under Helper's X_POINTS and Y_POINTS keys.
            intent.putExtra(Helper.X_POINTS, x);
            intent.putExtra(Helper.Y_POINTS, y);
            // addFlags keeps the flags already set. Flight and hotel already carry NO_ANIMATION
            // through setFlags, while the web-view intents get it only here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

        }
    };

    /**
     * Shows msg as a centered info toast, or a fixed prompt to contact the sales representative
     * when msg is null or empty.
     */
    public void showServiceAlert(String msg) {

        if (Helper.isNullOrEmpty(msg)) {
            new CToast(getContext())
                    .makeToast("Service is not enabled to your ID, Please contact your sales representative.", Toast.LENGTH_SHORT)
                    .setGravityCenter().type(CToast.INFO).show();
        } else {

            new CToast(getContext())
                    .makeToast(msg, Toast.LENGTH_SHORT)
                    .setGravityCenter().type(CToast.INFO).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
