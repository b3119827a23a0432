package com.norlafen.ashtar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.client;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.notifications.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Server;

/**
 * Starts the server stand-in on a free port for each test, points the app's settings at it and
 * clears the app's static state; helpers wait on the main looper while requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        String root = "http://127.0.0.1:" + server.port() + "/";
        user.baseUrl = root;
        user.mapsUrl = root + "maps/api/";
        user.smsUrl = root;
        user.api_key = user.regid = user.mobile = user.email = user.name = user.pic = user.pass = user.place = null;
        user.loggedin = user.exist = false;
        user.id = 0;
        user.balance = 0;
        user.lat = user.lng = 0;
        trip.car_id = "0";
        trip.order_id = trip.place_id = trip.place_name = trip.dplace = null;
        client.id = "0";
        client.phase = 0;
        client.polyline = null;
        temp.markers.clear();
        lang.lang = "ar";
        pin_location.place_is_presented = false;
        force.dialog = null;
    }

    /** Also drops the process-wide LocalBroadcastManager, so no screen of this test hears the next one's pushes. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper (and the clock) in small steps until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean())
                return;
            step();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    protected void settle(int steps) {
        for (int i = 0; i < steps; i++)
            step();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next screen (or intent action) the activity opened, past permission requests. */
    protected String next(Activity a) {
        while (true) {
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i.getComponent() != null)
                return i.getComponent().getShortClassName();
            if (!i.getAction().endsWith("REQUEST_PERMISSIONS"))
                return i.getAction();
        }
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is the given text. */
    protected void waitToast(String expected) {
        waitFor(() -> expected.equals(toast()));
    }

    protected void loggedIn() {
        user.id = 1;
        user.mobile = "966500000001";
        user.name = "سارة";
        user.balance = 10;
        user.api_key = "standin-key";
        user.loggedin = true;
    }

    /** A row of the server stand-in's state (users, orders, drivers ...), by id. */
    protected JSONObject row(String table, int id) {
        synchronized (server.db) {
            JSONArray rows = server.db.optJSONArray(table);
            for (int i = 0; i < rows.length(); i++)
                if (rows.optJSONObject(i).optInt("id") == id)
                    return rows.optJSONObject(i);
        }
        return null;
    }

    protected JSONObject last(String table) {
        synchronized (server.db) {
            JSONArray rows = server.db.optJSONArray(table);
            return rows.optJSONObject(rows.length() - 1);
        }
    }

    /** Delivers a push as FCM does: on a worker thread, while the main looper runs. */
    protected void push(String title, String message) throws Exception {
        JSONObject data = new JSONObject().put("title", title).put("message", message);
        RemoteMessage m = new RemoteMessage.Builder("x").addData("data", data.toString()).build();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Thread t = new Thread(() -> service.onMessageReceived(m));
        t.start();
        waitFor(() -> !t.isAlive());
    }
}
