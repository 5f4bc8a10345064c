/*
 * Binds LoginScreen's username and password fields and login button by view id, searching the
 * window's decor view when no root is given, and nulls all three on unbind.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class LoginScreen_ViewBinding implements Unbinder {
  private LoginScreen target;

  public LoginScreen_ViewBinding(LoginScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginScreen_ViewBinding(LoginScreen target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_login_username, "field 'edtUsername'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_login_password, "field 'edtPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginScreen target = this.target;
    // Unbinding twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUsername = null;
    target.edtPassword = null;
    target.btnLogin = null;
  }
}
