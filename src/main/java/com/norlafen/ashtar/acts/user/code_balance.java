/*
 * Redeems a coupon code. The entered code is checked with the chkCobon request, and a valid answer
 * adds its discount to the stored user balance, refreshes the side-menu and on-screen text, then
 * reports the new balance back with update_balance.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.UI.ResideMenu.ResideMenu;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class code_balance extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        addEvent(R.id.btn);
    }


    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn) {
            ind=0;
            // ind 0 marks the answer as the code check in chkResponse.
            postRequest(true,"chkCobon","code",txt(R.id.code));
        }

    }

    @Override
    public void chkResponse(String result) {
        try {
            if (ind==0) {

                // An answer containing "false" means the code was rejected; otherwise it must be a
                // JSON object with an integer discount.
                if (result.contains("false")){
                    msg("الكود الذي ادخلته غير صحيح");
                } else {
                    JSONObject obj = new JSONObject(result);
                    // Worked example: a balance of 20 and a discount of 15 give 35, which is saved
                    // locally and then sent to the server as text.
                    user.balance+=obj.getInt("discount");
                    force.saveUserData(ctx);
                    stxt(ResideMenu.price,user.balance+"");
                    stxt(R.id.price,"تم اضافة مبلغ "+obj.getInt("discount")+" "+ str(R.string.sar)+" لرصيدك");

                    // ind 1 makes chkResponse ignore the update_balance answer, since only the ind
                    // 0 branch does anything.
                    ind=1;
                    postRequest(true,"update_balance","uid",user.id+"","balance",user.balance+"");
                }

            }
        } catch (JSONException e) {
        }
    }
}
