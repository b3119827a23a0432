/*
 * Starts phone sign-up by texting a random pin to the entered number. The dial code shown in
 * lblnum comes from the country picker and is joined with the typed phone number into user.mobile.
 * The pin is stored in temp.pin so the next screen, code_verify, can compare it. The SMS request
 * goes through the app's Volley queue, with a progress dialog shown until either callback runs;
 * the other buttons open password recovery or the country picker.
 */
package com.norlafen.ashtar.acts.user;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.UI.countrypicker.CountryPicker;
import com.norlafen.ashtar.UI.countrypicker.CountryPickerListener;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.MyApplication;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.user;

public class login extends BackAnimation {
    private FirebaseAuth mAuth;
    ImageView flagImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        addEvent(R.id.btnlogin,R.id.num, R.id.btnfpass);

        chkFlag();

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
            case R.id.btnlogin:
                // The pin must be stored before sendMsg, which puts it in the SMS text and leaves
                // it for code_verify to check.
                temp.pin= force.getRandomPin();

                sendMsg();

                break;
        }

    }


    // sends the verification pin by SMS to the entered number
    public void sendMsg(){
        // The dial code carries no plus sign because goCountry strips it, so dial code 20 and
        // phone 1001234567 give 201001234567.
        user.mobile = txt(R.id.lblnum)+txt(R.id.txtphone);
        // Pin and number go into the query string; the number is URI-encoded, while the pin is
        // inserted as is.
        SimpleMultiPartRequest smsRequest = new SimpleMultiPartRequest(user.smsUrl + "SMSbulk/webacc.aspx?user=SMS_USER&pwd=SMS_PASSWORD&smstext="+temp.pin+"&Sender=SMS_SENDER&Nums="+ Uri.encode(user.mobile) ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (force.dialog!=null)
                            force.hideProgress();

                        // Only a body exactly equal to OK counts as sent; anything else shows the
                        // wrong-number message and keeps the user here.
                        if (response.equals("OK")){
                            msgs(str(R.string.code_sent));
                            govc(code_verify.class);
                        } else {

                            msg(str(R.string.wrong_nums));
                        }

                        Log.e("sms",response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure shows the error's message and leaves the user on this screen.
                msgs(error.getLocalizedMessage());

                if (force.dialog!=null)
                    force.hideProgress();
            }
        });

        smsRequest.setFixedStreamingMode(true);
        // Progress is shown before queueing; both callbacks hide it only when force.dialog is
        // non-null.
        force.showProgress(ctx);
        MyApplication.getInstance().addToRequestQueue(smsRequest);

    }



    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e("Credentialfailure","Credentialfailure");
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                    }
                });
    }

    // the flag beside the dial code, changed when a country is picked
    void chkFlag(){
        // chkFlag runs in onCreate, so flagImageView is set before goCountry's listener can use
        // it.
        flagImageView = findViewById(R.id.imgflag);
    }

    void goCountry(){

        final CountryPicker picker  = CountryPicker.newInstance("اختر البلد", ctx);  // dialog title
        picker.setCancelable(true);
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                picker.dismiss();
                // The plus is removed (+20 becomes 20), so sendMsg can put lblnum directly in
                // front of the phone number.
                stxt(R.id.lblnum,dialCode.replace("+",""));
                flagImageView.setImageResource(flagDrawableResID);
            }
        });
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }

}
