package com.norlafen.ashtar.acts;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.act;

/**
 * A screen that Back closes with the fade-out animation.
 */
public class BackAnimation extends act {
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
