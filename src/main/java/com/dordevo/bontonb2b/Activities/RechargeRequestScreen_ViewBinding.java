/*
 * Binds RechargeRequestScreen's amount, reference and note layouts and its bank spinner by id, and
 * clears them on unbind.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class RechargeRequestScreen_ViewBinding implements Unbinder {
  private RechargeRequestScreen target;

  public RechargeRequestScreen_ViewBinding(RechargeRequestScreen target) {
    // The decor view of the activity window is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeRequestScreen_ViewBinding(RechargeRequestScreen target, View source) {
    this.target = target;

    // Butter Knife throws, naming the quoted field, when an id is missing or the view type does
    // not match.
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.input_recharge_req_amount, "field 'inputAmount'", TextInputLayout.class);
    target.spinnerBank = Utils.findRequiredViewAsType(source, R.id.spinner_recharge_req_bank, "field 'spinnerBank'", Spinner.class);
    target.inputReference = Utils.findRequiredViewAsType(source, R.id.input_recharge_req_reference, "field 'inputReference'", TextInputLayout.class);
    target.inputNote = Utils.findRequiredViewAsType(source, R.id.input_recharge_req_note, "field 'inputNote'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RechargeRequestScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, which makes a second unbind throw.
    this.target = null;

    target.inputAmount = null;
    target.spinnerBank = null;
    target.inputReference = null;
    target.inputNote = null;
  }
}
