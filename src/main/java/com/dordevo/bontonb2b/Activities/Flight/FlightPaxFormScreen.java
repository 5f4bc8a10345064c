/*
 * Collects one passenger's title and names, plus contact details when the passenger sits at
 * position 0, and hands them back as result extras. onCreate reads POSITION, fills the title
 * spinner, shows or hides the contact block and then calls the setupForm hook. onSaveClick runs
 * validate, and only when it returns null does putResult fill the reply before RESULT_OK and
 * finish. Subclasses change the form by overriding these three hooks, calling super wherever they
 * keep the base behaviour.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Passenger form: title and names, and for the lead passenger (POSITION 0) the contact details.
 * Returns RESULT_OK with POSITION and C_ID echoed and the entered values. The hotel and
 * multi-city forms extend it through setupForm, validate and putResult.
 */
public class FlightPaxFormScreen extends BaseActivity {

    /**
     * Extra keys used in both directions: POSITION and C_ID come in and go back unchanged, and the
     * rest carry the entered values out. This class never writes AGE.
     */
    public static final String POSITION = "position";
    public static final String C_ID = "cId";
    public static final String AGE = "age";
    public static final String MOBILE_CODE = "mobileCode";
    public static final String MOBILE = "mobile";
    public static final String EMAIl = "email";
    public static final String TITLE = "title";
    public static final String FNAME = "fName";
    public static final String LNAME = "lName";

    /**
     * The spinner follows this array's order, so index 0, "Mr", is selected when the form opens.
     */
    static final String[] TITLES = {"Mr", "Mrs", "Ms", "Miss", "Mstr"};

    @BindView(R.id.spinner_pax_form_title)
    Spinner spinnerTitle;
    @BindView(R.id.input_pax_form_fname)
    TextInputLayout inputFName;
    @BindView(R.id.input_pax_form_lname)
    TextInputLayout inputLName;
    @BindView(R.id.view_pax_form_contact)
    View viewContact;
    @BindView(R.id.input_pax_form_mobile_code)
    TextInputLayout inputMobileCode;
    @BindView(R.id.input_pax_form_mobile)
    TextInputLayout inputMobile;
    @BindView(R.id.input_pax_form_email)
    TextInputLayout inputEmail;

    protected int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_pax_form_screen);
        onActivityStart();
        ButterKnife.bind(this);

        // A missing POSITION reads as 0, which makes this the lead passenger, with contact fields
        // shown and checked.
        position = getIntent().getIntExtra(POSITION, 0);
        spinnerTitle.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, TITLES));
        viewContact.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Runs last, so an override can rely on the bound views and on position.
        setupForm();
    }

    /** Shows the fields a subclass adds. */
    protected void setupForm() {
    }

    /** The first problem with the entered values, or null when they can be returned. */
    protected String validate() {
        if (getInputValue(inputFName).isEmpty()) {
            return "Enter first name";
        }
        if (getInputValue(inputLName).isEmpty()) {
            return "Enter last name";
        }
        // Contact checks apply only to the lead passenger, matching the visibility set in
        // onCreate. Checks run in order, and only the first failure is reported.
        if (position == 0) {
            if (getInputValue(inputMobileCode).isEmpty() || getInputValue(inputMobile).isEmpty()) {
                return "Enter mobile code and mobile number";
            }
            if (!Helper.isValidEmail(getInputValue(inputEmail))) {
                return "Enter a valid email";
            }
        }
        return null;
    }

    protected void putResult(Intent intent) {
        String cId = getIntent().getStringExtra(C_ID);
        intent.putExtra(POSITION, position);
        // A missing C_ID is echoed back as an empty string rather than null.
        intent.putExtra(C_ID, cId == null ? "" : cId);
        intent.putExtra(TITLE, spinnerTitle.getSelectedItem().toString());
        intent.putExtra(FNAME, getInputValue(inputFName));
        intent.putExtra(LNAME, getInputValue(inputLName));
        // Other passengers carry no contact extras at all, so the receiver should not look for
        // them.
        if (position == 0) {
            intent.putExtra(MOBILE_CODE, getInputValue(inputMobileCode));
            intent.putExtra(MOBILE, getInputValue(inputMobile));
            intent.putExtra(EMAIl, getInputValue(inputEmail));
        }
    }

    public void onSaveClick(View view) {
        String error = validate();
        if (error != null) {
            // On an error the form stays open with the entered values, and nothing is returned.
            new CToast(this).makeToast(error, Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
            return;
        }
        Intent intent = new Intent();
        putResult(intent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
