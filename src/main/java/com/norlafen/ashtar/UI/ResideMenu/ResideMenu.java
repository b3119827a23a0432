/*
 * Builds a translucent overlay holding two vertical item columns, one at each side, and a shared
 * balance label. After attachToActivity adds it over the window's decor view and records the
 * content view, openMenu fills the label, shows one column, shrinks the content toward the far
 * edge (and turns it when use3D is set) and raises the overlay. closeMenu, also run by a tap on
 * the overlay, restores the content and hides it. attachToActivity must come before either, since
 * both use content.
 */
package com.norlafen.ashtar.UI.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.user;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu laid over the activity. openMenu shows the items of one side, heads them with the
 * rider's balance (price) and shrinks the screen beside them; a tap beside the items closes it.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * Static, so one label serves every ResideMenu; each new menu replaces it with its own.
     */
    public static TextView price;

    /**
     * Index 0 is the left column and index 1 the right, matching the DIRECTION constants, so
     * direction must be 0 or 1.
     */
    LinearLayout[] menus = new LinearLayout[2];
    List<Integer> swipeDisabled = new ArrayList<>();
    float scaleValue = 0.5f;
    boolean use3D;
    View content;

    public ResideMenu(Context context) {
        super(context);
        for (int i = 0; i < 2; i++) {
            menus[i] = new LinearLayout(context);
            menus[i].setOrientation(LinearLayout.VERTICAL);
            menus[i].setGravity(Gravity.CENTER_VERTICAL);
            addView(menus[i], new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    i == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT));
        }
        price = new TextView(context);
        price.setTextColor(Color.WHITE);
        price.setTextSize(20);
        price.setGravity(Gravity.CENTER);
        setBackgroundColor(0x66000000);
        setVisibility(GONE);
        // Taps that no item consumes land on the overlay itself and close the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    public void setBackground(int drawable) {
        for (LinearLayout menu : menus)
            menu.setBackgroundResource(drawable);
    }

    public void attachToActivity(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void setSwipeDirectionDisable(int direction) {
        swipeDisabled.add(direction);
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        menus[direction].addView(item);
    }

    public void openMenu(int direction) {
        // A view can have only one parent, so the label is detached from whichever column held it
        // before it is put first in this one.
        if (price.getParent() != null)
            ((ViewGroup) price.getParent()).removeView(price);
        price.setText(user.balance + " " + getContext().getString(R.string.sar));
        menus[direction].addView(price, 0);
        menus[direction].setVisibility(VISIBLE);
        menus[1 - direction].setVisibility(GONE);
        // The pivot sits at the edge away from the menu: opening left with width 1080 and scale
        // 0.5 leaves the content 540 wide against the right edge, freeing the left side for the
        // items.
        content.setPivotX(direction == DIRECTION_LEFT ? content.getWidth() : 0);
        content.setPivotY(content.getHeight() / 2f);
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
        if (use3D)
            content.setRotationY(direction == DIRECTION_LEFT ? -10 : 10);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void closeMenu() {
        content.setScaleX(1);
        content.setScaleY(1);
        content.setRotationY(0);
        setVisibility(GONE);
    }
}
