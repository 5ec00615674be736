/*
 * Receives Firebase Cloud Messaging pushes and turns each data message into an app reaction chosen
 * by its "type" field. That reaction is one of: an EventBus event, a tap-to-open notification for
 * HomeActivity or TransactionActivity, a picture notification fetched from a URL, or, for request
 * types, an activity launch and a full-screen alert. onMessageReceived reads the data map into
 * local strings and the shared fields mid, image and name, then hands off to one helper. Each
 * helper builds a channel, a PendingIntent and a NotificationCompat notification, all posted with
 * id 0. A refreshed token is saved to Preferences.
 */
package com.fi8.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fi8.app.R;
import com.fi8.app.activity.HomeActivity;
import com.fi8.app.activity.QuickJoinRequestActivity;
import com.fi8.app.activity.RequestActivity;
import com.fi8.app.activity.RequestReceiveActivity;
import com.fi8.app.activity.TransactionActivity;
import com.fi8.app.model.JoinEvent;
import com.fi8.app.model.LogoutEvent;
import com.fi8.app.model.RequestCancelEvent;
import com.fi8.app.preferences.Preferences;
import com.fi8.app.utils.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class MyFcmService extends FirebaseMessagingService {
    /**
     * Rebuilt from scratch by each show or background helper just before posting, so nothing
     * carries over from one notification to the next.
     */
    NotificationCompat.Builder notificationBuilder;
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * Written by getImageBitmapFromURL: the downloaded picture on the worker thread, or the
     * launcher icon when the URL is empty. The picture notification itself is built from the task
     * result passed to onPostExecute, not from this field.
     */
    Bitmap bitmap = null;
    /**
     * mid, image and name live as long as the service instance. Types 18 and 27 overwrite each one
     * only when its key is present, so a missing key leaves the value from an earlier message.
     * They are read back by the type 18 extras in backgroundMessageReceived and by the "name"
     * extra in showQuickRequestNotification.
     */
    String mid = "";
    String image = "";
    String name = "";

    /**
     * Posts a big-text notification that opens HomeActivity when tapped, with extras chosen by
     * type. The meaning of id depends on type: the "id" field for 6 and 10, "c_id" for 15, the
     * image URL for 7, "url" for 8 and "girlId" for 20. Types 9, 21, 23, 24 and 25, which
     * onMessageReceived also routes here, match no branch, so their intent carries no extras.
     */
    public void backgroundMessageReceived(String title, String message, String id, String type) {
        // If HomeActivity is already in the task, CLEAR_TOP finishes the activities above it, and
        // that instance receives this intent instead of a second copy being stacked.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (type.equals("6") || type.equals("10") || type.equals("15")) {
            intent.putExtra("id", id);
        } else if (type.equals("7")) {
            intent.putExtra("imageUrl", id);
        } else if (type.equals("8")) {
            intent.putExtra("youTubeUrl", id);
        } else if (type.equals("19")) {
            intent.putExtra("girlId", id);
        } else if (type.equals("18")) {
            // This branch reads the shared fields rather than arguments, so it sends whatever the
            // latest type 18 or 27 message stored there.
            intent.putExtra("mid", mid);
            intent.putExtra("gid", id);
            intent.putExtra("image", image);
            intent.putExtra("name", name);
        } else if (type.equals("20")) {
            intent.putExtra("girlId", id);
        }
        // A fresh request code keeps an earlier notification's PendingIntent, and its extras, from
        // being reused. FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Stays null below Android O, where channels do not exist; it is only used behind the same
        // version check.
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel("channel", name, importance);
            notificationChannel.setDescription(description);
        }

        // On Android O and later the builder's channel id has to name a registered channel or the
        // notification is not shown; older versions ignore the id.
        notificationBuilder = new NotificationCompat.Builder(this, "channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Plays the default notification tone through MediaPlayer, separately from any sound the
        // channel itself plays.
        playSound();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an id that already exists does not reset it: the channel keeps the user's
        // settings, and only the first call actually creates "channel".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            // With a fixed id of 0, each post replaces the app's notification with id 0, including
            // those from the other helpers here, so only the latest one stays visible.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
    /**
     * Same flow as backgroundMessageReceived but opens TransactionActivity, and its type 18 branch
     * leaves out "name". onMessageReceived calls it only for types 16 and 17, which match none of
     * the branches, so the intent it builds carries no extras.
     */
    public void backgroundTransactionMessageReceived(String title, String message, String id, String type) {
        Intent intent = new Intent(this, TransactionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (type.equals("6") || type.equals("10") || type.equals("15")) {
            intent.putExtra("id", id);
        } else if (type.equals("7")) {
            intent.putExtra("imageUrl", id);
        } else if (type.equals("8")) {
            intent.putExtra("youTubeUrl", id);
        } else if (type.equals("19")) {
            intent.putExtra("girlId", id);
        } else if (type.equals("18")) {
            intent.putExtra("mid", mid);
            intent.putExtra("gid", id);
            intent.putExtra("image", image);
        }
        // Masking with 0xfffffff keeps the low 28 bits of the clock, so the request code is never
        // negative and lies between 0 and 268435455; two calls within the same millisecond get the
        // same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel("channel", name, importance);
            notificationChannel.setDescription(description);
        }

        notificationBuilder = new NotificationCompat.Builder(this, "channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        playSound();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Called once per incoming message on a background thread supplied by the messaging library.
     * The data branch is picked by exact string match on "type", and a missing or unknown type
     * does nothing in that block. The logout check at the end runs independently, so one message
     * can both trigger a data action and post a LogoutEvent.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = "";
        String message = "";
        String id = "";
        String type = "";
        // Every field defaults to the empty string set above and is replaced only when its key
        // exists, so absent keys reach the helpers as empty strings.
        if (remoteMessage.getData() != null) {
            if (remoteMessage.getData().containsKey("type")) {
                type = String.valueOf(remoteMessage.getData().get("type"));
            }
            // Type 5 shows nothing; it only posts a JoinEvent to any subscriber, carrying a fixed
            // title, the combined date and time, and the contest id.
            if (type.equals("5")) {
                String name = "";
                String date = "";
                String time = "";

                if (remoteMessage.getData().containsKey("name_of_contest")) {
                    name = String.valueOf(remoteMessage.getData().get("name_of_contest"));
                }
                if (remoteMessage.getData().containsKey("date_of_contest")) {
                    date = String.valueOf(remoteMessage.getData().get("date_of_contest"));
                }
                if (remoteMessage.getData().containsKey("time_of_contest")) {
                    time = String.valueOf(remoteMessage.getData().get("time_of_contest"));
                    // The time is appended after a space, so date "D" and time "T" give "D T";
                    // with no date key the result starts with the space, as in " T".
                    date = date + " " + time;
                }
                if (remoteMessage.getData().containsKey("contest_id")) {
                    id = remoteMessage.getData().get("contest_id");
                }
                EventBus.getDefault().post(new JoinEvent("Fi8 Tournament", date, id));
            } else if (type.equals("6")) {
                if (remoteMessage.getData().containsKey("id")) {
                    id = remoteMessage.getData().get("id");
                }
                // Type 6 uses fixed text; only the id comes from the data.
                message = "Result is published, please check it now";
                title = "Results";
                backgroundMessageReceived(title, message, id, "6");
            } else if (type.equals("7")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                if (remoteMessage.getData().containsKey("description")) {
                    message = String.valueOf(remoteMessage.getData().get("description"));
                }
                // For type 7 the id slot carries the image URL, which backgroundMessageReceived
                // stores as the "imageUrl" extra.
                if (remoteMessage.getData().containsKey("image")) {
                    id = remoteMessage.getData().get("image");
                }
                backgroundMessageReceived(title, message, id, "7");
            } else if (type.equals("8")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                if (remoteMessage.getData().containsKey("description")) {
                    message = String.valueOf(remoteMessage.getData().get("description"));
                }
                if (remoteMessage.getData().containsKey("url")) {
                    // For type 8 the id slot carries the "url" value, stored as the "youTubeUrl"
                    // extra.
                    id = remoteMessage.getData().get("url");
                }
                backgroundMessageReceived(title, message, id, "8");
            } else if (type.equals("9")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                if (remoteMessage.getData().containsKey("description")) {
                    message = String.valueOf(remoteMessage.getData().get("description"));
                }
                backgroundMessageReceived(title, message, "", "9");
            } else if (type.equals("10")) {
                String name = "";
                String date = "";

                if (remoteMessage.getData().containsKey("contest_title")) {
                    name = String.valueOf(remoteMessage.getData().get("contest_title"));
                }
                if (remoteMessage.getData().containsKey("contest_about")) {
                    date = String.valueOf(remoteMessage.getData().get("contest_about"));
                }
                if (remoteMessage.getData().containsKey("id")) {
                    id = remoteMessage.getData().get("id");
                }
                // Type 10 always shows the same heading and body; only the id reaches the
                // notification.
                backgroundMessageReceived("Fi8 Tournament", "Room access updated", id, "10");
            } else if (type.equals("11")) {
                String imageTitle = "";
                String imageMessage = "";

                if (remoteMessage.getData().containsKey("title")) {
                    imageTitle = String.valueOf(remoteMessage.getData().get("title"));
                }
                if (remoteMessage.getData().containsKey("description")) {
                    imageMessage = String.valueOf(remoteMessage.getData().get("description"));
                }
                if (remoteMessage.getData().containsKey("image")) {
                    id = remoteMessage.getData().get("image");
                }
                // Type 11 posts nothing here: the notification appears later from the download
                // task, and only if the image decodes. With no "image" key the id stays empty and
                // no notification is shown at all.
                getImageBitmapFromURL(id, imageTitle, imageMessage);
            } else if (type.equals("15")) {
                String amount = "";
                String c_id = "";

                // The "poll" value is shown as the amount, so "500" gives the body "New contest
                // has been created and win upto 500 rs"; without the key the amount is blank.
                if (remoteMessage.getData().containsKey("poll")) {
                    amount = String.valueOf(remoteMessage.getData().get("poll"));
                }

                if (remoteMessage.getData().containsKey("c_id")) {
                    c_id = remoteMessage.getData().get("c_id");
                }

                backgroundMessageReceived("Fi8 Tournament", "New contest has been created and win upto " + amount + " rs", c_id, "15");
            } else if (type.equals("16")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                // For types 16 and 17 the data "title" becomes the notification body under a fixed
                // heading.
                backgroundTransactionMessageReceived("Withdrawal Request", title, "", "16");
            } else if (type.equals("17")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                backgroundTransactionMessageReceived("Withdrawal Status", title, "", "17");
            } else if (type.equals("18")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }

                // Stored in the shared fields, not locals, so the values outlive this call, and a
                // key missing from this message leaves the previous message's value in place.
                if (remoteMessage.getData().containsKey("mid")) {
                    mid = String.valueOf(remoteMessage.getData().get("mid"));
                }
                if (remoteMessage.getData().containsKey("gid")) {
                    id = String.valueOf(remoteMessage.getData().get("gid"));
                }
                if (remoteMessage.getData().containsKey("pic")) {
                    image = String.valueOf(remoteMessage.getData().get("pic"));
                }
                if (remoteMessage.getData().containsKey("name")) {
                    name = String.valueOf(remoteMessage.getData().get("name"));
                }

                // A Service is not an Activity context, so starting an activity from it needs
                // NEW_TASK.
                Intent in = new Intent(MyFcmService.this, RequestActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("mid", mid);
                in.putExtra("gid", id);
                in.putExtra("image", image);
                in.putExtra("name", name);

                // Defaults to false, so any exception from the check counts as the app being in
                // the background.
                boolean isAppOnForeground = false;
                try {
                    Util.ForegroundCheckTask fgc = new Util.ForegroundCheckTask();
                    // get() blocks this thread until the task's result is ready, so the foreground
                    // decision is known before anything is started or posted.
                    isAppOnForeground = fgc.execute(getApplicationContext()).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In the foreground the request screen opens directly and no notification is
                // posted.
                if (isAppOnForeground) {
                    startActivity(in);
                }else{
                    // Before Android 10 a service may start an activity from the background, so
                    // the screen opens and the notification is still posted. From Android 10 on,
                    // background activity starts are restricted and the full-screen notification
                    // is what brings the screen up.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        startActivity(in);
                    }
                    if (remoteMessage.getData().containsKey("title")) {
                        title = String.valueOf(remoteMessage.getData().get("title"));
                    }
                    // The notification's full-screen intent carries the same mid, gid, image and
                    // name as the direct launch, so either path opens RequestActivity with the
                    // same data.
                    showRequestNotification(mid, id, image, "Request received", title, name);
                }
            } else if (type.equals("19")) {
                if (remoteMessage.getData().containsKey("id")) {
                    id = String.valueOf(remoteMessage.getData().get("id"));
                }
                // These locals shadow the name and image fields, so type 19 never changes the
                // shared values that types 18 and 27 rely on.
                String name = "";
                if (remoteMessage.getData().containsKey("name")) {
                    name = String.valueOf(remoteMessage.getData().get("name"));
                }
                String age = "";
                if (remoteMessage.getData().containsKey("age")) {
                    age = String.valueOf(remoteMessage.getData().get("age"));
                }
                String image = "";
                if (remoteMessage.getData().containsKey("image")) {
                    image = String.valueOf(remoteMessage.getData().get("image"));
                }
                String code = "";
                if (remoteMessage.getData().containsKey("code")) {
                    code = String.valueOf(remoteMessage.getData().get("code"));
                }

                boolean isAppOnForeground = false;
                try {
                    Util.ForegroundCheckTask fgc = new Util.ForegroundCheckTask();
                    isAppOnForeground = fgc.execute(getApplicationContext()).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent in = new Intent(MyFcmService.this, RequestReceiveActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("id", id);
                in.putExtra("name", name);
                in.putExtra("age", age);
                in.putExtra("image", image);
                in.putExtra("code", code);

                // Same foreground rule as type 18, here for RequestReceiveActivity with id, name,
                // age, image and code.
                if (isAppOnForeground) {
                    startActivity(in);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        startActivity(in);
                    }

                    if (remoteMessage.getData().containsKey("title")) {
                        title = String.valueOf(remoteMessage.getData().get("title"));
                    }
                    // The fixed "Request accepted" becomes the heading and the data "title" the
                    // body.
                    showRequestReceiveNotification(id, name, age, "Request accepted", title, image, code);

                }
            } else if (type.equals("20")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                if (remoteMessage.getData().containsKey("girlId")) {
                    id = String.valueOf(remoteMessage.getData().get("girlId"));
                }
                // Type 20 passes "girlId" as id, which backgroundMessageReceived puts in the
                // "girlId" extra.
                backgroundMessageReceived("Request Cancelled", title, id, "20");
            } else if (type.equals("21")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                backgroundMessageReceived("Request Cancelled", title, "", "21");
            } else if (type.equals("22")) {
                // Type 22 only posts a RequestCancelEvent; nothing is shown.
                EventBus.getDefault().post(new RequestCancelEvent());
            } else if (type.equals("23")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                backgroundMessageReceived("User Verification", title, "", "23");
            } else if (type.equals("24")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                backgroundMessageReceived("User Verified", title, "", "24");
            } else if (type.equals("25")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }
                backgroundMessageReceived("User verification rejected", title, "", "25");
            } else if (type.equals("27")) {
                if (remoteMessage.getData().containsKey("title")) {
                    title = String.valueOf(remoteMessage.getData().get("title"));
                }

                if (remoteMessage.getData().containsKey("mid")) {
                    mid = String.valueOf(remoteMessage.getData().get("mid"));
                }
                if (remoteMessage.getData().containsKey("gid")) {
                    id = String.valueOf(remoteMessage.getData().get("gid"));
                }
                if (remoteMessage.getData().containsKey("pic")) {
                    image = String.valueOf(remoteMessage.getData().get("pic"));
                }
                if (remoteMessage.getData().containsKey("name")) {
                    name = String.valueOf(remoteMessage.getData().get("name"));
                }

                // Type 27 mirrors type 18 but targets QuickJoinRequestActivity and posts through
                // showQuickRequestNotification.
                Intent in = new Intent(MyFcmService.this, QuickJoinRequestActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("mid", mid);
                in.putExtra("gid", id);
                in.putExtra("image", image);
                in.putExtra("name", name);

                boolean isAppOnForeground = false;
                try {
                    Util.ForegroundCheckTask fgc = new Util.ForegroundCheckTask();
                    isAppOnForeground = fgc.execute(getApplicationContext()).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isAppOnForeground) {
                    startActivity(in);
                }else{
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        startActivity(in);
                    }
                    if (remoteMessage.getData().containsKey("title")) {
                        title = String.valueOf(remoteMessage.getData().get("title"));
                    }
                    // No name argument is passed; showQuickRequestNotification reads the name
                    // field this branch just stored.
                    showQuickRequestNotification(mid, id, image, "Request received", title);
                }
            }
        }
        // Read from the notification part, not the data map, and compared ignoring case, so
        // "logout successfully" matches too.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            if (remoteMessage.getNotification().getTitle().equalsIgnoreCase("Logout Successfully")) {
                EventBus.getDefault().post(new LogoutEvent());
            }
        }

    }

    /**
     * Plays the default notification sound once. MediaPlayer.create returns null if the sound
     * cannot be prepared; the resulting exception, like any other here, is swallowed, so a sound
     * failure never stops the notification from being posted.
     */
    private void playSound() {
        try {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            MediaPlayer mp = MediaPlayer.create(this, notificationSound);
            // Releasing in the completion listener frees the player once playback ends without
            // keeping a reference to it.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
        }
    }

    /**
     * Called when FCM issues a new registration token for this install.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stored under "DEVICE_TOKEN" for other app code to read; each new token overwrites the
        // previous one.
        Preferences.writeString("DEVICE_TOKEN", token, MyFcmService.this);
    }

    /**
     * Downloads the picture for a type 11 message off the main thread and, on success, posts it as
     * a big-picture notification with the given title and text. With an empty URL it only loads
     * the launcher icon into the bitmap field and posts nothing.
     */
    private void getImageBitmapFromURL(final String imageUrl, final String title, final String desc) {
        // Reset so the field does not keep an earlier message's picture.
        bitmap = null;
        if (!imageUrl.isEmpty()) {
            try {
                // A local class lets the task read the final parameters imageUrl, title and desc
                // directly.
                class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        try {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                URL url = new URL(imageUrl);
                                HttpURLConnection connection = (HttpURLConnection) url
                                        .openConnection();
                                connection.setDoInput(true);
                                connection.connect();

                                InputStream input = connection.getInputStream();
                                // decodeStream returns null when the bytes are not a decodable
                                // image, and that null result later suppresses the notification in
                                // onPostExecute.
                                bitmap = BitmapFactory.decodeStream(input);
                                input.close();
                                connection.disconnect();
                            } else {
                                bitmap = drawableToBitmap(getResources().getDrawable(R.mipmap.ic_launcher));
                            }
                            // The returned bitmap is also left in the field; an IOException while
                            // connecting or reading falls through to return null.
                            return bitmap;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    /**
                     * Runs on the main thread with the background result; a null from a failed
                     * download or decode shows nothing.
                     */
                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        if (result != null) {
                            showImageNotification(title, desc, result);
                        }
                    }
                }
                ImageDownloadTask task = new ImageDownloadTask();
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Only the field is set here; no task runs and no notification is posted for an empty
            // URL.
            bitmap = drawableToBitmap(getResources().getDrawable(R.mipmap.ic_launcher));
        }
    }

    /**
     * Posts a big-picture notification that opens HomeActivity with no extras. It shares channel
     * "channel" and id 0 with the big-text notifications, so it replaces whichever of them is
     * showing.
     */
    public void showImageNotification(String title, String message, Bitmap bitmap) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 0xfffffff), intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel("channel", name, importance);
            notificationChannel.setDescription(description);
        }

        // BigPictureStyle shows the bitmap when the notification is expanded; the collapsed view
        // shows only the title and text.
        notificationBuilder = new NotificationCompat.Builder(this, "channel")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        playSound();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }

    }

    /**
     * Turns a drawable into a bitmap. A BitmapDrawable that holds a bitmap returns it as is; any
     * other drawable is drawn onto a new ARGB_8888 bitmap of its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Intrinsic size is -1 for drawables without one, such as a plain colour; a 1x1 bitmap is
        // used then, since createBitmap rejects a zero or negative width or height.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds default to empty, so they must be set before draw; filling the whole canvas
        // scales the drawable to the bitmap's size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Posts a high-priority alarm-category notification on "channel11" whose full-screen intent
     * opens QuickJoinRequestActivity with mid, gid, image and name; the system may launch that
     * screen directly rather than show a heads-up. Unlike the HomeActivity notifications it plays
     * no MediaPlayer tone.
     */
    public void showQuickRequestNotification(String mid, String gid, String image, String title, String message) {
        String CHANNEL_ID = "channel11";// The id of the channel.
        // "channel11" is separate from "channel", so its importance and the user's settings for it
        // are kept apart from the ordinary notifications.
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name) + "111"; // The user-visible name of the channel.
            String description = getString(R.string.app_name) + "111";// The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setDescription(description);
        }

        // Used only as the PendingIntent request code; the notification itself is still posted
        // with id 0.
        int NOTIFICATION_ID = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent intent = new Intent(MyFcmService.this, QuickJoinRequestActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("gid", gid);
        intent.putExtra("image", image);
        // This name is the class field, because the CharSequence declared inside the version check
        // is out of scope here. The extra therefore carries the last name stored by a type 18 or
        // 27 message.
        intent.putExtra("name", name);

        // With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists has its extras
        // replaced by these instead of keeping the old ones.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce means that if a notification with id 0 is still showing when this one
        // replaces it, the replacement does not sound or vibrate again.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            // Same id 0 as every other notification here, so this full-screen alert replaces any
            // notification still shown and is itself replaced by the next one.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Same as showQuickRequestNotification but opens RequestActivity and takes name as a
     * parameter, so the "name" extra comes from the caller rather than the field.
     */
    public void showRequestNotification(String mid, String gid, String image, String title, String message, String name) {
        String CHANNEL_ID = "channel11";// The id of the channel.
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Because this local has a different name, the name parameter stays visible to the
            // extras below.
            CharSequence channelName = getString(R.string.app_name) + "111"; // The user-visible name of the channel.
            String description = getString(R.string.app_name) + "111";// The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(description);
        }

        int NOTIFICATION_ID = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent intent = new Intent(MyFcmService.this, RequestActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("gid", gid);
        intent.putExtra("image", image);
        intent.putExtra("name", name);

        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Same full-screen pattern for RequestReceiveActivity, carrying id, name, age, image and code;
     * title is the heading and message the body.
     */
    public void showRequestReceiveNotification(String id, String name, String age, String title, String message, String image, String code) {
        String CHANNEL_ID = "channel11";// The id of the channel.
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.app_name) + "111"; // The user-visible name of the channel.
            String description = getString(R.string.app_name) + "111";// The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(description);
        }

        // Taken from the clock at each call, so a new PendingIntent is normally made rather than
        // an earlier one updated, unless two calls land on the same masked value.
        int NOTIFICATION_ID = (int) (System.currentTimeMillis() & 0xfffffff);
        Intent intent = new Intent(MyFcmService.this, RequestReceiveActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("age", age);
        intent.putExtra("image", image);
        intent.putExtra("code", code);

        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (notificationManager != null) {
            // Posting with id 0 also replaces an earlier request alert, so only the most recent
            // request notification stays visible.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }


}
