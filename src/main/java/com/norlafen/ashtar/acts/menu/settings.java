/*
 * Offers three buttons: one opens the coupon balance screen, and the other two switch the app
 * language to Arabic or English through force.chnglang.
 */
package com.norlafen.ashtar.acts.menu;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.acts.user.code_balance;
import com.norlafen.ashtar.classes.force;

/**
 * Settings: the coupon screen and the app's language.
 */
public class settings extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        changeheader(str(R.string.settings));
        // Registers this screen as the click listener of all three buttons, so each reaches
        // onClick below.
        addEvent(R.id.btnBalance, R.id.btn_ar, R.id.btn_en);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreate reach this switch, so it has no default case.
        switch (v.getId()) {
            case R.id.btnBalance:
                govc(code_balance.class);
                break;
            case R.id.btn_ar:
                force.chnglang(ctx, "ar");
                break;
            case R.id.btn_en:
                force.chnglang(ctx, "en");
                break;
        }
    }
}
