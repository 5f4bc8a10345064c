/*
 * Shows one holiday photo with an optional caption, both read from the fragment's arguments under
 * the keys url and title. Picasso loads the url into the image and shows the product placeholder
 * while loading and when loading fails.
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

public class HolidayPhotoFragment extends Fragment {

    @BindView(R.id.img_hotel_photo)
    ImageView imgPhoto;

    @BindView(R.id.txt_hotel_photos_title)
    TextView txtTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hotel_photo, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be created with an arguments bundle; url and title are both read from
        // it.
        Bundle arguments = getArguments();
        String url = arguments.getString("url");
        String title = arguments.getString("title");
        if (!Helper.isNullOrEmpty(title)) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an empty or missing title leaves no blank space in
            // the layout.
            txtTitle.setVisibility(View.GONE);
        }

        Picasso.get().load(url).placeholder(R.drawable.ic_product_place_holder).error(R.drawable.ic_product_place_holder).into(imgPhoto);

        return view;
    }
}
