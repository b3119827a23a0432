/*
 * Puts the map's own view inside a MapWrapperLayout so that touches on the map reach a drag
 * listener. The listener may be set before or after the view exists: onCreateView copies the
 * stored one into the new wrapper, and setOnDragListener also updates a wrapper that has already
 * been made.
 */
package com.norlafen.ashtar.UI.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;

/**
 * The map fragment whose view passes drags of the map to a listener.
 */
public class CustomMapFragment extends MapFragment {
    MapWrapperLayout mMapWrapperLayout;
    MapWrapperLayout.OnDragListener mOnDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapWrapperLayout = new MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(super.onCreateView(inflater, container, savedInstanceState));
        mMapWrapperLayout.mOnDragListener = mOnDragListener;
        return mMapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
        if (mMapWrapperLayout != null)
            mMapWrapperLayout.mOnDragListener = onDragListener;
    }
}
