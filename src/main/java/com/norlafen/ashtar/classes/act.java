/*
 * Base class for the app's activities. It applies the language in lang.lang to each screen, loads
 * the shared fonts once, and offers short helpers for views, messages and navigation. postRequest
 * builds a POST to serv.php through serv and queues it on the shared queue, and the reply text is
 * handed to chkResponse, which subclasses override. pickPics, onActivityResult and upload form the
 * picture path, which ends at the same chkResponse.
 */
package com.norlafen.ashtar.classes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.norlafen.ashtar.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Base of every screen: the view helpers, the backend requests (postRequest answers in
 * chkResponse, which reads ind to know which request it was) and the app's language.
 */
public class act extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the fonts are read from assets once, by the first screen created, and then
     * reused.
     */
    public static Typeface fntDigit, fntDigitN;
    /**
     * Request code that lets onActivityResult recognise the picker's result.
     */
    static final int PICK_PIC = 77;
    protected Context ctx;
    protected int ind = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // Applied before the activity's resources exist, so getString and layouts resolve in
        // lang.lang; Locale.setDefault also changes default formatting.
        Locale locale = new Locale(lang.lang);
        Locale.setDefault(locale);
        Configuration conf = new Configuration(base.getResources().getConfiguration());
        conf.setLocale(locale);
        super.attachBaseContext(base.createConfigurationContext(conf));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        if (fntDigit == null) {
            fntDigit = Typeface.createFromAsset(getAssets(), "fonts/zahra_arabic_bold.otf");
            fntDigitN = Typeface.createFromAsset(getAssets(), "fonts/zahra_arabic.otf");
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a POST to serv.php from the method name and its name/value pairs; the caller queues it.
     */
    public static SimpleMultiPartRequest serv(final Context ctx, final boolean showProgress, final Response.Listener<String> answer, String... args) {
        // Replies come back through the queue. Each path first hides the progress dialog when one
        // was shown, and a failure is only logged, so answer is never called for it.
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(user.baseUrl + "serv.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (showProgress)
                            force.hideProgress();
                        answer.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress)
                    force.hideProgress();
                Log.e("request", "" + error.getLocalizedMessage());
            }
        });
        smr.addStringParam("method", args[0]);
        // Pairs after the method name: for ("nots", "id", "5") it sends method=nots and id=5; a
        // trailing unpaired argument is skipped because i + 1 must still be in range.
        for (int i = 1; i + 1 < args.length; i += 2)
            smr.addStringParam(args[i], args[i + 1]);
        smr.setFixedStreamingMode(true);
        if (showProgress)
            force.showProgress(ctx);
        return smr;
    }

    /**
     * One listener per screen, so every reply to postRequest or upload goes to chkResponse.
     */
    final Response.Listener<String> answer = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            chkResponse(response);
        }
    };

    protected void postRequest(boolean showProgress, String... args) {
        // The reply text arrives later on the main thread, in chkResponse.
        MyApplication.getInstance().addToRequestQueue(serv(ctx, showProgress, answer, args));
    }

    protected void chkResponse(String result) {
    }

    protected void addEvent(int... ids) {
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    /**
     * CLEAR_TOP finishes the screens above an existing instance of cls; the pending transition
     * replaces the default animation with a slide in and a fade out.
     */
    protected void govc(Class<?> cls) {
        Intent myIntent = new Intent(ctx, cls);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    protected String txt(int id) {
        // Trimmed, so a field of spaces reads as empty.
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    protected void stxt(int id, String s) {
        stxt(findViewById(id), s);
    }

    /**
     * Text for a TextView, a picture path under user.baseUrl for an ImageView, stars for a RatingBar.
     */
    protected void stxt(View v, String s) {
        // Checked in this order. A RatingBar string that is not a number makes parseFloat throw,
        // and other view types are left unchanged.
        if (v instanceof TextView)
            ((TextView) v).setText(s);
        else if (v instanceof ImageView)
            force.simg((ImageView) v, s, ctx);
        else if (v instanceof RatingBar)
            ((RatingBar) v).setRating(Float.parseFloat(s));
    }

    protected void stxtcolor(int id, String hex) {
        ((TextView) findViewById(id)).setTextColor(Color.parseColor(hex));
    }

    protected void scolor(int id, String hex) {
        findViewById(id).setBackgroundColor(Color.parseColor(hex));
    }

    protected String str(int id) {
        return getString(id);
    }

    protected void msg(String s) {
        new ctoast(ctx, s);
    }

    protected void msgs(String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }

    protected void showV(int... ids) {
        for (int id : ids)
            findViewById(id).setVisibility(View.VISIBLE);
    }

    protected void hideV(int... ids) {
        // INVISIBLE keeps the space the view took, while removeV uses GONE and frees it.
        for (int id : ids)
            findViewById(id).setVisibility(View.INVISIBLE);
    }

    protected void removeV(int... ids) {
        for (int id : ids)
            findViewById(id).setVisibility(View.GONE);
    }

    protected void showVn(View... views) {
        for (View v : views)
            v.setVisibility(View.VISIBLE);
    }

    protected void hideVn(View... views) {
        for (View v : views)
            v.setVisibility(View.INVISIBLE);
    }

    protected void changeheader(String title) {
        stxt(R.id.txtheader, title);
    }

    protected float getRate(int id) {
        return ((RatingBar) findViewById(id)).getRating();
    }

    /**
     * Lets the rider pick a picture; it is shown in temp.picid and uploaded with temp.method, and
     * the reply reaches chkResponse.
     */
    protected void pickPics() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and other request codes.
        if (requestCode == PICK_PIC && resultCode == RESULT_OK && data != null)
            upload(data.getData());
    }

    void upload(Uri uri) {
        // A timestamped name in the cache directory keeps each pick in its own file.
        File f = new File(getCacheDir(), "pic" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            // Copies the picked content in 8 KB blocks until read signals the end.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        } catch (IOException e) {
            // A copy failure shows the error and stops before anything is shown or sent.
            msgs(e.getLocalizedMessage());
            return;
        }
        ((ImageView) findViewById(temp.picid)).setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        // Sends temp.method with user.id and trip.order_id, with the file in the "file" part; the
        // reply reaches chkResponse like any postRequest.
        SimpleMultiPartRequest smr = serv(ctx, true, answer, temp.method, "id", "" + user.id, "order_id", trip.order_id);
        smr.addFile("file", f.getPath());
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    protected void showReportDialog() {
        final DialogPlus pdialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_report))
                .setGravity(Gravity.CENTER)
                .setMargin(70, 0, 70, 0)
                .create();
        ((TextView) pdialog.findViewById(R.id.txttitle)).setText("ملاحظات / شكوى ضد سائق");
        force.loopViews((RelativeLayout) pdialog.findViewById(R.id.l1));
        pdialog.show();
        // Attached after show; sending shows a short toast and closes the dialog.
        pdialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgs("تم ارسال ملاحظاتك للإدارة");
                pdialog.dismiss();
            }
        });
    }
}
