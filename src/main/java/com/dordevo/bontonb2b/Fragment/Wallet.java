/*
 * Wallet fragment that shows the agent's balances and links to recharge, top-up and history
 * screens. onCreateView binds the views, wires the buttons, and renders cached values through
 * setInformation. It then asks the host BaseActivity to refresh start-up data and renders again
 * when the reply arrives. Screens started for a result share one request code, and a successful
 * result triggers the same refresh-and-render path. Balances and flags are read from fields and
 * shared preferences of the host BaseActivity.
 */
package com.dordevo.bontonb2b.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Activities.HomeScreen;
import com.dordevo.bontonb2b.Activities.RechargeRequestScreen;
import com.dordevo.bontonb2b.Activities.TopUpScreen;
import com.dordevo.bontonb2b.Activities.UniversalWebview;
import com.dordevo.bontonb2b.Activities.UserRechargeScreen;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.squareup.picasso.Picasso;

public class Wallet extends Fragment {

    /**
     * Assigned in onCreateView before the first setInformation call, which dereferences it for
     * every value it shows.
     */
    private BaseActivity baseActivity;
    /**
     * Opened in onCreateView from the private preferences file named "pref".
     */
    SharedPreferences sharedPreferences;

    @BindView(R.id.btn_wallet_recharge_req)
    TextView btnRechargeReq;
    @BindView(R.id.btn_wallet_topup)
    TextView btnTopUp;
    @BindView(R.id.btn_wallet_my_recharge)
    TextView btnMyRecharge;
    @BindView(R.id.btn_wallet_user_recharge_history)
    TextView btnUserRechargeHistory;

    @BindView(R.id.btn_wallet_user_recharge)
    TextView btnUserRecharge;

    @BindView(R.id.txt_wallet_agentname)
    TextView txtAgentName;
    @BindView(R.id.txt_wallet_contactperson)
    TextView txtContactPerson;
    @BindView(R.id.txt_wallet_balance)
    TextView txtBalance;
    @BindView(R.id.txt_wallet_promobalance)
    TextView txtPromoBalance;
    @BindView(R.id.txt_wallet_creditlimit)
    TextView txtCreditLimit;
    @BindView(R.id.img_wallet_agentprofile)
    ImageView imgProfile;
    @BindView(R.id.view_wallet_master_login1)
    View masterLogin1;
    @BindView(R.id.view_wallet_master_login2)
    View masterLogin2;

    @BindView(R.id.view_wallet_topup)
    View viewTopup;

    @BindView(R.id.view_promobalance)
    LinearLayout viewPromoBalance;

    /**
     * Shared by the recharge-request, top-up and user-recharge screens, so onActivityResult cannot
     * tell which of them returned.
     */
    int REQUEST_RECHARGE = 101;

    public Wallet() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet,container,false);
        ButterKnife.bind(this,view);
        sharedPreferences = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);
        btnRechargeReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a successful recharge request can refresh the
                // balances shown here.
                startActivityForResult(new Intent(getActivity(),RechargeRequestScreen.class),REQUEST_RECHARGE);
            }
        });

        btnTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),TopUpScreen.class),REQUEST_RECHARGE);
            }
        });

        btnUserRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),UserRechargeScreen.class),REQUEST_RECHARGE);
            }
        });

        btnMyRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History screens open in the shared web view with "title" and "url" extras and
                // are not started for a result, so returning from them does not refresh.
                Intent intent = new Intent(getActivity(),UniversalWebview.class);
                intent.putExtra("title","Recharge History");
                intent.putExtra("url", API.WebView.myRecharge);
                startActivity(intent);
            }
        });

        btnUserRechargeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),UniversalWebview.class);
                intent.putExtra("title","User Recharge History");
                intent.putExtra("url", API.WebView.userRechargeList);
                startActivity(intent);
            }
        });

        baseActivity = (BaseActivity) getActivity();
        // Renders the cached values at once, so the screen is filled before the network refresh
        // below replies.
        setInformation();
        baseActivity.requestStartUp(new BaseActivity.RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                // After a successful start-up refresh, this fragment re-renders and the home
                // screen's balance is updated too.
                setInformation();
                try {
                    ((HomeScreen)getActivity()).setBalance();
                }
                catch (Exception ex){

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
        // Runs on every creation, so the promo balance row stays hidden even though setInformation
        // fills its text.
        viewPromoBalance.setVisibility(View.GONE);
        return view;
    }

    /**
     * Sets visibility and text from the current cached state. It can be called again whenever that
     * state changes.
     */
    public void setInformation(){
        // Top-up row is shown only when online payment is enabled; a missing flag counts as false.
        if(baseActivity.sharedPreferences.getBoolean(SharePref.enableOnlinePayment,false))
            viewTopup.setVisibility(View.VISIBLE);
        else
            viewTopup.setVisibility(View.GONE);
        // Any exception in the block below is caught and ignored, so a failure leaves later views
        // unchanged without stopping the caller.
        try {
            if(baseActivity.sharedPreferences.getBoolean(SharePref.isMasterLogin,false)){
                masterLogin1.setVisibility(View.VISIBLE);
                masterLogin2.setVisibility(View.VISIBLE);
            }
            else{
                masterLogin1.setVisibility(View.GONE);
                masterLogin2.setVisibility(View.GONE);
            }
            txtAgentName.setText(baseActivity.sharedPreferences.getString(SharePref.username,""));
            txtContactPerson.setText(baseActivity.sharedPreferences.getString(SharePref.contactPerson,""));
            // Only the formatted amount is bold: if formatter gives 1,250.00, the markup is the
            // currency followed by "<b>1,250.00</b>".
            txtBalance.setText(Html.fromHtml(baseActivity.CURRENCY+" <b>"+baseActivity.formatter.format(baseActivity.USER_BALANCE)+"</b>"));
            txtPromoBalance.setText(Html.fromHtml(baseActivity.CURRENCY+" <b>"+baseActivity.formatter.format(baseActivity.PROMO_BALANCE)+"</b>"));
            txtCreditLimit.setText(Html.fromHtml(baseActivity.CURRENCY+" <b>"+baseActivity.formatter.format(baseActivity.CREDIT_LIMIT)+"</b>"));
            // A balance of -50 is shown in red; zero and positive balances are shown in black.
            if(baseActivity.USER_BALANCE < 0)
                txtBalance.setTextColor(getResources().getColor(R.color.red));
            else
                txtBalance.setTextColor(Color.BLACK);

            String profileUrl = baseActivity.sharedPreferences.getString(SharePref.profileUrl,"");
            if(!profileUrl.isEmpty()){
                Picasso.get().load(profileUrl).resize(200, 200).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imgProfile);
            }
            else
                imgProfile.setImageResource(R.mipmap.ic_launcher);
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under request code 101 refreshes; a cancelled screen or any other code
        // leaves the display as it is.
        if(requestCode ==  REQUEST_RECHARGE){
            if(resultCode == Activity.RESULT_OK){
                baseActivity.requestStartUp(new BaseActivity.RequestApiInterface() {
                    @Override
                    public void onResponse(String response) {
                        setInformation();
                        try {
                            ((HomeScreen)getActivity()).setBalance();
                        }
                        catch (Exception ex){}
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });
            }
        }
    }
}
