/*
 * Binds the progress bar and two text views of HotelBookRoomScreen by id, from the decor view or a
 * given root, and nulls them on unbind. A second unbind throws, because the target reference is
 * cleared first.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class HotelBookRoomScreen_ViewBinding implements Unbinder {
  private HotelBookRoomScreen target;

  public HotelBookRoomScreen_ViewBinding(HotelBookRoomScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotelBookRoomScreen_ViewBinding(HotelBookRoomScreen target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the named class, so the layout
    // must provide all three.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_hotel_book, "field 'progressBar'", ProgressBar.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_hotel_book_status, "field 'txtStatus'", TextView.class);
    target.txtDetails = Utils.findRequiredViewAsType(source, R.id.txt_hotel_book_details, "field 'txtDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    HotelBookRoomScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txtStatus = null;
    target.txtDetails = null;
  }
}
