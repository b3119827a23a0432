/*
 * Drives the rider's secondary screens against the test backend data in `server.db`: chat, trip
 * history, notices, help and terms, settings, coupons and language. `list` waits until a list's
 * adapter count and its laid-out child count both reach the expected number of rows. The tall
 * screen set by `@Config` is what lets every row be laid out, so `getChildAt(row)` can reach any
 * row. Each test first calls `loggedIn()` and then starts one or more screens; later assertions
 * read backend rows with `row` and `last`.
 */
package com.norlafen.ashtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlafen.ashtar.UI.ResideMenu.ResideMenu;
import com.norlafen.ashtar.acts.help.help;
import com.norlafen.ashtar.acts.menu.my_orders;
import com.norlafen.ashtar.acts.menu.nots;
import com.norlafen.ashtar.acts.menu.settings;
import com.norlafen.ashtar.acts.order.chatC;
import com.norlafen.ashtar.acts.user.code_balance;
import com.norlafen.ashtar.acts.user.name;
import com.norlafen.ashtar.classes.client;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/** Chat, trips, notices and help, settings and coupons. A tall screen shows every row. */
@Config(qualifiers = "w360dp-h1600dp")
public class ScreensTest extends AppTest {

    /**
     * Waiting on the child count as well as the adapter count makes sure the rows exist as views
     * before `rowText` reads them. With one chat row already stored, `list(a, R.id.lstChat, 1)`
     * returns only once that single row has been drawn.
     */
    ListView list(Activity a, int id, int rows) {
        ListView lv = a.findViewById(id);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() == rows);
        return lv;
    }

    /**
     * The row index is a position among the list's child views, which lines up with the adapter
     * position only because every row fits on the tall screen.
     */
    String rowText(ListView lv, int row, int id) {
        return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Appends a driver text message to order "101" under the same lock on `server.db` that the
     * other writes here take. The new id is the array length plus one, so with two chats stored
     * the next one gets id 3.
     */
    void driverSays(String msg) throws Exception {
        synchronized (server.db) {
            server.db.getJSONArray("chats").put(new JSONObject().put("id", server.db.getJSONArray("chats").length() + 1)
                    .put("order_id", "101").put("msg", msg).put("stype", "driver").put("mtype", "txt"));
        }
    }

    @Test
    public void chatLoadsSendsReceivesAndSendsPictures() throws Exception {
        loggedIn();
        // The trip and the driver's details are static fields, set before the chat screen starts
        // so it loads order 101 and shows this driver.
        trip.order_id = "101";
        client.id = "11";
        client.name = "خالد";
        client.pic = "pics/driver.png";
        client.mobile = "966500000011";
        driverSays("أنا في الطريق");
        chatC a = start(chatC.class);
        assertEquals("خالد", text(a, R.id.lbluname2));
        list(a, R.id.lstChat, 1);

        // Sending with an empty field only shows the enter-message toast; the list stays at one
        // row.
        click(a, R.id.btnSend);
        assertEquals(a.getString(R.string.enter_msg), toast());
        type(a, R.id.txtMsg, "وصلت");
        click(a, R.id.btnSend);
        // A successful send clears the field, adds a row, and stores the text as the newest
        // backend chat.
        assertEquals("", text(a, R.id.txtMsg));
        list(a, R.id.lstChat, 2);
        assertEquals("وصلت", last("chats").optString("msg"));

        driverSays("تمام");
        // The driver's new message reaches the screen only after the chat push arrives, which
        // brings the list to three rows.
        push("x##chat", "خالد##pics/driver.png");
        list(a, R.id.lstChat, 3);

        click(a, R.id.btnAttach);
        // Attach starts a content picker for a result. The test answers it with a file copied into
        // the app's cache directory.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(a.getCacheDir(), "picked.png");
        Files.copy(new File("stubs/server/pics/car.png").toPath(), picture.toPath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture adds the fourth row and is stored with message type "img".
        ListView lv = list(a, R.id.lstChat, 4);
        assertEquals("img", last("chats").optString("mtype"));

        // Row 0 is the driver's message and row 3 is the picture just sent. The two kinds of
        // message are laid out on opposite sides.
        View driverRow = lv.getChildAt(0), pictureRow = lv.getChildAt(3);
        TextView driverText = driverRow.findViewById(R.id.lblMsg);
        assertEquals(Color.WHITE, driverText.getCurrentTextColor());
        // Driver text is white and pinned to the parent's left edge, and its row hides the image
        // view.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) driverText.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(View.GONE, driverRow.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, pictureRow.findViewById(R.id.lblMsg).getVisibility());
        View img = pictureRow.findViewById(R.id.img);
        // The sent picture's row hides the text view and pins the image to the right edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) img.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);

        click(a, R.id.btnCall);
        assertEquals(Intent.ACTION_DIAL, next(a));
    }

    @Test
    public void tripsListFinishedAndScheduledOrdersWithTheirStatus() throws Exception {
        synchronized (server.db) {
            // Adds order 103 as a copy of order 101 with phase 6. The copy goes through a JSON
            // string, so the stored row 101 is not changed.
            server.db.getJSONArray("orders").put(new JSONObject(row("orders", 101).toString()).put("id", 103).put("phase", 6));
        }
        loggedIn();
        my_orders a = start(my_orders.class);
        ListView finished = list(a, R.id.lstOrders, 2);
        // Each status has its own label and its own background colour on the `btnColor` view; here
        // row 0 is the cancelled one and row 1 the completed one.
        assertEquals(a.getString(R.string.canceled), rowText(finished, 0, R.id.lblstat));
        assertEquals(0xffba4539, ((ColorDrawable) finished.getChildAt(0).findViewById(R.id.btnColor).getBackground()).getColor());
        assertEquals(a.getString(R.string.completed), rowText(finished, 1, R.id.lblstat));
        assertEquals(0xff46a900, ((ColorDrawable) finished.getChildAt(1).findViewById(R.id.btnColor).getBackground()).getColor());
        assertEquals("خالد العتيبي", rowText(finished, 1, R.id.lbldest));

        // Tapping a finished order opens the feedback form; sending it shows the acknowledgement
        // toast.
        shadowOf(finished).performItemClick(0);
        click(a, R.id.btnSend);
        assertEquals("تم ارسال ملاحظاتك للإدارة", toast());

        click(a, R.id.btnScheduled);
        // The pending fragment switch is committed here, so the scheduled list is attached before
        // `list` looks up `lstOrders`.
        a.getSupportFragmentManager().executePendingTransactions();
        ListView scheduled = list(a, R.id.lstOrders, 1);
        // The scheduled row shows the raw status word "scheduled", not a string resource.
        assertEquals("scheduled", rowText(scheduled, 0, R.id.lblstat));
        assertEquals(0xfff77b0c, ((ColorDrawable) scheduled.getChildAt(0).findViewById(R.id.btnColor).getBackground()).getColor());
    }

    @Test
    public void noticesHelpAndTermsComeFromTheBackend() throws Exception {
        loggedIn();
        nots n = start(nots.class);
        ListView lv = list(n, R.id.lstNots, 2);
        // The first row shows the message of notice 2.
        assertEquals(row("notices", 2).optString("msg"), rowText(lv, 0, R.id.lblmsg));

        // `temp.method` set to "help" makes the help screen load the backend's help text.
        temp.method = "help";
        help h = start(help.class);
        waitFor(() -> server.db.optString("help").equals(text(h, R.id.txthelp)));
        assertEquals(h.getString(R.string.help), text(h, R.id.txtheader));

        name signup = start(name.class);
        // The terms button opens the help screen. The next help screen then loads the "conds"
        // text, not the help text set earlier.
        click(signup, R.id.btnConds);
        assertEquals(".acts.help.help", next(signup));
        help terms = start(help.class);
        waitFor(() -> server.db.optString("conds").equals(text(terms, R.id.txthelp)));
    }

    @Test
    public void settingsOpenTheCouponScreenAndSwitchLanguage() {
        loggedIn();
        settings s = start(settings.class);
        click(s, R.id.btnBalance);
        assertEquals(".acts.user.code_balance", next(s));

        code_balance c = start(code_balance.class);
        // A `ResideMenu` is built on the coupon screen so that the static `ResideMenu.price` view
        // exists when the balance is updated.
        new ResideMenu(c);
        type(c, R.id.code, "NOPE");
        click(c, R.id.btn);
        waitToast("الكود الذي ادخلته غير صحيح");
        type(c, R.id.code, "WELCOME10");
        click(c, R.id.btn);
        // A valid code raises the stored balance of user 1 to 20. The same value appears in
        // `user.balance` and in the menu price as "20.0", and the screen's price text mentions 10.
        waitFor(() -> row("users", 1).optDouble("balance") == 20);
        assertEquals(20f, user.balance, 0);
        assertEquals("20.0", ResideMenu.price.getText().toString());
        assertTrue(text(c, R.id.price).contains("10"));
        // The same code entered a second time is rejected with the wrong-code toast.
        click(c, R.id.btn);
        waitToast("الكود الذي ادخلته غير صحيح");

        // A fresh settings screen is built with a controller so the language switch can act on it.
        // The header is then read in English.
        ActivityController<settings> sc = Robolectric.buildActivity(settings.class).setup();
        click(sc.get(), R.id.btn_en);
        settle(5);
        assertEquals("en", lang.lang);
        assertEquals("Settings", text(sc.get(), R.id.txtheader));
    }
}
