package com.dordevo.bontonb2b.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordevo.bontonb2b.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the "title" extra and loads the "url" extra, a portal page that reads the agent's header
 * object from the "X-Auth" request header.
 */
public class UniversalWebview extends BaseActivity {

    @BindView(R.id.txt_webview_title)
    TextView txtTitle;
    @BindView(R.id.webview_universal)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_webview);
        onActivityStart();
        ButterKnife.bind(this);

        txtTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth", getAuthObject().toString());
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }

    public void onBackClick(View view) {
        finish();
    }
}
