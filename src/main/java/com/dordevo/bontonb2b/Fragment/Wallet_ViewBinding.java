/*
 * Binds a Wallet fragment to its layout. The constructor looks up fifteen views by id under the
 * root view and assigns them to the fragment's fields. It casts buttons and labels to TextView,
 * the profile picture to ImageView and the promo row to LinearLayout. unbind nulls every one of
 * these fields and forgets the fragment, so the fragment holds no view references afterwards.
 */
package com.dordevo.bontonb2b.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class Wallet_ViewBinding implements Unbinder {
  private Wallet target;

  @UiThread
  public Wallet_ViewBinding(Wallet target, View source) {
    this.target = target;

    target.btnRechargeReq = Utils.findRequiredViewAsType(source, R.id.btn_wallet_recharge_req, "field 'btnRechargeReq'", TextView.class);
    target.btnTopUp = Utils.findRequiredViewAsType(source, R.id.btn_wallet_topup, "field 'btnTopUp'", TextView.class);
    target.btnMyRecharge = Utils.findRequiredViewAsType(source, R.id.btn_wallet_my_recharge, "field 'btnMyRecharge'", TextView.class);
    target.btnUserRechargeHistory = Utils.findRequiredViewAsType(source, R.id.btn_wallet_user_recharge_history, "field 'btnUserRechargeHistory'", TextView.class);
    target.btnUserRecharge = Utils.findRequiredViewAsType(source, R.id.btn_wallet_user_recharge, "field 'btnUserRecharge'", TextView.class);
    target.txtAgentName = Utils.findRequiredViewAsType(source, R.id.txt_wallet_agentname, "field 'txtAgentName'", TextView.class);
    target.txtContactPerson = Utils.findRequiredViewAsType(source, R.id.txt_wallet_contactperson, "field 'txtContactPerson'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_wallet_balance, "field 'txtBalance'", TextView.class);
    target.txtPromoBalance = Utils.findRequiredViewAsType(source, R.id.txt_wallet_promobalance, "field 'txtPromoBalance'", TextView.class);
    target.txtCreditLimit = Utils.findRequiredViewAsType(source, R.id.txt_wallet_creditlimit, "field 'txtCreditLimit'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_wallet_agentprofile, "field 'imgProfile'", ImageView.class);
    // Both master-login rows and the top-up row are looked up as plain View, because Wallet only
    // toggles their visibility.
    target.masterLogin1 = Utils.findRequiredView(source, R.id.view_wallet_master_login1, "field 'masterLogin1'");
    target.masterLogin2 = Utils.findRequiredView(source, R.id.view_wallet_master_login2, "field 'masterLogin2'");
    target.viewTopup = Utils.findRequiredView(source, R.id.view_wallet_topup, "field 'viewTopup'");
    // The promo balance row is cast to LinearLayout to match the field type declared in Wallet.
    target.viewPromoBalance = Utils.findRequiredViewAsType(source, R.id.view_promobalance, "field 'viewPromoBalance'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Wallet target = this.target;
    // Clearing twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the two lists must stay in step
    // when a binding is added or removed.
    target.btnRechargeReq = null;
    target.btnTopUp = null;
    target.btnMyRecharge = null;
    target.btnUserRechargeHistory = null;
    target.btnUserRecharge = null;
    target.txtAgentName = null;
    target.txtContactPerson = null;
    target.txtBalance = null;
    target.txtPromoBalance = null;
    target.txtCreditLimit = null;
    target.imgProfile = null;
    target.masterLogin1 = null;
    target.masterLogin2 = null;
    target.viewTopup = null;
    target.viewPromoBalance = null;
  }
}
