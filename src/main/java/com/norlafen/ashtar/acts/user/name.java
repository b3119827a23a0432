/*
 * Final sign-up step: takes the user's name, then posts signup with the mobile, password, name and
 * email already held in the shared user fields. The conditions button opens the help screen with
 * temp.method set to conds. chkResponse reads the answer, stores the new account id and moves on
 * to pin_location.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.acts.help.help;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.user;

public class name extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);

        addEvent(R.id.btnGo,R.id.btnConds);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnConds:
                temp.method="conds";
                govc(help.class);
                break;
            case R.id.btnGo:

                // An empty name shows a prompt instead of sending.
                if (!force.isEmpty(R.id.txtname,ctx)) {
                    user.name=txt(R.id.txtname);

                    postRequest(true,"signup","mobile", user.mobile,"pass", user.pass,
                            "name", user.name,"email", user.email);

                } else
                    msg(str(R.string.name3));
                break;
        }


    }

    @Override
    public void chkResponse(String result) {
        if (ind==0) {
            // The checks run in the order false, exist, true, so an answer containing false is
            // reported as an error even if it also contains another keyword.
            if (result.contains("false"))
                msg("يوجد خطاء");
            else if (result.contains("exist"))
                msg("هذا الحساب مسجل من قبل");
            else if (result.contains("true")){
                // The id follows the colon, so true:57 gives user id 57; it is saved with the rest
                // of the user data before navigating.
                user.id = Integer.parseInt(result.split(":")[1]);
                force.saveUserData(ctx);
                govc(pin_location.class);
            } else msg("توجد مشكلة");
        }
    }
}
