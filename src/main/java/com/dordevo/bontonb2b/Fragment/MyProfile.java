/*
 * Profile screen fragment that fills its layout from the host BaseActivity and its shared
 * preferences. It shows the agent's name, contact person, email, mobile number, app version and
 * profile picture. Its buttons open the change-password screen, a web view for editing the profile
 * or markup settings, and a logout confirmation dialog. Every view work happens in onCreateView,
 * after ButterKnife has filled the annotated fields.
 */
package com.dordevo.bontonb2b.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Activities.ChangePasswordScreen;
import com.dordevo.bontonb2b.Activities.LoginScreen;
import com.dordevo.bontonb2b.Activities.UniversalWebview;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfile extends Fragment {

    @BindView(R.id.btn_profile_edit)
    TextView btnEditProfile;
    @BindView(R.id.btn_profile_markup_setting)
    TextView btnMarkupSetting;
    @BindView(R.id.btn_profile_change_password)
    TextView btnChangePassword;
    @BindView(R.id.btn_profile_markup_logout)
    View viewLogout;
    @BindView(R.id.txt_profile_agentname)
    TextView txtAgentName;
    @BindView(R.id.txt_profile_contactperson)
    TextView txtContactPerson;
    @BindView(R.id.txt_profile_email)
    TextView txtEmail;
    @BindView(R.id.txt_profile_mobile)
    TextView txtMobile;
    @BindView(R.id.txt_profile_appversion)
    TextView txtAppVersion;
    @BindView(R.id.view_wallet_master_login1)
    View viewMasterLogin1;
    @BindView(R.id.img_profile_logo)
    CircleImageView imgLogo;

    /**
     * Fragments need a public no-argument constructor so Android can re-create them after the
     * process or configuration changes.
     */
    public MyProfile() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile,container,false);
        // Fills the @BindView fields from the inflated view; any use of those fields before this
        // line would hit null.
        ButterKnife.bind(this,view);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ChangePasswordScreen.class));
            }
        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UniversalWebview receives the screen title and the page address as the "title"
                // and "url" extras; markup settings below use the same pair of keys.
                Intent intent = new Intent(getActivity(),UniversalWebview.class);
                intent.putExtra("title","Edit Profile");
                intent.putExtra("url", API.WebView.editProfile);
                startActivity(intent);
            }
        });

        btnMarkupSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),UniversalWebview.class);
                intent.putExtra("title","Markup Setting");
                intent.putExtra("url", API.WebView.markupSetting);
                startActivity(intent);
            }
        });

        // The cast assumes the host activity is a BaseActivity; any other host throws
        // ClassCastException here, before the rest of the screen is filled.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if(baseActivity.IS_MASTER_USER)
            viewMasterLogin1.setVisibility(View.VISIBLE);
        else
            viewMasterLogin1.setVisibility(View.GONE);

        // Reads the installed versionName for this package; if the package lookup fails, the label
        // shows "Version -".
        String appVersion;
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "-";
        }
        txtAppVersion.setText("Version "+appVersion);

        // Missing values fall back to an empty string for name and contact person but to "NA" for
        // email and mobile.
        txtAgentName.setText(baseActivity.sharedPreferences.getString(SharePref.username,""));
        txtContactPerson.setText(baseActivity.sharedPreferences.getString(SharePref.contactPerson,""));
        txtEmail.setText(baseActivity.sharedPreferences.getString(SharePref.email,"NA"));
        txtMobile.setText(baseActivity.sharedPreferences.getString(SharePref.mobileNo,"NA"));

        // A stored picture address is loaded at 200x200 with the launcher icon while loading and
        // on failure; with no address the launcher icon is set directly.
        String profileUrl = baseActivity.sharedPreferences.getString(SharePref.profileUrl,"");
        if(!profileUrl.isEmpty()){
            Picasso.get().load(profileUrl).resize(200, 200).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imgLogo);
        }
        else
            imgLogo.setImageResource(R.mipmap.ic_launcher);
        viewLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user confirms; Cancel has no listener and only
                // dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Confirm")
                        .setMessage("Are you sure you want to logout?")
                        .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Logout wipes the stored preferences, then opens the login screen
                                // as a new task with the old task cleared, so Back cannot return
                                // to the profile; finish also closes the current activity.
                                SharePref.Clear(baseActivity.sharedPreferences);
                                Intent intent = new Intent(getActivity(), LoginScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        return view;
    }
}
