/*
 * Sign-in screen for existing accounts that also offers registration, password recovery and an
 * Arabic/English switch. It asks for storage and location permissions at start and records in
 * can_login whether the needed ones were granted; login is refused until then. A login posts the
 * joined dial code and mobile with the password. A successful answer fills the shared user fields,
 * saves them and moves to pin_location.
 */
package com.norlafen.ashtar.acts.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.UI.countrypicker.CountryPicker;
import com.norlafen.ashtar.UI.countrypicker.CountryPickerListener;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.acts.noBack;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class login2 extends noBack {

    /**
     * Stays false until onRequestPermissionsResult sees the write-storage and location grants; it
     * is not persisted, so each new instance starts locked.
     */
    boolean can_login=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);

        addEvent(R.id.btnlogin,R.id.num,R.id.btnreg,R.id.btn_ar,R.id.btn_en,R.id.btnfpass);

        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 300 ties this request to the check in onRequestPermissionsResult, where
        // result positions follow this array's order.
        requestPermissions(permissions, 300);



        // The current language's button gets the black background and white text, and the other
        // button gets the reverse.
        if (lang.lang.equals("ar")) {
            scolor(R.id.btn_ar, "#000000");
            scolor(R.id.btn_en, "#FFFFFF");
            stxtcolor(R.id.btn_ar, "#FFFFFF");
            stxtcolor(R.id.btn_en, "#000000");
        } else {
            scolor(R.id.btn_en, "#000000");
            scolor(R.id.btn_ar, "#FFFFFF");
            stxtcolor(R.id.btn_en, "#FFFFFF");
            stxtcolor(R.id.btn_ar, "#000000");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        if (requestCode == 300 && grantResults.length > 0) {
            // Index 1 is WRITE_EXTERNAL_STORAGE and index 2 is ACCESS_FINE_LOCATION; the read
            // permission at index 0 does not affect can_login.
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] ==PackageManager.PERMISSION_GRANTED){
                can_login=true;
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){


            case R.id.btnfpass:
                govc(fpass.class);
                break;

            case R.id.num:
                goCountry();
                break;

            case R.id.btnreg:
                govc(login.class);
                break;


            case R.id.btnlogin:

                if (!can_login)
                    msg("لابد من الموافقة علي جميع التصاريح");
                else {

                    // Both mobile and password must be non-empty before the request is built.
                    if (force.isEmpty(ctx, R.id.mobile, R.id.pass))
                        msg("املء كافة الحقول من فضلك");
                    else {
                        // num holds the dial code set by goCountry without a plus, so 20 and
                        // 1001234567 give 201001234567.
                        user.mobile = txt(R.id.num) + txt(R.id.mobile);
                        Log.e("user mobile", user.mobile);
                        postRequest(true, "login", "mobile", user.mobile, "pass", txt(R.id.pass));
                    }
                }
                break;

            case R.id.btn_ar:
                force.chnglang(ctx,"ar");
                break;

            case R.id.btn_en:
                force.chnglang(ctx,"en");
                break;
        }

    }



    @Override
    public void chkResponse(String result) {
        try {
            // Any answer containing "false" is a failed login. Otherwise it must be a JSON object,
            // and a missing field makes the empty catch skip saving and navigation.
            if (result.contains("false")) {
                msg("تسجيل دخول خاطئ");
            } else {
                JSONObject obj = new JSONObject(result);
                user.mobile = obj.getString("mobile");
                user.email = obj.getString("email");
                user.name = obj.getString("name");
                user.pic = obj.getString("pic");
                user.id = obj.getInt("id");
                // The balance is passed through force.round with 1 and stored as a float.
                user.balance=(float) force.round(obj.getDouble("balance"),1);

                // Saving here makes the stored copy match the fields just filled before moving on.
                force.saveUserData(ctx);

                govc(pin_location.class);
            }
        } catch (JSONException e) {
        }
    }


    void goCountry(){

        final CountryPicker picker  = CountryPicker.newInstance("اختر البلد", ctx);  // dialog title
        picker.setCancelable(true);
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                picker.dismiss();
                // Only the digits of the dial code are kept (+20 becomes 20).
                stxt(R.id.num,dialCode.replace("+",""));
            }
        });
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }

}
