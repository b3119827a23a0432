/*
 * Drives the home map screen through a whole ride, against a location fix set up in Robolectric
 * and the backend data in `server.db`. `home` logs in, fixes the GPS at the first constant point,
 * builds the screen through the shared `controller` and waits until the map, the first car and the
 * pickup address are ready. `dragTo` and `order` then replay the user's gestures, and `accept`
 * plays the driver's side by editing the order row and sending a push. Many assertions read static
 * state (`trip`, `client`, `user`, `temp`) that the screen writes. The static map markers and
 * driver fields are read straight off the screen.
 */
package com.norlafen.ashtar.acts.home.aim_location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlafen.ashtar.AppTest;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.home.places;
import com.norlafen.ashtar.classes.client;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.lbg.HorizontalListAdapter;
import com.norlafen.ashtar.map.InfoWindow;
import com.norlafen.ashtar.map.InfoWindowData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The home map screen, from the pickup to the rating, with its dialogs and side menu. */
public class HomeTest extends AppTest {
    /**
     * Two fixed points used as the pickup and a destination; they are roughly ten kilometres
     * apart.
     */
    static final LatLng KINGDOM = new LatLng(24.7114, 46.6744), MASMAK = new LatLng(24.6312, 46.7134);
    /**
     * Kept so that tests can pause, resume or destroy the screen that `home` built.
     */
    ActivityController<pin_location> controller;

    /** The home screen of a logged-in rider standing at Kingdom Centre, once it has loaded. */
    pin_location home(boolean granted) {
        loggedIn();
        // Both location permissions are granted together. When `granted` is false they are granted
        // only after launch, to exercise the screen's permission callback.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(KINGDOM.latitude);
        here.setLongitude(KINGDOM.longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is set before the screen starts, so its first location reading is the first
        // constant point.
        shadowOf(lm).simulateLocation(here);
        if (granted)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        controller = Robolectric.buildActivity(pin_location.class).setup();
        // Window focus is given explicitly after setup; the screen's layout steps are reached only
        // with it.
        controller.windowFocusChanged(true);
        pin_location a = controller.get();
        // Loading is complete once the map is ready and the first car, id "1", is selected.
        waitFor(() -> a.mMap != null && "1".equals(trip.car_id));
        if (!granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
            // Request code 1 with results {0, 0}, where 0 is `PERMISSION_GRANTED`, stands in for
            // the user accepting the system prompt.
            a.onRequestPermissionsResult(1, location, new int[]{0, 0});
        }
        // The pickup must have been turned into an address, and no blocking dialog may remain,
        // before the test goes on.
        waitFor(() -> "Kingdom Centre".equals(text(a, R.id.lbl_loc_title)) && force.dialog == null);
        return a;
    }

    /** What a drag of the map ends with: the camera over the point, then the finger lifts. */
    void dragTo(pin_location a, LatLng to) {
        // The camera is moved first; the screen reads the point under the camera when the touch
        // ends.
        a.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(to, 17));
        View map = a.findViewById(R.id.map);
        // A down and an up at the same spot, (5, 5), complete one gesture, so the screen treats it
        // as a finished drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    void order(pin_location a) {
        // Confirm the pickup, skip the destination and request a driver. The wait ends once an
        // order id exists and a driver other than "0" is assigned.
        click(a, R.id.btnConfirm);
        click(a, R.id.btnSkip);
        click(a, R.id.btn_get_driver);
        waitFor(() -> trip.order_id != null && !"0".equals(client.id));
    }

    @Test
    public void homeLocatesThePickupAfterTheGrantAndShowsTheNearestDriversTime() {
        pin_location a = home(false);
        // The pickup comes from the GPS fix only after the late permission grant.
        assertEquals(KINGDOM.latitude, user.lat, 1e-6);
        waitFor(() -> text(a, R.id.etaValue).matches("\\d+"));
        assertEquals(a.getString(R.string.min), text(a, R.id.etaMinLabel));

        dragTo(a, new LatLng(24.6905, 46.6853));
        waitFor(() -> "Al Faisaliah Tower".equals(text(a, R.id.lbl_loc_title)));
        // A dragged pickup is looked up again; the latitude tolerance of 0.002 allows for the
        // camera centre differing slightly from the requested point.
        assertEquals(24.6905, user.lat, 0.002);
        assertEquals(" Al Olaya, Riyadh", text(a, R.id.lbl_loc_desc));
        click(a, R.id.btnMyLocation);
        waitFor(() -> "Kingdom Centre".equals(text(a, R.id.lbl_loc_title)));
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Exactly one location listener is active while the screen runs, and none remains after it
        // is destroyed.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void aSearchedPlaceBecomesThePickupOnce() {
        pin_location a = home(true);
        click(a, R.id.vsrc);
        // The pickup field opens the place search, whose chosen result finishes that screen.
        assertEquals(".acts.home.places", next(a));
        places p = start(places.class);
        type(p, R.id.txtsearch, "riyadh park");
        ListView list = p.findViewById(R.id.lstPlaces);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertTrue(p.isFinishing());

        // The search result is applied when the home screen resumes. The screen then moves its
        // camera there and clears `place_is_presented`, so a later resume does not apply the same
        // place again.
        controller.pause().resume();
        waitFor(() -> "Riyadh Park".equals(text(a, R.id.lbl_loc_title)));
        assertEquals(24.7557, user.lat, 1e-6);
        assertEquals(24.7557, a.mMap.getCameraPosition().target.latitude, 1e-6);
        assertFalse(pin_location.place_is_presented);
    }

    @Test
    public void theFareIsTheDistancePriceAndBaseRaisedToTheMinimum() {
        pin_location a = home(true);
        click(a, R.id.btnConfirm);
        // After the pickup is confirmed, only the pickup marker is on the map, and the destination
        // starts at the pickup address.
        assertEquals(1, temp.markers.size());
        waitFor(() -> "Kingdom Centre".equals(text(a, R.id.lbl_dest_title)));
        dragTo(a, MASMAK);
        waitFor(() -> "Masmak Fortress".equals(text(a, R.id.lbl_dest_title)));
        click(a, R.id.btn_locate_dest);
        float[] m = new float[1];
        Location.distanceBetween(user.lat, user.lng, trip.dlat, trip.dlng, m);
        // The fare is the distance in km times 2 plus 5, rounded to one decimal. For a 9.75 km
        // trip, 9.75 × 2 + 5 = 24.5.
        assertEquals(Math.round((m[0] / 1000 * 2 + 5) * 10) / 10.0, Double.parseDouble(text(a, R.id.lblCost)), 1e-9);
        assertEquals(2, temp.markers.size());
        String dest = trip.dplace;
        // Once the destination is located, a further drag must leave `trip.dplace` as it was.
        dragTo(a, new LatLng(24.6905, 46.6853));
        settle(50);
        assertEquals(dest, trip.dplace);

        click(a, R.id.btnCancel);
        // Cancel goes back to step 1 and removes the destination marker.
        assertEquals(1, a.step);
        assertEquals(1, temp.markers.size());
        // This destination is about 0.5 km from the pickup, so 0.5 × 2 + 5 = 6.0, which is raised
        // to the minimum fare and shown as "10.0".
        dragTo(a, new LatLng(24.7160, 46.6744));
        waitFor(() -> Math.abs(trip.dlat - 24.716) < 0.002);
        click(a, R.id.btn_locate_dest);
        assertEquals("10.0", text(a, R.id.lblCost));

        RecyclerView cars = a.findViewById(R.id.list);
        settle(3);
        // The second car's row shows its own fare, 15.0 SAR. Clicking it selects car "2" with 3.0
        // per km and moves the `selected` flag from item 0 to item 1.
        TextView price = cars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lblprice);
        assertEquals("15.0 " + a.getString(R.string.sar), price.getText().toString());
        cars.findViewHolderForAdapterPosition(1).itemView.performClick();
        HorizontalListAdapter adapter = (HorizontalListAdapter) cars.getAdapter();
        assertEquals("2", trip.car_id);
        assertEquals(3.0, trip.car_price_km, 0);
        assertEquals(0, adapter.getItem(0).selected);
        assertEquals(1, adapter.getItem(1).selected);
    }

    @Test
    public void anOrderWithoutDestinationIsPlacedAndCancelled() {
        pin_location a = home(true);
        click(a, R.id.btnConfirm);
        dragTo(a, MASMAK);
        waitFor(() -> Math.abs(trip.dlat - MASMAK.latitude) < 0.002);
        click(a, R.id.btn_locate_dest);
        // A located destination that is then cancelled and skipped leaves the cost as "not
        // specified".
        click(a, R.id.btnCancel);
        click(a, R.id.btnSkip);
        assertEquals(a.getString(R.string.cost_not_spe), text(a, R.id.lblCost));
        click(a, R.id.btn_get_driver);
        waitFor(() -> trip.order_id != null && "11".equals(client.id));
        JSONObject o = row("orders", Integer.parseInt(trip.order_id));
        // The placed order stores no destination, price or distance (all 0) and is not scheduled.
        assertEquals(0, o.optDouble("dlat"), 0);
        assertEquals(0, o.optDouble("oprice"), 0);
        assertEquals(0, o.optDouble("odistance"), 0);
        assertEquals(0, o.optInt("scheduled"));
        assertEquals(a.getString(R.string.cancel_trip), text(a, R.id.btnCancel));

        click(a, R.id.btnCancel);
        // Cancelling the placed order sets the stored order's phase to 6. The screen returns to
        // the confirm panel with no pickup aimed.
        waitFor(() -> o.optInt("phase") == 6 && a.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        assertFalse(a.src_aimed);
    }

    @Test
    public void withNoDriverOnlineTheOrderPanelComesBack() throws Exception {
        synchronized (server.db) {
            // The first three drivers are taken offline before the screen loads, so a driver
            // request finds nobody.
            for (int i = 0; i < 3; i++)
                server.db.optJSONArray("drivers").optJSONObject(i).put("online", 0);
        }
        pin_location a = home(true);
        click(a, R.id.btnConfirm);
        click(a, R.id.btnSkip);
        click(a, R.id.btn_get_driver);
        waitToast(a.getString(R.string.No_driver_available));
        assertEquals(View.VISIBLE, a.findViewById(R.id.order0).getVisibility());
        // The no-driver toast brings back the order panel at step 2.
        assertEquals(2, a.step);
    }

    @Test
    public void aScheduledTripCarriesItsFutureDate() {
        pin_location a = home(true);
        click(a, R.id.btnSecdual);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // The picker's minimum date is not earlier than now, with one minute of slack for the time
        // the test takes.
        assertTrue(d.getDatePicker().getMinDate() >= now.getTimeInMillis() - 60000);
        // Month 0 is January, so the order must be stored as the next year's "-01-15".
        d.updateDate(now.get(Calendar.YEAR) + 1, 0, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
        // Picking a date counts as aiming the pickup. The request button then reads as a
        // scheduled-trip button.
        assertTrue(a.src_aimed);
        click(a, R.id.btnSkip);
        assertEquals(a.getString(R.string.date_trip), text(a, R.id.btn_get_driver));
        click(a, R.id.btn_get_driver);
        waitFor(() -> trip.order_id != null);
        JSONObject o = row("orders", Integer.parseInt(trip.order_id));
        assertEquals(1, o.optInt("scheduled"));
        assertEquals((now.get(Calendar.YEAR) + 1) + "-01-15", o.optString("schedule_date"));
    }

    int bottom(pin_location a, int panel) {
        // The bottom margin of a panel; the tests wait for 35 to know that the panel has been
        // positioned.
        return ((RelativeLayout.LayoutParams) a.findViewById(panel).getLayoutParams()).bottomMargin;
    }

    void accept(String order) throws Exception {
        synchronized (server.db) {
            // The driver's acceptance is played by setting driver 11 and phase 1 on the order row.
            // The push then tells the screen.
            row("orders", Integer.parseInt(order)).put("driver_id", 11).put("phase", 1);
        }
        push("x##order_accepted", "خالد##pics/driver.png##-##11");
    }

    @Test
    public void aTripIsFollowedFromAcceptanceToRatingTwice() throws Exception {
        pin_location a = home(true);
        order(a);
        String first = trip.order_id;
        accept(first);
        // An accepted trip shows the driver's name and positions the order1 panel, and the client
        // phase becomes 1.
        waitFor(() -> "خالد العتيبي".equals(text(a, R.id.lbluname2)) && bottom(a, R.id.order1) == 35);
        assertEquals(1, client.phase);
        assertEquals("ABC 1234", text(a, R.id.lblcarNum));
        // The route and the driver marker appear later than the panel, so they have their own
        // wait. The marker shows its info window.
        waitFor(() -> client.polyline != null && a.driver_marker != null);
        assertTrue(a.driver_marker.isInfoWindowShown());
        click(a, R.id.btnShare);
        assertEquals("android.intent.action.CHOOSER", next(a));
        click(a, R.id.btnCall);
        assertEquals("android.intent.action.DIAL", next(a));
        click(a, R.id.btnMsg);
        assertEquals(".acts.order.chatC", next(a));

        LatLng moved = new LatLng(24.7140, 46.6760);
        synchronized (server.db) {
            // Moving driver 11 in the backend must move the marker to exactly that point.
            row("drivers", 11).put("lat", moved.latitude).put("lng", moved.longitude);
        }
        waitFor(() -> a.driver_marker.getPosition().equals(moved));

        push("x##iam_arrived_source", "خالد##pics/driver.png");
        // Once the driver has arrived at the pickup, the rider can no longer cancel.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnCancel).getVisibility());
        push("x##iam_arrived_dest", "خالد##pics/driver.png");
        waitFor(() -> bottom(a, R.id.order3) == 35);
        push("x##order_finished", "خالد##pics/driver.png");
        // The finished trip moves on to the rating panel and removes the driver marker.
        waitFor(() -> bottom(a, R.id.order2) == 35);
        assertNull(a.driver_marker);

        ((RatingBar) a.findViewById(R.id.ratingBar3)).setRating(4);
        click(a, R.id.btnRate);
        waitToast(a.getString(R.string.rate_sent));
        // Sending a rating of 4 stores phase 5 and rating 4 on the first order.
        assertEquals(5, row("orders", Integer.parseInt(first)).optInt("phase"));
        assertEquals(4, row("orders", Integer.parseInt(first)).optInt("rating"));

        // A second order on the same screen must again produce a driver marker, so the state left
        // by the first trip does not block a new one.
        order(a);
        accept(trip.order_id);
        waitFor(() -> a.driver_marker != null);
    }

    @Test
    public void refusedOrCancelledByTheDriverGoesBackToTheOrderPanel() throws Exception {
        pin_location a = home(true);
        order(a);
        push("x##order_refused", "خالد##pics/driver.png");
        // A refusal shows its toast and returns to the order panel, which keeps the refused
        // order's id until the next request.
        assertEquals(a.getString(R.string.cancel1), toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.order0).getVisibility());

        String refused = trip.order_id;
        click(a, R.id.btn_get_driver);
        waitFor(() -> !refused.equals(trip.order_id) && "11".equals(client.id));
        accept(trip.order_id);
        // This cancellation comes before the driver's route has loaded. The panel still returns,
        // and the driver's name still appears afterwards.
        push("x##cancel_accepted_order", "خالد##pics/driver.png");
        assertEquals(View.VISIBLE, a.findViewById(R.id.order0).getVisibility());
        waitFor(() -> "خالد العتيبي".equals(text(a, R.id.lbluname2)));

        String cancelled = trip.order_id;
        click(a, R.id.btn_get_driver);
        waitFor(() -> !cancelled.equals(trip.order_id) && "11".equals(client.id));
        accept(trip.order_id);
        waitFor(() -> client.polyline != null && a.driver_marker != null);
        // This cancellation comes after the route and marker are shown. It shows its own toast and
        // removes the marker.
        push("x##cancel_accepted_order", "خالد##pics/driver.png");
        assertEquals(a.getString(R.string.cancel2), toast());
        assertNull(a.driver_marker);
        assertEquals(View.VISIBLE, a.findViewById(R.id.order0).getVisibility());
    }

    @Test
    public void anUnfinishedOrderIsRestoredOnStart() throws Exception {
        synchronized (server.db) {
            // Order 102 is made a current, unscheduled ride in phase 2 with driver 11, before the
            // screen starts.
            row("orders", 102).put("scheduled", 0).put("driver_id", 11).put("phase", 2);
        }
        loggedIn();
        pin_location a = start(pin_location.class);
        waitFor(() -> "خالد العتيبي".equals(text(a, R.id.lbluname2)));
        assertEquals("102", trip.order_id);
        assertEquals("Riyadh Park", text(a, R.id.lbl_loc_title));
        // The restored ride shows its stored pickup and cost, and cancel is hidden as it is for an
        // arrived driver.
        assertEquals("78.5", text(a, R.id.lblCost));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void promoCodesAreCheckedAndReportsAcknowledged() {
        pin_location a = home(true);
        click(a, R.id.lblOffer);
        type(a, R.id.txtCode, "NOPE");
        click(a, R.id.btnSend);
        waitToast(a.getString(R.string.code_incorrect));
        type(a, R.id.txtCode, "WELCOME10");
        click(a, R.id.btnSend);
        waitToast(a.getString(R.string.code_accepted));

        // A second screen is built so that the report is sent from a fresh state, after the offer
        // dialog.
        pin_location b = home(true);
        click(b, R.id.btn_report);
        click(b, R.id.btnSend);
        assertEquals("تم ارسال ملاحظاتك للإدارة", toast());
    }

    @Test
    public void theSideMenuAndTheMapButtonsOpenWhatTheyName() {
        pin_location a = home(true);
        click(a, R.id.btnMnu);
        assertEquals(View.VISIBLE, a.resideMenu.getVisibility());
        a.itemOrders.performClick();
        assertEquals(".acts.menu.my_orders", next(a));
        a.itemNots.performClick();
        assertEquals(".acts.menu.nots", next(a));
        a.itemSettings.performClick();
        assertEquals(".acts.menu.settings", next(a));
        a.itemHelp.performClick();
        assertEquals(".acts.help.help", next(a));
        // Opening help from the menu also sets `temp.method` to "help".
        assertEquals("help", temp.method);
        a.itemShare.performClick();
        assertEquals("android.intent.action.CHOOSER", next(a));
        a.itemCaptain.performClick();
        assertEquals("android.intent.action.VIEW", next(a));
        click(a, R.id.btnMapType);
        // The map-type button toggles between hybrid and normal.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, a.mMap.getMapType());
        click(a, R.id.btnMapType);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, a.mMap.getMapType());
    }

    @Test
    public void addressesSplitAtTheFirstCommaOfEitherKind() {
        pin_location a = home(true);
        // A null address shows the unknown-place label.
        a.format_address(null);
        assertEquals(a.getString(R.string.unkown_place), text(a, R.id.lbl_loc_title));
        // The title is the text before the first comma; the rest, with its leading space kept,
        // becomes the description.
        a.format_address("Olaya St, Al Olaya, Riyadh");
        assertEquals("Olaya St", text(a, R.id.lbl_loc_title));
        assertEquals(" Al Olaya, Riyadh", text(a, R.id.lbl_loc_desc));
        // The Arabic comma "،" splits the address in the same way.
        a.format_address("حي العليا، الرياض");
        assertEquals("حي العليا", text(a, R.id.lbl_loc_title));
        assertEquals(" الرياض", text(a, R.id.lbl_loc_desc));

        // A point where the map finds no address stores and shows the unknown-place label.
        dragTo(a, new LatLng(25.5, 45.0));
        waitFor(() -> a.getString(R.string.unkown_place).equals(user.place));
        assertEquals(a.getString(R.string.unkown_place), text(a, R.id.lbl_loc_title));

        // With the pickup aimed, an address goes to the destination instead. The title is cut at
        // the comma, but `trip.dplace` keeps the whole address.
        a.src_aimed = true;
        a.format_address("Masmak Fortress, Ad Dirah");
        assertEquals("Masmak Fortress", text(a, R.id.lbl_dest_title));
        assertEquals("Masmak Fortress, Ad Dirah", trip.dplace);
    }

    @Test
    public void infoWindowsFollowTheMarkerTitle() {
        loggedIn();
        pin_location a = start(pin_location.class);
        waitFor(() -> a.mMap != null);
        InfoWindowData info = new InfoWindowData();
        info.name = "خالد";
        info.phone = "966500000011";
        Marker me = a.mMap.addMarker(new MarkerOptions().position(KINGDOM).title("myloc"));
        Marker driver = a.mMap.addMarker(new MarkerOptions().position(MASMAK).title("driver"));
        driver.setTag(info);
        // The layout passed in picks the window. `map_info_null` has no name view, and `map_info`
        // fills the name and phone from the marker's `InfoWindowData` tag.
        InfoWindow plain = new InfoWindow(a, R.layout.map_info_null);
        assertNull(plain.getInfoWindow(me).findViewById(R.id.lblname));
        View shown = new InfoWindow(a, R.layout.map_info).getInfoWindow(driver);
        assertEquals("خالد", ((TextView) shown.findViewById(R.id.lblname)).getText().toString());
        assertEquals("966500000011", ((TextView) shown.findViewById(R.id.lblphone)).getText().toString());
        // The plain layout does not show the driver's name, even for a tagged marker.
        assertFalse("خالد".equals(((TextView) plain.getInfoWindow(driver).findViewById(R.id.lblname)).getText().toString()));
    }
}
