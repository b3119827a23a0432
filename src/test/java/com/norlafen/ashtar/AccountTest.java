/*
 * Robolectric tests that drive the account screens against the local server AppTest starts. Each
 * test starts activities itself, fills fields with type, clicks buttons and reads where the
 * activity went with next. Checks cover both the static user state and the rows the server
 * recorded. Screens are started one by one rather than followed through their intents, so values
 * such as temp.pin and user.id carry over only through the static classes.
 */
package com.norlafen.ashtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norlafen.ashtar.acts.user.code_verify;
import com.norlafen.ashtar.acts.user.email;
import com.norlafen.ashtar.acts.user.fpass;
import com.norlafen.ashtar.acts.user.login;
import com.norlafen.ashtar.acts.user.login2;
import com.norlafen.ashtar.acts.user.name;
import com.norlafen.ashtar.acts.user.password;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.user;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Start, log in, language, forgotten password, registration by phone. */
public class AccountTest extends AppTest {

    /**
     * On the first start no login is saved, so login2 opens, and the api key from the server's
     * settings reply is kept in user.api_key.
     */
    @Test
    public void startOpensLoginOrHomeOnceSettingsAnswer() {
        MainActivity first = start(MainActivity.class);
        assertEquals(".acts.user.login2", next(first));
        assertEquals("standin-key", user.api_key);

        // loggedin is cleared only in memory, so the second start can reach pin_location only by
        // reading the saved login back from "userData".
        user.id = 1;
        force.saveUserData(first);
        user.loggedin = false;
        assertEquals(".acts.home.aim_location.pin_location", next(start(MainActivity.class)));
        assertTrue(user.loggedin);
    }

    @Test
    public void loginNeedsPermissionsFieldsAndTheRightPassword() {
        // The first click only triggers the permission request. Granting what was asked and
        // delivering three granted results unlocks the form, whose empty fields are refused next.
        login2 a = start(login2.class);
        click(a, R.id.btnlogin);
        assertEquals("لابد من الموافقة علي جميع التصاريح", toast());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(a).grantPermissions(asked);
        a.onRequestPermissionsResult(300, asked, new int[]{0, 0, 0});

        click(a, R.id.btnlogin);
        assertEquals("املء كافة الحقول من فضلك", toast());

        // Picking EG shows its dialling code 20 in num; switching to SA sets the code the mobile
        // number is sent with.
        click(a, R.id.num);
        pickCountry(a, "EG");
        assertEquals("20", text(a, R.id.num));
        pickCountry(a, "SA");
        type(a, R.id.mobile, "500000001");
        type(a, R.id.pass, "0000");
        // The wrong password is rejected by the server, and the reply arrives later, hence
        // waitToast rather than toast().
        click(a, R.id.btnlogin);
        waitToast("تسجيل دخول خاطئ");

        // The right password logs in as user 1 with balance 10 and saves loggedin to preferences.
        type(a, R.id.pass, "1234");
        click(a, R.id.btnlogin);
        assertEquals(".acts.home.aim_location.pin_location", next(a));
        assertEquals(1, user.id);
        assertEquals(10f, user.balance, 0);
        assertTrue(a.getSharedPreferences("userData", 0).getBoolean("loggedin", false));
    }

    /**
     * Opens the country dialog and clicks the row whose countries entry starts with the ISO code
     * followed by "|". executePendingTransactions makes the dialog fragment findable, and
     * afterwards applies its dismissal. An absent code runs the loop past the array's end and
     * fails.
     */
    void pickCountry(AppCompatActivity a, String iso) {
        a.findViewById(R.id.num).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        String[] countries = a.getResources().getStringArray(R.array.countries);
        int i = 0;
        while (!countries[i].startsWith(iso + "|"))
            i++;
        ListView list = picker.getView().findViewById(R.id.lstCountries);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(i);
        a.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void languageButtonsRecreateTheScreenInThatLanguage() {
        // settle runs the looper so the recreate set off by btn_en finishes before the preference
        // and the button label are read.
        ActivityController<login2> c = Robolectric.buildActivity(login2.class).setup();
        assertEquals("تسجيل الدخول", text(c.get(), R.id.btnlogin));
        click(c.get(), R.id.btn_en);
        settle(5);
        assertEquals("en", lang.lang);
        assertEquals("en", c.get().getSharedPreferences("userData", 0).getString("lang", ""));
        assertEquals("Log in", text(c.get(), R.id.btnlogin));
    }

    @Test
    public void forgottenPasswordIsMailedOnlyToAKnownAddress() throws Exception {
        fpass a = start(fpass.class);
        type(a, R.id.email, "nobody@example.com");
        click(a, R.id.btn);
        waitToast("هذا البريد الإلكتروني غير مسجل لدينا");
        assertFalse(a.isFinishing());

        type(a, R.id.email, "sara@example.com");
        click(a, R.id.btn);
        waitFor(a::isFinishing);
        assertEquals("sara@example.com", last("mails").getString("to"));
    }

    @Test
    public void newRiderRegistersByPhone() throws Exception {
        // The code is the four-digit temp.pin, sent by SMS to the full number with country code
        // 966; the later screens rely on this value staying in temp.
        login a = start(login.class);
        pickCountry(a, "SA");
        assertEquals("966", text(a, R.id.lblnum));
        type(a, R.id.txtphone, "500000099");
        click(a, R.id.btnlogin);
        assertEquals(".acts.user.code_verify", next(a));
        assertEquals(4, temp.pin.length());
        assertEquals("966500000099", last("sms").getString("to"));
        assertTrue(last("sms").getString("text").contains(temp.pin));

        code_verify v = start(code_verify.class);
        // Waits for the number lookup to finish. For a new number the password button stays
        // invisible.
        waitFor(() -> force.dialog == null);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.btn_login_with_pass).getVisibility());
        // A wrong code is picked so it always differs from the pin; it makes lblerror visible.
        type(v, R.id.pinGroup, temp.pin.equals("1111") ? "2222" : "1111");
        assertEquals(View.VISIBLE, v.findViewById(R.id.lblerror).getVisibility());
        type(v, R.id.pinGroup, temp.pin);
        assertEquals(".acts.user.email", next(v));

        email e = start(email.class);
        type(e, R.id.txtemail, "not-an-address");
        click(e, R.id.btnGo);
        assertEquals(e.getString(R.string.valid_email), toast());
        type(e, R.id.txtemail, "ali@example.com");
        click(e, R.id.btnGo);
        assertEquals(".acts.user.password", next(e));

        password p = start(password.class);
        type(p, R.id.txtpass, "pw1");
        click(p, R.id.btnGo);
        assertEquals(".acts.user.name", next(p));

        name n = start(name.class);
        type(n, R.id.txtname, "علي");
        click(n, R.id.btnGo);
        assertEquals(".acts.home.aim_location.pin_location", next(n));
        // The stored row keeps the number with its country code and the password as typed, and the
        // new id is saved in preferences.
        assertEquals("966500000099", row("users", user.id).getString("mobile"));
        assertEquals("pw1", row("users", user.id).getString("pass"));
        assertEquals(user.id, n.getSharedPreferences("userData", 0).getInt("id", 0));

        // Submitting the name again for the same number is refused by the server.
        click(n, R.id.btnGo);
        waitToast("هذا الحساب مسجل من قبل");
    }

    @Test
    public void registeredRiderLogsInByCodeOrPassword() {
        login a = start(login.class);
        type(a, R.id.txtphone, "500000001");
        click(a, R.id.btnlogin);
        assertEquals(".acts.user.code_verify", next(a));

        code_verify v = start(code_verify.class);
        waitFor(() -> v.findViewById(R.id.btn_login_with_pass).getVisibility() == View.VISIBLE);
        assertEquals(1, user.id);
        type(v, R.id.pinGroup, temp.pin);
        assertEquals(".acts.home.aim_location.pin_location", next(v));
        assertTrue(user.loggedin);

        click(v, R.id.btn_login_with_pass);
        assertEquals(".acts.user.password", next(v));
        password p = start(password.class);
        type(p, R.id.txtpass, "0000");
        click(p, R.id.btnGo);
        waitToast("كلمة المرور غير صحيحة");
        type(p, R.id.txtpass, "1234");
        click(p, R.id.btnGo);
        assertEquals(".acts.home.aim_location.pin_location", next(p));

        // btn_modify_num goes back by finishing code_verify.
        click(v, R.id.btn_modify_num);
        assertTrue(v.isFinishing());
    }
}
