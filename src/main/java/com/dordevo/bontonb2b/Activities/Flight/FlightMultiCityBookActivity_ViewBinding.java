/*
 * Connects FlightMultiCityBookActivity's layout views to its fields through ButterKnife's Unbinder
 * contract. Construction looks up every view by ID under a root view and assigns it, and unbind
 * later clears the same fields. Each lookup is required: findRequiredView throws an
 * IllegalStateException whose message names the field if the ID is absent, and
 * findRequiredViewAsType also throws if the view is not of the stated class. A layout missing any
 * one of these IDs therefore fails at bind time instead of leaving a null field.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds and clears exactly the same fields, so a field added to one of the two lists must be added
 * to the other.
 */
public class FlightMultiCityBookActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind, which lets a second unbind be detected.
   */
  private FlightMultiCityBookActivity target;

  /**
   * Uses the window's decor view as the root, so it only finds views once setContentView has run.
   */
  public FlightMultiCityBookActivity_ViewBinding(FlightMultiCityBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view. All lookups happen here, in order, and the first missing or mistyped view
   * stops binding with an exception.
   */
  public FlightMultiCityBookActivity_ViewBinding(FlightMultiCityBookActivity target, View source) {
    this.target = target;

    // Fields bound with findRequiredView get a plain View because only their visibility or clicks
    // are needed; the typed calls cast to the declared class.
    target.mainView = Utils.findRequiredView(source, R.id.view_flight_pax_main, "field 'mainView'");
    target.txtOrigin = Utils.findRequiredViewAsType(source, R.id.txt_flight_list_origin, "field 'txtOrigin'", TextView.class);
    target.txtDestination = Utils.findRequiredViewAsType(source, R.id.txt_flight_list_destination, "field 'txtDestination'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_flight_list_subtitle, "field 'txtSubTitle'", TextView.class);
    // The ID names a horizontal progress bar and is checked to be a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_horizontal, "field 'progressBar'", ProgressBar.class);
    target.txtTopAmount = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_actionbar_amount, "field 'txtTopAmount'", TextView.class);
    // Three separate lists are bound: the outbound details, the return details and the passenger
    // list, each required to be a RecyclerView.
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recyclerview_flight_book_details, "field 'recyclerViewOne'", RecyclerView.class);
    target.recyclerViewReturn = Utils.findRequiredViewAsType(source, R.id.recyclerview_flight_return_book_details, "field 'recyclerViewReturn'", RecyclerView.class);
    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.recyclerview_flight_pax_list, "field 'recyclerViewList'", RecyclerView.class);
    // The return section container, bound as a plain View.
    target.viewReturn = Utils.findRequiredView(source, R.id.view_flight_pax_return, "field 'viewReturn'");
    target.imgTripIndicator = Utils.findRequiredViewAsType(source, R.id.img_flight_list_trip_type, "field 'imgTripIndicator'", ImageView.class);
    target.txtSessionMsg = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_session_text, "field 'txtSessionMsg'", TextView.class);
    // The fare breakdown labels: base fare, tax, meal and baggage, total air fare and grand total.
    target.txtBaseFare = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_basefare, "field 'txtBaseFare'", TextView.class);
    target.txtTotalTax = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_totaltax, "field 'txtTotalTax'", TextView.class);
    target.txtMealBaggageFare = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_meal_baggage_fare, "field 'txtMealBaggageFare'", TextView.class);
    target.txtTotalAirFare = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_total_airfare, "field 'txtTotalAirFare'", TextView.class);
    target.txtGrandTotal = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_grandtotal, "field 'txtGrandTotal'", TextView.class);
    // Optional fare rows are bound twice, once as a container View and once as the TextView
    // holding the amount. Additional markup, meal and baggage, discount and credit limit follow
    // this pattern.
    target.viewAdditionalMarkup = Utils.findRequiredView(source, R.id.view_flight_pax_additional, "field 'viewAdditionalMarkup'");
    target.viewMealBaggageFare = Utils.findRequiredView(source, R.id.view_flight_pax_meal_baggage_fare, "field 'viewMealBaggageFare'");
    target.txtAdditionalMarkup = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_additional_markup, "field 'txtAdditionalMarkup'", TextView.class);
    target.viewDiscount = Utils.findRequiredView(source, R.id.view_flight_pax_discount, "field 'viewDiscount'");
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_discount, "field 'txtDiscount'", TextView.class);
    // Wallet balance and credit limit labels; the credit limit also has its own container row.
    target.txtWalletBalance = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_wallet_balance, "field 'txtWalletBalance'", TextView.class);
    target.txtCreditLimit = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_credit_limit, "field 'txtCreditLimit'", TextView.class);
    target.viewCreditLimit = Utils.findRequiredView(source, R.id.view_flight_pax_credit_limit, "field 'viewCreditLimit'");
    target.txtBottomCondition = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_bottom_condition, "field 'txtBottomCondition'", TextView.class);
    // A plain View, since only a tap on it is needed here.
    target.btnRefreshWalletInfo = Utils.findRequiredView(source, R.id.btn_flight_pax_refresh_wallet_info, "field 'btnRefreshWalletInfo'");
    // The booking button must be a CardView, not a Button.
    target.btnRequestBooking = Utils.findRequiredViewAsType(source, R.id.btn_flight_pax_request_booking, "field 'btnRequestBooking'", CardView.class);
    // The mobile code, mobile and email inputs are TextInputLayouts, so their text is read through
    // their inner EditText.
    target.inputMobileCode = Utils.findRequiredViewAsType(source, R.id.input_flight_pax_mobile_code, "field 'inputMobileCode'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_flight_pax_mobile, "field 'inputMobile'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_flight_pax_email, "field 'inputEmail'", TextInputLayout.class);
    // Each payment option binds its tappable row as a plain View, plus an ImageView icon and a
    // TextView label. UPI, wallet, debit card, credit card and net banking all follow this
    // pattern, though the row IDs use different naming.
    target.btnUpi = Utils.findRequiredView(source, R.id.view_flight_pax_payment_upi, "field 'btnUpi'");
    target.imgUpi = Utils.findRequiredViewAsType(source, R.id.img_flight_pax_payment_upi, "field 'imgUpi'", ImageView.class);
    target.txtUpi = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_payment_upi, "field 'txtUpi'", TextView.class);
    target.btnWallet = Utils.findRequiredView(source, R.id.view_flight_pax_payment_wallet, "field 'btnWallet'");
    // The international card checkbox is bound between the wallet row and the wallet icon; the
    // binding order has no effect on the layout.
    target.cbInternationalCard = Utils.findRequiredViewAsType(source, R.id.cb_international_card, "field 'cbInternationalCard'", CheckBox.class);
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.img_flight_pax_payment_wallet, "field 'imgWallet'", ImageView.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_payment_wallet, "field 'txtWallet'", TextView.class);
    target.btnDebitCard = Utils.findRequiredView(source, R.id.view_debitCard, "field 'btnDebitCard'");
    target.imgDebitCard = Utils.findRequiredViewAsType(source, R.id.img_flight_pax_payment_online_debitcard, "field 'imgDebitCard'", ImageView.class);
    target.txtDebitCard = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_payment_online_debitcard, "field 'txtDebitCard'", TextView.class);
    target.btnCreditCard = Utils.findRequiredView(source, R.id.view_creditCard, "field 'btnCreditCard'");
    target.imgCreditCard = Utils.findRequiredViewAsType(source, R.id.img_flight_pax_payment_online_creditcard, "field 'imgCreditCard'", ImageView.class);
    target.txtCreditCard = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_payment_online_creditcard, "field 'txtCreditCard'", TextView.class);
    target.btnNetBanking = Utils.findRequiredView(source, R.id.view_netBanking, "field 'btnNetBanking'");
    target.imgNetBanking = Utils.findRequiredViewAsType(source, R.id.img_flight_pax_payment_online_netbanking, "field 'imgNetBanking'", ImageView.class);
    target.txtNetBanking = Utils.findRequiredViewAsType(source, R.id.txt_flight_pax_payment_online_netbanking, "field 'txtNetBanking'", TextView.class);
    // The net banking drop-down container and the Spinner inside it; the Spinner's ID is the
    // generic "spinner".
    target.viewDropDownNetBanking = Utils.findRequiredView(source, R.id.view_dropDownNetBanking, "field 'viewDropDownNetBanking'");
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  /**
   * Calling this twice throws IllegalStateException, because the first call cleared target.
   */
  @Override
  public void unbind() {
    FlightMultiCityBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even if something below failed, the binding would
    // already count as cleared.
    this.target = null;

    // Nulling each field means the screen no longer holds references to its views after unbind.
    target.mainView = null;
    target.txtOrigin = null;
    target.txtDestination = null;
    target.txtSubTitle = null;
    target.progressBar = null;
    target.txtTopAmount = null;
    target.recyclerViewOne = null;
    target.recyclerViewReturn = null;
    target.recyclerViewList = null;
    target.viewReturn = null;
    target.imgTripIndicator = null;
    target.txtSessionMsg = null;
    target.txtBaseFare = null;
    target.txtTotalTax = null;
    target.txtMealBaggageFare = null;
    target.txtTotalAirFare = null;
    target.txtGrandTotal = null;
    target.viewAdditionalMarkup = null;
    target.viewMealBaggageFare = null;
    target.txtAdditionalMarkup = null;
    target.viewDiscount = null;
    target.txtDiscount = null;
    target.txtWalletBalance = null;
    target.txtCreditLimit = null;
    target.viewCreditLimit = null;
    target.txtBottomCondition = null;
    target.btnRefreshWalletInfo = null;
    target.btnRequestBooking = null;
    target.inputMobileCode = null;
    target.inputMobile = null;
    target.inputEmail = null;
    target.btnUpi = null;
    target.imgUpi = null;
    target.txtUpi = null;
    target.btnWallet = null;
    target.cbInternationalCard = null;
    target.imgWallet = null;
    target.txtWallet = null;
    target.btnDebitCard = null;
    target.imgDebitCard = null;
    target.txtDebitCard = null;
    target.btnCreditCard = null;
    target.imgCreditCard = null;
    target.txtCreditCard = null;
    target.btnNetBanking = null;
    target.imgNetBanking = null;
    target.txtNetBanking = null;
    target.viewDropDownNetBanking = null;
    target.spinner = null;
  }
}
