/*
 * Robolectric tests of hotel booking against a TestServer that setUp starts and tearDown stops.
 * The helpers chain into one path: guestScreen signs in, builds HotelSearchScreen, searches,
 * clicks a room, then builds HotelPaxInfoScreen by hand from the intent the search started, and
 * waits for availability to fill it. fillGuests and confirmBooking then complete and submit the
 * form. pay drives the Payment activity and returns its result to the guest screen. The field
 * search and the static list HotelPaxInfoScreen.arrayListPax are shared between helpers and tests,
 * so search must be assigned before search(), hotelRow() or a result is delivered to it.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.bontonb2b.Activities.Flight.FlightPaxFormScreen;
import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Activities.Payment;
import com.dordevo.bontonb2b.AdapterAndItems.Hotel.HotelRoomPaxItems;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Fragment.HolidayPhotoFragment;
import com.dordevo.bontonb2b.Fragment.HotelPhotoFragment;
import com.dordevo.bontonb2b.R;
import com.dordevo.bontonb2b.TestServer;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Hotel search, guests, booking and confirmation (jobs 16-18) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    /**
     * Set by guestScreen or by the test itself; later helpers and result deliveries read it.
     */
    private HotelSearchScreen search;

    @Before
    public void setUp() throws Exception {
        // Each test signs in itself, because guestScreen needs different logins.
        TestServer.start();
        // Android creates Picasso's provider at start-up; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * The first agency in the server's agent data, whose bookings and balance the tests read after
     * a booking.
     */
    private JSONObject agency() throws Exception {
        return TestServer.server.agents.getJSONArray("agencies").getJSONObject(0);
    }

    /**
     * Always asks for one child, so every room gets a child row.
     */
    private void search(String city, String rooms) throws Exception {
        search.inputCity.getEditText().setText(city);
        search.inputRooms.getEditText().setText(rooms);
        search.inputChildren.getEditText().setText("1");
        // searchHotels is the button handler and is called with no view.
        search.searchHotels(null);
        // Results come back from the server asynchronously, so the wait lasts until the first
        // hotel row is added.
        TestServer.idleUntil(() -> search.viewResults.getChildCount() > 0);
    }

    private View hotelRow(int hotel) {
        // Returns null when hotel is past the last result row.
        return search.viewResults.getChildAt(hotel);
    }

    /** Signs in, searches and picks a room; returns the guest screen once availability has filled it. */
    private HotelPaxInfoScreen guestScreen(String login, String password, String city, String rooms, int hotel, int room) throws Exception {
        TestServer.signIn(login, password);
        search = Robolectric.buildActivity(HotelSearchScreen.class).setup().get();
        search(city, rooms);
        ((LinearLayout) hotelRow(hotel).findViewById(R.id.view_hotel_search_rooms)).getChildAt(room).performClick();
        // Robolectric records the started intent but does not start the activity, so the guest
        // screen is built from that intent.
        HotelPaxInfoScreen pax = Robolectric.buildActivity(HotelPaxInfoScreen.class, shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        // mainView becomes visible only once availability has filled the screen.
        TestServer.idleUntil(() -> pax.mainView.getVisibility() == View.VISIBLE);
        return pax;
    }

    private RecyclerView.ViewHolder row(HotelPaxInfoScreen pax, int position) {
        RecyclerView list = pax.recyclerViewPax;
        // An unmeasured RecyclerView in Robolectric lays out no rows. Measuring 1000 px wide with
        // no height limit and laying out at that height gives every position a view holder;
        // otherwise findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Fills every guest through the form the row opens, and the lead's contact. */
    private void fillGuests(HotelPaxInfoScreen pax, String mobile) {
        // One form round trip is made for each guest row in the static list.
        for (int i = 0; i < HotelPaxInfoScreen.arrayListPax.size(); i++) {
            row(pax, i).itemView.findViewById(R.id.view_hotel_room_pax).performClick();
            // Taking the intent shows that the row opened a form for a result.
            Intent form = shadowOf(pax).getNextStartedActivityForResult().intent;
            // The form's intent leaves the started list too, so a wait for the next screen can't find it.
            shadowOf(pax).clearNextStartedActivities();
            // The form's own POSITION is echoed back, so the result lands on the row that opened
            // it; -1 marks a missing position.
            Intent data = new Intent().putExtra(FlightPaxFormScreen.POSITION, form.getIntExtra(FlightPaxFormScreen.POSITION, -1))
                    .putExtra(FlightPaxFormScreen.TITLE, "Mr").putExtra(FlightPaxFormScreen.FNAME, "Guest" + i).putExtra(FlightPaxFormScreen.LNAME, "Shah")
                    .putExtra(FlightPaxFormScreen.AGE, 7).putExtra(FlightPaxFormScreen.MOBILE_CODE, "+91").putExtra(FlightPaxFormScreen.MOBILE, mobile)
                    .putExtra(FlightPaxFormScreen.EMAIl, "guest@example.com");
            // Delivers the filled guest as the form would when it returns RESULT_OK.
            shadowOf(pax).receiveResult(form, Activity.RESULT_OK, data);
        }
    }

    /**
     * A booking request raises a confirmation dialog; its positive button sends the booking.
     */
    private void confirmBooking(HotelPaxInfoScreen pax) {
        pax.requestBooking(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String latestText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Yields null when the latest dialog has no alertTitle view, such as a custom dialog, so the
     * title waits keep polling.
     */
    private String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    private Payment pay(HotelPaxInfoScreen pax) throws Exception {
        // The Payment screen is started for a result only after the booking call answers.
        TestServer.idleUntil(() -> shadowOf(pax).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(pax).getNextStartedActivityForResult().intent;
        Payment payment = Robolectric.buildActivity(Payment.class, started).setup().get();
        // Payment finishes itself once its call completes; its result code and intent are then
        // passed back to the guest screen.
        TestServer.idleUntil(payment::isFinishing);
        shadowOf(pax).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        return payment;
    }

    @Test
    public void hotelTileSearchesShowsPhotosAndOpensTheGuestScreenForARoom() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.view_home_ser_hotel).performClick();
        // The hotel tile on home leads to the search screen.
        search = (HotelSearchScreen) TestServer.follow(home);
        search("Goa", "2");

        // A Goa search returns two hotels.
        assertEquals(2, search.viewResults.getChildCount());
        LinearLayout rooms = hotelRow(0).findViewById(R.id.view_hotel_search_rooms);
        // Each room row shows the name, the plan and refund terms, and the price on three lines.
        assertEquals("Deluxe Garden Room\nBreakfast included · Refundable\nINR 9,760.00", ((TextView) rooms.getChildAt(0)).getText().toString());

        hotelRow(0).findViewById(R.id.txt_hotel_search_photos).performClick();
        // Idling commits the photo fragment the click requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.view_hotel_search_photo) instanceof HotelPhotoFragment);
        assertEquals("Palm Grove Beach Resort (1/2)", ((TextView) search.findViewById(R.id.txt_hotel_photos_title)).getText().toString());
        // The photo the server serves (160 px wide), not the placeholder (96 px). Picasso batches
        // its answers for 200 ms of the clock, which Robolectric moves only when told.
        ImageView photo = search.findViewById(R.id.img_hotel_photo);
        TestServer.idleUntil(() -> {
            // Each poll moves the clock 200 ms, so Picasso's batched answer is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 160;
        });
        search.viewPhoto.performClick();
        search.viewPhoto.performClick();
        // After two taps the photo view is hidden.
        assertEquals(View.GONE, search.viewPhoto.getVisibility());

        // A leftover guest is put in the static list, to show that picking a room clears it.
        HotelPaxInfoScreen.arrayListPax.add(new HotelRoomPaxItems());
        rooms.getChildAt(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(0, HotelPaxInfoScreen.arrayListPax.size());
        // The room's hotel id, room code and plan code travel to the guest screen as extras.
        assertEquals("GOI-PALM", intent.getStringExtra(AppUtils.Hotel.UID));
        assertEquals("GP-STE", intent.getStringExtra(AppUtils.Hotel.ROOMS_DATA));
        assertEquals("MAP", intent.getStringExtra(AppUtils.Hotel.ROOMS_PLAN_CODE));
        // Result code 103 from the guest screen finishes the search screen.
        shadowOf(search).receiveResult(intent, 103, null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void walletBookingIsConfirmedAndTheBalanceFalls() throws Exception {
        HotelPaxInfoScreen pax = guestScreen("sunrise", "sunrise123", "Goa", "1", 0, 0);
        assertEquals("Palm Grove Beach Resort", pax.txtHotelName.getText().toString());
        // The grand total is 4,880, while the booked amount shown later is 4,480.
        assertEquals("INR 4,880.00", pax.txtGrandTotal.getText().toString());
        fillGuests(pax, "9820011111");
        assertEquals("Guest0", HotelPaxInfoScreen.arrayListPax.get(0).getfName());
        // The mobile code reads "91", without the plus the form returned.
        assertEquals("91", pax.getInputValue(pax.inputMobileCode));
        confirmBooking(pax);
        // After confirmation the guest screen starts the confirmation screen with a plain start,
        // not for a result.
        TestServer.idleUntil(() -> shadowOf(pax).peekNextStartedActivity() != null);

        HotelBookRoomScreen done = (HotelBookRoomScreen) TestServer.follow(pax);
        TestServer.idleUntil(() -> done.txtStatus.getText().toString().equals("Your room(s) are booked"));
        assertEquals("Confirmation no: CNF-HB5001\nHotel: Palm Grove Beach Resort\nAmount: INR 4,480.00", done.txtDetails.getText().toString());
        JSONObject record = agency().getJSONArray("hotelBookings").getJSONObject(0);
        assertEquals("Guest0 Shah", record.getString("leadGuest"));
        assertEquals("Confirmed", record.getString("status"));
        // The wallet falls by the booked amount: 50,000 − 4,480 = 45,520.
        assertEquals(45520, agency().getDouble("agentBalance"), 0);
        done.onDoneClick(null);
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP with SINGLE_TOP returns to the HomeScreen already in the stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(done.isFinishing());

        // Refreshing the wallet on the guest screen fetches the lowered balance from the server.
        pax.btnRefreshWalletInfo.performClick();
        TestServer.idleUntil(() -> pax.txtWalletBalance.getText().toString().equals("INR 45,520.00"));
    }

    @Test
    public void holidayPhotoHidesAMissingCaption() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        search = Robolectric.buildActivity(HotelSearchScreen.class).setup().get();
        HolidayPhotoFragment photo = new HolidayPhotoFragment();
        Bundle arguments = new Bundle();
        // Only "url" is set, with no caption, so the fragment hides the title view.
        arguments.putString("url", "http://localhost:8642/photos/beach.jpg");
        photo.setArguments(arguments);
        // commitNow attaches the fragment at once, so its views can be checked on the next line.
        search.getSupportFragmentManager().beginTransaction().replace(R.id.view_hotel_search_photo, photo).commitNow();
        assertEquals(View.GONE, search.findViewById(R.id.txt_hotel_photos_title).getVisibility());
    }

    @Test
    public void everyRoomGetsAdultAndChildRowsWithTheTitleOnItsFirstRow() throws Exception {
        HotelPaxInfoScreen pax = guestScreen("sunrise", "sunrise123", "Goa", "2", 1, 0);
        // Two rooms with two adults and one child each give 6 rows, 3 per room.
        assertEquals(6, HotelPaxInfoScreen.arrayListPax.size());
        // Row 3 is the first row of room 2.
        assertEquals("Room 2: Standard Room\nRoom only · Refundable", ((TextView) row(pax, 3).itemView.findViewById(R.id.txt_hotel_room_pax_room)).getText().toString());
        for (int i = 0; i < 6; i++) {
            View title = row(pax, i).itemView.findViewById(R.id.txt_hotel_room_pax_room);
            // The room title shows only on each room's first row, positions 0 and 3.
            assertEquals(i % 3 == 0 ? View.VISIBLE : View.GONE, title.getVisibility());
        }
        assertEquals("Adult 2", ((TextView) row(pax, 4).itemView.findViewById(R.id.txt_hotel_room_pax_label)).getText().toString());
        // Fort View takes children up to 10: a child starts one year below.
        assertEquals("Child (9 yrs)", ((TextView) row(pax, 5).itemView.findViewById(R.id.txt_hotel_room_pax_label)).getText().toString());
        // An unfilled guest row shows "Add guest".
        assertEquals("Add guest", ((TextView) row(pax, 5).itemView.findViewById(R.id.txt_hotel_room_pax_name)).getText().toString());
    }

    @Test
    public void discountIsCappedAtTheAgentMarkup() throws Exception {
        HotelPaxInfoScreen pax = guestScreen("sunrise", "sunrise123", "Goa", "1", 0, 0);
        pax.txtAdditionalMarkup.performClick();
        ((TextInputLayout) ShadowDialog.getLatestDialog().findViewById(R.id.input_flight_markup_amount)).getEditText().setText("250");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("INR 5,130.00", pax.txtGrandTotal.getText().toString());

        pax.txtDiscount.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cap of 400 does not move with the added markup.
        assertEquals("You can apply maximum INR 400.00 discounts.", latestText(R.id.txt_flight_discount_note));
        TextInputLayout amount = dialog.findViewById(R.id.input_flight_discount_amount);
        amount.getEditText().setText("401");
        dialog.findViewById(R.id.btn_ok).performClick();
        // 401 is over the cap, so the dialog stays open with an error.
        assertEquals("You crossed maximum discount limit", amount.getError().toString());
        amount.getEditText().setText("400");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // 400 is accepted and closes the dialog: 5,130 − 400 = 4,730.
        assertEquals("INR 4,730.00", pax.txtGrandTotal.getText().toString());
    }

    @Test
    public void aWalletThatCannotPaySwitchesToCard() throws Exception {
        // The desk user holds 8,000; the suite costs 10,080 to the agent.
        HotelPaxInfoScreen pax = guestScreen("sunrise.desk", "desk123", "Goa", "1", 0, 1);
        // The wallet button is disabled and DebitCard is selected when it opens.
        assertFalse(pax.btnWallet.isEnabled());
        assertEquals("DebitCard", pax.paymentMethod);
        // The international card option is shown for card payment.
        assertEquals(View.VISIBLE, pax.cbInternationalCard.getVisibility());
        pax.cbInternationalCard.setChecked(true);
        pax.btnUpi.performClick();
        assertEquals("UPI", pax.paymentMethod);

        // Net banking whose bank list could not load names no bank.
        fillGuests(pax, "9820011111");
        // With the server stopped, the bank list fetch fails.
        TestServer.stop();
        pax.btnNetBanking.performClick();
        TestServer.idleUntil(() -> "Failed to load bank list, try again".equals(ShadowToast.getTextOfLatestToast()));
        pax.requestBooking(null);
        // Net banking with no bank chosen is refused locally with "Select Bank".
        assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingFailuresOfferRetryOrSearchAgain() throws Exception {
        // The first Jaipur attempt uses a short mobile number, which the server rejects.
        HotelPaxInfoScreen pax = guestScreen("sunrise", "sunrise123", "Jaipur", "1", 0, 0);
        fillGuests(pax, "98200");
        confirmBooking(pax);
        TestServer.idleUntil(() -> "Error".equals(dialogTitle()));
        // The server's reason is shown in the dialog message, both as the error and as the
        // message.
        assertEquals("Error: Enter a valid mobile number\nMessage: Enter a valid mobile number", latestText(android.R.id.message));

        // The server is started again so the second attempt reaches it.
        TestServer.start();
        pax.inputMobile.getEditText().setText("9820011111");
        confirmBooking(pax);
        TestServer.idleUntil(() -> "Booking Failure".equals(dialogTitle()));
        // After a booking failure the request button stays disabled.
        assertFalse(pax.btnRequestBooking.isEnabled());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button ends the guest screen with result 104.
        assertEquals(104, shadowOf(pax).getResultCode());
        shadowOf(search).receiveResult(pax.getIntent(), 104, null);
        // Result 104 clears the search results, so the agent searches again.
        assertEquals(0, search.viewResults.getChildCount());
    }

    @Test
    public void unpaidCardBookingAllowsThreeTriesThenEnds() throws Exception {
        HotelPaxInfoScreen pax = guestScreen("sunrise", "sunrise123", "Mumbai", "1", 0, 0);
        // Debit card is chosen, so booking goes through Payment instead of the wallet.
        pax.btnDebitCard.performClick();
        fillGuests(pax, "9820011111");
        confirmBooking(pax);
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (attempt > 1) {
                // Later attempts reuse the booking and are sent without a confirmation dialog.
                pax.requestBooking(null);
            }
            Payment payment = pay(pax);
            assertEquals("failure", shadowOf(payment).getResultIntent().getStringExtra(Payment.STATUS));
            assertEquals("DebitCard", payment.getIntent().getStringExtra(Payment.MOP));
            // Attempts 1 and 2 read "Payment Failed"; the third reads TRANSACTION_CANCELLED.
            assertEquals(attempt < 3 ? "Payment Failed" : AppUtils.STRING.TRANSACTION_CANCELLED, latestText(R.id.txt_payment_status));
            if (attempt == 1) {
                // A wallet refresh that finds the balance enough keeps the booking's method.
                pax.btnRefreshWalletInfo.performClick();
                // The wait ends when no dialog is showing, after the refresh has finished.
                TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // After the third attempt the latest toast warns of the last chance.
        assertEquals("You have last chance to book this hotel room(s)", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_payment_ok).performClick();
        // The status dialog's OK ends the guest screen with result 101.
        assertEquals(101, shadowOf(pax).getResultCode());
        shadowOf(search).receiveResult(pax.getIntent(), 101, null);
        // Result 101 also clears the search results.
        assertEquals(0, search.viewResults.getChildCount());

        // The booking stays unpaid: the server refuses to book it without a paid payment.
        Intent intent = new Intent(pax, HotelBookRoomScreen.class).putExtra(HotelBookRoomScreen.BOOKING_ID, "HB5001")
                .putExtra(HotelBookRoomScreen.REF_NO, "REF-HB5001").putExtra(HotelBookRoomScreen.PAYMENT_ID, "pay_1").putExtra(HotelBookRoomScreen.BANK_REF_NO, "");
        // The confirmation screen is built directly with the unpaid booking's ids.
        HotelBookRoomScreen book = Robolectric.buildActivity(HotelBookRoomScreen.class, intent).setup().get();
        TestServer.idleUntil(() -> book.txtStatus.getText().toString().equals("Booking failed"));
        // The server refuses the unpaid booking.
        assertEquals("Payment not received for this booking", book.txtDetails.getText().toString());
        // No money was taken: the balance is still 50,000.
        assertEquals(50000, agency().getDouble("agentBalance"), 0);
    }
}
