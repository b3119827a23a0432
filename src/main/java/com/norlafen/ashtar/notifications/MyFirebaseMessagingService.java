/*
 * Handles incoming data messages by reading a title and message from a nested data object. It
 * always posts a notification whose custom layout shows the sender name, a fixed description for
 * known titles, the time and a round avatar. Titles mentioning order, arrival or chat are also
 * re-sent as local broadcasts (getOrder or gotMsg) with the title and message as extras. The title
 * is expected to look like prefix##key and the message like name##imagePath; the parts after ##
 * pick the description and the avatar URL.
 */
package com.norlafen.ashtar.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.home.aim_location.pin_location;
import com.norlafen.ashtar.classes.user;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages with an empty data map are dropped without any log or notification.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The map's text form is parsed as JSON and must hold a data entry with title and
                // message. Any failure here, or in the notification code below, is caught and only
                // logged.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                JSONObject data = json.getJSONObject("data");

                String  title  = data.getString("title");
                String  message  = data.getString("message");

                // Titles containing %% or $$ get only the notification, with no broadcast. Both
                // branches currently open the same activity.
                if(title.contains("%%")){
                    sendNotification( title, message, pin_location.class);
                }
                else if(title.contains("$$")){
                    sendNotification( title, message, pin_location.class);
                }
                else {
                    sendMessage(title , message);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }


    private void sendMessage(String title,String message) {
        Log.d("sender", title);
        Intent intent = null;
        // Runs before the broadcast, so a title without ## throws here, and no broadcast is sent
        // either.
        sendNotification(title, message, pin_location.class);
        // Plain substring checks on the full title, tried in this order. For example, a title like
        // x##iam_arrived_dest matches arrived_dest and sends getOrder, while one containing chat
        // but none of the order words sends gotMsg.
        if(title.contains("order") || title.contains("arrived_source") || title.contains("arrived_dest")) {
            Log.d("------->","order");
            intent = new Intent("getOrder");
        }
        else if (title.contains("chat")) {
            Log.d("------->", "chat");
            intent = new Intent("gotMsg");
        }
        // Titles without a matching broadcast only get the notification
        if (intent == null) {
            return;
        }
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Showing notification with the custom layout
     */
    private void sendNotification(String title, String messageBody, Class OpenActivity) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one pending
        // intent that opens the given activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, OpenActivity), PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_channel")
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.logo)
                .setVibrate(new long[]{500, 500, 500, 500, 500})
                .setLights(Color.BLUE, 1, 1)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The title must contain ## with text after it; only that second part, such as order1
            // or chat, reaches the layout and picks the description.
            notificationBuilder.setContent(getComplexNotificationView(title.split("##")[1], messageBody));
        } else {
            notificationBuilder.setContentTitle(title)
                    .setContentText(messageBody).setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));

        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Seconds since the epoch, kept below Integer.MAX_VALUE. For example, 5,000,900 ms gives
        // 5000, so notifications posted in the same second share an id and the later one replaces
        // the earlier one.
        int notificationId = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        Notification notification = notificationBuilder.build();
        // On API 26 and later the channel must exist before notify, and its id matches the
        // builder's my_channel. Creating it again on later calls reuses the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            String channelId = "my_channel";
            channel = new NotificationChannel(channelId, "my_channel", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);

        }
        notificationManager.notify(notificationId, notification);
    }
    /* Builds the custom notification layout */
    private RemoteViews getComplexNotificationView (String title,String msg) {
        RemoteViews notificationView = new RemoteViews( getPackageName(), R.layout.not_message_show);

        try {
            // A blocking Glide load, which works here because onMessageReceived runs on a
            // background thread. The URL is user.baseUrl plus the part of the message after ##; if
            // the load is interrupted or fails, the layout keeps its default image.
            Bitmap myBitmap = Glide.with(getApplicationContext()).
                    asBitmap().
                    load(user.baseUrl + msg.split("##")[1])
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            notificationView.setImageViewBitmap(R.id.img, getCircleBitmap(myBitmap));
        }
        catch (InterruptedException | ExecutionException e1) { }
        String desc = "";
        // order1 and chat must match exactly, and the rest match as substrings, checked top-down.
        // A title that matches none leaves desc empty, so a blank bitmap is drawn.
        if(title.equals("order1"))
            desc = "طلب جديد";
        else if(title.equals("chat"))
            desc = "رسالة جديدة";
        else if(title.contains("cancel_order"))
            desc = "تم الغاء الطلب";
        else if(title.contains("verify"))
            desc = "تم تفعيل حسابك";
        else if(title.contains("order_refused"))
            desc = "رفض السائق طلبك";
        else if(title.contains("cancel_accepted_order"))
            desc = "تم الغاء الطلب من جهة السائق";
        else if(title.contains("order_accepted"))
            desc = "وافق السائق علي طلبك";
        else if(title.contains("iam_arrived_source"))
            desc = "وصل السائق لمكانك";
        else if(title.contains("iam_arrived_dest"))
            desc = "لقد وصلتك وجهتك المطلوبة";
        else if(title.contains("order_finished"))
            desc = "تم انهاء الرحلة";
        // The sender name is the part of the message before ##. Each text is drawn into a bitmap
        // so it appears in the asset font; the numbers are font size, height, width and baseline
        // y.
        notificationView.setImageViewBitmap(R.id.txtname, buildUpdate(msg.split("##")[0] ,Paint.Align.RIGHT,40,50,300,42) );
        notificationView.setImageViewBitmap(R.id.txtdesc,  buildUpdate(desc ,Paint.Align.RIGHT,40,40,400,32) );
        notificationView.setImageViewBitmap(R.id.txttime, buildUpdate(getCurrentTime() ,Paint.Align.RIGHT,35,40,60,37) );

        return  notificationView;
    }
    String getCurrentTime(){
        Date date = new Date(System.currentTimeMillis());
        // hh gives a 12-hour clock with no AM/PM marker, so 14:05 is shown as 02:05.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm",new Locale("ar", "EG"));
        return formatter.format(date);
    }
    public Bitmap buildUpdate(String value , Paint.Align align,float fontSize,int h,int w,int y)
    {

        // Text is drawn at x equal to w with right alignment, so it ends at the right edge. For
        // the name call (w 300, h 50, y 42, size 40), the baseline sits 42 px down and leaves 8 px
        // below it. Text wider than w is cut off on the left.
        Bitmap myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        // The typeface is loaded from assets again on every call.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/zahra_arabic.otf");

        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(font);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(fontSize);
        paint.setTextAlign(align);
        myCanvas.drawText(value, w, y, paint);
        return myBitmap;
    }
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps the photo's pixels only where the opaque oval was drawn, so a square source
        // becomes a circle and a non-square one an ellipse. The red colour matters only for its
        // full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    /**
     * Stores the id under orderID in the userData preferences; commit writes synchronously.
     */
    void saveOrderID (int id) {
        SharedPreferences prefs = getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("orderID", id);
        editor.commit();
    }
    /**
     * Expects data to hold title, message, is_background, image, timestamp and a payload object
     * with article_data. A missing key throws JSONException, and that is how the is_background
     * read, whose value is discarded, has an effect.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        System.out.println("Data Message: " + json);

        try {
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");

            JSONObject payload = data.getJSONObject("payload");
            String article_data = payload.getString("article_data");

            Intent resultIntent = new Intent(getApplicationContext(), MessageShowActivity.class);
            resultIntent.putExtra("title", title);

            resultIntent.putExtra("timestamp", timestamp);
            resultIntent.putExtra("article_data", article_data);
            resultIntent.putExtra("image", imageUrl);

            // check for image attachment
            if (TextUtils.isEmpty(imageUrl)) {
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
            } else {
                // image is present, show notification with image
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
            System.out.println("in 1st CATCH");

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            System.out.println("in 2nd CATCH");
        }
    }


    /**
     * Showing notification with text only
     * */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }



    /**
     * Showing notification with text and image
     * */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        // Only the image variant sets these flags, so opening it starts a fresh task holding
        // MessageShowActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
