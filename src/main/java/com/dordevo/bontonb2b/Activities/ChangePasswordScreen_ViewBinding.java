/*
 * Looks up the three password input layouts of ChangePasswordScreen by view id and stores them in
 * its fields, then clears them again on unbind.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordScreen_ViewBinding implements Unbinder {
  private ChangePasswordScreen target;

  public ChangePasswordScreen_ViewBinding(ChangePasswordScreen target) {
    // With no root view given, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordScreen_ViewBinding(ChangePasswordScreen target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.inputOldPassword = Utils.findRequiredViewAsType(source, R.id.input_change_pwd_oldpassword, "field 'inputOldPassword'", TextInputLayout.class);
    target.inputNewPassword = Utils.findRequiredViewAsType(source, R.id.input_change_pwd_newpassword, "field 'inputNewPassword'", TextInputLayout.class);
    target.inputConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_change_pwd_confirmpassword, "field 'inputConfirmPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    ChangePasswordScreen target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOldPassword = null;
    target.inputNewPassword = null;
    target.inputConfirmPassword = null;
  }
}
