/*
 * Binds the seven view fields of FlightPaxFormScreen by id and nulls them on unbind. Lookups run
 * in field order, and a missing id stops the constructor with an exception at that field, leaving
 * the later fields unset. HotelPaxFormScreen_ViewBinding extends this class and calls this
 * constructor before it binds its own field.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class FlightPaxFormScreen_ViewBinding implements Unbinder {
  private FlightPaxFormScreen target;

  public FlightPaxFormScreen_ViewBinding(FlightPaxFormScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlightPaxFormScreen_ViewBinding(FlightPaxFormScreen target, View source) {
    this.target = target;

    target.spinnerTitle = Utils.findRequiredViewAsType(source, R.id.spinner_pax_form_title, "field 'spinnerTitle'", Spinner.class);
    target.inputFName = Utils.findRequiredViewAsType(source, R.id.input_pax_form_fname, "field 'inputFName'", TextInputLayout.class);
    target.inputLName = Utils.findRequiredViewAsType(source, R.id.input_pax_form_lname, "field 'inputLName'", TextInputLayout.class);
    // viewContact is fetched with findRequiredView, without a type check, because the field is a
    // plain View; a widget of any type with that id is accepted.
    target.viewContact = Utils.findRequiredView(source, R.id.view_pax_form_contact, "field 'viewContact'");
    target.inputMobileCode = Utils.findRequiredViewAsType(source, R.id.input_pax_form_mobile_code, "field 'inputMobileCode'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_pax_form_mobile, "field 'inputMobile'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_pax_form_email, "field 'inputEmail'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    FlightPaxFormScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second unbind throw instead of running
    // again.
    this.target = null;

    target.spinnerTitle = null;
    target.inputFName = null;
    target.inputLName = null;
    target.viewContact = null;
    target.inputMobileCode = null;
    target.inputMobile = null;
    target.inputEmail = null;
  }
}
