package com.norlafen.ashtar.classes;

import android.content.Context;
import android.widget.Toast;

/**
 * A long toast, shown as soon as it is made.
 */
public class ctoast {
    public ctoast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_LONG).show();
    }
}
