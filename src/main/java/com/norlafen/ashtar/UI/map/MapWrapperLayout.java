package com.norlafen.ashtar.UI.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map view and hands every touch on it to the OnDragListener.
 */
public class MapWrapperLayout extends FrameLayout {
    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    OnDragListener mOnDragListener;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDragListener != null)
            mOnDragListener.onDrag(ev);
        return super.dispatchTouchEvent(ev);
    }
}
