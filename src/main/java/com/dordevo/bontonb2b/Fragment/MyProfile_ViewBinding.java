/*
 * Binds a MyProfile fragment to its layout. The constructor looks up eleven views by id under the
 * root view and assigns them to the fragment's fields. Most are cast to TextView, one to
 * CircleImageView, and two stay plain View. unbind nulls all of them and forgets the fragment.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfile_ViewBinding implements Unbinder {
  private MyProfile target;

  @UiThread
  public MyProfile_ViewBinding(MyProfile target, View source) {
    this.target = target;

    target.btnEditProfile = Utils.findRequiredViewAsType(source, R.id.btn_profile_edit, "field 'btnEditProfile'", TextView.class);
    target.btnMarkupSetting = Utils.findRequiredViewAsType(source, R.id.btn_profile_markup_setting, "field 'btnMarkupSetting'", TextView.class);
    target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_profile_change_password, "field 'btnChangePassword'", TextView.class);
    // findRequiredView returns a plain View with no type check, matching the View-typed fields for
    // the logout row and the master-login row.
    target.viewLogout = Utils.findRequiredView(source, R.id.btn_profile_markup_logout, "field 'viewLogout'");
    target.txtAgentName = Utils.findRequiredViewAsType(source, R.id.txt_profile_agentname, "field 'txtAgentName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.txt_profile_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_profile_email, "field 'txtEmail'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_profile_mobile, "field 'txtMobile'", TextView.class);
    target.txtAppVersion = Utils.findRequiredViewAsType(source, R.id.txt_profile_appversion, "field 'txtAppVersion'", TextView.class);
    target.viewMasterLogin1 = Utils.findRequiredView(source, R.id.view_wallet_master_login1, "field 'viewMasterLogin1'");
    // The profile logo is typed as CircleImageView, the type MyProfile hands to Picasso and
    // setImageResource.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_profile_logo, "field 'imgLogo'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfile target = this.target;
    // Clearing twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEditProfile = null;
    target.btnMarkupSetting = null;
    target.btnChangePassword = null;
    target.viewLogout = null;
    target.txtAgentName = null;
    target.txtContactPerson = null;
    target.txtEmail = null;
    target.txtMobile = null;
    target.txtAppVersion = null;
    target.viewMasterLogin1 = null;
    target.imgLogo = null;
  }
}
