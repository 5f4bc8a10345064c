/*
 * Extends the passenger form with an age field driven by the row at position in
 * HotelPaxInfoScreen.arrayListPax. setupForm shows and fills the field for rows that ask for an
 * age, validate adds a range check once the base checks pass, and putResult adds the age as an
 * int.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.dordevo.bontonb2b.Activities.Flight.FlightPaxFormScreen;
import com.dordevo.bontonb2b.AdapterAndItems.Hotel.HotelRoomPaxItems;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Guest form. A child row (askForAge in HotelPaxInfoScreen.arrayListPax at POSITION) also asks
 * for the age, which must lie within that row's range.
 */
public class HotelPaxFormScreen extends FlightPaxFormScreen {

    @BindView(R.id.input_pax_form_age)
    TextInputLayout inputAge;

    private HotelRoomPaxItems item;

    @Override
    protected void setupForm() {
        // position must be a valid index into HotelPaxInfoScreen.arrayListPax, which must be
        // filled before this screen opens.
        item = HotelPaxInfoScreen.arrayListPax.get(position);
        if (item.isAskForAge()) {
            inputAge.setVisibility(View.VISIBLE);
            inputAge.setHint("Age (" + item.getMinAge() + "-" + item.getMaxAge() + ")");
            inputAge.getEditText().setText(String.valueOf(item.getAge()));
        }
    }

    @Override
    protected String validate() {
        String error = super.validate();
        if (error == null && item.isAskForAge()) {
            String age = getInputValue(inputAge);
            // Bounds are inclusive: with a range of 2 to 12, "1" and "13" fail while "2" and "12"
            // pass. The isEmpty check stops a blank field from being parsed.
            if (age.isEmpty() || Integer.parseInt(age) < item.getMinAge() || Integer.parseInt(age) > item.getMaxAge()) {
                return "Age must be " + item.getMinAge() + " to " + item.getMaxAge();
            }
        }
        return error;
    }

    @Override
    protected void putResult(Intent intent) {
        super.putResult(intent);
        if (item.isAskForAge()) {
            // Parsing is safe here because onSaveClick calls putResult only after validate has
            // returned null.
            intent.putExtra(AGE, Integer.parseInt(getInputValue(inputAge)));
        }
    }
}
