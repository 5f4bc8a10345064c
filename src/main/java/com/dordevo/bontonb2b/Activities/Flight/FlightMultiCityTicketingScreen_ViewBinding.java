/*
 * Looks up the three view fields of FlightMultiCityTicketingScreen by id, assigns them, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view, so
 * setContentView must already have run. Unbind nulls its own target reference first, so a second
 * call throws.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class FlightMultiCityTicketingScreen_ViewBinding implements Unbinder {
  private FlightMultiCityTicketingScreen target;

  public FlightMultiCityTicketingScreen_ViewBinding(FlightMultiCityTicketingScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlightMultiCityTicketingScreen_ViewBinding(FlightMultiCityTicketingScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_flight_ticketing, "field 'progressBar'", ProgressBar.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_flight_ticketing_status, "field 'txtStatus'", TextView.class);
    target.txtDetails = Utils.findRequiredViewAsType(source, R.id.txt_flight_ticketing_details, "field 'txtDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    FlightMultiCityTicketingScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txtStatus = null;
    target.txtDetails = null;
  }
}
