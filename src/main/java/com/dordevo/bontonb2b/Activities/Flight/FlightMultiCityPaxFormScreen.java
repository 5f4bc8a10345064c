/*
 * Extends the base passenger form with a date of birth, optional passport fields and per-leg meal
 * and baggage choices. setupForm reads the caller's intent to decide what to show and builds the
 * Spinners. validate runs the base checks first and then this form's own checks. putResult adds
 * these values and the chosen extras to the intent the base form returns.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Multi-city passenger form: adds the date of birth, the passport fields when PP_REQUIRED and one
 * meal and one baggage Spinner per leg offered in SSRDETAIL (for an infant only when
 * IS_SSR_AVAILABLE_INF). The choices return under SSRDETAIL as a JSON array of
 * "description|code~price|Meal or Baggage|journeyType" strings, "[]" when none.
 */
public class FlightMultiCityPaxFormScreen extends FlightPaxFormScreen {

    /**
     * Intent extra keys; several are read from the caller's intent and the rest are written to the
     * result.
     */
    public static final String PP_REQUIRED = "ppRequired";
    public static final String TYPE = "type";
    public static final String PAXTYPE = "paxType";
    public static final String SSRDETAIL = "ssrDetail";
    public static final String ORIGIN = "origin";
    public static final String DESTINATION = "destination";
    public static final String IS_SSR_AVAILABLE_INF = "isSsrAvailableInf";
    public static final String DOB = "dob";
    public static final String PP_NUMBER = "ppNumber";
    public static final String PP_EXPR_DATE = "ppExprDate";
    public static final String PP_ISSUING_COUNTRY = "ppIssuingCountry";
    public static final String PP_ISSUING_COUNTRYNAME = "ppIssuingCountryName";
    public static final String PP_ISSUING_NATIONALITY = "ppIssuingNationality";
    public static final String PP_ISSUING_NATIONALITYNAME = "ppIssuingNationalityName";

    @BindView(R.id.input_pax_form_dob)
    TextInputLayout inputDob;
    @BindView(R.id.view_pax_form_passport)
    View viewPassport;
    @BindView(R.id.input_pax_form_pp_number)
    TextInputLayout inputPpNumber;
    @BindView(R.id.input_pax_form_pp_expiry)
    TextInputLayout inputPpExpiry;
    @BindView(R.id.input_pax_form_pp_country)
    TextInputLayout inputPpCountry;
    @BindView(R.id.input_pax_form_pp_nationality)
    TextInputLayout inputPpNationality;
    @BindView(R.id.view_pax_form_ssr)
    LinearLayout viewSsr;

    /**
     * Set once in setupForm and read again in validate and putResult, so those two stay consistent
     * with what was shown.
     */
    private boolean isPassportRequired;
    /** One Spinner per leg and kind; its tag holds the offered items (entry 0 is "None"). */
    private final ArrayList<Spinner> ssrSpinners = new ArrayList<>();

    @Override
    protected void setupForm() {
        // Without the extra, no passport is asked for and no passport values are returned.
        isPassportRequired = getIntent().getBooleanExtra(PP_REQUIRED, false);
        inputDob.setVisibility(View.VISIBLE);
        viewPassport.setVisibility(isPassportRequired ? View.VISIBLE : View.GONE);

        String ssrDetail = getIntent().getStringExtra(SSRDETAIL);
        // Any PAXTYPE other than exactly "Infant", including none, counts as a non-infant.
        boolean isInfant = "Infant".equals(getIntent().getStringExtra(PAXTYPE));
        // An empty or missing SSRDETAIL adds no Spinners. In that case viewSsr keeps its layout
        // visibility because the line that sets it is skipped.
        if (!isNullOrEmpty(ssrDetail) && (!isInfant || getIntent().getBooleanExtra(IS_SSR_AVAILABLE_INF, false))) {
            try {
                JSONObject object = new JSONObject(ssrDetail);
                // Meals are added before baggage, so all meal Spinners come first in ssrSpinners
                // and in the view.
                addSsrSpinners(object.optJSONArray("meal"), "Meal");
                addSsrSpinners(object.optJSONArray("baggage"), "Baggage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If parsing failed partway through, any Spinners added before the failure still show.
            viewSsr.setVisibility(ssrSpinners.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null array adds nothing. An item without journeyType or a readable description or price
     * throws, and setupForm catches it.
     */
    private void addSsrSpinners(JSONArray items, String kind) throws JSONException {
        // Groups items by journeyType. The TreeMap orders legs by string, so keys "1" and "2" give
        // leg 1 before leg 2.
        TreeMap<String, ArrayList<JSONObject>> legs = new TreeMap<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            // The kind is written into the parsed item itself, so putResult can read it back later
            // from the Spinner's tag.
            JSONObject item = items.getJSONObject(i).put("kind", kind);
            if (!legs.containsKey(item.getString("journeyType"))) {
                legs.put(item.getString("journeyType"), new ArrayList<JSONObject>());
            }
            legs.get(item.getString("journeyType")).add(item);
        }
        for (String leg : legs.keySet()) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("None");
            for (JSONObject item : legs.get(leg)) {
                // A label reads "description (price)"; label i+1 matches item i in the leg's list.
                labels.add(item.getString("description") + " (" + item.getString("price") + ")");
            }
            TextView label = new TextView(this);
            label.setText(kind + " - leg " + leg);
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
            // The tag and the adapter share the same item order, offset by the "None" entry.
            spinner.setTag(legs.get(leg));
            viewSsr.addView(label);
            viewSsr.addView(spinner);
            ssrSpinners.add(spinner);
        }
    }

    /**
     * The regex demands exactly yyyy-MM-dd digits, and strict parsing then rejects impossible
     * dates: "2023-2-5" fails the regex, while "2023-02-30" passes it but throws in the parse.
     */
    private boolean isDate(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            // The && stops at a failed regex, so parse only sees well-shaped text.
            return value.matches("\\d{4}-\\d{2}-\\d{2}") && format.parse(value) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    protected String validate() {
        // A base error wins; this form's checks run only when the base form found nothing.
        String error = super.validate();
        if (error == null && !isDate(getInputValue(inputDob))) {
            return "Enter date of birth as yyyy-MM-dd";
        }
        // The passport fields are checked only after the date of birth has passed.
        if (error == null && isPassportRequired) {
            if (getInputValue(inputPpNumber).isEmpty() || getInputValue(inputPpCountry).isEmpty()
                    || getInputValue(inputPpNationality).isEmpty()) {
                return "Enter passport number, issuing country and nationality";
            }
            if (!isDate(getInputValue(inputPpExpiry))) {
                return "Enter passport expiry as yyyy-MM-dd";
            }
        }
        return error;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void putResult(Intent intent) {
        super.putResult(intent);
        // Passes the caller's TYPE back unchanged, or 0 if the caller sent none.
        intent.putExtra(TYPE, getIntent().getIntExtra(TYPE, 0));
        intent.putExtra(DOB, getInputValue(inputDob));
        if (isPassportRequired) {
            intent.putExtra(PP_NUMBER, getInputValue(inputPpNumber));
            intent.putExtra(PP_EXPR_DATE, getInputValue(inputPpExpiry));
            intent.putExtra(PP_ISSUING_COUNTRY, getInputValue(inputPpCountry));
            intent.putExtra(PP_ISSUING_COUNTRYNAME, getInputValue(inputPpCountry));
            intent.putExtra(PP_ISSUING_NATIONALITY, getInputValue(inputPpNationality));
            intent.putExtra(PP_ISSUING_NATIONALITYNAME, getInputValue(inputPpNationality));
        }
        // Built fresh each time from the current selections; with nothing chosen it is serialized
        // as "[]".
        JSONArray chosen = new JSONArray();
        for (Spinner spinner : ssrSpinners) {
            int selected = spinner.getSelectedItemPosition();
            // Position 0 is "None" and is skipped.
            if (selected > 0) {
                // Subtracting 1 undoes the "None" offset to get the item behind the chosen label.
                JSONObject item = ((List<JSONObject>) spinner.getTag()).get(selected - 1);
                // For an item with description "Veg Meal", code "VGML", price "250", kind Meal and
                // journeyType "1", this gives "Veg Meal|VGML~250|Meal|1".
                chosen.put(item.optString("description") + "|" + item.optString("code") + "~" + item.optString("price")
                        + "|" + item.optString("kind") + "|" + item.optString("journeyType"));
            }
        }
        // Always written, even when empty, so the receiver finds the key in every result.
        intent.putExtra(SSRDETAIL, chosen.toString());
    }
}
