/*
 * Binds the six view fields of FlightSearchScreen by id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view, so it must run after
 * setContentView. Each lookup checks the view's class, and a missing id or a type mismatch throws
 * at that field.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class FlightSearchScreen_ViewBinding implements Unbinder {
  private FlightSearchScreen target;

  public FlightSearchScreen_ViewBinding(FlightSearchScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlightSearchScreen_ViewBinding(FlightSearchScreen target, View source) {
    this.target = target;

    // viewLegs and viewResults must be LinearLayouts, because the activity adds and removes rows
    // on them directly.
    target.viewLegs = Utils.findRequiredViewAsType(source, R.id.view_flight_search_legs, "field 'viewLegs'", LinearLayout.class);
    target.inputAdults = Utils.findRequiredViewAsType(source, R.id.input_flight_search_adults, "field 'inputAdults'", TextInputLayout.class);
    target.inputChildren = Utils.findRequiredViewAsType(source, R.id.input_flight_search_children, "field 'inputChildren'", TextInputLayout.class);
    target.inputInfants = Utils.findRequiredViewAsType(source, R.id.input_flight_search_infants, "field 'inputInfants'", TextInputLayout.class);
    target.spinnerCabin = Utils.findRequiredViewAsType(source, R.id.spinner_flight_search_cabin, "field 'spinnerCabin'", Spinner.class);
    target.viewResults = Utils.findRequiredViewAsType(source, R.id.view_flight_search_results, "field 'viewResults'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlightSearchScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, because the reference is already null.
    this.target = null;

    target.viewLegs = null;
    target.inputAdults = null;
    target.inputChildren = null;
    target.inputInfants = null;
    target.spinnerCabin = null;
    target.viewResults = null;
  }
}
