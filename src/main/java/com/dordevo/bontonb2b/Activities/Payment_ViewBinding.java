/*
 * Binds Payment's amount and mode text views by id and clears them on unbind.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class Payment_ViewBinding implements Unbinder {
  private Payment target;

  public Payment_ViewBinding(Payment target) {
    this(target, target.getWindow().getDecorView());
  }

  public Payment_ViewBinding(Payment target, View source) {
    this.target = target;

    // Butter Knife throws here if either id is missing from the layout or is not a TextView.
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_payment_amount, "field 'txtAmount'", TextView.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt_payment_mode, "field 'txtMode'", TextView.class);
  }

  @Override
  public void unbind() {
    Payment target = this.target;
    // A second unbind throws, because the target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAmount = null;
    target.txtMode = null;
  }
}
