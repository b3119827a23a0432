/*
 * Shows the rider's orders in R.id.frame, finished ones first; the two tab buttons swap in a fresh
 * forders or sorders fragment.
 */
package com.norlafen.ashtar.acts.menu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.fragments.orders.forders;
import com.norlafen.ashtar.fragments.orders.sorders;

/**
 * The rider's trips: finished ones, or scheduled ones, one tab at a time.
 */
public class my_orders extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        addEvent(R.id.btnFinished, R.id.btnScheduled);
        show(new forders());
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than btnScheduled, that is btnFinished, shows the finished list;
        // each click builds a new fragment that replaces the old one.
        show(v.getId() == R.id.btnScheduled ? new sorders() : new forders());
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
