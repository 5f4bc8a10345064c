/*
 * Robolectric tests that drive the multi-city flight screens end to end against TestServer, which
 * is started before each test and stopped after. A test signs in, fills legs on
 * FlightSearchScreen, taps a result to open FlightMultiCityBookActivity, fills passengers through
 * FlightMultiCityPaxFormScreen and then runs Payment or the ticketing screen. Because each screen
 * is built with its own controller, results are passed back to the caller by hand with
 * receiveResult, and server work is awaited with TestServer.idleUntil. Checks read both the
 * screens and the server's own records through agency(), and booking screens are collected in
 * opened so tearDown can destroy them.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Activities.Payment;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightMultiCityPaxItem;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.R;
import com.dordevo.bontonb2b.TestServer;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Multi-city search, booking and ticketing (jobs 14, 15) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    /**
     * Dates ten and twelve days ahead in yyyy-MM-dd form, as LocalDate.toString gives, so the legs
     * are always in the future and the expected result texts can embed them.
     */
    private static final String D1 = LocalDate.now().plusDays(10).toString(), D2 = LocalDate.now().plusDays(12).toString();

    /**
     * Set by bookScreen or by a test before leg() or searchTwoLegs() run, since both read its
     * views.
     */
    private FlightSearchScreen search;
    /** Booking screens opened; destroyed after the test so their session countdowns stop. */
    private final List<ActivityController<FlightMultiCityBookActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<FlightMultiCityBookActivity> controller : opened) {
            controller.destroy();
        }
        TestServer.stop();
    }

    private JSONObject agency() throws Exception {
        // The tests rely on this being the server's live record: reads see bookings and balances
        // the screens caused, and the put in the wallet test changes what the server checks next.
        return TestServer.server.agents.getJSONArray("agencies").getJSONObject(0);
    }

    private void leg(int row, String origin, String destination, String date) {
        // row indexes the viewLegs children in screen order, 0 being the first leg.
        View leg = search.viewLegs.getChildAt(row);
        ((EditText) leg.findViewById(R.id.edt_flight_leg_origin)).setText(origin);
        ((EditText) leg.findViewById(R.id.edt_flight_leg_destination)).setText(destination);
        ((EditText) leg.findViewById(R.id.edt_flight_leg_date)).setText(date);
    }

    /** BOM-DEL, DEL-BLR for one adult and one child; the results once listed. */
    private void searchTwoLegs() throws Exception {
        // Lower-case codes are accepted; the first test still expects BOM and DEL in the listed
        // results.
        leg(0, "bom", "del", D1);
        leg(1, "DEL", "BLR", D2);
        search.inputChildren.getEditText().setText("1");
        // The click handler is called directly, with no view.
        search.searchFlights(null);
        // Blocks until the server's answer has been listed.
        TestServer.idleUntil(() -> search.viewResults.getChildCount() > 0);
    }

    /** Signs in, searches two legs and opens the booking screen of the cheapest result. */
    private FlightMultiCityBookActivity bookScreen(String login, String password) throws Exception {
        TestServer.signIn(login, password);
        search = Robolectric.buildActivity(FlightSearchScreen.class).setup().get();
        searchTwoLegs();
        search.viewResults.getChildAt(0).performClick();
        // The tap starts the booking screen for a result; its intent is taken from the search
        // screen's shadow and built for real in open.
        return open(shadowOf(search).getNextStartedActivityForResult().intent);
    }

    private FlightMultiCityBookActivity open(Intent intent) throws Exception {
        opened.add(Robolectric.buildActivity(FlightMultiCityBookActivity.class, intent).setup());
        FlightMultiCityBookActivity book = opened.get(opened.size() - 1).get();
        // The tests take a visible mainView to mean the flight details have arrived.
        TestServer.idleUntil(() -> book.mainView.getVisibility() == View.VISIBLE);
        return book;
    }

    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Robolectric lays nothing out by itself; measuring at width 1000 with unbounded height
        // and then laying out makes every row bind, so findViewHolderForAdapterPosition can return
        // the row asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void type(FlightMultiCityPaxFormScreen form, int id, String value) {
        ((TextInputLayout) form.findViewById(id)).getEditText().setText(value);
    }

    /** Fills a passenger through the form its row opens; ssr = the form's SSR Spinner set to its first offer, or -1. */
    private void fillPax(FlightMultiCityBookActivity book, int position, String name, String dob, int ssr) {
        row(book.recyclerViewList, position).itemView.performClick();
        // The row starts the passenger form for a result, and the same intent is used to build the
        // form.
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        // The form's intent leaves the started list too, so a wait for the next screen can't find it.
        shadowOf(book).clearNextStartedActivities();
        FlightMultiCityPaxFormScreen form = Robolectric.buildActivity(FlightMultiCityPaxFormScreen.class, intent).setup().get();
        type(form, R.id.input_pax_form_fname, name);
        type(form, R.id.input_pax_form_lname, "Shah");
        type(form, R.id.input_pax_form_dob, dob);
        type(form, R.id.input_pax_form_mobile_code, "+91");
        type(form, R.id.input_pax_form_mobile, "9820011111");
        type(form, R.id.input_pax_form_email, "asha@example.com");
        if (ssr >= 0) {
            ((Spinner) ((ViewGroup) form.findViewById(R.id.view_pax_form_ssr)).getChildAt(ssr)).setSelection(1);
        }
        form.onSaveClick(null);
        // Handing the form's result code and data to the booking screen as the reply to that
        // intent is what adds the passenger and any SSR to the fare.
        shadowOf(book).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private void confirmBooking(FlightMultiCityBookActivity book) {
        // requestBooking asks for confirmation first; the positive button of that AlertDialog
        // sends the booking.
        book.requestBooking(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String dialogText(int id) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns null instead of throwing when the latest dialog lacks the view, so it can sit in
        // idleUntil conditions while another dialog is up.
        return text == null ? null : text.getText().toString();
    }

    private Payment pay(FlightMultiCityBookActivity book) throws Exception {
        // Blocks until the booking screen has started Payment for a result.
        TestServer.idleUntil(() -> shadowOf(book).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(book).getNextStartedActivityForResult().intent;
        Payment payment = Robolectric.buildActivity(Payment.class, started).setup().get();
        // Payment finishes by itself once its server round settles; its result is then handed back
        // to the booking screen.
        TestServer.idleUntil(payment::isFinishing);
        shadowOf(book).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        return payment;
    }

    @Test
    public void flightTileSearchesLegsAndOpensTheBookingScreenForAResult() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // follow returns the screen the flight tile started.
        home.findViewById(R.id.view_home_ser_flight).performClick();
        search = (FlightSearchScreen) TestServer.follow(home);
        // A search starts with two leg rows; addLeg adds a third.
        assertEquals(2, search.viewLegs.getChildCount());
        search.addLeg(null);
        leg(2, "BLR", "BOM", LocalDate.now().plusDays(14).toString());
        leg(0, "BOM", "DEL", D1);
        search.searchFlights(null);
        // The second leg is still empty, so the search is refused with this toast.
        assertEquals("Enter origin, destination and date of every leg", ShadowToast.getTextOfLatestToast());
        // Fills the first two legs, leg 0 again in lower case, and one child; the third leg stays,
        // so three segments are searched.
        searchTwoLegs();

        assertEquals(4, search.viewResults.getChildCount());
        // Each result lists its carriers joined by " + ", one line per segment, then the total in
        // the fare format; the cheapest of the four comes first at INR 31,219.60.
        assertEquals("Skyline Air + Skyline Air + Skyline Air\nSL 101  BOM " + D1 + " 06:00 → DEL " + D1 + " 08:10\nSL 205  DEL " + D2 + " 13:00 → BLR "
                + D2 + " 15:45\nSL 412  BLR " + LocalDate.now().plusDays(14) + " 07:15 → BOM " + LocalDate.now().plusDays(14) + " 09:00\nINR 31,219.60",
                ((TextView) search.viewResults.getChildAt(0)).getText().toString());

        // arrayList is static, so a passenger left from an earlier screen would survive; tapping a
        // result must empty it, as checked next.
        FlightMultiCityBookActivity.arrayList.add(new FlightMultiCityPaxItem());
        search.viewResults.getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(0, FlightMultiCityBookActivity.arrayList.size());
        // The second result, index 1, is sent as node "2".
        assertEquals("2", intent.getStringExtra(AppUtils.FlightMultiCity.NODE_NO));
        assertEquals("TR1001", intent.getStringExtra(AppUtils.FlightMultiCity.TRACEID));
        assertEquals("UID1001", intent.getStringExtra(AppUtils.FlightMultiCity.UID));
        assertTrue(intent.getBooleanExtra(AppUtils.FlightMultiCity.ISMULTISTOP, false));
        // SESSION_TIME is a deadline, so subtracting now leaves a little under 15 minutes.
        long session = intent.getLongExtra(AppUtils.FlightMultiCity.SESSION_TIME, 0) - System.currentTimeMillis();
        assertTrue(session > 14 * 60000 && session <= 15 * 60000);
        // The data extra carries the whole request: all three segments, the child count and the
        // default Economy cabin.
        JSONObject data = new JSONObject(intent.getStringExtra("data"));
        assertEquals("BLR", data.getJSONArray("segments").getJSONObject(2).getString("originCode"));
        assertEquals(1, data.getInt("child"));
        assertEquals("Economy", data.getString("cabin"));

        FlightMultiCityBookActivity book = open(intent);
        // The trip starts and ends at BOM, so the screen shows the first origin and the last
        // destination.
        assertEquals("BOM", book.txtOrigin.getText().toString());
        assertEquals("BOM", book.txtDestination.getText().toString());
        // Row 1 of recyclerViewOne is the second segment of the second result, which flies a
        // different carrier from the first result.
        assertEquals("Coastal Airways  CB 310", ((TextView) row(book.recyclerViewOne, 1).itemView.findViewById(R.id.txt_flight_leg_carrier)).getText().toString());
        // Result code 100 from the booking screen makes the search screen finish too; the card
        // test shows the booking screen ending with 100 after a cancelled booking.
        shadowOf(search).receiveResult(intent, 100, null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void walletBookingWithAMealIssuesTicketsAndTheBalanceFalls() throws Exception {
        FlightMultiCityBookActivity book = bookScreen("sunrise", "sunrise123");
        // The base fare of 16,700.00 grows to a grand total of 21,626.40 before any SSR is chosen.
        assertEquals("INR 16,700.00", book.txtBaseFare.getText().toString());
        assertEquals("INR 21,626.40", book.txtGrandTotal.getText().toString());
        // Until it is filled, row 1 shows the passenger type still to add.
        assertEquals("Add Children", ((TextView) row(book.recyclerViewList, 1).itemView).getText().toString());
        // The adult takes the vegetarian meal of leg 1 (350); the child nothing.
        fillPax(book, 0, "Asha", "1990-05-01", 1);
        fillPax(book, 1, "Kiran", "2016-03-01", -1);
        // Once saved, the row shows title, name and passenger type instead.
        assertEquals("Mr Kiran Shah (Children)", ((TextView) row(book.recyclerViewList, 1).itemView).getText().toString());
        assertEquals("INR 350.00", book.txtMealBaggageFare.getText().toString());
        // 21,626.40 plus the 350 meal gives 21,976.40.
        assertEquals("INR 21,976.40", book.txtGrandTotal.getText().toString());
        confirmBooking(book);
        // A wallet booking goes straight to the ticketing screen, with no Payment step.
        TestServer.idleUntil(() -> shadowOf(book).peekNextStartedActivity() != null);

        FlightMultiCityTicketingScreen tickets = (FlightMultiCityTicketingScreen) TestServer.follow(book);
        TestServer.idleUntil(() -> tickets.txtStatus.getText().toString().equals("Tickets issued"));
        JSONObject record = agency().getJSONArray("flightBookings").getJSONObject(0);
        // The ticketed amount 20,796.40 is the agency's 20,446.40 plus the 350 meal, not the
        // 21,976.40 grand total shown to the agent.
        assertEquals("PNR: " + record.getString("pnr") + "\nBooking: FB1001\nRoute: BOM-DEL, DEL-BLR\nAmount: INR 20,796.40", tickets.txtDetails.getText().toString());
        assertEquals("Ticketed", record.getString("status"));
        assertEquals(D1, record.getString("travelDate"));
        assertEquals("Mr Asha Shah, Mr Kiran Shah", record.getString("passengers"));
        tickets.onBackPressed();
        Intent home = shadowOf(tickets).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // Back from the tickets returns to the existing HomeScreen and clears the screens above
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(tickets.isFinishing());

        book.btnRefreshWalletInfo.performClick();
        // 50,000 less the ticketed 20,796.40 leaves 29,203.60, so the wallet is charged the
        // ticketed amount.
        TestServer.idleUntil(() -> book.txtWalletBalance.getText().toString().equals("INR 29,203.60"));
    }

    @Test
    public void unpaidCardBookingGetsThreeTriesThenIsCancelled() throws Exception {
        FlightMultiCityBookActivity book = bookScreen("sunrise", "sunrise123");
        fillPax(book, 0, "Asha", "1990-05-01", -1);
        fillPax(book, 1, "Kiran", "2016-03-01", -1);
        book.btnDebitCard.performClick();
        confirmBooking(book);
        // Attempt 1 goes through confirmBooking; later ones call requestBooking alone and pay
        // still finds Payment started, so retries skip the confirmation.
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (attempt > 1) {
                book.requestBooking(null);
            }
            Payment payment = pay(book);
            // Payment receives the agency amount as plain text, 20446.4, not the 21,626.40 grand
            // total on screen.
            assertEquals("20446.4", payment.getIntent().getStringExtra(Payment.AMOUNT));
            assertEquals("DebitCard", payment.getIntent().getStringExtra(Payment.MOP));
            // The first two failures allow another try; the third ends in cancellation.
            assertEquals(attempt < 3 ? "Payment Failed" : AppUtils.STRING.TRANSACTION_CANCELLED, dialogText(R.id.txt_payment_status));
            if (attempt == 1) {
                // Tickets need a paid payment.
                Intent intent = new Intent(book, FlightMultiCityTicketingScreen.class).putExtra(FlightMultiCityTicketingScreen.ONEWAY_BOOKING_ID, "FB1001")
                        .putExtra(FlightMultiCityTicketingScreen.PAYMENT_ID, shadowOf(payment).getResultIntent().getStringExtra(Payment.PAYMENT_ID))
                        .putExtra(FlightMultiCityTicketingScreen.BANK_REF_NO, "");
                FlightMultiCityTicketingScreen tickets = Robolectric.buildActivity(FlightMultiCityTicketingScreen.class, intent).setup().get();
                TestServer.idleUntil(() -> tickets.txtStatus.getText().toString().equals("Ticketing failed"));
                assertEquals("Payment not received for booking FB1001", tickets.txtDetails.getText().toString());
                ShadowDialog.getLatestDialog().findViewById(R.id.txt_payment_ok).performClick();
                // A wallet refresh that finds the balance enough keeps the booking's method.
                book.btnRefreshWalletInfo.performClick();
                // Blocks until the latest dialog has closed before the next attempt.
                TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // The warning that only one try remains is the last toast left once the loop ends.
        assertEquals("You have last chance to book this flight", ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(book::isFinishing);
        // 100 is the code that also makes the search screen finish.
        assertEquals(100, shadowOf(book).getResultCode());
        JSONObject record = agency().getJSONArray("flightBookings").getJSONObject(0);
        assertEquals("Cancelled", record.getString("status"));
        // The cancelled record keeps the gateway's payment reply in its note.
        assertTrue(record.getString("note").startsWith("Gateway response: paymentId: pay_"));
        // The failed card payments never touched the wallet, so it keeps its 50,000.
        assertEquals(50000, agency().getDouble("agentBalance"), 0);
    }

    @Test
    public void mealsAndBaggageOfEveryPassengerAndLegAddUp() throws Exception {
        FlightMultiCityBookActivity book = bookScreen("sunrise", "sunrise123");
        fillPax(book, 0, "Asha", "1990-05-01", 1);
        // The child's form: meal leg 1, meal leg 2, baggage leg 1, baggage leg 2 (Extra 15 kg, 900).
        fillPax(book, 1, "Kiran", "2016-03-01", 7);
        // The adult's 350 meal plus the child's 900 baggage makes 1,250.
        assertEquals("INR 1,250.00", book.txtMealBaggageFare.getText().toString());
        // 21,626.40 plus 1,250 gives 22,876.40.
        assertEquals("INR 22,876.40", book.txtTotalAirFare.getText().toString());
        // Saving the adult again with no SSR replaces the earlier choice instead of adding to it:
        // 22,876.40 less 350 gives 22,526.40.
        fillPax(book, 0, "Asha", "1990-05-01", -1);
        assertEquals("INR 22,526.40", book.txtGrandTotal.getText().toString());
    }

    @Test
    public void discountIsCappedAtTheAgentMarkup() throws Exception {
        FlightMultiCityBookActivity book = bookScreen("sunrise", "sunrise123");
        book.txtDiscount.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ceiling is the agent markup, 1,000.00 on this trip.
        assertEquals("You can apply maximum INR 1,000.00 discounts.", dialogText(R.id.txt_flight_discount_note));
        TextInputLayout amount = dialog.findViewById(R.id.input_flight_discount_amount);
        amount.getEditText().setText("1001");
        dialog.findViewById(R.id.btn_ok).performClick();
        // One over the cap keeps the dialog open with this error.
        assertEquals("You crossed maximum discount limit", amount.getError().toString());
        amount.getEditText().setText("1000");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // 21,626.40 less the 1,000 discount gives 20,626.40.
        assertEquals("INR 20,626.40", book.txtGrandTotal.getText().toString());
    }

    @Test
    public void aWalletThatCannotPaySwitchesToCardAndTheServerChecksAgain() throws Exception {
        // The desk user holds 8,000; the trip costs the agency 20,446.40.
        FlightMultiCityBookActivity desk = bookScreen("sunrise.desk", "desk123");
        // 8,000 cannot cover 20,446.40, so the wallet button is off and DebitCard is preselected.
        assertFalse(desk.btnWallet.isEnabled());
        assertEquals("DebitCard", desk.paymentMethod);
        // With a card method chosen the international-card box is shown, and ticking it still lets
        // the agent switch to UPI.
        assertEquals(View.VISIBLE, desk.cbInternationalCard.getVisibility());
        desk.cbInternationalCard.setChecked(true);
        desk.btnUpi.performClick();
        assertEquals("UPI", desk.paymentMethod);

        FlightMultiCityBookActivity book = bookScreen("sunrise", "sunrise123");
        fillPax(book, 0, "Asha", "1990-05-01", -1);
        fillPax(book, 1, "Kiran", "2016-03-01", -1);
        // Another booking spent the wallet after the screen checked it.
        agency().put("agentBalance", -5000);
        // The screen still believes the wallet can pay, so only the server's own check stops this
        // booking.
        confirmBooking(book);
        TestServer.idleUntil(() -> "Error: Insufficient wallet balance\nMessage: The wallet does not cover 20446.4, choose online payment".equals(dialogText(android.R.id.message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK the agent can try again on the same screen.
        assertTrue(book.btnRequestBooking.isEnabled());
        assertFalse(book.isFinishing());

        // Net banking whose bank list could not load names no bank.
        TestServer.stop();
        // With the server stopped the bank list cannot load, so no bank gets chosen.
        book.btnNetBanking.performClick();
        TestServer.idleUntil(() -> "Failed to load bank list, try again".equals(ShadowToast.getTextOfLatestToast()));
        book.requestBooking(null);
        // The booking is refused on the screen because no bank is selected.
        assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionSendsTheAgentBackToSearchAgain() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        search = Robolectric.buildActivity(FlightSearchScreen.class).setup().get();
        searchTwoLegs();
        search.viewResults.getChildAt(0).performClick();
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        // The session ends two seconds after the details arrive.
        FlightMultiCityBookActivity book = open(intent.putExtra(AppUtils.FlightMultiCity.SESSION_TIME, System.currentTimeMillis() + 2000));
        // The screen counts down to SESSION_TIME and then raises this alert.
        TestServer.idleUntil(() -> "Session Expired".equals(dialogText(R.id.alertTitle)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(book::isFinishing);
        // 101 tells the search screen to run the same search again.
        assertEquals(101, shadowOf(book).getResultCode());

        // Clearing the list lets the wait below see only the fresh results.
        search.viewResults.removeAllViews();
        shadowOf(search).receiveResult(intent, 101, null);
        TestServer.idleUntil(() -> search.viewResults.getChildCount() == 4);
        // The repeated search got a new trace id from the server.
        assertEquals("TR1002", search.traceId);
    }
}
