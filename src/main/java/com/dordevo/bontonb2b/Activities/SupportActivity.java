/*
 * Reads nine support values from shared preferences and shows each non-empty one as a "label:
 * value" line under the title "Support".
 */
package com.dordevo.bontonb2b.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;

/**
 * The support contacts StartupScreen stored, one row each; contacts the server did not send are
 * left out.
 */
public class SupportActivity extends BaseActivity {

    @BindView(R.id.txt_info_title)
    TextView txtTitle;
    @BindView(R.id.layout_info_rows)
    LinearLayout layoutRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_rows);
        onActivityStart();
        ButterKnife.bind(this);
        showRows();
    }

    /**
     * The order of the addRow calls is the order on screen; a missing key reads as "" and gets no
     * row.
     */
    void showRows() {
        txtTitle.setText("Support");
        addRow("Sales person", sharedPreferences.getString(SharePref.SupportInfo_salesPerson, ""));
        addRow("Contact no", sharedPreferences.getString(SharePref.SupportInfo_contactNo, ""));
        addRow("Email", sharedPreferences.getString(SharePref.SupportInfo_email, ""));
        addRow("Call center", sharedPreferences.getString(SharePref.SupportInfo_callCenter, ""));
        addRow("Call center mail", sharedPreferences.getString(SharePref.SupportInfo_callCenterMail, ""));
        addRow("Air support", sharedPreferences.getString(SharePref.SupportInfo_airSupport, ""));
        addRow("Air support mail", sharedPreferences.getString(SharePref.SupportInfo_airSupportMail, ""));
        addRow("Forex support", sharedPreferences.getString(SharePref.SupportInfo_forexSupport, ""));
        addRow("Forex support mail", sharedPreferences.getString(SharePref.SupportInfo_forexSupportMail, ""));
    }

    void addRow(String label, String value) {
        // isNullOrEmpty is inherited; a blank value produces no view at all, so no empty lines are
        // left behind.
        if (!isNullOrEmpty(value)) {
            TextView row = new TextView(this);
            row.setText(label + ": " + value);
            // setPadding takes raw pixels, so the 8-pixel top and bottom gap looks smaller on
            // denser screens.
            row.setPadding(0, 8, 0, 8);
            layoutRows.addView(row);
        }
    }
}
