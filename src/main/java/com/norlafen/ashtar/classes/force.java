/*
 * Keeps the rider's login and language in the SharedPreferences file "userData" and copies them
 * into the static user and lang fields. It also offers form, date, sharing and map helpers that
 * the screens call. getUserData reads back what saveUserData and chnglang write, so it has to run
 * before user fields are trusted after a restart. One progress dialog at a time is held in the
 * static dialog field: showProgress replaces it and hideProgress clears it. Markers made by
 * addCustomMarkerFromDrawable collect in temp.markers, and mapZoomtoCoverAllMarkers then frames
 * them.
 */
package com.norlafen.ashtar.classes;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.map.InfoWindowData;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the screens: saved login, language, dates, pictures, map markers.
 * Dates are written with ASCII digits whatever the app's language, as the backend reads them.
 */
public class force {
    /**
     * The progress dialog now on screen, or null. showProgress dismisses any earlier one first, so
     * at most the latest is held, and tests wait for this to turn null.
     */
    public static Dialog dialog;
    /**
     * Loaded from assets by loopViews on its first call and reused for every later view group.
     */
    static Typeface fntNorm, fntBold;

    /**
     * Copies every saved key into user. Missing keys give false, 0 or empty strings, and the
     * language falls back to whatever lang.lang already holds ("ar" by default).
     */
    public static void getUserData(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("userData", Context.MODE_PRIVATE);
        user.loggedin = p.getBoolean("loggedin", false);
        user.id = p.getInt("id", 0);
        user.mobile = p.getString("mobile", "");
        user.email = p.getString("email", "");
        user.name = p.getString("name", "");
        user.pic = p.getString("pic", "");
        user.balance = p.getFloat("balance", 0);
        lang.lang = p.getString("lang", lang.lang);
    }

    /**
     * Marks the rider logged in and writes user's fields. apply() writes to disk later, but the
     * in-memory preferences change at once, so a following getUserData already reads these values.
     * The "lang" key is left as chnglang set it.
     */
    public static void saveUserData(Context ctx) {
        user.loggedin = true;
        ctx.getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putBoolean("loggedin", true)
                .putInt("id", user.id)
                .putString("mobile", user.mobile)
                .putString("email", user.email)
                .putString("name", user.name)
                .putString("pic", user.pic)
                .putFloat("balance", user.balance)
                .apply();
    }

    /**
     * Keeps the language and, when it changes, recreates the screen in it.
     */
    public static void chnglang(Context ctx, String l) {
        // Computed before lang.lang is overwritten, because afterwards the two are always equal.
        boolean changed = !l.equals(lang.lang);
        lang.lang = l;
        ctx.getSharedPreferences("userData", Context.MODE_PRIVATE).edit().putString("lang", l).apply();
        // The cast requires ctx to be an Activity. recreate rebuilds it so its layout loads in the
        // new language, which is why the login button reads "Log in" after btn_en in the tests.
        if (changed)
            ((Activity) ctx).recreate();
    }

    /**
     * True when any of the given text fields is empty.
     */
    public static boolean isEmpty(Context ctx, int... ids) {
        // Stops at the first field whose trimmed text is empty, so whitespace-only text counts as
        // empty. With no ids the result is false. Each id must name a TextView, or a subclass such
        // as EditText, in the activity ctx.
        for (int id : ids)
            if (((TextView) ((Activity) ctx).findViewById(id)).getText().toString().trim().isEmpty())
                return true;
        return false;
    }

    /**
     * Single-field form with the arguments swapped; it delegates to the varargs version.
     */
    public static boolean isEmpty(int id, Context ctx) {
        return isEmpty(ctx, id);
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so round(2.675, 2) gives
     * 2.68 rather than the 2.67 that the binary value 2.67499… would round to. HALF_UP sends a 5
     * away from zero.
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Four digits from 0000 to 9999. %04d pads with zeros, so 42 becomes "0042" and the length is
     * always 4.
     */
    public static String getRandomPin() {
        return String.format(Locale.ENGLISH, "%04d", new Random().nextInt(10000));
    }

    /**
     * Any earlier dialog is hidden first so none is left behind on screen. The dialog can't be
     * cancelled by the user, so it stays up until hideProgress runs.
     */
    public static void showProgress(Context ctx) {
        hideProgress();
        ProgressDialog d = new ProgressDialog(ctx);
        d.setMessage("جاري التحميل...");
        d.setCancelable(false);
        d.show();
        dialog = d;
    }

    /**
     * When no dialog is shown this only resets the field.
     */
    public static void hideProgress() {
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }

    /**
     * Null gives false. Otherwise the whole string must match Android's email pattern, so
     * "not-an-address" fails.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Arabic-Indic and Persian digits to ASCII digits.
     */
    public static String arabicToDecimal(String s) {
        // Works on a char copy, so every other character, Arabic letters included, passes
        // unchanged. Each digit block is ten consecutive code points, so subtracting the block's
        // zero gives the value: U+0663 minus U+0660 is 3, plus '0' gives '3'.
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= '\u0660' && c[i] <= '\u0669')
                c[i] = (char) (c[i] - '\u0660' + '0');
            else if (c[i] >= '\u06F0' && c[i] <= '\u06F9')
                c[i] = (char) (c[i] - '\u06F0' + '0');
        }
        return new String(c);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It places no call and needs no
     * call permission.
     */
    public static void callnumber(String phone, Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads. Locale.ENGLISH keeps the digits ASCII.
     */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String get_current_time() {
        return now("HH:mm");
    }

    public static String getCurrentDate() {
        return now("yyyy-MM-dd");
    }

    /**
     * Uses the same pattern that convertStringToDate parses, so a value made here reads back.
     */
    public static String getDate() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Gives null when the start of the text doesn't fit the pattern. parse(String) does not
     * require the whole text to be used, so trailing text after a match is ignored.
     */
    public static Date convertStringToDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A backend date and time for display; text that is not one is shown as it is.
     */
    public static String getDateTime(String s) {
        // Reformats to 12-hour time with a marker, so hour 13 shows as "01 PM". Unparseable input
        // comes back untouched rather than as null.
        Date d = convertStringToDate(s);
        return d == null ? s : new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.ENGLISH).format(d);
    }

    /**
     * Null gives an empty string. Otherwise the result is relative text such as "5 minutes ago",
     * counted in whole minutes.
     */
    public static String getDateDiff(Context ctx, Date date) {
        if (date == null)
            return "";
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Posted so the selection happens after the list has laid out its new rows. count - 1 is the
     * index of the last row.
     */
    public static void scrollLvToBottom(final ListView lv, final int count) {
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.setSelection(count - 1);
            }
        });
    }

    /**
     * Loads a picture whose path is relative to user.baseUrl.
     */
    public static void simg(ImageView img, String path, Context ctx) {
        // The load runs asynchronously, and the picerror drawable is shown if it fails.
        Picasso.with(ctx).load(user.baseUrl + path).error(R.drawable.picerror).into(img);
    }

    /**
     * Applies the app's fonts to every text in the group; views tagged "b" get the bold one.
     */
    public static void loopViews(ViewGroup g) {
        // Both fonts are read on the first call only, using the first group's context.
        if (fntNorm == null) {
            fntNorm = Typeface.createFromAsset(g.getContext().getAssets(), "fonts/zahra_arabic.otf");
            fntBold = Typeface.createFromAsset(g.getContext().getAssets(), "fonts/zahra_arabic_bold.otf");
        }
        // Recurses into nested groups. A TextView, including a Button or EditText, gets a font and
        // is not descended into.
        for (int i = 0; i < g.getChildCount(); i++) {
            View t = g.getChildAt(i);
            if (t instanceof TextView)
                ((TextView) t).setTypeface("b".equals(t.getTag()) ? fntBold : fntNorm);
            else if (t instanceof ViewGroup)
                loopViews((ViewGroup) t);
        }
    }

    /**
     * The label from the manifest, used as the chooser title and as the prefix of the shared text.
     */
    public static String getApplicationName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static void shareTxt(Context ctx, String text) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ctx.startActivity(Intent.createChooser(i, getApplicationName(ctx)));
    }

    public static void share(Context ctx) {
        // Shares a store link built from this app's package name.
        shareTxt(ctx, getApplicationName(ctx) + " https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
    }

    public static void goStore(Context ctx) {
        // The market: scheme needs an installed store app; with none, startActivity throws
        // ActivityNotFoundException.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
    }

    public static void sLocalImg(Context ctx, int viewId, int drawable) {
        ((ImageView) ((Activity) ctx).findViewById(viewId)).setImageResource(drawable);
    }

    /**
     * Animated move of the camera to the point at the given zoom level.
     */
    public static void Mapzoom(GoogleMap map, double lat, double lng, float zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    /**
     * Draws the layout with the label into a marker; the marker is kept in temp.markers.
     */
    public static Marker addCustomMarkerFromDrawable(Context ctx, GoogleMap map, LatLng pos, int layout, String label) {
        // Inflated without a parent, so it has to be measured and laid out by hand before it can
        // be drawn. The layout must contain a TextView with id lbltime.
        View v = LayoutInflater.from(ctx).inflate(layout, null);
        ((TextView) v.findViewById(R.id.lbltime)).setText(label);
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Math.max(1, …) is there because createBitmap throws on a zero width or height, for
        // example when the layout measures empty.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getMeasuredWidth()), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        Marker m = map.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromBitmap(b)));
        // The order of adding matters: temp documents index 0 as the source and index 1 as the
        // destination, so the source marker must be added first.
        temp.markers.add(m);
        return m;
    }

    public static void mapZoomtoCoverAllMarkers(Context ctx, GoogleMap map) {
        // LatLngBounds.Builder.build throws when no point was included, hence the early return.
        if (temp.markers.isEmpty())
            return;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (Marker m : temp.markers)
            b.include(m.getPosition());
        // Converts 60 dp to pixels: on a density-3 screen this is 180 px between the outer markers
        // and the map's edge.
        int padding = (int) (60 * ctx.getResources().getDisplayMetrics().density);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), padding));
    }

    /**
     * Metres between two points.
     */
    public static double distance(LatLng a, LatLng b) {
        // distanceBetween writes the metres into r[0]. A longer array would also receive bearings
        // in later slots.
        float[] r = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        return r[0];
    }

    /**
     * The InfoWindowData tag lets any code holding the marker read back its name, picture and id.
     * Unlike addCustomMarkerFromDrawable, this marker is not added to temp.markers.
     */
    public static Marker addPin(Context ctx, LatLng pos, GoogleMap map, String title, int icon, String name, String img, int id) {
        Marker m = map.addMarker(new MarkerOptions().position(pos).title(title).icon(BitmapDescriptorFactory.fromResource(icon)));
        InfoWindowData info = new InfoWindowData();
        info.name = name;
        info.img = img;
        info.id = id;
        m.setTag(info);
        return m;
    }
}
