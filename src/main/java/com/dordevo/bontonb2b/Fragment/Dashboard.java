/*
 * Hosts a bottom navigation bar over a frame and swaps a new child fragment into the frame for
 * each tab chosen: Home, Wallet or MyProfile. The Home fragment is placed when the view is
 * created, and every switch goes through replaceFragment.
 */
package com.dordevo.bontonb2b.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Dashboard extends Fragment {


    @BindView(R.id.dash_frame_layout)
    FrameLayout frameLayout;

    @BindView(R.id.dash_bottom_navigation)
    BottomNavigationView bottomNavigationView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ButterKnife.bind(this, view);

        //Default Home
        replaceFragment(new Home());


        // Returning true marks the tapped item as selected. This includes ids the switch does not
        // match, which leave the frame as it is.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.navigation_home:
                        replaceFragment(new Home());
                        break;
                    case R.id.navigation_wallet:
                        replaceFragment(new Wallet());
                        break;

                    case R.id.navigation_profile:
                        replaceFragment(new MyProfile());
                        break;
                }

                return true;
            }
        });

        return view;
    }

    /**
     * Uses the child fragment manager, so the tab fragments live inside this fragment's lifecycle.
     * replace removes whatever fragment the frame held, and each call gets a fresh instance rather
     * than a reused one.
     */
    public void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.dash_frame_layout, fragment).commit();
    }


}
