/*
 * Binds HomeScreen's balance text view by id when constructed and nulls it on unbind; with no view
 * given, the window's decor view is searched.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class HomeScreen_ViewBinding implements Unbinder {
  private HomeScreen target;

  public HomeScreen_ViewBinding(HomeScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeScreen_ViewBinding(HomeScreen target, View source) {
    this.target = target;

    target.txtHeaderBalance = Utils.findRequiredViewAsType(source, R.id.txt_home_header_balancee, "field 'txtHeaderBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeScreen target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHeaderBalance = null;
  }
}
