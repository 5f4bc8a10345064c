/*
 * Binds HotelSearchScreen's six input layouts, its results list and its photo container to views
 * by id, and sets them back to null on unbind.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

public class HotelSearchScreen_ViewBinding implements Unbinder {
  private HotelSearchScreen target;

  public HotelSearchScreen_ViewBinding(HotelSearchScreen target) {
    // With no root given, the activity window's decor view is used, so the ids are looked up
    // across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public HotelSearchScreen_ViewBinding(HotelSearchScreen target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and the quoted field name appears in that message.
    target.inputCity = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_city, "field 'inputCity'", TextInputLayout.class);
    target.inputCheckIn = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_checkin, "field 'inputCheckIn'", TextInputLayout.class);
    target.inputCheckOut = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_checkout, "field 'inputCheckOut'", TextInputLayout.class);
    target.inputRooms = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_rooms, "field 'inputRooms'", TextInputLayout.class);
    target.inputAdults = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_adults, "field 'inputAdults'", TextInputLayout.class);
    target.inputChildren = Utils.findRequiredViewAsType(source, R.id.input_hotel_search_children, "field 'inputChildren'", TextInputLayout.class);
    target.viewResults = Utils.findRequiredViewAsType(source, R.id.view_hotel_search_results, "field 'viewResults'", LinearLayout.class);
    // viewPhoto is declared as a plain View, so it is looked up without a cast.
    target.viewPhoto = Utils.findRequiredView(source, R.id.view_hotel_search_photo, "field 'viewPhoto'");
  }

  @Override
  public void unbind() {
    HotelSearchScreen target = this.target;
    // A second unbind throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCity = null;
    target.inputCheckIn = null;
    target.inputCheckOut = null;
    target.inputRooms = null;
    target.inputAdults = null;
    target.inputChildren = null;
    target.viewResults = null;
    target.viewPhoto = null;
  }
}
