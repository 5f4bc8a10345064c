/*
 * Looks up the eighteen views of TopUpScreen's top-up form and stores each in the activity's
 * matching field, then nulls them all on unbind. These are the amount and note inputs, the rows,
 * icons and labels named for each payment option, a spinner and the international-card check box.
 * The one-argument constructor roots the search at the window's decor view; the two-argument one
 * takes any root that holds these ids.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class TopUpScreen_ViewBinding implements Unbinder {
  private TopUpScreen target;

  public TopUpScreen_ViewBinding(TopUpScreen target) {
    // Because the root is the decor view, this must run after setContentView; before that, none of
    // the ids are in the window and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public TopUpScreen_ViewBinding(TopUpScreen target, View source) {
    this.target = target;

    // Views bound with findRequiredView stay typed as plain View; the findRequiredViewAsType calls
    // below also cast to the named widget class and throw if the view has another type.
    target.btnOnline = Utils.findRequiredView(source, R.id.view_topup_payment_online, "field 'btnOnline'");
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.input_topup_amount, "field 'inputAmount'", TextInputLayout.class);
    target.inputNote = Utils.findRequiredViewAsType(source, R.id.input_topup_note, "field 'inputNote'", TextInputLayout.class);
    target.viewUpi = Utils.findRequiredView(source, R.id.view_upi, "field 'viewUpi'");
    target.viewDebitCard = Utils.findRequiredView(source, R.id.view_debitCard, "field 'viewDebitCard'");
    target.viewCreditCard = Utils.findRequiredView(source, R.id.view_creditCard, "field 'viewCreditCard'");
    target.viewNetBanking = Utils.findRequiredView(source, R.id.view_netBanking, "field 'viewNetBanking'");
    target.viewDropDownNetBanking = Utils.findRequiredView(source, R.id.view_dropDownNetBanking, "field 'viewDropDownNetBanking'");
    target.imgUpi = Utils.findRequiredViewAsType(source, R.id.img_topup_upi, "field 'imgUpi'", ImageView.class);
    target.imgNetBanking = Utils.findRequiredViewAsType(source, R.id.img_topup_net_banking, "field 'imgNetBanking'", ImageView.class);
    target.imgCreditCard = Utils.findRequiredViewAsType(source, R.id.img_topup_credit_Card, "field 'imgCreditCard'", ImageView.class);
    target.imgDebitCard = Utils.findRequiredViewAsType(source, R.id.img_topup_debit_card, "field 'imgDebitCard'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.txtUpi = Utils.findRequiredViewAsType(source, R.id.txt_topup_upi, "field 'txtUpi'", TextView.class);
    target.txtDebitCard = Utils.findRequiredViewAsType(source, R.id.txt_topup_debit_card, "field 'txtDebitCard'", TextView.class);
    target.txtCreditCard = Utils.findRequiredViewAsType(source, R.id.txt_topup_credit_Card, "field 'txtCreditCard'", TextView.class);
    target.txtNetBanking = Utils.findRequiredViewAsType(source, R.id.txt_topup_net_banking, "field 'txtNetBanking'", TextView.class);
    target.cbInternationalCard = Utils.findRequiredViewAsType(source, R.id.cb_international_card, "field 'cbInternationalCard'", CheckBox.class);
  }

  @Override
  public void unbind() {
    TopUpScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind fails the check above and throws
    // rather than running again.
    this.target = null;

    // After this every field listed here is null, so TopUpScreen code that runs later must not use
    // them.
    target.btnOnline = null;
    target.inputAmount = null;
    target.inputNote = null;
    target.viewUpi = null;
    target.viewDebitCard = null;
    target.viewCreditCard = null;
    target.viewNetBanking = null;
    target.viewDropDownNetBanking = null;
    target.imgUpi = null;
    target.imgNetBanking = null;
    target.imgCreditCard = null;
    target.imgDebitCard = null;
    target.spinner = null;
    target.txtUpi = null;
    target.txtDebitCard = null;
    target.txtCreditCard = null;
    target.txtNetBanking = null;
    target.cbInternationalCard = null;
  }
}
