/*
 * Static helpers used to build rows and screens: id-based setters for text, color, visibility and
 * images, font application, URL checks, YouTube id extraction and activity navigation. Row classes
 * such as chata extend it, so their nested adapters call these helpers without a class prefix.
 * Fonts are shared through fntNorm and fntBold, which loopViews(Context, View) loads before the
 * recursive loopViews(ViewGroup) reads them.
 */
package com.norlafen.ashtar.lbg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codesgood.views.JustifiedTextView;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.UI.countingTextView;
import com.norlafen.ashtar.classes.act;
import com.norlafen.ashtar.classes.ctoast;
import com.norlafen.ashtar.classes.user;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class lbgFuncs {
    /**
     * Shared by every caller and reassigned on each loopViews(Context, View) call;
     * loopViews(ViewGroup) applies whatever was loaded last.
     */
    static Typeface fntNorm, fntBold;

    static void sfont(Context ctx, View x, int id) {
        // Reads the font asset again on every call; the view with this id must be a TextView, or
        // the cast throws.
        Typeface tp = Typeface.createFromAsset(ctx.getAssets(), "fonts/OoredooArabic-Heavy.ttf");
        ((TextView) x.findViewById(id)).setTypeface(tp);
    }

    public static void sLocalImg(int view, int id, View x) {
        ImageView img = x.findViewById(view);
        img.setImageResource(id);
    }

    public static String getYoutubeThumbnailUrlFromVideoUrl(String videoUrl) {
        return "http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(videoUrl) + "/0.jpg";
    }

    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        Pattern compiledPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    public static void simg(Context ctx, int view, String s, View x) {
        ImageView img = x.findViewById(view);
        // s is a server-relative path appended to user.baseUrl, and picerror is shown if the load
        // fails; simgURL below loads a full URL through Glide instead.
        Picasso.with(ctx).load(user.baseUrl + s).error(R.drawable.picerror).into(img);
    }

    static void simgURL(Context ctx, int view, String s, View x) {
        ImageView img = x.findViewById(view);
        Glide.with(ctx).load(s).into(img);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike the GONE set by removeV.
     */
    public static void hideV(int id, View x) {
        x.findViewById(id).setVisibility(View.INVISIBLE);
    }

    public static void showV(int id, View x) {
        x.findViewById(id).setVisibility(View.VISIBLE);
    }

    static void openUrl(String url, Context act) {
        if (isValidUrl(url))
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            msg("رابط غير صالح", act);
    }

    static boolean isValidUrl(String url) {
        // All three checks must pass: java.net.URL must parse it, with an unknown scheme throwing;
        // URLUtil.isValidUrl must accept it; and the whole string must match Patterns.WEB_URL.
        try {
            new URL(url);
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    static void removeV(View x, int... ids) {
        for (int id : ids)
            x.findViewById(id).setVisibility(View.GONE);
    }

    public static String txt(int vid, View x) {
        View v = x.findViewById(vid);
        // EditText is tested before TextView because it is a TextView subclass. A view of no
        // listed type returns its class text, such as "class android.widget.ImageView", instead of
        // content.
        if (v instanceof EditText)
            return ((EditText) v).getText().toString().trim();
        else if (v instanceof TextView)
            return ((TextView) v).getText().toString().trim();
        else if (v instanceof JustifiedTextView) {
            return ((JustifiedTextView) v).getText().toString().trim();
        } else if (v instanceof Button) {
            return ((Button) v).getText().toString().trim();
        } else return v.getClass().toString();
    }

    public static void stxt(int id, String s, View x) {
        final View v = x.findViewById(id);
        // The value is applied later on the view's UI thread, not before this method returns, so a
        // txt call right after may still read the old text. For a RatingBar, s must parse as a
        // float, or a NumberFormatException is thrown inside the posted task.
        v.post(new Runnable() {
            @Override
            public void run() {
                if (v instanceof EditText)
                    ((EditText) v).setText(s);
                else if (v instanceof TextView)
                    ((TextView) v).setText(s);
                else if (v instanceof Button) {
                    ((Button) v).setText(s);
                } else if (v instanceof RatingBar) {
                    ((RatingBar) v).setRating(Float.parseFloat(s));
                }
            }
        });
        // JustifiedTextView is set at once, outside the posted task.
        if (v instanceof JustifiedTextView) {
            ((JustifiedTextView) v).setText(s);
        }

    }

    static void sAlpha(int view, View x) {
        x.findViewById(view).setAlpha(0.8f);
    }

    public static void sBgcolor(int id, String hex, View x) {
        View v = x.findViewById(id);

        // Color.parseColor accepts forms such as "#686868" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else.
        v.setBackgroundColor(Color.parseColor(hex));
    }

    public static void stxtcolor(int id, String hex, View x) {
        View v = x.findViewById(id);

        if (v instanceof EditText)
            ((EditText) v).setTextColor(Color.parseColor(hex));
        else if (v instanceof TextView)
            ((TextView) v).setTextColor(Color.parseColor(hex));
        else if (v instanceof Button) {
            ((Button) v).setTextColor(Color.parseColor(hex));
        }
    }

    static void msg(String s, Context act) {
        new ctoast(act, s);
    }

    static void loopViews(Context ctx, View x) {
        // Both font files are read from assets on every call, which means once per row for the
        // adapters.
        fntBold = Typeface.createFromAsset(ctx.getAssets(), "fonts/zahra_arabic_bold.otf");
        fntNorm = Typeface.createFromAsset(ctx.getAssets(), "fonts/zahra_arabic.otf");

        // x must contain a RelativeLayout with id l1, and only that subtree gets the fonts.
        loopViews((RelativeLayout) x.findViewById(R.id.l1));
    }

    // applies the fonts recursively; views tagged "b" get the bold font
    static void loopViews(ViewGroup g) {

        for (int i = 0; i < g.getChildCount(); i++) {
            View t = g.getChildAt(i);
            Typeface fnt = fntNorm;

            // Only a tag equal to the String "b" selects bold; any other tag, or none, gives the
            // normal font.
            if (t.getTag() != null && t.getTag().equals("b")) fnt = fntBold;

            // Button extends TextView, so buttons take the TextView branch; only ViewGroups that
            // are not TextViews are descended into.
            if (t instanceof EditText)
                ((EditText) t).setTypeface(fnt);
            else if (t instanceof TextView)
                ((TextView) t).setTypeface(fnt);
            else if (t instanceof Button) {
                ((Button) t).setTypeface(fnt);
            } else if (t instanceof ViewGroup) {
                loopViews((ViewGroup) t);
            }
        }
    }

    static void govc(Class<?> cls, Context sender) {

        Intent myIntent = new Intent(sender, cls);
        // CLEAR_TOP finishes any activities above an existing instance of cls in the task; the
        // later cast still requires sender to be an Activity, or it throws ClassCastException.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sender.startActivity(myIntent);
        ((Activity) sender).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    public static String str(Context ctx, int id) {
        return ctx.getResources().getString(id);
    }

    public static void count(int tview, int value, View x) {

        countingTextView label = x.findViewById(tview);

        label.setTypeface(act.fntDigit);

        // Passes 3 * 1000 as the second argument to animateFromZero; the view with id tview must
        // be a countingTextView.
        label.animateFromZero(value, 3 * 1000);
    }

}
