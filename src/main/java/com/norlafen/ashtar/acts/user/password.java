/*
 * Takes the password after the mobile step. If user.exist is false, it keeps the password in
 * user.pass and opens name. Otherwise it posts login with user.mobile and the password, and a good
 * reply stores the id and balance, saves them and opens pin_location.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The password step: a new rider chooses one and goes on to the name; a registered rider logs in
 * with it and goes home.
 */
public class password extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        addEvent(R.id.btnGo);
    }

    @Override
    public void onClick(View v) {
        // An empty field only shows a message; nothing is sent and the screen stays.
        if (force.isEmpty(R.id.txtpass, ctx))
            msg("ادخل كلمة المرور");
        else if (!user.exist) {
            user.pass = txt(R.id.txtpass);
            govc(name.class);
        } else
            postRequest(true, "login", "mobile", user.mobile, "pass", txt(R.id.txtpass));
    }

    @Override
    public void chkResponse(String result) {
        try {
            // Any reply containing "false" counts as a failed login; any other reply must be JSON
            // with id and balance.
            if (result.contains("false")) {
                msg("كلمة المرور غير صحيحة");
            } else {
                // A JSON reply missing id or balance ends in the empty catch: nothing is saved and
                // the screen stays.
                JSONObject obj = new JSONObject(result);
                user.id = obj.getInt("id");
                user.balance = (float) force.round(obj.getDouble("balance"), 1);
                force.saveUserData(ctx);
                govc(pin_location.class);
            }
        } catch (JSONException e) {
        }
    }
}
