/*
 * Lays out one row of the side menu: a square icon and a white title, padded on all sides.
 */
package com.norlafen.ashtar.UI.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the side menu: an icon and a title.
 */
public class ResideMenuItem extends LinearLayout {
    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels: at density 2 the padding is 24 px and the icon 48 by 48 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ImageView img = new ImageView(context);
        img.setImageResource(icon);
        addView(img, new LayoutParams(pad * 2, pad * 2));
        TextView txt = new TextView(context);
        txt.setText(title);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(18);
        txt.setPadding(pad, 0, pad, 0);
        addView(txt);
    }
}
