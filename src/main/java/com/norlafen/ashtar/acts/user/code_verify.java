/*
 * Checks the SMS pin the user types and decides where sign-up or sign-in continues. On start it
 * asks the server whether the stored mobile number already has an account; if so, it fills the
 * shared user fields and reveals a password-login button. When the pin view completes, a match
 * with temp.pin sends a known user to pin_location after saving their data, and sends a new user
 * to the email step. A mismatch shows an error label, which is hidden again once the entry drops
 * below four characters.
 */
package com.norlafen.ashtar.acts.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.user;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import org.json.JSONException;
import org.json.JSONObject;

public class code_verify extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verify);


        addEvent(R.id.btn_modify_num,R.id.btn_login_with_pass);

        OtpView view = findViewById(R.id.pinGroup);

        view.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                force.arabicToDecimal(temp.pin);

                // temp.pin holds the pin generated before the SMS was sent, and the comparison is
                // exact string equality.
                if (otp.equals(temp.pin)){
                    // user.exist is set by the chk_exist_user answer in chkResponse, so this
                    // branch reflects that answer once it has arrived.
                    if (user.exist){
                        force.saveUserData(ctx);
                        govc(pin_location.class);
                    } else {
                        govc(email.class);
                    }
                } else {
                    showV(R.id.lblerror);
                }
            }
        });

        view.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Deleting a digit after a wrong pin brings the length under four and clears the
                // error.
                if (s.length() < 4) {
                    hideV(R.id.lblerror);
                }
            }
        });

        getUserInfo();
    }



    void getUserInfo(){
        // ind 0 marks the answer as the existence check.
        ind = 0;
        postRequest(true,"chk_exist_user","mobile",user.mobile);
    }


    @Override
    public void chkResponse(String result) {
        try {
            if (ind==0) {
                // Any answer containing "false" means no account. Otherwise the answer is parsed
                // as a JSON object, and a missing field skips the rest silently through the empty
                // catch, leaving user.exist unset to true.
                if (result.contains("false")) {
                    user.exist=false;
                } else {
                    JSONObject obj=new JSONObject(result);
                    user.mobile=obj.getString("mobile");
                    user.email=obj.getString("email");
                    user.name=obj.getString("name");
                    user.pic=obj.getString("pic");
                    user.id=obj.getInt("id");
                    user.exist=true;
                    showV(R.id.btn_login_with_pass);
                }
            }
        }catch (JSONException j){
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_modify_num:
                // Closes this screen so the user can go back and change the number.
                finish();
                break;
            case R.id.btn_login_with_pass:
                govc(password.class);
                break;
        }
    }
}
