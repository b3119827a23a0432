package com.norlafen.ashtar.acts;

import com.norlafen.ashtar.classes.act;

/**
 * A root screen: Back leaves the app instead of returning to the screens before it.
 */
public class noBack extends act {
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
