/*
 * Shows the amount and payment mode from the intent, then posts charge() to the main looper so it
 * runs after onCreate returns. charge() asks PaymentGateway.answerer to run the charge and copies
 * each field of the answer into the result intent. The request keys and result keys declared here
 * are the contract with the calling screen.
 */
package com.dordevo.bontonb2b.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;

import gateway.PaymentGateway;

/**
 * Hands a charge to the payment gateway named by the stored PaymentGateWay while showing the
 * amount and mode. Returns RESULT_OK with STATUS ("success" or another word), ERROR, PAYMENT_ID
 * and BANK_REF_NO, or RESULT_CANCELED when the user backs out before the gateway answers.
 */
public class Payment extends BaseActivity {

    /**
     * Extra keys the caller sets on the starting intent; onCreate and charge() read them.
     */
    public static final String AMOUNT = "amount";
    public static final String MOP = "mop";
    public static final String PRODUCT = "product";
    public static final String PRODUCT_ID = "productId";
    public static final String TXN_NO = "txnNo";
    public static final String BANK = "bank";

    /**
     * Extra keys charge() writes into the result intent from the gateway answer.
     */
    public static final String STATUS = "status";
    public static final String ERROR = "error";
    public static final String PAYMENT_ID = "paymentId";
    public static final String BANK_REF_NO = "bankRefNo";

    @BindView(R.id.txt_payment_amount)
    TextView txtAmount;

    @BindView(R.id.txt_payment_mode)
    TextView txtMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        onActivityStart();
        ButterKnife.bind(this);

        txtAmount.setText(CURRENCY + " " + getIntent().getStringExtra(AMOUNT));
        txtMode.setText(getIntent().getStringExtra(MOP));

        // Posting defers the charge until the current main-thread work, including onCreate, has
        // finished, instead of running it inside onCreate.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                charge();
            }
        });
    }

    private void charge() {
        // If the screen is already closing, for example because the user went back, nothing is
        // charged and no result is set.
        if (isFinishing()) {
            return;
        }
        Intent in = getIntent();
        // The gateway name comes from shared preferences with "" as the default. The last argument
        // joins product and id with a space, so product "Hotel" and id "42" give "Hotel 42".
        PaymentGateway.Answer answer = PaymentGateway.answerer.charge(sharedPreferences.getString(SharePref.PaymentGateWay, ""),
                in.getStringExtra(AMOUNT), in.getStringExtra(MOP), in.getStringExtra(BANK), in.getStringExtra(TXN_NO),
                in.getStringExtra(PRODUCT) + " " + in.getStringExtra(PRODUCT_ID));

        Intent data = new Intent();
        data.putExtra(STATUS, answer.status);
        data.putExtra(ERROR, answer.error);
        data.putExtra(PAYMENT_ID, answer.paymentId);
        data.putExtra(BANK_REF_NO, answer.bankRefNo);
        // RESULT_OK is sent for every gateway answer, whether it succeeded or failed, so the
        // caller has to read STATUS to tell the two apart.
        setResult(RESULT_OK, data);
        finish();
    }
}
