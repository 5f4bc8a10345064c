/*
 * Looks up forty-three views of HotelPaxInfoScreen by id, assigns them to its fields, and nulls
 * all of them on unbind. Eleven fields declared as plain View use findRequiredView; the rest use
 * findRequiredViewAsType, which also checks the class. Lookups run in declaration order from the
 * decor view or the given root, so a missing id or a wrong type throws at that field and leaves
 * the later fields unset.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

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

public class HotelPaxInfoScreen_ViewBinding implements Unbinder {
  private HotelPaxInfoScreen target;

  public HotelPaxInfoScreen_ViewBinding(HotelPaxInfoScreen target) {
    // The one-argument form searches the window's decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public HotelPaxInfoScreen_ViewBinding(HotelPaxInfoScreen target, View source) {
    this.target = target;

    // The progress bar uses the id progressbar_horizontal rather than a hotel_pax id, so the
    // layout must contain a view with exactly that id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_horizontal, "field 'progressBar'", ProgressBar.class);
    // mainView is a plain View, so a widget of any type with this id is accepted.
    target.mainView = Utils.findRequiredView(source, R.id.view_hotel_pax_main, "field 'mainView'");
    // The type check is against the androidx RecyclerView class imported here; a view of another
    // RecyclerView class fails it.
    target.recyclerViewPax = Utils.findRequiredViewAsType(source, R.id.recyclerview_hotel_pax_list, "field 'recyclerViewPax'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_title, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_subtitle, "field 'txtSubTitle'", TextView.class);
    target.txtHotelName = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_name, "field 'txtHotelName'", TextView.class);
    target.txtHotelAddress = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_address, "field 'txtHotelAddress'", TextView.class);
    target.txtCheckIn = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_checkin, "field 'txtCheckIn'", TextView.class);
    target.txtCheckOut = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_checkout, "field 'txtCheckOut'", TextView.class);
    target.txtTopAmount = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_actionbar_amount, "field 'txtTopAmount'", TextView.class);
    // The discount and additional-markup containers are plain Views, bound separately from their
    // TextViews below.
    target.viewDiscount = Utils.findRequiredView(source, R.id.view_hotel_pax_discount, "field 'viewDiscount'");
    target.viewAdditionalMarkup = Utils.findRequiredView(source, R.id.view_hotel_pax_additional, "field 'viewAdditionalMarkup'");
    target.txtGrandTotal = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_grandtotal, "field 'txtGrandTotal'", TextView.class);
    target.txtTotalAmount = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_total, "field 'txtTotalAmount'", TextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_discount, "field 'txtDiscount'", TextView.class);
    target.txtAdditionalMarkup = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_additional_markup, "field 'txtAdditionalMarkup'", TextView.class);
    // The credit limit has both a TextView and a plain View container, like discount and markup.
    target.txtWalletBalance = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_wallet_balance, "field 'txtWalletBalance'", TextView.class);
    target.txtCreditLimit = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_credit_limit, "field 'txtCreditLimit'", TextView.class);
    target.viewCreditLimit = Utils.findRequiredView(source, R.id.view_hotel_pax_credit_limit, "field 'viewCreditLimit'");
    // The contact fields are bound as TextInputLayout, the wrapper, not as the EditText inside it.
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_hotel_pax_email, "field 'inputEmail'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_hotel_pax_mobile, "field 'inputMobile'", TextInputLayout.class);
    target.inputMobileCode = Utils.findRequiredViewAsType(source, R.id.input_hotel_pax_mobile_code, "field 'inputMobileCode'", TextInputLayout.class);
    target.btnRefreshWalletInfo = Utils.findRequiredView(source, R.id.btn_hotel_pax_refresh_wallet_info, "field 'btnRefreshWalletInfo'");
    // Each payment option binds a plain View container, an ImageView and a TextView, in this
    // order: wallet, UPI, debit card, credit card and net banking.
    target.btnWallet = Utils.findRequiredView(source, R.id.view_hotel_pax_payment_wallet, "field 'btnWallet'");
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.img_hotel_pax_payment_wallet, "field 'imgWallet'", ImageView.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_payment_wallet, "field 'txtWallet'", TextView.class);
    target.btnUpi = Utils.findRequiredView(source, R.id.view_hotel_pax_payment_upi, "field 'btnUpi'");
    target.imgUpi = Utils.findRequiredViewAsType(source, R.id.img_hotel_pax_payment_upi, "field 'imgUpi'", ImageView.class);
    target.txtUpi = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_payment_upi, "field 'txtUpi'", TextView.class);
    // The debit-card, credit-card and net-banking containers use ids without the hotel_pax prefix;
    // a lookup returns the first view with that id in the hierarchy, so a duplicate placed earlier
    // would be bound instead.
    target.btnDebitCard = Utils.findRequiredView(source, R.id.view_debitCard, "field 'btnDebitCard'");
    target.imgDebitCard = Utils.findRequiredViewAsType(source, R.id.img_hotel_pax_payment_online_debitcard, "field 'imgDebitCard'", ImageView.class);
    target.txtDebitCard = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_payment_online_debitcard, "field 'txtDebitCard'", TextView.class);
    target.btnCreditCard = Utils.findRequiredView(source, R.id.view_creditCard, "field 'btnCreditCard'");
    target.imgCreditCard = Utils.findRequiredViewAsType(source, R.id.img_hotel_pax_payment_online_creditcard, "field 'imgCreditCard'", ImageView.class);
    target.txtCreditCard = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_payment_online_creditcard, "field 'txtCreditCard'", TextView.class);
    target.btnNetBanking = Utils.findRequiredView(source, R.id.view_netBanking, "field 'btnNetBanking'");
    target.imgNetBanking = Utils.findRequiredViewAsType(source, R.id.img_hotel_pax_payment_online_netbanking, "field 'imgNetBanking'", ImageView.class);
    target.txtNetBanking = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_payment_online_netbanking, "field 'txtNetBanking'", TextView.class);
    // The net-banking dropdown container and the spinner come after the net-banking option; the
    // spinner uses the generic id R.id.spinner, with the same first-match rule.
    target.viewDropDownNetBanking = Utils.findRequiredView(source, R.id.view_dropDownNetBanking, "field 'viewDropDownNetBanking'");
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The view must be an android.widget.CheckBox or a subclass of it.
    target.cbInternationalCard = Utils.findRequiredViewAsType(source, R.id.cb_international_card, "field 'cbInternationalCard'", CheckBox.class);
    target.txtBottomCondition = Utils.findRequiredViewAsType(source, R.id.txt_hotel_pax_bottom_condition, "field 'txtBottomCondition'", TextView.class);
    // btnRequestBooking is typed as CardView, so the element with this id must be a CardView or a
    // subclass of it, not a plain button.
    target.btnRequestBooking = Utils.findRequiredViewAsType(source, R.id.btn_hotel_pax_request_booking, "field 'btnRequestBooking'", CardView.class);
  }

  @Override
  public void unbind() {
    HotelPaxInfoScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind throw here, before any field is
    // touched.
    this.target = null;

    // Every field bound above is nulled, in the same order, so the activity holds none of these
    // views after unbind.
    target.progressBar = null;
    target.mainView = null;
    target.recyclerViewPax = null;
    target.txtTitle = null;
    target.txtSubTitle = null;
    target.txtHotelName = null;
    target.txtHotelAddress = null;
    target.txtCheckIn = null;
    target.txtCheckOut = null;
    target.txtTopAmount = null;
    target.viewDiscount = null;
    target.viewAdditionalMarkup = null;
    target.txtGrandTotal = null;
    target.txtTotalAmount = null;
    target.txtDiscount = null;
    target.txtAdditionalMarkup = null;
    target.txtWalletBalance = null;
    target.txtCreditLimit = null;
    target.viewCreditLimit = null;
    target.inputEmail = null;
    target.inputMobile = null;
    target.inputMobileCode = null;
    target.btnRefreshWalletInfo = null;
    target.btnWallet = null;
    target.imgWallet = null;
    target.txtWallet = null;
    target.btnUpi = null;
    target.imgUpi = null;
    target.txtUpi = null;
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
    target.cbInternationalCard = null;
    target.txtBottomCondition = null;
    target.btnRequestBooking = null;
  }
}
