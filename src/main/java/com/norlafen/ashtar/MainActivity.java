/*
 * Startup screen: it loads saved user data and posts a "settings" request. When chkResponse runs
 * with ind at 0, it stores the api_key and, one second later, records the Firebase token, applies
 * lang.lang and opens either pin_location or login2 depending on user.loggedin.
 */
package com.norlafen.ashtar;

import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.acts.noBack;
import com.norlafen.ashtar.acts.user.login2;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends noBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        force.getUserData(ctx);
        postRequest(false, "settings");
    }

    @Override
    public void chkResponse(String response) {
        // Only ind 0 is handled; any other value leaves the response ignored.
        if (ind == 0) {
            try {
                JSONObject jo = new JSONObject(response);
                // getString throws if api_key is absent, which skips the delayed navigation
                // entirely.
                user.api_key = jo.getString("api_key");
                // new Handler() binds to the calling thread's looper, so run executes there after
                // 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        user.regid = FirebaseInstanceId.getInstance().getToken();
                        force.chnglang(ctx, lang.lang);
                        // loggedin picks the home map, otherwise login2.
                        if(user.loggedin)
                            govc(pin_location.class);
                        else
                            govc(login2.class);
                    }
                }, 1000);
            } catch (JSONException e) {
            }
        }
    }
}
