/*
 * Binds UserRechargeScreen's user spinner and amount input from the window's decor view or a given
 * root, and nulls both on unbind; the lookup throws if either is missing or of another type.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class UserRechargeScreen_ViewBinding implements Unbinder {
  private UserRechargeScreen target;

  public UserRechargeScreen_ViewBinding(UserRechargeScreen target) {
    // Must run after setContentView, since only then does the decor view hold the layout's ids.
    this(target, target.getWindow().getDecorView());
  }

  public UserRechargeScreen_ViewBinding(UserRechargeScreen target, View source) {
    this.target = target;

    target.spinnerUser = Utils.findRequiredViewAsType(source, R.id.spinner_user_recharge_user, "field 'spinnerUser'", Spinner.class);
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.input_user_recharge_amount, "field 'inputAmount'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    UserRechargeScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerUser = null;
    target.inputAmount = null;
  }
}
