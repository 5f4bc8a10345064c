/*
 * Adds the age field binding on top of the base passenger-form binding. The constructor lets the
 * base bind its seven fields first. unbind nulls inputAge and then hands over to the base, and
 * each class keeps and clears its own target reference.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.view.View;

import butterknife.internal.Utils;

import com.dordevo.bontonb2b.Activities.Flight.FlightPaxFormScreen_ViewBinding;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class HotelPaxFormScreen_ViewBinding extends FlightPaxFormScreen_ViewBinding {
  private HotelPaxFormScreen target;

  public HotelPaxFormScreen_ViewBinding(HotelPaxFormScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotelPaxFormScreen_ViewBinding(HotelPaxFormScreen target, View source) {
    super(target, source);

    this.target = target;

    target.inputAge = Utils.findRequiredViewAsType(source, R.id.input_pax_form_age, "field 'inputAge'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    HotelPaxFormScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAge = null;

    // The base keeps its own reference, so its check against a repeated unbind still applies.
    super.unbind();
  }
}
