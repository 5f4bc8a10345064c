/*
 * Extends the base passenger form's binding with the multi-city fields: the date of birth input,
 * the passport container and its four inputs, and the LinearLayout that receives the Spinners.
 * Each lookup is required and throws if its view is missing or of the wrong class.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class FlightMultiCityPaxFormScreen_ViewBinding extends FlightPaxFormScreen_ViewBinding {
  private FlightMultiCityPaxFormScreen target;

  public FlightMultiCityPaxFormScreen_ViewBinding(FlightMultiCityPaxFormScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlightMultiCityPaxFormScreen_ViewBinding(FlightMultiCityPaxFormScreen target, View source) {
    // The base fields are bound first, so a missing base view fails before any of these lookups
    // run.
    super(target, source);

    // This class keeps its own target reference, separate from the one held by the base class.
    this.target = target;

    target.inputDob = Utils.findRequiredViewAsType(source, R.id.input_pax_form_dob, "field 'inputDob'", TextInputLayout.class);
    target.viewPassport = Utils.findRequiredView(source, R.id.view_pax_form_passport, "field 'viewPassport'");
    target.inputPpNumber = Utils.findRequiredViewAsType(source, R.id.input_pax_form_pp_number, "field 'inputPpNumber'", TextInputLayout.class);
    target.inputPpExpiry = Utils.findRequiredViewAsType(source, R.id.input_pax_form_pp_expiry, "field 'inputPpExpiry'", TextInputLayout.class);
    target.inputPpCountry = Utils.findRequiredViewAsType(source, R.id.input_pax_form_pp_country, "field 'inputPpCountry'", TextInputLayout.class);
    target.inputPpNationality = Utils.findRequiredViewAsType(source, R.id.input_pax_form_pp_nationality, "field 'inputPpNationality'", TextInputLayout.class);
    target.viewSsr = Utils.findRequiredViewAsType(source, R.id.view_pax_form_ssr, "field 'viewSsr'", LinearLayout.class);
  }

  /**
   * Clears this level's fields, then super.unbind clears the base fields. A second call throws
   * here before reaching the base class.
   */
  @Override
  public void unbind() {
    FlightMultiCityPaxFormScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputDob = null;
    target.viewPassport = null;
    target.inputPpNumber = null;
    target.inputPpExpiry = null;
    target.inputPpCountry = null;
    target.inputPpNationality = null;
    target.viewSsr = null;

    super.unbind();
  }
}
