/*
 * Shows one hotel photo with an optional caption, reading url and title from the fragment's
 * arguments. A non-empty title is shown and an empty or missing one hides the caption. Picasso
 * loads the url with the hotel thumbnail as both placeholder and error image.
 */
package com.dordevo.bontonb2b.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.R;
import com.squareup.picasso.Picasso;

public class HotelPhotoFragment extends Fragment {

    @BindView(R.id.img_hotel_photo)
    ImageView imgPhoto;

    @BindView(R.id.txt_hotel_photos_title)
    TextView txtTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hotel_photo, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be given an arguments bundle before its view is created.
        Bundle arguments = getArguments();
        String url = arguments.getString("url");
        String title = arguments.getString("title");
        if (!Helper.isNullOrEmpty(title)) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }


        Picasso.get().load(url).placeholder(R.drawable.img_hotel_thumbnail).error(R.drawable.img_hotel_thumbnail).into(imgPhoto);

        return view;
    }
}
