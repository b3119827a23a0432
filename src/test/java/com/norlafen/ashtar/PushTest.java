/*
 * Checks what the app does when a push message arrives. The `push` and `notified` helpers feed a
 * title and a message to the app and count the notifications raised. `listen` records each local
 * broadcast as one line of text, so the first test can check both the notification and the route
 * that each title takes. The second test subclasses the messaging service so that every text drawn
 * into the notification is kept. It then runs one message per event and reads back the second
 * drawn text, the event's description.
 */
package com.norlafen.ashtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.norlafen.ashtar.notifications.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A push raises the custom notification and, by its title, a local broadcast. */
public class PushTest extends AppTest {
    /**
     * One entry per received broadcast, in order of arrival, as "action title message". The test
     * reads entries by index, so `listen` must be called before the first push.
     */
    final List<String> broadcasts = new ArrayList<>();

    /** The notifications one push raises (those of the same second replace each other). */
    List<Notification> notified(String title, String message) throws Exception {
        // All notifications are cancelled first, so the list returned holds only what this one
        // push raised.
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        nm.cancelAll();
        push(title, message);
        return shadowOf(nm).getAllNotifications();
    }

    void listen() {
        // One receiver serves both actions, so entries from "getOrder" and "gotMsg" share one list
        // and keep their relative order.
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extras are joined with single spaces, so a title such as "x##chat" shows up
                // whole and `split(" ")[0]` yields just the action.
                broadcasts.add(intent.getAction() + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("message"));
            }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        lbm.registerReceiver(r, new IntentFilter("getOrder"));
        lbm.registerReceiver(r, new IntentFilter("gotMsg"));
    }

    @Test
    public void pushesNotifyAndAreRoutedByTitle() throws Exception {
        listen();
        // An accepted order carries the driver's name, picture path, a dash and driver id 11, all
        // separated by "##". It must raise a notification built from a custom content view whose
        // intent opens the home map screen.
        Notification n = notified("x##order_accepted", "خالد##pics/driver.png##-##11").get(0);
        assertNotNull(n.contentView);
        assertEquals("com.norlafen.ashtar.acts.home.aim_location.pin_location",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("getOrder x##order_accepted خالد##pics/driver.png##-##11", broadcasts.get(0));

        push("x##chat", "خالد##pics/driver.png");
        assertEquals("gotMsg x##chat خالد##pics/driver.png", broadcasts.get(1));
        push("x##iam_arrived_dest", "خالد##pics/driver.png");
        // An arrival at the destination is sent on "getOrder", the same action as an accepted
        // order; only the action is compared here.
        assertEquals("getOrder", broadcasts.get(2).split(" ")[0]);

        // Titles with "%%" or "$$" before the "##" still notify, once each, but they add no
        // broadcast, as the unchanged count of 3 below shows.
        assertEquals(1, notified("x%%##order1", "الإدارة##pics/logo.png").size());
        assertEquals(1, notified("x$$##verify", "الإدارة##pics/logo.png").size());
        assertEquals(3, broadcasts.size());

        // A title without "##", or a message without a "##" picture part, raises no notification
        // and no broadcast.
        assertEquals(0, notified("no event", "خالد##pics/driver.png").size());
        assertEquals(0, notified("x##chat", "no picture").size());
        assertEquals(3, broadcasts.size());
    }

    /** Keeps the texts the notification draws. */
    public static class Drawn extends MyFirebaseMessagingService {
        /**
         * Static, because Robolectric creates the service instance. `description` clears the list
         * before each message, so entries never carry over between calls.
         */
        static final List<String> texts = new ArrayList<>();

        @Override
        public Bitmap buildUpdate(String value, Paint.Align align, float fontSize, int h, int w, int y) {
            texts.add(value);
            // The text is recorded and the bitmap is still drawn by the parent method, so the
            // notification is built exactly as it would be otherwise.
            return super.buildUpdate(value, align, fontSize, h, w, y);
        }
    }

    String description(String event) throws Exception {
        Drawn.texts.clear();
        // The title and message travel as one JSON string under the "data" key, the same shape
        // that the pushes above use.
        RemoteMessage m = new RemoteMessage.Builder("x").addData("data",
                new JSONObject().put("title", "x##" + event).put("message", "خالد##pics/driver.png").toString()).build();
        Drawn service = Robolectric.setupService(Drawn.class);
        // The message is handled on a separate thread. The texts are read only once that thread
        // has ended, so both drawn entries are present.
        Thread t = new Thread(() -> service.onMessageReceived(m));
        t.start();
        waitFor(() -> !t.isAlive());
        // The first text drawn is the sender's name from the message, and the second is the event
        // description that this helper returns.
        assertEquals("خالد", Drawn.texts.get(0));
        return Drawn.texts.get(1);
    }

    @Test
    public void eachEventHasItsDescription() throws Exception {
        assertEquals("طلب جديد", description("order1"));
        // An unknown event, here "order12", which only begins like "order1", draws an empty
        // description rather than the one for "order1".
        assertEquals("", description("order12"));
        assertEquals("رسالة جديدة", description("chat"));
        assertEquals("تم الغاء الطلب", description("cancel_order"));
        assertEquals("تم الغاء الطلب من جهة السائق", description("cancel_accepted_order"));
        assertEquals("وافق السائق علي طلبك", description("order_accepted"));
        assertEquals("رفض السائق طلبك", description("order_refused"));
        assertEquals("وصل السائق لمكانك", description("iam_arrived_source"));
        assertEquals("لقد وصلتك وجهتك المطلوبة", description("iam_arrived_dest"));
        assertEquals("تم انهاء الرحلة", description("order_finished"));
        // Only the start of the verify text is compared.
        assertTrue(description("verify").startsWith("تم تفعيل"));
    }
}
