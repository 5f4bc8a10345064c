/*
 * Binds UniversalWebview's title text and WebView into its fields, from the window's decor view or
 * a given root, and nulls both on unbind; a missing or mistyped view makes the lookup throw.
 */
package com.dordevo.bontonb2b.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordevo.bontonb2b.R;

public class UniversalWebview_ViewBinding implements Unbinder {
  private UniversalWebview target;

  public UniversalWebview_ViewBinding(UniversalWebview target) {
    this(target, target.getWindow().getDecorView());
  }

  public UniversalWebview_ViewBinding(UniversalWebview target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_webview_title, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_universal, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    UniversalWebview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first, so only the first unbind clears the fields; any later one throws.
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
  }
}
