/*
 * Base for fragments that call the backend. It keeps the attached context and the created view,
 * and queues act.serv requests on the application's shared request queue. Each reply string
 * reaches the chkResponse hook, which subclasses override.
 */
package com.norlafen.ashtar.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.norlafen.ashtar.classes.MyApplication;
import com.norlafen.ashtar.classes.act;

/**
 * Base of the list fragments: vv is the fragment's view once it is created, and postRequest
 * answers in chkResponse as in the screens.
 */
public class frag extends Fragment {
    /**
     * Null until onViewCreated runs, so it can't be used inside onCreateView.
     */
    protected View vv;
    protected Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach. postRequest and msgs both use it, so they belong to the time the fragment
        // is attached.
        ctx = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vv = view;
    }

    protected void postRequest(boolean showProgress, String... args) {
        MyApplication.getInstance().addToRequestQueue(act.serv(ctx, showProgress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                chkResponse(response);
            }
        }, args));
    }

    /**
     * Empty by default: a subclass that doesn't override it ignores every reply.
     */
    protected void chkResponse(String result) {
    }

    protected void msgs(String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }
}
