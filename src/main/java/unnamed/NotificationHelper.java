/*
 * Posts a download-done notification through the system NotificationManager, creating its channel
 * first on API 26 and later. Every call uses the same id, so each post replaces the previous one.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationHelper {
    private static final String CHANNEL_ID = "background_downloader";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Posts a notification with the title and text, and the number when one is given.
     */
    public static void showNotification(Context context, String title, String text, Integer number) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26 on, so older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(title).setContentText(text);
        // With no number, the builder keeps its default, which the config test reads back as 0.
        if (number != null) {
            builder.setNumber(number);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
