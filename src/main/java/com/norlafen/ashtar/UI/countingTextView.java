/*
 * Shows a number that counts up from zero to the requested value while an animator runs.
 */
package com.norlafen.ashtar.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number label that counts up to its value.
 */
public class countingTextView extends AppCompatTextView {
    public countingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateFromZero(int value, int duration) {
        // Each animator frame writes the current integer, so with value 100 over 1000 ms the text
        // steps through the counts between; a negative value counts down.
        ValueAnimator animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
