/*
 * Opens the hotel and multi-city flight passenger forms with the extras and static lists that
 * their callers set up, fills in fields, and checks what each save refuses or returns. save calls
 * onSaveClick and either expects the form to stay open showing a given toast, or expects it to
 * finish with RESULT_OK and hands back the result intent. The hotel form reads its room rows from
 * the static HotelPaxInfoScreen.arrayListPax, so each hotel test clears and refills that list
 * before opening the form. The meal test also fills FlightMultiCityBookActivity.arrayList to price
 * the chosen meal, and empties it afterwards.
 */
package com.dordevo.bontonb2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dordevo.bontonb2b.Activities.Flight.FlightMultiCityBookActivity;
import com.dordevo.bontonb2b.Activities.Flight.FlightMultiCityPaxFormScreen;
import com.dordevo.bontonb2b.Activities.Flight.FlightPaxFormScreen;
import com.dordevo.bontonb2b.Activities.Hotel.HotelPaxFormScreen;
import com.dordevo.bontonb2b.Activities.Hotel.HotelPaxInfoScreen;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightMultiCityPaxItem;
import com.dordevo.bontonb2b.AdapterAndItems.Hotel.HotelRoomPaxItems;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The passenger forms as HotelPaxInfoScreen and FlightMultiCityBookActivity start them. */
@RunWith(RobolectricTestRunner.class)
public class PaxFormScreenTest {

    /**
     * Service offers in the JSON shape the flight form reads: one meal priced 350 and one baggage
     * item priced 900, both for journey type 1.
     */
    private static final String SSR = "{\"meal\":[{\"code\":\"VGML\",\"description\":\"Vegetarian meal\",\"price\":350,\"journeyType\":\"1\"}],"
            + "\"baggage\":[{\"code\":\"XB15\",\"description\":\"Extra 15 kg\",\"price\":900,\"journeyType\":\"1\"}]}";

    private static <T extends FlightPaxFormScreen> T open(Class<T> form, Intent intent) {
        // setClass points the extras-only intent at the form class; setup runs the lifecycle up to
        // resumed.
        return Robolectric.buildActivity(form, intent.setClass(RuntimeEnvironment.getApplication(), form)).setup().get();
    }

    private static void type(Activity activity, int id, String value) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(value);
    }

    /** Saves; returns the result intent, or null when the form refused (its toast is then checked). */
    private static Intent save(FlightPaxFormScreen form, String refusal) {
        form.onSaveClick(null);
        if (refusal != null) {
            assertFalse(form.isFinishing());
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
            return null;
        }
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent();
    }

    /**
     * Builds a room row that asks for an age only when it is for a child, allows ages 2 to 12, and
     * starts at age 11.
     */
    private static HotelRoomPaxItems hotelRow(boolean child) {
        HotelRoomPaxItems item = new HotelRoomPaxItems();
        item.setAskForAge(child);
        item.setMinAge(2);
        item.setMaxAge(12);
        item.setAge(11);
        return item;
    }

    @Test
    public void leadGuestNeedsNamesAndValidContact() {
        HotelPaxInfoScreen.arrayListPax.clear();
        HotelPaxInfoScreen.arrayListPax.add(hotelRow(false));
        HotelPaxFormScreen form = open(HotelPaxFormScreen.class, new Intent()
                .putExtra(FlightPaxFormScreen.POSITION, 0).putExtra(FlightPaxFormScreen.C_ID, "77"));
        // Row 0 asks no age, so the age field is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.input_pax_form_age).getVisibility());
        save(form, "Enter first name");
        type(form, R.id.input_pax_form_fname, "Asha");
        type(form, R.id.input_pax_form_lname, "Rao");
        type(form, R.id.input_pax_form_mobile_code, "+91");
        type(form, R.id.input_pax_form_mobile, "9800000000");
        type(form, R.id.input_pax_form_email, "asha@example");
        // "asha@example" has no part after a dot, and the form refuses it.
        save(form, "Enter a valid email");
        type(form, R.id.input_pax_form_email, "asha@example.com");
        Intent result = save(form, null);
        // Position and C_ID come back unchanged so the caller can place the guest in its row; the
        // title, which the test never sets, comes back as Mr.
        assertEquals(0, result.getIntExtra(FlightPaxFormScreen.POSITION, -1));
        assertEquals("77", result.getStringExtra(FlightPaxFormScreen.C_ID));
        assertEquals("Mr", result.getStringExtra(HotelPaxFormScreen.TITLE));
        assertEquals("Rao", result.getStringExtra(HotelPaxFormScreen.LNAME));
        assertEquals("asha@example.com", result.getStringExtra(FlightPaxFormScreen.EMAIl));
    }

    @Test
    public void childGuestAgeMustBeInRoomRange() {
        HotelPaxInfoScreen.arrayListPax.clear();
        HotelPaxInfoScreen.arrayListPax.add(hotelRow(false));
        HotelPaxInfoScreen.arrayListPax.add(hotelRow(true));
        HotelPaxFormScreen form = open(HotelPaxFormScreen.class, new Intent()
                .putExtra(FlightPaxFormScreen.POSITION, 1).putExtra(FlightPaxFormScreen.C_ID, ""));
        type(form, R.id.input_pax_form_fname, "Ravi");
        type(form, R.id.input_pax_form_lname, "Rao");
        type(form, R.id.input_pax_form_age, "13");
        // 13 is one above the row's maximum of 12, and the toast quotes the row's range.
        save(form, "Age must be 2 to 12");
        type(form, R.id.input_pax_form_age, "5");
        // 5 lies inside 2 to 12 and is returned as an int extra.
        assertEquals(5, save(form, null).getIntExtra(FlightPaxFormScreen.AGE, 0));
    }

    @Test
    public void multiCityPassportRequiredAndMealPriced() throws Exception {
        FlightMultiCityPaxFormScreen form = open(FlightMultiCityPaxFormScreen.class, new Intent()
                .putExtra(FlightMultiCityPaxFormScreen.POSITION, 1)
                .putExtra(FlightMultiCityPaxFormScreen.PP_REQUIRED, true)
                .putExtra(FlightMultiCityPaxFormScreen.TYPE, 2)
                .putExtra(FlightMultiCityPaxFormScreen.PAXTYPE, "Adult")
                .putExtra(FlightMultiCityPaxFormScreen.SSRDETAIL, SSR)
                .putExtra(FlightMultiCityPaxFormScreen.ORIGIN, "DEL")
                .putExtra(FlightMultiCityPaxFormScreen.DESTINATION, "BOM")
                .putExtra(FlightMultiCityPaxFormScreen.IS_SSR_AVAILABLE_INF, false));
        type(form, R.id.input_pax_form_fname, "Asha");
        type(form, R.id.input_pax_form_lname, "Rao");
        type(form, R.id.input_pax_form_dob, "1990-05-01");
        // PP_REQUIRED makes passport number, issuing country and nationality mandatory as a group.
        save(form, "Enter passport number, issuing country and nationality");
        type(form, R.id.input_pax_form_pp_number, "P1234567");
        type(form, R.id.input_pax_form_pp_country, "IN");
        type(form, R.id.input_pax_form_pp_nationality, "IN");
        type(form, R.id.input_pax_form_pp_expiry, "2031-02-30");
        // 30 February does not exist, so the expiry is refused even though the text has the
        // yyyy-MM-dd shape; the check covers real calendar days, not only the pattern.
        save(form, "Enter passport expiry as yyyy-MM-dd");
        type(form, R.id.input_pax_form_pp_expiry, "2031-02-28");
        ViewGroup ssr = form.findViewById(R.id.view_pax_form_ssr);
        // The SSR area has four children; setting position 1 on child 1 chooses the vegetarian
        // meal, as the result below shows.
        assertEquals(4, ssr.getChildCount());
        ((Spinner) ssr.getChildAt(1)).setSelection(1);

        Intent result = save(form, null);
        assertEquals(2, result.getIntExtra(FlightMultiCityPaxFormScreen.TYPE, 0));
        assertEquals("", result.getStringExtra(FlightMultiCityPaxFormScreen.C_ID));
        assertEquals("P1234567", result.getStringExtra(FlightMultiCityPaxFormScreen.PP_NUMBER));
        String chosen = result.getStringExtra(FlightMultiCityPaxFormScreen.SSRDETAIL);
        // Each chosen service is encoded as description|code~price|kind|journeyType inside a JSON
        // array, here Vegetarian meal|VGML~350|Meal|1.
        assertEquals("[\"Vegetarian meal|VGML~350|Meal|1\"]", chosen);

        FlightMultiCityBookActivity.arrayList.clear();
        FlightMultiCityPaxItem item = new FlightMultiCityPaxItem();
        item.setSsrDetail(chosen);
        FlightMultiCityBookActivity.arrayList.add(item);
        // getMealBaggageFare totals the priced services in the rows' SSR details, so one row
        // holding the 350 meal gives 350; the list is then cleared so other tests start with it
        // empty.
        assertEquals(350, new FlightMultiCityBookActivity().getMealBaggageFare(), 0);
        FlightMultiCityBookActivity.arrayList.clear();
    }

    @Test
    public void infantGetsNoMealWithoutInfantSsr() {
        FlightMultiCityPaxFormScreen form = open(FlightMultiCityPaxFormScreen.class, new Intent()
                .putExtra(FlightMultiCityPaxFormScreen.POSITION, 2)
                .putExtra(FlightMultiCityPaxFormScreen.TYPE, 2)
                .putExtra(FlightMultiCityPaxFormScreen.PAXTYPE, "Infant")
                .putExtra(FlightMultiCityPaxFormScreen.SSRDETAIL, SSR)
                .putExtra(FlightMultiCityPaxFormScreen.IS_SSR_AVAILABLE_INF, false));
        // An infant gets no SSR section when IS_SSR_AVAILABLE_INF is false, even though meal
        // offers are passed in.
        assertEquals(View.GONE, form.findViewById(R.id.view_pax_form_ssr).getVisibility());
        type(form, R.id.input_pax_form_fname, "Mira");
        type(form, R.id.input_pax_form_lname, "Rao");
        type(form, R.id.input_pax_form_dob, "2024-01-10");
        // With no SSR section, the infant's saved SSR detail is the empty array.
        assertEquals("[]", save(form, null).getStringExtra(FlightMultiCityPaxFormScreen.SSRDETAIL));
    }
}
