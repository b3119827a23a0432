/*
 * Requests a password reset for the entered email and reports the outcome, closing the screen on
 * success.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;

public class fpass extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpass);
        addEvent(R.id.btn);
    }


    @Override
    public void onClick(View v) {

        // Only btn is registered, so every click here sends the forgetPass request with the email
        // field's text.
        postRequest(true,"forgetPass","email",txt(R.id.email));
    }


    @Override
    public void chkResponse(String result) {

        // An answer containing "false" means the address is unknown; any other answer is treated
        // as success.
        if (result.contains("false")){
            msg("هذا البريد الإلكتروني غير مسجل لدينا");
        } else {
            msgs("تم ارسال كلمة المرور الجديدة علي بريدك الإلكتروني");
            finish();
        }
    }
}
