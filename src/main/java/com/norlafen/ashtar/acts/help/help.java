/*
 * Shows one backend text. temp.method must be set to "help" or "conds" before this screen opens;
 * the same value picks the header and is sent as the request method, and the raw reply fills the
 * text view.
 */
package com.norlafen.ashtar.acts.help;

import android.os.Bundle;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.temp;

/**
 * Shows the help text (temp.method "help") or the terms ("conds") from the backend.
 */
public class help extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        changeheader(str(temp.method.equals("help") ? R.string.help : R.string.conds));
        postRequest(true, temp.method);
    }

    @Override
    public void chkResponse(String result) {
        stxt(R.id.txthelp, result);
    }
}
