/*
 * Exercises the wallet flows under Robolectric against TestServer, whose agency JSON the tests
 * seed beforehand and read back afterwards to check balances and recharge records. Each test signs
 * in, then either opens HomeScreen on its wallet tab and follows a button into a child screen, or
 * builds a screen directly. A child screen's result reaches the home or top-up only through
 * receiveResult. Top-ups go through payByUpi, which runs the confirm dialog, then the Payment
 * activity, then the hand-back of its result, in that order. PaymentGateway.answerer is a static
 * hook that some tests replace to choose the gateway's answer; tearDown restores it and stops the
 * server.
 */
package com.dordevo.bontonb2b.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.Fragment.Wallet;
import com.dordevo.bontonb2b.R;
import com.dordevo.bontonb2b.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.PaymentGateway;

/** Wallet tab, recharge request, user recharge, online top-up and payment (jobs 7-11) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Captures the gateway hook as it is when the class loads, so tearDown can put it back after
     * tests that install a paying or server-stopping answerer; otherwise the replaced static would
     * carry into later tests.
     */
    private static final PaymentGateway.Answerer UNPAID = PaymentGateway.answerer;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped after it; the tests expect the seeded agency at an
        // agentBalance of 50000 each time.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Restored before the server stops, because some answerers stop the server themselves and
        // the next test must get the default unpaid answer.
        PaymentGateway.answerer = UNPAID;
        TestServer.stop();
    }

    private JSONObject agency() throws Exception {
        // Reads the first agency in the server's live data, so a put made here changes what the
        // app fetches next, and a read made after an action shows that action's effect.
        return TestServer.server.agents.getJSONArray("agencies").getJSONObject(0);
    }

    private HomeScreen walletTab() throws Exception {
        // The MOVE_TO extra set to WALLET makes HomeScreen open on the wallet tab; the wait lasts
        // until the home frame holds the Wallet fragment, so callers can find wallet views by id
        // on the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
                .putExtra(AppUtils.IntentAction.MOVE_TO, AppUtils.IntentActionName.WALLET);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, intent).setup().get();
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_layout_home) instanceof Wallet);
        return home;
    }

    private void waitForBalance(HomeScreen home, double balance) throws Exception {
        TextView text = home.findViewById(R.id.txt_wallet_balance);
        // Matches the label HomeScreen would render: "INR " plus the home's own formatter output,
        // so the test fixes no number format of its own.
        TestServer.idleUntil(() -> text.getText().toString().equals("INR " + home.formatter.format(balance)));
    }

    private <T extends Activity> T open(HomeScreen home, int button, Class<T> screen) {
        // The button starts its screen for result; the screen is built from that intent but runs
        // detached, so its result must be passed back with receiveResult.
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    private String dialogTitle() {
        // Returns the title of the latest dialog read from alertTitle, or null when no dialog was
        // shown or it has no such view; it is used both to wait for a named dialog and to assert
        // that none appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /** Amount, UPI, proceed, confirm; then Payment runs and its result goes back to the top-up. */
    private Payment payByUpi(TopUpScreen topUp, String amount) throws Exception {
        topUp.inputAmount.getEditText().setText(amount);
        topUp.viewUpi.performClick();
        topUp.findViewById(R.id.btn_topup_proceed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm files a recharge record on the server before Payment starts, as the
        // bank-name test shows, so the started intent appears only after that round trip.
        TestServer.idleUntil(() -> shadowOf(topUp).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(topUp).getNextStartedActivityForResult().intent;
        Payment payment = Robolectric.buildActivity(Payment.class, started).setup().get();
        // Payment calls the gateway and finishes by itself; its result code and intent then go to
        // the top-up, which decides success or failure from them.
        TestServer.idleUntil(payment::isFinishing);
        shadowOf(topUp).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        return payment;
    }

    private TopUpScreen paidTopUp() throws Exception {
        // Every payment succeeds here, with a bank reference built from the gateway name and
        // amount, and a payment id built from the transaction number.
        PaymentGateway.answerer = (gateway, amount, mode, bank, txnNo, description) ->
                new PaymentGateway.Answer("success", "", "pay_" + txnNo, "BRN-" + gateway + "-" + amount);
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = Robolectric.buildActivity(TopUpScreen.class).setup().get();
        Payment payment = payByUpi(topUp, "500");
        String gateway = topUp.sharedPreferences.getString(SharePref.PaymentGateWay, "");
        // Payment passed the gateway's answer through: with the gateway name stored in preferences
        // and an amount of 500, the reference reads BRN-<gateway>-500.0, because the amount
        // arrives as a double.
        assertEquals("BRN-" + gateway + "-500.0", shadowOf(payment).getResultIntent().getStringExtra(Payment.BANK_REF_NO));
        // Waits for the top-up to finish after handling the success, so callers can read its
        // result code and the credited balances.
        TestServer.idleUntil(topUp::isFinishing);
        return topUp;
    }

    @Test
    public void walletTabShowsTheFiguresAndRefreshesAfterAScreenSucceeds() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        HomeScreen home = walletTab();
        // The seeded figures are a balance of 50000 for Sunrise Travels, with the master-login and
        // top-up sections visible.
        waitForBalance(home, 50000);
        assertEquals("Sunrise Travels", ((TextView) home.findViewById(R.id.txt_wallet_agentname)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_wallet_master_login1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_wallet_topup).getVisibility());

        // Both balances are pushed negative on the server, but the home shows the change only
        // after a child screen returns RESULT_OK and the wallet reloads.
        agency().put("agentBalance", -1500);
        agency().getJSONArray("users").getJSONObject(0).put("userBalance", -1500);
        Activity screen = open(home, R.id.btn_wallet_recharge_req, RechargeRequestScreen.class);
        // The result is fed back without using the request screen, because only the OK code is
        // needed to trigger the refresh.
        shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        waitForBalance(home, -1500);
        // A negative balance is drawn in the red colour.
        assertEquals(ContextCompat.getColor(home, R.color.red), ((TextView) home.findViewById(R.id.txt_wallet_balance)).getCurrentTextColor());
    }

    @Test
    public void rechargeRequestIsKeptPending() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        RechargeRequestScreen screen = open(walletTab(), R.id.btn_wallet_recharge_req, RechargeRequestScreen.class);
        // The bank spinner holds four entries once loaded; position 3 is the one the server
        // records as Harbour Bank.
        TestServer.idleUntil(() -> screen.spinnerBank.getCount() == 4);
        screen.inputAmount.getEditText().setText("2000");
        screen.spinnerBank.setSelection(3);
        screen.inputReference.getEditText().setText("DEP-7781");
        screen.findViewById(R.id.btn_recharge_req_submit).performClick();
        TestServer.idleUntil(screen::isFinishing);

        // A request only files a Pending record of 2000 against the chosen bank; no balance is
        // asserted to change.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject request = agency().getJSONArray("recharges").getJSONObject(0);
        assertEquals("Pending", request.getString("status"));
        assertEquals("Harbour Bank", request.getString("bankName"));
        assertEquals(2000, request.getDouble("amount"), 0);
    }

    @Test
    public void userRechargeMovesAgencyMoneyToTheUser() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        HomeScreen home = walletTab();
        UserRechargeScreen screen = open(home, R.id.btn_wallet_user_recharge, UserRechargeScreen.class);
        // Two users are listed; position 1 is recorded on the server as user U2.
        TestServer.idleUntil(() -> screen.spinnerUser.getCount() == 2);
        screen.spinnerUser.setSelection(1);
        screen.inputAmount.getEditText().setText("3000");
        screen.findViewById(R.id.btn_user_recharge_submit).performClick();
        TestServer.idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The 3000 moves from the agency to the second user: 50000 − 3000 = 47000 and 8000 + 3000
        // = 11000, with a userRecharges entry naming U2.
        assertEquals(47000, agency().getDouble("agentBalance"), 0);
        assertEquals(11000, agency().getJSONArray("users").getJSONObject(1).getDouble("userBalance"), 0);
        assertEquals("U2", agency().getJSONArray("userRecharges").getJSONObject(0).getString("userId"));
        // The home reloads on the returned OK and shows the lowered agency balance.
        shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        waitForBalance(home, 47000);
    }

    @Test
    public void unpaidTopUpEndsInRechargeFailedWithTheBalanceUnchanged() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = open(walletTab(), R.id.btn_wallet_topup, TopUpScreen.class);
        // With the default answerer the payment reports failure, so the top-up shows "Recharge
        // Failed", credits nothing and marks its recharge record Failed.
        Payment payment = payByUpi(topUp, "500");

        assertEquals("failure", shadowOf(payment).getResultIntent().getStringExtra(Payment.STATUS));
        TestServer.idleUntil(() -> "Recharge Failed".equals(dialogTitle()));
        assertEquals(50000, agency().getDouble("agentBalance"), 0);
        assertEquals("Failed", agency().getJSONArray("recharges").getJSONObject(0).getString("status"));
    }

    @Test
    public void paidTopUpRaisesTheBalance() throws Exception {
        TopUpScreen topUp = paidTopUp();
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
        // The 500 is credited to both the agency and the signed-in master user: 50000 + 500 =
        // 50500 for each.
        assertEquals(50500, agency().getDouble("agentBalance"), 0);
        assertEquals(50500, agency().getJSONArray("users").getJSONObject(0).getDouble("userBalance"), 0);
    }

    @Test
    public void aPaidTopUpWhoseReportFailsKeepsItsIdsForRetryAndBackWarning() throws Exception {
        // This answerer stops the server inside the gateway call, so the payment succeeds but the
        // top-up cannot report the credit to the server.
        PaymentGateway.answerer = (gateway, amount, mode, bank, txnNo, description) -> {
            TestServer.stop();
            return new PaymentGateway.Answer("success", "", "pay_42", "BRN-42");
        };
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = Robolectric.buildActivity(TopUpScreen.class).setup().get();
        payByUpi(topUp, "500");

        // The title here is lower-case "failed", a different dialog from the unpaid case; its
        // message carries the payment id and bank reference so the paid amount can be traced or
        // retried.
        TestServer.idleUntil(() -> "Recharge failed".equals(dialogTitle()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("pay_42") && message.getText().toString().contains("BRN-42"));
        // Pressing back while the credit is unreported raises a Warning dialog instead of leaving
        // the screen.
        topUp.onBackPressed();
        assertEquals("Warning", dialogTitle());
    }

    @Test
    public void aRechargeIdIsCreditedOnce() throws Exception {
        TopUpScreen topUp = paidTopUp();
        // This replays a success callback on a top-up whose recharge was already credited; the
        // server refuses the same recharge id, the top-up shows "Recharge Failed", and the balance
        // stays at 50500.
        topUp.onPaymentSuccess("success", "", "BRN-again", "pay-again");
        TestServer.idleUntil(() -> "Recharge Failed".equals(dialogTitle()));
        assertEquals(50500, agency().getDouble("agentBalance"), 0);
    }

    @Test
    public void topUpChecksAmountNoteAndPaymentMode() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = Robolectric.buildActivity(TopUpScreen.class).setup().get();
        View proceed = topUp.findViewById(R.id.btn_topup_proceed);
        // With no amount entered, the first check fails before any other field is looked at.
        proceed.performClick();
        assertEquals("Enter amount", topUp.inputAmount.getError().toString());
        // An amount of 0.5 is refused, while 500 clears the error as soon as it is typed, before
        // any click.
        topUp.inputAmount.getEditText().setText("0.5");
        proceed.performClick();
        assertEquals("Enter valid amount", topUp.inputAmount.getError().toString());
        topUp.inputAmount.getEditText().setText("500");
        assertNull(topUp.inputAmount.getError());
        // 201 characters, one over the 200 limit, flag the note at once without a click.
        topUp.inputNote.getEditText().setText(new String(new char[201]).replace('\0', 'x'));
        assertEquals("Maximum character limit is 200", topUp.inputNote.getError().toString());
        proceed.performClick();
        // With no payment mode chosen, proceed stops at a toast instead of opening the confirm
        // dialog.
        assertEquals("Select Payment Mode", ShadowToast.getTextOfLatestToast());

        // Net banking whose bank list could not load names no bank.
        TestServer.stop();
        // With the server stopped, choosing net banking only toasts the load failure, and the next
        // proceed is refused without a dialog.
        topUp.viewNetBanking.performClick();
        TestServer.idleUntil(() -> "Failed to load bank list, try again".equals(ShadowToast.getTextOfLatestToast()));
        proceed.performClick();
        assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
        assertNull(dialogTitle());
    }

    @Test
    public void topUpIsOfferedOnlyWhereTheServerEnablesOnlinePayment() throws Exception {
        // With this flag cleared before sign-in, the wallet tab hides its top-up section.
        agency().put("enableOnlinePayment", false);
        TestServer.signIn("sunrise", "sunrise123");
        assertEquals(View.GONE, walletTab().findViewById(R.id.view_wallet_topup).getVisibility());
    }

    @Test
    public void netBankingRefusesThePlaceholderAndKeepsTheBankAcrossAModeSwitch() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = Robolectric.buildActivity(TopUpScreen.class).setup().get();
        topUp.inputAmount.getEditText().setText("500");
        topUp.viewNetBanking.performClick();
        // Four banks load; left at its initial selection, the spinner counts as no bank chosen, so
        // proceed is refused with no dialog.
        TestServer.idleUntil(() -> topUp.spinner.getCount() == 4);
        assertEquals(View.VISIBLE, topUp.viewDropDownNetBanking.getVisibility());
        topUp.findViewById(R.id.btn_topup_proceed).performClick();
        assertEquals("Select Bank", ShadowToast.getTextOfLatestToast());
        assertNull(dialogTitle());

        // The bank chosen before a switch to UPI and back is the one the top-up names.
        topUp.spinner.setSelection(2);
        // Choosing UPI hides the drop-down without clearing its selection at position 2.
        topUp.viewUpi.performClick();
        assertEquals(View.GONE, topUp.viewDropDownNetBanking.getVisibility());
        topUp.viewNetBanking.performClick();
        topUp.findViewById(R.id.btn_topup_proceed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> shadowOf(topUp).peekNextStartedActivityForResult() != null);
        // Position 2 is City Bank, and both the Payment intent and the server's recharge record
        // carry that name.
        assertEquals("City Bank", shadowOf(topUp).getNextStartedActivityForResult().intent.getStringExtra(Payment.BANK));
        assertEquals("City Bank", agency().getJSONArray("recharges").getJSONObject(0).getString("bankName"));
    }

    @Test
    public void internationalCardCheckboxSwitchesTheCardMode() throws Exception {
        TestServer.signIn("sunrise", "sunrise123");
        TopUpScreen topUp = Robolectric.buildActivity(TopUpScreen.class).setup().get();
        topUp.viewDebitCard.performClick();
        // Only a card mode shows the checkbox; its state switches the mode string between
        // DebitCard and InternationalDebitCard.
        assertEquals(View.VISIBLE, topUp.cbInternationalCard.getVisibility());
        assertEquals("DebitCard", topUp.modeOfPayment);
        topUp.cbInternationalCard.setChecked(true);
        assertEquals("InternationalDebitCard", topUp.modeOfPayment);
        topUp.cbInternationalCard.setChecked(false);
        assertEquals("DebitCard", topUp.modeOfPayment);
        topUp.cbInternationalCard.setChecked(true);
        // Even with the box still checked, choosing UPI gives plain UPI, so the checkbox affects
        // only card modes.
        topUp.viewUpi.performClick();
        assertEquals("UPI", topUp.modeOfPayment);
    }

    @Test
    public void subUserCannotRechargeUsers() throws Exception {
        // This is a sub-user login; the screen still lists two users, but the server refuses the
        // recharge.
        TestServer.signIn("sunrise.desk", "desk123");
        UserRechargeScreen screen = Robolectric.buildActivity(UserRechargeScreen.class).setup().get();
        TestServer.idleUntil(() -> screen.spinnerUser.getCount() == 2);
        screen.spinnerUser.setSelection(1);
        screen.inputAmount.getEditText().setText("100");
        screen.findViewById(R.id.btn_user_recharge_submit).performClick();
        TestServer.idleUntil(() -> "Only the master user can recharge users".equals(ShadowToast.getTextOfLatestToast()));

        // The screen stays open and neither balance moves: the agency stays at 50000 and the
        // second user at 8000.
        assertFalse(screen.isFinishing());
        assertEquals(50000, agency().getDouble("agentBalance"), 0);
        assertEquals(8000, agency().getJSONArray("users").getJSONObject(1).getDouble("userBalance"), 0);
    }
}
