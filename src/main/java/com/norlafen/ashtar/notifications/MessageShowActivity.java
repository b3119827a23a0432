/*
 * Fills the message screen from the starting intent's extras "title", "timestamp", "article_data"
 * and "image", setting the texts through BackAnimation's stxt.
 */
package com.norlafen.ashtar.notifications;

import android.os.Bundle;
import android.widget.ImageView;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.squareup.picasso.Picasso;

/**
 * Shows a pushed message: its title, time, text and picture.
 */
public class MessageShowActivity extends BackAnimation {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_show);
        stxt(R.id.lbltitle, getIntent().getStringExtra("title"));
        stxt(R.id.lbltime, getIntent().getStringExtra("timestamp"));
        stxt(R.id.lblmsg, getIntent().getStringExtra("article_data"));
        // The picture is loaded only for a non-empty URL, so a text-only message leaves the image
        // view as the layout made it.
        String image = getIntent().getStringExtra("image");
        if (image != null && !image.isEmpty())
            Picasso.with(this).load(image).into((ImageView) findViewById(R.id.img));
    }
}
