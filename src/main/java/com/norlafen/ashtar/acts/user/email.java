/*
 * Collects the user's email during sign-up: a valid address is stored in the shared user fields
 * and the flow moves to the password screen, otherwise a validation message is shown.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.user;

public class email extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);

        addEvent(R.id.btnGo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btnGo){
            if (force.isValidEmail(txt(R.id.txtemail))) {
                // The address is read again from the field, so what is stored is what
                // force.isValidEmail just accepted.
                user.email=txt(R.id.txtemail);
                govc(password.class);
            } else
                msg(str(R.string.valid_email));
        }
    }
}
