/*
 * Runs the rider's booking screen: the rider drags the map under a fixed pin to set a pickup point
 * and then a destination, picks a car group, and sends an immediate or scheduled order, after
 * which the assigned driver is followed on the map. Each drag end goes from onDrag to setLocs,
 * which stores the coordinates in user (pickup) or trip (destination) according to src_aimed and
 * dest_aimed, then to getLoc and format_address for the labels, and to showPin, which looks up
 * nearby drivers and their ETA. The step field and the label on btnCancel decide what onClick does
 * next, and server replies return through chkResponse, which branches on the ind value set before
 * each postRequest. Push events reach mMessageReceiver as "getOrder" local broadcasts and move the
 * order along. Once a driver is known, a Timer polls that driver's position every 3 s. The static
 * holders user, trip, client and temp carry the shared trip state between these paths.
 */
package com.norlafen.ashtar.acts.home.aim_location;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.arsy.maps_library.MapRadar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.UI.ResideMenu.ResideMenu;
import com.norlafen.ashtar.UI.ResideMenu.ResideMenuItem;
import com.norlafen.ashtar.UI.map.CustomMapFragment;
import com.norlafen.ashtar.UI.map.MapWrapperLayout;
import com.norlafen.ashtar.acts.help.help;
import com.norlafen.ashtar.acts.home.places;
import com.norlafen.ashtar.acts.menu.my_orders;
import com.norlafen.ashtar.acts.menu.nots;
import com.norlafen.ashtar.acts.menu.settings;
import com.norlafen.ashtar.acts.noBack;
import com.norlafen.ashtar.acts.order.chatC;
import com.norlafen.ashtar.acts.util.CarMoveAnim;
import com.norlafen.ashtar.acts.util.DirectionsJSONParser;
import com.norlafen.ashtar.classes.MyApplication;
import com.norlafen.ashtar.classes.client;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.lang;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.lbg.HorizontalListAdapter;
import com.norlafen.ashtar.lbg.cartypea;
import com.norlafen.ashtar.map.InfoWindow;
import com.norlafen.ashtar.map.InfoWindowData;
import com.norlafen.ashtar.permissions.PermissionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map fragment's drag callback, the map-ready callback, the GoogleApiClient
 * connection callbacks, the car-group list's item clicks and fused location updates, so each of
 * those events arrives at a method of this activity.
 */
public class pin_location extends noBack implements MapWrapperLayout.OnDragListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, HorizontalListAdapter.ItemClickListener, LocationListener {
    /**
     * onResume only fetches details for trip.place_id while this is true, and clears it then.
     * goGetPlace clears it before opening the place screen.
     */
    public static boolean place_is_presented = false;


    /**
     * Request code passed to startResolutionForResult when location settings need a change;
     * onActivityResult matches it, calls getMyLocation on RESULT_OK and finishes the activity on
     * RESULT_CANCELED.
     */
    private static final int REQUEST_CHECK_SETTINGS_GPS = 0x1;

    /**
     * Request code for the runtime request made by checkPermissions. onRequestPermissionsResult
     * never reads the code and rechecks the permission itself, so this request and the one made
     * from onMapReady are handled the same way.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x2;
    private GoogleMap googleMap;

    private TextView mLocationTextView;

    // For our marker in center of map
    private FrameLayout mMarkerImageView;

    /**
     * Parts of the centre pin. While the map is dragged only pinBase shows, and showPin then swaps
     * it for pinLine, pinBaseHole and the ETA bubble.
     */
    View pinLine, pinBase, pinBaseHole;
    /**
     * Each of these stays -1 until onWindowFocusChanged measures the views, so the screen centre
     * must not be read before the window first gains focus.
     */
    private int imageParentWidth = -1;
    private int imageParentHeight = -1;
    private int imageHeight = -1;
    /**
     * Screen point under the pin's tip. onDrag and center_map both turn it into map coordinates,
     * so the two always refer to the same spot.
     */
    private int centerX = -1;
    private int centerY = -1;

    /**
     * Container whose width and height set the centre point used for every pin lookup.
     */
    private View mMarkerParentView;
    FrameLayout etaParentLayout;
    TextView etaValue, etaMinLabel;
    ProgressBar loadingIndicator;
    RippleBackground circle_dest, circle_search_driver;
    MapRadar mapRadar;
    SlidingUpPanelLayout mLayout;
    CountDownTimer counter;
    /**
     * Set only in onMapReady and null until then. Most methods call it without a null check, so
     * they depend on the map having loaded first.
     */
    GoogleMap mMap;
    Location mLastLocation;
    LocationRequest mLocationRequest;

    private CustomMapFragment mCustomMapFragment;
    GoogleApiClient mGoogleApiClient;
    ResideMenu resideMenu;
    ResideMenuItem itemNots;
    ResideMenuItem itemOrders;
    ResideMenuItem itemSettings;
    ResideMenuItem itemHelp;
    ResideMenuItem itemShare;
    ResideMenuItem itemCaptain;
    ResideMenuItem itemLang;
    RecyclerView lst;
    Handler handler;
    /**
     * Last known device position, set by getMyLocation when the fused provider has a cached fix.
     */
    LatLng latLng;
    /**
     * Marker of the assigned driver. The first getDriverLocation reply creates it while it is
     * null, later replies animate it, and rate_driver and the cancel event set it back to null so
     * that the next trip makes a new one.
     */
    Marker driver_marker;
    double price = 0;
    /**
     * Booking stage: 1 once the pickup is confirmed, 2 once a destination is set or skipped and a
     * car group is chosen, 3 while searching for or waiting on a driver, 4 once the driver's
     * details have arrived. btnCancel acts according to this value when its label is "back".
     */
    int step = 0;
    /**
     * Request code used when onMapReady asks for fine location.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Gate for track_nearest_drivers. It is set after available drivers are found and cleared when
     * an order is accepted, which stops the loop of repeated driver lookups.
     */
    boolean track_drivers = false;
    /**
     * Car markers for nearby drivers, keyed by driver id. remove_driver_markers only removes
     * markers listed here, so pins added in other ways stay on the map.
     */
    HashMap<Integer, Marker> nearest_drivers_markers = new HashMap<>();
    /**
     * Car groups built from the "groups" reply, in the same order as the horizontal list and its
     * adapter positions.
     */
    List<cartypea> cars;
    /**
     * Minutes text from the latest ETA lookup, "0" until one succeeds. It becomes the label of the
     * pickup marker, so the marker shows the ETA known at the moment of confirmation.
     */
    String time = "0";
    HorizontalListAdapter adapter;
    /**
     * Together these decide where a new position is written: with both false it is the pickup
     * (user), with only src_aimed set it is the destination (trip), and with both set it is
     * neither. timed marks an order as scheduled for schedule_date.
     */
    boolean src_aimed = false, dest_aimed = false, timed = false;
    /**
     * Year-month-day text from the date picker, sent as schedule_date only when timed is true.
     */
    String schedule_date = "";
    /**
     * Position of the last car group tapped in the list.
     */
    int currentIndex = 0;
    /**
     * Drives driver-position polling. A java.util.Timer accepts no new tasks once cancel() has
     * been called on it, so parse_driver_info starts a new one for each trip.
     */
    private Timer _timer = new Timer();

    /**
     * Order matters: views and the map request are set up before the receiver is registered, the
     * receiver before any order exists, and Places is initialised before any Places screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        changeheader(str(R.string.locate_ur_location));
        // Ids whose clicks onClick handles. btnCall, btnShare and btnMsg are added later, only
        // once a driver's details have arrived.
        addEvent(R.id.btnMyLocation, R.id.btnMapType,
                R.id.btnConfirm, R.id.btnCancel, R.id.btn_get_driver, R.id.btn_locate_dest,
                R.id.btnSkip, R.id.btnSecdual, R.id.lblOffer, R.id.btnRate,
                R.id.btnMnu, R.id.vsrc, R.id.vdest,
                R.id.lblPaymentType, R.id.btn_report, R.id.btn_report2);
        // Starts the map request and finds the pin views. ripple then finds the two ripple views
        // that confirm_trip and btn_get_driver animate.
        initializeUI();
        ripple();


        // Receives order events pushed while this screen exists. onDestroy unregisters it and
        // resetOrder1 re-registers it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("getOrder"));

        // Sends the push token along with the user id. ind is not set before this call, so
        // chkResponse handles the reply with whatever branch ind already selects; when ind is 0
        // that branch goes on to request the car groups.
        postRequest(false, "regid", "regid", FirebaseInstanceId.getInstance().getToken(), "id", "" + user.id);
        Places.initialize(getApplicationContext(), user.api_key);

    }

    private void initializeUI() {
        // A failure while setting up the map is only logged, so the menu and pin views below are
        // still set up.
        try {
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        buildMenu();
        mLocationTextView = findViewById(R.id.lbl_loc_desc);
        mMarkerParentView = findViewById(R.id.l1);
        mMarkerImageView = findViewById(R.id.pin);
        pinLine = findViewById(R.id.pinLine);

        etaParentLayout = findViewById(R.id.etaParentLayout);
        etaValue = findViewById(R.id.etaValue);
        etaMinLabel = findViewById(R.id.etaMinLabel);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        pinBase = findViewById(R.id.pinBase);
        pinBaseHole = findViewById(R.id.pinBaseHole);
        // Starts with only the pin base showing; the first showPin reveals the line, the hole, the
        // ETA bubble and the spinner.
        hideVn(pinLine, etaParentLayout, pinBaseHole, loadingIndicator);
        showV(R.id.pinBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Typefaces are applied on each start and come from fields of the superclass.
        etaValue.setTypeface(fntDigit);
        etaMinLabel.setTypeface(fntDigitN);
    }

    /**
     * Recomputes the centre point on every focus change. Example: a 1080x1600 parent and a 120 px
     * pin give centerX 540 and centerY 800 + 60 - 100 = 760, a point a little above the middle,
     * meant to sit under the pin's tip rather than at its centre.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        imageParentWidth = mMarkerParentView.getWidth();
        imageParentHeight = mMarkerParentView.getHeight();
        imageHeight = mMarkerImageView.getHeight();
        centerX = imageParentWidth / 2;
        centerY = imageParentHeight / 2 + imageHeight / 2 - 100;
    }

    /**
     * Reverse-geocodes one point with a Volley GET in the app's language and passes the first
     * result's formatted address to format_address. An empty result list or an unreadable body
     * gives format_address(null), and a network error changes nothing on screen.
     */
    public void getLoc(final double latp, final double lngp, final Context ctx) {
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.GET,
                user.mapsUrl + "geocode/json?latlng=" + latp + "," + lngp + "&sensor=true&key=" + user.api_key + "&language=" + lang.lang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("place details", response);
                        try {
                            JSONArray ja = new JSONObject(response).getJSONArray("results");
                            if (ja.length() > 0) {

                                String address = ja.getJSONObject(0).getString("formatted_address");
                                // The comma-prefixed forms are removed before the bare form is
                                // replaced, so "X,Unnamed Road" becomes "X" rather than "X," plus
                                // the unknown-place text. The second form uses the Arabic comma.
                                address = address.replace(",Unnamed Road", "");
                                address = address.replace("،Unnamed Road", "");
                                address = address.replace("Unnamed Road", ctx.getResources().getString(R.string.unkown_place));
                                format_address(address);
                            } else {
                                format_address(null);
                            }
                        } catch (Exception e) {
                            format_address(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        smr.setFixedStreamingMode(true);
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    /**
     * Splits an address into a title and a description at its first comma, or at the first Arabic
     * comma if it has no comma. Example: "Main St, City, Country" gives title "Main St" and
     * description " City, Country". With neither separator, indexOf returns -1 and substring(0) is
     * the whole text, so both labels show the full address.
     */
    public void format_address(String address) {
        if (address != null) {
            // The text is stored as the pickup until src_aimed is set, and as the destination
            // after that until dest_aimed is set.
            if (!src_aimed) {
                user.place = address;
            } else if (!dest_aimed) {
                trip.dplace = address;
            }

            if (address.contains(",")) {
                if (!src_aimed) {
                    stxt(R.id.lbl_loc_title, address.split(",")[0]);
                    mLocationTextView.setText(address.substring(address.indexOf(",") + 1));
                } else if (!dest_aimed) {
                    stxt(R.id.lbl_dest_title, address.split(",")[0]);
                    stxt(R.id.lbl_dest_desc, address.substring(address.indexOf(",") + 1));
                }


            } else {
                if (!src_aimed) {
                    stxt(R.id.lbl_loc_title, address.split("،")[0]);
                    mLocationTextView.setText(address.substring(address.indexOf("،") + 1));
                } else if (!dest_aimed) {
                    stxt(R.id.lbl_dest_title, address.split("،")[0]);
                    stxt(R.id.lbl_dest_desc, address.substring(address.indexOf("،") + 1));
                }

            }
        } else {
            // A missing address always resets the pickup labels, whichever stage the booking is
            // in.
            stxt(R.id.lbl_loc_title, ctx.getResources().getString(R.string.unkown_place));
            mLocationTextView.setText("");
        }
    }

    /**
     * Only asks for the map while mMap is null. getMapAsync returns at once and the map arrives
     * later in onMapReady.
     */
    private void initilizeMap() {
        if (mMap == null) {
            mCustomMapFragment = (CustomMapFragment) getFragmentManager().findFragmentById(R.id.map);
            mCustomMapFragment.setOnDragListener(this);
            mCustomMapFragment.getMapAsync(this);
        }
    }


    /**
     * Styles the map and, with location permission, builds and connects the location client. The
     * chain then runs connect, onConnected, checkPermissions and getMyLocation. Without either
     * location permission it only asks for fine location, and onRequestPermissionsResult calls
     * this method again once the permission is granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, R.raw.map_style_json));
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult, which ignores this request
            // code.
            PermissionUtils.requestPermission((AppCompatActivity) ctx, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else {
            // mMap was just assigned from the argument, so this branch only fails when a null map
            // is passed in, as from a permission answer that arrives before the map has loaded.
            if (mMap != null) {
                mGoogleApiClient = new GoogleApiClient.Builder(ctx)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();

                // Connecting is asynchronous; the first location read waits for onConnected.
                mGoogleApiClient.connect();
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(true);

            } else {
                msgs("Sorry! unable to create maps");
            }


        }

    }

    /**
     * When place_is_presented is set, fetches the coordinates of trip.place_id and shows them
     * under trip.place_name. Because setLocs gets forword false, the chosen name is shown as given
     * and not reverse-geocoded. Parse errors and network errors leave the map unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first makes the lookup run once for each time the flag is set.
        if (place_is_presented) {
            place_is_presented = false;
            Log.d("place id", trip.place_id);
            SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.GET,
                    user.mapsUrl + "place/details/json?key=" + user.api_key + "&place_id=" + trip.place_id,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("place details", response);
                            try {
                                JSONObject jo = new JSONObject(response).getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
                                double lat = jo.getDouble("lat");
                                double lng = jo.getDouble("lng");
                                LatLng latLng = new LatLng(lat, lng);
                                // Writes the point as the pickup or the destination according to
                                // the same flags as a drag.
                                setLocs(latLng, false, trip.place_name);
                                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 16);
                                mMap.animateCamera(center);
                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
            smr.setFixedStreamingMode(true);
            MyApplication.getInstance().addToRequestQueue(smr);
        }
    }

    /**
     * Every touch event hides the pin line and the ETA, so the pin reads as lifted while the map
     * moves. Only ACTION_UP reads the point under the pin, stores it, geocodes it and starts the
     * driver lookup. Nothing happens if the map or its projection is not ready.
     */
    @Override
    public void onDrag(MotionEvent motionEvent) {
        hideVn(pinLine, etaParentLayout, pinBaseHole);
        showVn(pinBase);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Projection projection = mMap != null && mMap.getProjection() != null ? mMap.getProjection() : null;
            if (projection != null) {
                LatLng centerLatLng = projection.fromScreenLocation(new Point(centerX, centerY));
                setLocs(centerLatLng, true, "");
                showPin(centerLatLng);
            }
        }
    }


    /**
     * Checks only fine location. When it is missing a request is made and the location is read
     * later from onRequestPermissionsResult; when it is granted the location is read at once.
     */
    private void checkPermissions() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * requestCode is not checked: whatever the request, a granted fine-location permission either
     * builds the location client through onMapReady or reads the location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            msg("جاري تحديد موقعك..");
            // After a first-time grant the location client is not built yet: onMapReady builds it.
            if (mGoogleApiClient == null)
                onMapReady(mMap);
            else
                getMyLocation();
        } else {
            msg("لابد من الموافقة علي إذن تحديد موقعك");
        }
    }

    /**
     * Each successful connection, including reconnects after a suspension, reads the location
     * again and recentres the map.
     */
    @Override
    public void onConnected(Bundle bundle) {
        checkPermissions();
    }


    /**
     * Reconnects right away after a suspension, which leads back to onConnected.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }


    /**
     * Does nothing unless the client exists, is connected and fine location is granted. A cached
     * fix moves the camera to zoom 17.11, is stored through setLocs as the pickup or destination,
     * and starts the driver lookup. After that it subscribes to updates and checks the device's
     * location settings.
     */
    private void getMyLocation() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                int permissionLocation = ContextCompat.checkSelfPermission(ctx,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (mLastLocation != null) {
                        latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        // moveCamera jumps without animation, so the projection already matches
                        // the new centre when the driver lookup runs one second later.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.11f));
                        setLocs(latLng, true, "");
                        showPin(latLng);
                    }
                    mLocationRequest = new LocationRequest();
                    mLocationRequest.setInterval(5000);
                    mLocationRequest.setFastestInterval(3000);
                    // Updates come every 5 s, never faster than every 3 s.
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                            .addLocationRequest(mLocationRequest);
                    builder.setAlwaysShow(true);
                    // Updates go to onLocationChanged, which is empty, so they never move the pin.
                    // onDestroy removes this subscription before disconnecting.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    PendingResult<LocationSettingsResult> result =
                            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
                    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult result) {

                            final Status status = result.getStatus();
                            switch (status.getStatusCode()) {
                                // Refreshes mLastLocation only; the camera and labels keep the
                                // position read above.
                                case LocationSettingsStatusCodes.SUCCESS:
                                    int permissionLocation = ContextCompat.checkSelfPermission(pin_location.this,
                                            Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionLocation == PackageManager.PERMISSION_GRANTED) {
                                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                    }


                                    break;
                                // Shows the system dialog for turning location on; the answer
                                // arrives in onActivityResult with REQUEST_CHECK_SETTINGS_GPS.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        status.startResolutionForResult(pin_location.this, REQUEST_CHECK_SETTINGS_GPS);
                                    } catch (IntentSender.SendIntentException e) {

                                    }
                                    break;
                            }
                        }
                    });


                }
            }
        }
    }

    /**
     * Shows the pin in its resting state with a spinner, then looks up drivers one second later.
     * Earlier delayed lookups are not cancelled, so quick successive drags each run their own
     * lookup.
     */
    void showPin(LatLng latLng) {
        showVn(pinLine, etaParentLayout, pinBaseHole, loadingIndicator);
        hideVn(pinBase);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                get_all_available_drivers(latLng);
            }
        }, 1000);
    }

    /**
     * Posts the point and the chosen car group (trip.car_id) to the server. A "false" reply shows
     * "NAN" and hides the spinner; otherwise only the first driver in the array is tracked. A
     * reply that is not valid JSON is ignored and the spinner keeps spinning.
     */
    void get_all_available_drivers(LatLng latLng) {
        double lat = latLng.latitude, lng = latLng.longitude;
        Log.e("lat, lng", lat + "," + lng);
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, user.baseUrl + "serv.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("available_drivers", response);
                        // Old nearby-driver markers are removed before every reply is handled,
                        // whatever the reply says.
                        remove_driver_markers();
                        if (response.equals("false")) {
                            etaValue.setText("NAN");
                            stxt(R.id.etaMinLabel, "");
                            hideVn(loadingIndicator);
                        } else {
                            try {
                                JSONArray js = new JSONArray(response);
                                // This local JSONObject hides the user class inside the block, so
                                // "user" here means the driver record, not the rider.
                                JSONObject user = js.getJSONObject(0);
                                int user_id = user.getInt("id");
                                track_drivers = true;
                                track_nearest_drivers(user_id);
                            } catch (JSONException ex) {

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );

        smr.addStringParam("lat", "" + lat);
        smr.addStringParam("lng", "" + lng);
        smr.addStringParam("method", "get_all_available_drivers");
        smr.addStringParam("type", "user");
        Log.e("groupd id", trip.car_id);
        smr.addStringParam("group_id", trip.car_id);
        smr.addStringParam("id", "" + user.id);
        smr.setFixedStreamingMode(true);
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    /**
     * Fetches one driver's record while track_drivers is set. An active, online driver gets a car
     * marker, and before the pickup is confirmed also an ETA to the map centre. A driver who is
     * not both active and online is requested again at once, and this repeats until that changes
     * or track_drivers is cleared.
     */
    void track_nearest_drivers(int user_id) {
        if (track_drivers) {
            SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, user.baseUrl + "serv.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("track_nearest_drivers", response);
                            remove_driver_markers();
                            try {
                                // As above, this local "user" is the driver's JSON record and
                                // hides the user class.
                                JSONObject user = new JSONObject(response);
                                int active = user.getInt("active");
                                int online = user.getInt("online");
                                if (active == 1 && online == 1) {
                                    double u_lat = user.getDouble("lat"), u_lng = user.getDouble("lng");
                                    user.getDouble("alt");
                                    // The markers were cleared at the top of this reply, so this
                                    // check normally finds no entry and a fresh marker is added
                                    // for each reply.
                                    if (!nearest_drivers_markers.containsKey(user_id)) {
                                        // Every nearby car is drawn at a fixed 90-degree rotation.
                                        nearest_drivers_markers.put(user_id, add_driver_marker(u_lat, u_lng, 90));
                                    }
                                    // Once the pickup is confirmed the ETA is frozen, because the
                                    // pickup marker already carries it.
                                    if (!src_aimed) {
                                        LatLng center_map = center_map();
                                        LatLng driver = new LatLng(u_lat, u_lng);
                                        get_time_distance(center_map, driver);
                                    }

                                } else {
                                    track_nearest_drivers(user_id);
                                }
                            } catch (JSONException ex) {

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
            smr.addStringParam("method", "userinfo");
            smr.addStringParam("utype", "driver");
            smr.addStringParam("id", "" + user_id);
            smr.setFixedStreamingMode(true);
            MyApplication.getInstance().addToRequestQueue(smr);
        }
    }

    /**
     * Requests a driving route from the second point to the first, so the ETA is measured from the
     * driver to the map centre. The first word of each route's first-leg duration text is kept, so
     * "7 mins" shows as "7". With several routes the last one wins. Errors leave the spinner
     * showing.
     */
    void get_time_distance(LatLng sender, LatLng reciver) {
        // Origin of route
        String str_origin = reciver.latitude + "," + reciver.longitude;
        // Destination of route
        String str_dest = sender.latitude + "," + sender.longitude;
        // Building the url to the web service
        String parameters = user.mapsUrl + "directions/json?" + "origin=" + str_origin +
                "&destination=" + str_dest + "&mode=driving&key=" + user.api_key;
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.GET, parameters,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("get_time_distance", response);
                        try {
                            JSONArray js = new JSONObject(response).getJSONArray("routes");
                            if (js.length() > 0) {
                                for (int i = 0; i < js.length(); i++) {
                                    JSONObject jo = js.getJSONObject(i).getJSONArray("legs").getJSONObject(0).getJSONObject("duration");
                                    time = jo.getString("text").split(" ")[0];
                                    etaValue.setText(time.split(" ")[0]);
                                    stxt(R.id.etaMinLabel, str(R.string.min));
                                    hideVn(loadingIndicator);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        smr.setFixedStreamingMode(true);
        MyApplication.getInstance().addToRequestQueue(smr);

    }

    /**
     * Draws a flat car marker anchored at its centre, so the rotation turns it about the middle of
     * the car and it turns with the map. The title is whatever client.name holds at that moment.
     */
    Marker add_driver_marker(double lat, double lng, float bearing) {
        return mMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(client.name)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                .draggable(false)
                .visible(true)
                .flat(true)
                .rotation(bearing)
                .anchor(0.5f, 0.5f));
    }

    /**
     * Stores the point as the pickup or the destination according to src_aimed and dest_aimed,
     * then fills the labels. With forword true the labels come later from the geocoding reply;
     * with false location_name is shown at once. When both flags are set no coordinates are
     * stored.
     */
    void setLocs(LatLng latLng, boolean forword, String location_name) {
        if (!src_aimed) {
            user.lat = latLng.latitude;
            user.lng = latLng.longitude;
        } else if (!dest_aimed) {
            trip.dlat = latLng.latitude;
            trip.dlng = latLng.longitude;
        }
        if (forword) {
            getLoc(latLng.latitude, latLng.longitude, ctx);
        } else {
            format_address(location_name);
        }
    }

    /**
     * Menu items are matched by reference first; then every view also goes through the id switch,
     * so a view can match in both places.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == itemNots) {
            govc(nots.class);
        } else if (v == itemOrders) {
            govc(my_orders.class);
        } else if (v == itemSettings) {
            govc(settings.class);
        } else if (v == itemHelp) {
            temp.method = "help";
            govc(help.class);
        } else if (v == itemShare) {
            force.share(ctx);
        } else if (v == itemCaptain) {
            force.goStore(ctx);
        } else if (v == itemLang) {
            Log.e("lang", pin_location.this.getResources().getConfiguration().locale.getDisplayLanguage());
            force.chnglang(ctx, "en");

        }
        switch (v.getId()) {
            case R.id.btnCall:
                force.callnumber(client.mobile, ctx);
                break;
            case R.id.btnCancel:
                // The label tells the two roles apart. Once it reads "cancel" the order is
                // cancelled on the server with ind 8: phase 0 while client.id is "0" and no driver
                // is known, otherwise phase 1 with that driver's id.
                if (txt(R.id.btnCancel).contains(str(R.string.cancel))) {
                    ind = 8;
                    if (client.id.equals("0"))
                        postRequest(true, "cancel_order", "id", "" + user.id, "oid", trip.order_id, "did", "0", "phase", "0");
                    else
                        postRequest(true, "cancel_order", "id", "" + user.id, "oid", trip.order_id, "did", client.id, "phase", "1");
                } else {
                    switch (step) {
                        // Back from choosing a destination: clears the custom markers and the
                        // whole map and lets the pickup be moved again.
                        case 1:
                            temp.markers.clear();
                            showV(R.id.pin, R.id.confirm, R.id.btnSecdual, R.id.btnMyLocation, R.id.btnMapType);
                            removeV(R.id.vdest, R.id.pinDest, R.id.vline, R.id.vlocate_dest, R.id.btnCancel);
                            src_aimed = false;
                            mMap.clear();
                            break;
                        // Back from car selection: the destination can be dragged again, and the
                        // second custom marker, the destination one added after the pickup, is
                        // removed if it exists.
                        case 2:
                            hideV(R.id.order0, R.id.btn_get_driver, R.id.cars);
                            showV(R.id.vdest, R.id.pinDest, R.id.vline, R.id.vlocate_dest);
                            dest_aimed = false;
                            force.Mapzoom(mMap, user.lat, user.lng, 15f);
                            if (temp.markers.size() > 1) {
                                temp.markers.get(1).remove();
                                temp.markers.remove(1);
                            }
                            step = 1;
                            break;
                        // Only reached while the label still reads "back"; this returns to car
                        // selection locally without calling the server.
                        case 3:
                            cancel_trip();
                            break;
                    }
                }
                break;
            case R.id.btnConfirm:
                // The direct confirm always books an immediate trip; only the date picker sets
                // timed.
                timed = false;
                confirm_trip();
                break;
            case R.id.btnMapType:
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    force.sLocalImg(ctx, R.id.btnMapType, R.drawable.worldwide_selected);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    force.sLocalImg(ctx, R.id.btnMapType, R.drawable.worldwide);
                }
                break;
            case R.id.btnMnu:
                // The menu opens from the right for Arabic and from the left otherwise, the same
                // sides buildMenu added the items to.
                if (lang.lang.equals("ar"))
                    resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
                else
                    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.btnMsg:
                govc(chatC.class);
                break;
            case R.id.btnMyLocation:
                checkPermissions();
                break;
            case R.id.btnRate:
                // The reply is handled by the ind 9 branch of chkResponse.
                ind = 9;
                postRequest(true, "rate_driver", "uid", "" + user.id, "did", "" + client.id, "comment",
                        "-", "rating", "" + getRate(R.id.ratingBar3), "oid", trip.order_id, "date", force.getCurrentDate());
                break;
            case R.id.btnSecdual:
                showShecdualDialog();
                break;
            case R.id.btnShare:
                force.shareTxt(ctx, user.name + " " + str(R.string.make_trip_now) + " " +
                        str(R.string.on_app) + " " + force.getApplicationName(ctx) + " " + str(R.string.from) + " " + user.place + " " +
                        str(R.string.to) + " " + trip.dplace);
                break;
            // Books without a destination: the destination coordinates, price and distance are
            // zeroed, and sendOrder sends those zeros.
            case R.id.btnSkip:
                step = 2;
                hideV(R.id.pinDest, R.id.btnMyLocation, R.id.vlocate_dest);
                if (timed)
                    stxt(R.id.btn_get_driver, str(R.string.date_trip));
                else
                    stxt(R.id.btn_get_driver, str(R.string.get_driver));
                showV(R.id.btn_get_driver, R.id.cars, R.id.order0);
                dest_aimed = true;
                stxt(R.id.lblCost, str(R.string.cost_not_spe));
                stxt(R.id.lbl_dest_title, str(R.string.arrival_point));
                stxt(R.id.lbl_dest_desc, str(R.string.Not_specified));
                circle_dest.stopRippleAnimation();
                trip.dplace = str(R.string.Will_be);
                trip.dlng = 0;
                trip.dlat = 0;
                trip.price = 0;
                trip.distance = 0;
                break;
            case R.id.btn_get_driver:
                // "0" means no driver is assigned yet; the cancel branch reads it to choose phase
                // 0.
                client.id = "0";
                step = 3;
                stxt(R.id.btnCancel, str(R.string.cancel_trip));
                removeV(R.id.confirm, R.id.btnSecdual, R.id.btnMyLocation, R.id.btnMapType, R.id.order0, R.id.btn_get_driver, R.id.cars);
                force.Mapzoom(mMap, user.lat, user.lng, mMap.getMaxZoomLevel() - 2);
                circle_search_driver.startRippleAnimation();
                showV(R.id.lbl_search_text, R.id.circle_search_driver);
                sendOrder();
                break;
            // Runs only once per destination. The distance is force.distance's result divided by
            // 1000, and the price is distance times the per-unit rate plus the base fare, raised
            // to the group's minimum. Example: a result of 8000 gives 8; at 1.5 per unit and a
            // base of 5 the price is 17, and a minimum of 20 lifts it to 20.
            case R.id.btn_locate_dest:
                if (!dest_aimed) {
                    step = 2;
                    hideV(R.id.pinDest, R.id.btnMyLocation, R.id.vlocate_dest);
                    showV(R.id.btn_get_driver, R.id.cars, R.id.order0);
                    dest_aimed = true;
                    circle_dest.stopRippleAnimation();
                    // The destination marker is added after the pickup marker, which is the index
                    // the back action removes from temp.markers.
                    force.addCustomMarkerFromDrawable(ctx, mMap, new LatLng(trip.dlat, trip.dlng), R.layout.dest_loc, "55");
                    force.mapZoomtoCoverAllMarkers(ctx, mMap);
                    trip.distance = force.distance(new LatLng(user.lat, user.lng), new LatLng(trip.dlat, trip.dlng)) / 1000;
                    trip.price = (trip.distance * trip.car_price_km) + trip.car_price_base_fare;
                    if (trip.price < trip.car_price_min_cost) {
                        trip.price = trip.car_price_min_cost;
                    }
                    stxt(R.id.lblCost, "" + force.round(trip.price, 1));
                    if (timed)
                        stxt(R.id.btn_get_driver, str(R.string.date_trip));
                    else
                        stxt(R.id.btn_get_driver, str(R.string.get_driver));
                }
                break;
            case R.id.btn_report:
            case R.id.btn_report2:
                showReportDialog();
                break;
            case R.id.lblOffer:
                showPromoDialog();
                break;

            // Both the pickup and destination rows open the same place search; onResume and
            // setLocs decide from the flags which one the result fills.
            case R.id.vdest:
                goGetPlace();
                break;
            case R.id.vsrc:
                goGetPlace();
                break;
        }
    }

    void chkLang() {
        pin_location.this.getResources().getConfiguration().locale.getDisplayLanguage();
    }

    /**
     * Confirms the pickup once, refusing while user.lat is still 0, taken to mean no position yet.
     * After src_aimed is set, setLocs with forword true writes the pickup point into trip.dlat and
     * trip.dlng and geocodes it, so the destination starts at the pickup until the map is dragged.
     */
    void confirm_trip() {
        if (!src_aimed) {
            if (user.lat == 0) {
                msg(str(R.string.driver_location));
            } else {
                step = 1;
                src_aimed = true;
                circle_dest.startRippleAnimation();
                showV();
                // The pickup marker is labelled with the last ETA text from get_time_distance.
                force.addCustomMarkerFromDrawable(ctx, mMap, new LatLng(user.lat, user.lng), R.layout.src_loc, time);
                hideV(R.id.pin, R.id.btnSecdual, R.id.confirm);
                showV(R.id.vdest, R.id.vline, R.id.pinDest, R.id.btnCancel, R.id.vlocate_dest);
                stxt(R.id.btnCancel, str(R.string.back));
                setLocs(new LatLng(user.lat, user.lng), true, "");
            }

        }
    }

    /**
     * Returns to car selection on this device only, with no server call. Both a refusal and a
     * driver's cancellation use it, and so does any press of the back label at step 3.
     */
    void cancel_trip() {
        showV(R.id.order0, R.id.btn_get_driver, R.id.cars);
        hideV(R.id.circle_search_driver, R.id.lbl_search_text);
        circle_search_driver.stopRippleAnimation();
        stxt(R.id.btnCancel, str(R.string.back));
        force.mapZoomtoCoverAllMarkers(ctx, mMap);
        step = 2;
    }

    /**
     * Must run before confirm_trip, btn_get_driver or cancel_trip use the two ripple views;
     * onCreate calls it right after initializeUI.
     */
    void ripple() {
        circle_dest = findViewById(R.id.circle_dest);
        circle_search_driver = findViewById(R.id.circle_search_driver);
    }

    void ripple_search_driver() {
        circle_search_driver.startRippleAnimation();
    }

    /**
     * Draws a radar animation of distance 330 centred on src on the current map, using a yellow
     * outline and sweep.
     */
    void mapRipple(LatLng src) {
        mapRadar = new MapRadar(mMap, src, ctx);
        mapRadar.withDistance(330);
        mapRadar.withClockwiseAnticlockwiseDuration(2);
        mapRadar.withOuterCircleStrokeColor(Color.parseColor("#fccd29"));
        mapRadar.withRadarColors(Color.parseColor("#00fccd29"), Color.parseColor("#fffccd29"));
        mapRadar.withOuterCircleTransparency(0.5f);
        mapRadar.withRadarTransparency(0.5f);
        mapRadar.startRadarAnimation();
    }

    /**
     * Lets the rider pick a trip date no earlier than today and then runs the normal pickup
     * confirmation with timed set. The date is formatted with Locale.ENGLISH so it always uses
     * ASCII digits, and the zero-based month gets 1 added, so picker month 2 is written as "03".
     */
    void showShecdualDialog() {
        // Making the screen's locale the default makes the picker's month and day names follow the
        // app language.
        Locale.setDefault(pin_location.this.getResources().getConfiguration().locale);
        final Calendar myCalendar = Calendar.getInstance();
        final int year = myCalendar.get(Calendar.YEAR);
        final int month = myCalendar.get(Calendar.MONTH);
        final int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datepickerdialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                timed = true;
                schedule_date = String.format(Locale.ENGLISH, "%d-%02d-%02d", selectedyear, selectedmonth + 1, selectedday);
                confirm_trip();
            }
        }, year, month, day);
        // Dates before today cannot be chosen. The picked date is sent with the order.
        datepickerdialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datepickerdialog.setTitle(str(R.string.choose_date));
        datepickerdialog.show();
    }

    void showDialog() {
        final SwitchDateTimeDialogFragment dateTimeFragment = SwitchDateTimeDialogFragment.newInstance(
                "Title example",
                "OK",
                "Cancel"
        );
        // Start with date mode
        dateTimeFragment.startAtCalendarView();
        dateTimeFragment.set24HoursMode(true);

        // Set listener with date result
        dateTimeFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {

            }

            @Override
            public void onNegativeButtonClick(Date date) {
            }
        });
        try {
            dateTimeFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("dd MMMM", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e("", e.getMessage());
        }
        dateTimeFragment.show(getSupportFragmentManager(), "dialog_time");
    }

    /**
     * Sends the typed promo code with ind 3; chkResponse shows "accepted" or "incorrect" depending
     * on whether the reply contains "false".
     */
    void showPromoDialog() {
        final DialogPlus pdialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_promo_code))
                .setGravity(Gravity.CENTER)
                .setMargin(30, 0, 30, 0)
                .create();
        ((TextView) pdialog.findViewById(R.id.txttitle)).setText(str(R.string.promoCode));
        force.loopViews((RelativeLayout) pdialog.findViewById(R.id.l1));
        pdialog.show();
        pdialog.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ind = 3;
                EditText txtCode = (EditText) pdialog.findViewById(R.id.txtCode);
                postRequest(true, "promoCode", "code", txtCode.getText().toString());
            }
        });
    }

    /**
     * Maps the pin's screen point to coordinates using the current projection; it needs mMap and
     * the measured centre.
     */
    LatLng center_map() {
        return mMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
    }


    /**
     * Copies the tapped group's id and prices into trip, so a destination confirmed after this is
     * priced with the new group and the order is sent for it.
     */
    @Override
    public void onItemClick(View view, int position) {
        currentIndex = position;
        Log.e("position", adapter.getItem(position).name);
        cartypea c = adapter.getItem(position);
        trip.car_id = "" + adapter.getItem(position).id;
        trip.car_price_km = c.car_price_km;
        trip.car_price_min_cost = c.car_price_min_cost;
        trip.car_price_base_fare = c.car_price_base_fare;
        chkCarName(position);
    }

    /**
     * Keeps exactly one group selected: all are cleared, the given index is set, and the adapter
     * redraws. i must be a valid index into cars.
     */
    private void chkCarName(int i) {
        for (cartypea c : cars) {
            c.selected = 0;
        }
        cars.get(i).selected = 1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles every postRequest reply by the current ind. Replies chain: 0 asks for groups (12),
     * 12 asks for unfinished orders (13), 4 starts the driver search (5), and 6, 8, 9, 3 and 10
     * end their own flows. A JSON error is logged and the rest of that branch is skipped.
     */
    @Override
    protected void chkResponse(String result) {
        Log.e("result", result);
        try {
            if (ind == 0) {
                ind = 12;
                postRequest(true, "groups");
            } else if (ind == 12) {
                lst = findViewById(R.id.list);
                cars = new ArrayList<>();
                JSONArray j = new JSONArray(result);
                for (int i = 0; i < j.length(); i++) {
                    JSONObject c = j.getJSONObject(i);
                    stxt(R.id.lblCarName2, j.getJSONObject(0).getString("name"));
                    stxt(R.id.imgCarType2, j.getJSONObject(0).getString("pic"));
                    cars.add(new cartypea(c.getInt("id"),
                            c.getString("name"),
                            c.getString("pic"),
                            c.getInt("riders_from"),
                            c.getInt("riders_to"),
                            c.getDouble("price_km"),
                            c.getDouble("min_trip_cost"),
                            c.getDouble("base_fare")));
                }
                // The first group becomes the default pricing. An empty array throws here, so no
                // unfinished order is checked.
                JSONObject c = j.getJSONObject(0);
                trip.car_id = "" + c.getInt("id");
                trip.car_price_km = c.getDouble("price_km");
                trip.car_price_min_cost = c.getDouble("min_trip_cost");
                trip.car_price_base_fare = c.getDouble("base_fare");
                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                lst.setLayoutManager(layoutManager);

                adapter = new HorizontalListAdapter(ctx, cars);
                adapter.setClickListener(this);
                lst.setAdapter(adapter);
                // Any "false" anywhere in the groups text skips the unfinished-order check.
                if (!result.contains("false")) {
                    ind = 13;
                    postRequest(true, "get_unfinished_orders", "id", "" + user.id);
                }
            } else if (ind == 13) {
                Log.e("unfinished order: ", result);
                JSONObject json = new JSONObject(result);
                int phase = json.getInt("phase");
                client.phase = phase;
                dest_aimed = false;
                src_aimed = false;
                user.lat = json.getDouble("slat");
                user.lng = json.getDouble("slng");
                user.place = json.getString("src");
                // nextInt(3) gives 0 to 2, so the shown ETA is 1, 2 or 3.
                int eta = new Random().nextInt(3) + 1;
                etaValue.setText("" + eta);
                setLocs(new LatLng(user.lat, user.lng), false, user.place);
                force.addCustomMarkerFromDrawable(ctx, mMap, new LatLng(user.lat, user.lng), R.layout.src_loc, time);
                src_aimed = true;
                trip.dlat = json.getDouble("dlat");
                trip.dlng = json.getDouble("dlng");
                trip.dplace = json.getString("dest");
                trip.price = json.getDouble("oprice");
                stxt(R.id.lblCost, "" + force.round(trip.price, 1));
                setLocs(new LatLng(trip.dlat, trip.dlng), false, trip.dplace);
                force.addCustomMarkerFromDrawable(ctx, mMap, new LatLng(trip.dlat, trip.dlng), R.layout.dest_loc, time);
                dest_aimed = true;
                hideV(R.id.pin, R.id.btnSecdual, R.id.confirm);
                showV(R.id.vdest, R.id.vline, R.id.btnCancel);
                hideV(R.id.pinDest, R.id.btnMyLocation, R.id.vlocate_dest);
                step = 3;
                stxt(R.id.btnCancel, str(R.string.cancel_trip));
                removeV(R.id.confirm, R.id.btnSecdual, R.id.btnMyLocation, R.id.btnMapType, R.id.order0, R.id.btn_get_driver, R.id.cars);
                client.id = "" + json.getInt("driver_id");
                trip.order_id = "" + json.getInt("id");
                // Restarts driver details and position polling for the restored order, unless its
                // phase is 4.
                parse_driver_info();
                // In phases 2 and 3 the order can no longer be cancelled from here.
                if (phase == 2 || phase == 3)
                    hideV(R.id.btnCancel);
            } else if (ind == 3) {
                msg(str(result.contains("false") ? R.string.code_incorrect : R.string.code_accepted));
            } else if (ind == 4) {
                if (result.contains("true")) {
                    trip.order_id = result.split(":")[1];
                    ind = 5;
                    postRequest(false, "search_drivers", "uid", "" + user.id, "oid", trip.order_id, "group_id", trip.car_id, "lat", "" + user.lat, "lng", "" + user.lng);
                } else {
                    msg(result);
                }
            } else if (ind == 5) {
                showV(R.id.btnCancel);
                if (result.contains("false")) {
                    msg(str(R.string.No_driver_available));
                    cancel_trip();
                } else {
                    JSONObject j = new JSONObject(result);
                    client.id = "" + j.getInt("id");
                }
            } else if (ind == 6) {
                JSONObject j = new JSONObject(result);
                stxt(R.id.lblcarType, j.getString("car_model"));
                stxt(R.id.lblcarNum, j.getString("car_num"));
                client.name = j.getString("name");
                client.pic = j.getString("pic");
                client.mobile = j.getString("mobile");
                client.lat = j.getDouble("lat");
                client.lng = j.getDouble("lng");
                stxt(R.id.uimg2, client.pic);
                stxt(R.id.lbluname2, client.name);
                stxt(R.id.uimg3, client.pic);
                stxt(R.id.lbluname3, client.name);
                stxt(R.id.lblrdate, force.getCurrentDate());
                hideV(R.id.circle_search_driver, R.id.lbl_search_text);
                circle_search_driver.stopRippleAnimation();
                force.mapZoomtoCoverAllMarkers(ctx, mMap);
                // Getting URL to the Google Directions API
                String url = getDirectionsUrl(new LatLng(client.lat, client.lng), new LatLng(user.lat, user.lng));

                DownloadTask downloadTask = new DownloadTask();

                // Start downloading json data from Google Directions API
                downloadTask.execute(url);
                step = 4;
                // These buttons only act on a known driver, so they are enabled here and not in
                // onCreate.
                addEvent(R.id.btnCall, R.id.btnShare, R.id.btnMsg);
                if (client.phase == 4) rate_driver();
                else slidev(R.id.order1, 20);
            } else if (ind == 9) {
                msg(str(R.string.rate_sent));
                slideBack(R.id.order2);
                showV(R.id.pin, R.id.confirm, R.id.btnSecdual, R.id.btnMyLocation, R.id.btnMapType);
            } else if (ind == 8) {
                if (result.contains("true")) {
                    resetAll();
                    showV(R.id.pin, R.id.confirm, R.id.btnSecdual, R.id.btnMyLocation, R.id.btnMapType);
                }
            } else if (ind == 10) {
                remove_driver_markers();
                JSONArray j = new JSONArray(result);
                for (int i = 0; i < j.length(); i++) {
                    JSONObject c = j.getJSONObject(i);
                    force.addPin(ctx, new LatLng(c.getDouble("lat"), c.getDouble("lng")), mMap, c.getString("name"), R.drawable.car, c.getString("name"), "", 10);
                }
            }
        } catch (JSONException ex) {
            Log.e("error json", ex.getMessage());
        }
    }

    void setCars() {

    }

    /**
     * Removes each tracked car marker from the map and then empties the map of ids so the next
     * reply starts afresh.
     */
    void remove_driver_markers() {
        for (Marker marker : nearest_drivers_markers.values()) {
            marker.remove();
        }
        nearest_drivers_markers.clear();
    }

    /**
     * Sends the order with ind 4. The cancel button stays hidden until the search reply arrives,
     * so an order cannot be cancelled before it has an id. The date is sent only for scheduled
     * orders.
     */
    void sendOrder() {
        hideV(R.id.btnCancel);
        ind = 4;
        postRequest(false, "set_order", "u_id", "" + user.id, "car_id", trip.car_id, "pay", txt(R.id.lblPaymentType), "odate", force.getCurrentDate(), "odistance", "" + force.round(trip.distance, 1),
                "oprice", "" + force.round(trip.price, 1), "created_at", force
                        .getDate(), "src", user.place, "dest", trip.dplace, "slat", "" + user.lat, "slng", "" + user.lng, "dlat", "" + trip.dlat, "dlng", "" + trip.dlng,
                "scheduled", timed ? "1" : "0", "schedule_date", timed ? schedule_date : "");
    }

    void register_Recver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("getOrder"));
    }

    /**
     * resetOrder1 calls this before register_Recver, so the receiver does not end up registered
     * twice.
     */
    void remove_Recver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Event name is the part of the title after the first "##", and the message fields are split
     * on "##" too; for an accepted order the driver id is the fourth field. Example title:
     * "x##order_accepted".
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String title = intent.getStringExtra("title");

            String message = intent.getStringExtra("message");
            String[] txt = message.split("##");

            switch (title.split("##")[1]) {
                // Stops the nearby-driver loop, marks phase 1 and starts fetching and polling the
                // driver.
                case "order_accepted":
                    remove_driver_markers();
                    client.id = txt[3];
                    client.phase = 1;
                    track_drivers = false;
                    parse_driver_info();
                    break;
                case "order_refused":
                    msg(str(R.string.cancel1));
                    cancel_trip();
                    break;
                // Returns to car selection, hides the driver panel, stops polling and removes the
                // driver marker and route, so a new search starts clean.
                case "cancel_accepted_order":
                    msg(str(R.string.cancel2));
                    cancel_trip();
                    resetOrder1();
                    if (_timer != null) {
                        _timer.cancel();
                    }
                    // The driver marker and the route line may not exist yet when the driver
                    // cancels soon after accepting.
                    if (driver_marker != null)
                        driver_marker.remove();
                    driver_marker = null;
                    if (client.polyline != null)
                        client.polyline.remove();
                    break;
                // Once the driver is at the pickup the rider can no longer cancel.
                case "iam_arrived_source":
                    hideV(R.id.btnCancel);
                    break;
                // At the destination the driver panel gives way to the arrival panel.
                case "iam_arrived_dest":
                    resetOrder1();
                    slidev(R.id.order3, 20);
                    break;
                case "order_finished":

                    rate_driver();
                    break;
            }
            Log.d("receiver", "Got message: " + message);

        }
    };

    /**
     * Requests the driver's details with ind 6. Unless the order is finished (phase 4) it replaces
     * the polling timer, cancelling the old one first so only one loop runs; the first poll is
     * after 1 s, then every 3 s, each run on the UI thread.
     */
    void parse_driver_info() {
        ind = 6;
        postRequest(false, "userinfo", "id", client.id, "utype", "driver");
        if (client.phase != 4) {
            _timer.cancel();
            _timer = new Timer();
            _timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("timer", "timer");
                            getDriverLocation();
                        }
                    });
                }
            }, 1000, 3000);
        }
    }

    /**
     * Clears the trip screen, swaps the arrival panel for the rating panel and stops polling. With
     * phase 4 no timer was started by parse_driver_info, so there is nothing to stop.
     */
    void rate_driver() {
        resetAll();
        slideBack(R.id.order3);
        slidev(R.id.order2, 20);
        if (client.phase != 4) {
            if (_timer != null) {
                _timer.cancel();
            }
            if (driver_marker != null)
                driver_marker.remove();
            driver_marker = null;
        }
    }

    /**
     * Location updates are removed while the client is still connected and before it disconnects.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        _timer.cancel();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Animates the view's bottom margin from its current value to pixels + 15 over 1 s; slidev(id,
     * 20) ends at 35. The view must sit in a RelativeLayout because of the cast.
     */
    void slidev(int id, int pixels) {
        final View myview = findViewById(id);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myview.getLayoutParams();
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(params.bottomMargin, pixels + 15);

        /* We use an update listener which listens to each tick
         * and manually updates the bottom margin of the view  */

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.bottomMargin = value.intValue();
                myview.requestLayout();
            }
        });

        slideAnimator.setDuration(1000);
        slideAnimator.start();
    }

    /**
     * Animates the bottom margin down to minus the view's height, e.g. -400 for a 400 px panel,
     * which moves it below the bottom edge.
     */
    void slideBack(int id) {
        final View myview = findViewById(id);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myview.getLayoutParams();
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(params.bottomMargin, myview.getHeight() * -1);

        /* We use an update listener which listens to each tick
         * and manually updates the bottom margin of the view  */

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.bottomMargin = value.intValue();
                myview.requestLayout();
            }
        });

        slideAnimator.setDuration(1000);
        slideAnimator.start();
    }

    /**
     * Any nonzero pixels value only means "use the height of view id"; 0 slides the map's bottom
     * margin back to 0.
     */
    void slideMap(int id, int pixels) {
        View view = findViewById(id);
        if (pixels != 0)
            pixels = view.getHeight();
        final View myview = findViewById(R.id.map);
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myview.getLayoutParams();
        ValueAnimator slideAnimator = ValueAnimator
                .ofInt(params.bottomMargin, pixels);

        /* We use an update listener which listens to each tick
         * and manually updates the bottom margin of the view  */

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.bottomMargin = value.intValue();
                myview.requestLayout();
            }
        });

        slideAnimator.setDuration(1000);
        slideAnimator.start();
    }

    /**
     * Hides the driver panel and re-registers the order receiver.
     */
    void resetOrder1() {
        slideBack(R.id.order1);
        remove_Recver();
        register_Recver();
    }

    /**
     * Saves the current position as the old one before asking for the new one, so each animation
     * runs from the previous poll's point to this one. A reply that cannot be parsed leaves the
     * position unchanged. The first successful reply creates the marker with an info window and
     * zooms to 17; later ones animate it.
     */
    public void getDriverLocation() {
        client.old_lat = client.lat;
        client.old_lng = client.lng;
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, user.baseUrl + "serv.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("driver", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            client.lat = json.getDouble("lat");
                            client.lng = json.getDouble("lng");
                            client.bearing = json.getDouble("alt");
                        } catch (JSONException e) {
                        }
                        if (driver_marker == null) {
                            InfoWindowData info = new InfoWindowData();
                            info.name = client.name;
                            info.phone = client.mobile;
                            info.img = client.pic;
                            InfoWindow customInfoWindow = new InfoWindow(ctx, R.layout.map_info);
                            // The info window adapter reads the InfoWindowData set as the marker's
                            // tag.
                            mMap.setInfoWindowAdapter(customInfoWindow);
                            driver_marker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(client.lat, client.lng))
                                    .title("driver")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                                    .draggable(false).visible(true)
                                    .flat(true));
                            driver_marker.setTag(info);
                            driver_marker.showInfoWindow();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition.Builder().target(new LatLng(client.lat, client.lng))
                                            .zoom(17).build()));

                        } else {
                            CarMoveAnim.startcarAnimation(driver_marker, mMap, new LatLng(client.old_lat, client.old_lng), new LatLng(client.lat, client.lng), 1, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        smr.addStringParam("method", "userinfo");
        smr.addStringParam("type", "user");
        smr.addStringParam("utype", "driver");
        smr.addStringParam("id", "" + client.id);
        smr.setFixedStreamingMode(true);
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    /**
     * Resets to the start of booking: cancels the trip locally, clears both flags, all markers and
     * the map, zooms to the pickup and reads the device location again, so the pin recentres on
     * the rider.
     */
    void resetAll() {
        cancel_trip();
        resetOrder1();
        hideV(R.id.order0, R.id.btn_get_driver, R.id.cars);
        dest_aimed = false;
        temp.markers.clear();
        removeV(R.id.vdest, R.id.pinDest, R.id.vline, R.id.vlocate_dest, R.id.btnCancel);
        src_aimed = false;
        remove_driver_markers();
        mMap.clear();
        force.Mapzoom(mMap, user.lat, user.lng, 15f);
        step = 1;
        stxt(R.id.ratingBar3, "0");
        getMyLocation();
    }

    /**
     * Builds a driving route request URL of the form mapsUrl +
     * "directions/json?origin=lat,lng&destination=lat,lng&sensor=false&mode=driving&key=…".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";
        String mode = "mode=driving";
        String api_key = "key=" + user.api_key;

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode + "&" + api_key;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = user.mapsUrl + "directions/" + output + "?" + parameters;

        return url;
    }

    /**
     * Downloads the route on a background thread and passes the text, empty on failure, to a
     * ParserTask started from the UI thread.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {

            String data = "";

            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Builds the side menu from parallel title and icon arrays that must keep the same order.
     * Swiping is disabled, so only btnMnu opens it, and items go on the right for Arabic and on
     * the left otherwise.
     */
    void buildMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.bg_for_menu);
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_LEFT);
        resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
        resideMenu.setUse3D(false);
        String[] titles = {str(R.string.Trips), str(R.string.nots), str(R.string.settings), str(R.string.help), str(R.string.share), str(R.string.be_captian)};
        int[] icons = {R.drawable.notification, R.drawable.icon_41, R.drawable.icon_43, R.drawable.icon_16, R.drawable.share, R.drawable.share};
        itemOrders = new ResideMenuItem(this, icons[0], titles[0]);
        itemNots = new ResideMenuItem(this, icons[1], titles[1]);
        itemSettings = new ResideMenuItem(this, icons[2], titles[2]);
        itemHelp = new ResideMenuItem(this, icons[3], titles[3]);
        itemShare = new ResideMenuItem(this, icons[4], titles[4]);
        itemCaptain = new ResideMenuItem(this, icons[5], titles[5]);
        ResideMenuItem[] items = {itemOrders, itemNots, itemSettings, itemHelp, itemShare, itemCaptain};
        for (int i = 0; i < titles.length; i++) {
            items[i].setOnClickListener(this);
            if (lang.lang.equals("ar")) {
                resideMenu.addMenuItem(items[i], ResideMenu.DIRECTION_RIGHT);
            } else {
                resideMenu.addMenuItem(items[i], ResideMenu.DIRECTION_LEFT);
            }
        }

        chkLang();
    }


    /**
     * Clears the flag before opening the place screen; onResume only looks up a place once the
     * flag has been set again.
     */
    void goGetPlace() {
        place_is_presented = false;
        govc(places.class);
    }

    /**
     * Code 33 is the Places autocomplete result, whose address is used as given without geocoding.
     * A declined location-settings request closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                setLocs(place.getLatLng(), false, place.getAddress().toString());
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 16);
                mMap.animateCamera(center);
                Log.i("Place", "Place:" + place.toString());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("", status.getStatusMessage());
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS_GPS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getMyLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the initial great-circle bearing in degrees, normalised to 0 to 360. Example: from
     * (0,0) to (0,1) gives y = sin(dLon) > 0 and x = 0, so 90 (east); from (0,0) to (1,0) gives y
     * = 0 and x > 0, so 0 (north). PI is rounded to five decimals.
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * While set, further rotateMarker calls are ignored until the running rotation ends.
     */
    boolean isMarkerRotating = false;

    /**
     * Turns the marker linearly from its current rotation to toRotation over 2 s, one frame every
     * 16 ms. Example: from 0 to 90, at 1 s t is 0.5 and the rotation is 45. Rotations below -180
     * are halved before being applied.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        if (!isMarkerRotating) {
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            final long duration = 2000;

            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    isMarkerRotating = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * toRotation + (1 - t) * startRotation;

                    float bearing = -rot > 180 ? rot / 2 : rot;

                    marker.setRotation(bearing);

                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16);
                    } else {
                        isMarkerRotating = false;
                    }
                }
            });
        }
    }


    /**
     * Updates subscribed to in getMyLocation end here unused; the pin moves only by dragging or by
     * the location button.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Parses the directions JSON off the UI thread into routes, each a list of points with "lat"
     * and "lng" strings, and then draws each route as a geodesic polyline. client.polyline keeps
     * the last one drawn, and nothing is drawn once the order is in phase 4.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();
            Log.d("res", String.valueOf(result));
            // routes is null when parsing failed, for example on the empty text returned after a
            // failed download, and then nothing is drawn.
            if (result != null) {
                if (result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<>();
                        lineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = result.get(i);
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);

                            points.add(position);
                        }

                        lineOptions.addAll(points);
                        lineOptions.width(8);
                        lineOptions.color(Color.parseColor("#dfb92a"));
                        lineOptions.geodesic(true);
                        if (client.phase != 4) {
                            client.polyline = mMap.addPolyline(lineOptions);
                            client.polyline.setTag("A");
                        }
                    }
                } else {
                    Log.d("nores", "nores");
                }
            }
            if (lineOptions == null) {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
