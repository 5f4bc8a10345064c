/*
 * Binds Home's six service tiles and its background image to their views in the inflated layout,
 * and nulls them all on unbind, which may run only once. The tiles are looked up as plain View
 * with no type check, while the background must be an ImageView.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing from the layout and names the field in its
    // message.
    target.serviceFlight = Utils.findRequiredView(source, R.id.view_home_ser_flight, "field 'serviceFlight'");
    target.serviceHotel = Utils.findRequiredView(source, R.id.view_home_ser_hotel, "field 'serviceHotel'");
    target.serviceHolidays = Utils.findRequiredView(source, R.id.view_home_ser_holidays, "field 'serviceHolidays'");
    target.serviceMoneyExc = Utils.findRequiredView(source, R.id.view_home_ser_money_exc, "field 'serviceMoneyExc'");
    target.serviceVisa = Utils.findRequiredView(source, R.id.view_home_ser_visa, "field 'serviceVisa'");
    target.serviceInsurance = Utils.findRequiredView(source, R.id.view_home_ser_insurance, "field 'serviceInsurance'");
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_home_background, "field 'imgBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    Home target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceFlight = null;
    target.serviceHotel = null;
    target.serviceHolidays = null;
    target.serviceMoneyExc = null;
    target.serviceVisa = null;
    target.serviceInsurance = null;
    target.imgBackground = null;
  }
}
