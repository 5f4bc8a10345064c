/*
 * Binds Dashboard's frame and navigation bar fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. A missing view, or one of the wrong type, makes the
 * constructor throw.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Dashboard_ViewBinding implements Unbinder {
  private Dashboard target;

  public Dashboard_ViewBinding(Dashboard target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.dash_frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.dash_bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    Dashboard target = this.target;
    // Unbinding a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.bottomNavigationView = null;
  }
}
