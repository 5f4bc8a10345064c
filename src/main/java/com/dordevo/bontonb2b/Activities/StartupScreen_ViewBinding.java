/*
 * Connects StartupScreen's annotated fields to views found by id under a root view. The
 * single-argument constructor uses the activity window's decor view as that root. The required
 * lookups fail if a view is missing or has the wrong type. unbind nulls the fields and clears
 * target, so a second call throws IllegalStateException.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class StartupScreen_ViewBinding implements Unbinder {
  private StartupScreen target;

  public StartupScreen_ViewBinding(StartupScreen target) {
    // Using the decor view means the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StartupScreen_ViewBinding(StartupScreen target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.prd_startup, "field 'progressBar'", ProgressBar.class);
    target.viewTryagain = Utils.findRequiredView(source, R.id.view_startup_tryagain, "field 'viewTryagain'");
    target.viewNoConnection = Utils.findRequiredView(source, R.id.view_startup_no_internet, "field 'viewNoConnection'");
    target.fabTryagain = Utils.findRequiredViewAsType(source, R.id.fab_startup_tryagain, "field 'fabTryagain'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    StartupScreen target = this.target;
    // target is set to null on the first unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.viewTryagain = null;
    target.viewNoConnection = null;
    target.fabTryagain = null;
  }
}
