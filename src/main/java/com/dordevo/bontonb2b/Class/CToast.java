/*
 * Builds a toast whose view is inflated from the ctoast layout so it can carry a background colour
 * and an icon, then lets callers restyle it through chained calls that each return the same
 * instance. makeToast must be called first, because it creates the Toast, the view and the icon
 * reference that every later call writes to.
 */
package com.dordevo.bontonb2b.Class;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevo.bontonb2b.R;

/**
 * Toast with a coloured background and an optional icon, built by chaining:
 * new CToast(ctx).makeToast(msg, duration).type(CToast.ERROR).showIcon(true).show().
 */
public class CToast {

    public static final int DEFAULT = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int INFO = 3;

    private final Context context;
    private Toast toast;
    private View view;
    private ImageView imgIcon;

    public CToast(Context context) {
        this.context = context;
    }

    public CToast makeToast(String msg, int duration) {
        toast = Toast.makeText(context, msg, duration);
        view = LayoutInflater.from(context).inflate(R.layout.ctoast, null);
        imgIcon = view.findViewById(R.id.img_ctoast_icon);
        ((TextView) view.findViewById(R.id.txt_ctoast_message)).setText(msg);
        toast.setView(view);
        // Applying DEFAULT here means a toast that never calls type() still gets a colour and an
        // icon.
        return type(DEFAULT);
    }

    /**
     * Any value other than SUCCESS, ERROR or INFO, DEFAULT included, keeps the first colour and
     * the info icon; INFO changes only the colour.
     */
    public CToast type(int type) {
        int color = 0xFF424242;
        int icon = android.R.drawable.ic_dialog_info;
        if (type == SUCCESS) {
            color = 0xFF2E7D32;
            icon = android.R.drawable.checkbox_on_background;
        } else if (type == ERROR) {
            color = 0xFFC62828;
            icon = android.R.drawable.ic_dialog_alert;
        } else if (type == INFO) {
            color = 0xFF1565C0;
        }
        view.setBackgroundColor(color);
        imgIcon.setImageResource(icon);
        return this;
    }

    public CToast showIcon(boolean show) {
        imgIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public CToast setGravityCenter() {
        toast.setGravity(Gravity.CENTER, 0, 0);
        return this;
    }

    public void show() {
        toast.show();
    }
}
