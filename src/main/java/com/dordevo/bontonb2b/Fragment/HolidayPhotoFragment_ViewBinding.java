/*
 * Binds HolidayPhotoFragment's image and title fields to the img_hotel_photo and
 * txt_hotel_photos_title views in the inflated layout. It clears them on unbind, which may run
 * only once.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class HolidayPhotoFragment_ViewBinding implements Unbinder {
  private HolidayPhotoFragment target;

  public HolidayPhotoFragment_ViewBinding(HolidayPhotoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is absent from the layout or is not of the expected
    // type.
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_hotel_photo, "field 'imgPhoto'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_hotel_photos_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HolidayPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.txtTitle = null;
  }
}
