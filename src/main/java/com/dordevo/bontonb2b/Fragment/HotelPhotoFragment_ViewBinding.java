/*
 * Binds a HotelPhotoFragment to its layout. The constructor finds the photo ImageView and the
 * title TextView by id under the given root view and stores them in the fragment's fields, and
 * unbind later clears both fields.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class HotelPhotoFragment_ViewBinding implements Unbinder {
  private HotelPhotoFragment target;

  @UiThread
  public HotelPhotoFragment_ViewBinding(HotelPhotoFragment target, View source) {
    this.target = target;

    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_hotel_photo, "field 'imgPhoto'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_hotel_photos_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelPhotoFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhoto = null;
    target.txtTitle = null;
  }
}
