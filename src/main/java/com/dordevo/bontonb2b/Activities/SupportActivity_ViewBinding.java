/*
 * Binds SupportActivity's title text view and row container into its fields, from the window's
 * decor view or a given root, and clears them on unbind; a missing view, or one of another type,
 * makes the lookup throw.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  public SupportActivity_ViewBinding(SupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupportActivity_ViewBinding(SupportActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_info_title, "field 'txtTitle'", TextView.class);
    target.layoutRows = Utils.findRequiredViewAsType(source, R.id.layout_info_rows, "field 'layoutRows'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    // Nulling target on the first call makes any second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.layoutRows = null;
  }
}
