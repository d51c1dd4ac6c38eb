/*
 * Receives GCM push messages, turns each one into a CustomNotification and posts it as a system
 * notification that opens MainActivity. A static MainActivity reference, set through
 * setMainActivity, lets an arriving push refresh the activity's alerts; when it is null, only the
 * notification is posted. The message's type and item id are also passed to
 * MainActivity.prepareNotificacao before the notification is posted.
 */
package prideno.com.flapprototipo.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import prideno.com.flapprototipo.R;
import prideno.com.flapprototipo.act.MainActivity;

import com.amazonaws.services.cognitoidentity.model.ResourceNotFoundException;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {


    /**
     * Static, so it is shared across service instances; it is null until setMainActivity is called
     * and then holds the last value set.
     */
    private static MainActivity mainActivity = null;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        CustomNotification notification = new CustomNotification();
        Log.d("PUSH MESSAGE ->", data.toString());
        // Bundle.getString returns null for a missing key, and Integer.parseInt then throws
        // NumberFormatException, as it does for a non-numeric value, so no notification is posted.
        notification.setIdItem(Integer.parseInt(data.getString("idItem")));
        notification.setAlert(data.getString("alert"));
        notification.setTipoNotificacao(data.getString("tipoNotificacao"));
        System.out.println("NOTIFICAÇÂO = " + notification);
        if (from.startsWith("/topics/")) {
        }
        sendNotificationClickable(notification);
    }

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        MyGcmListenerService.mainActivity = mainActivity;
    }


    private void sendNotificationClickable(CustomNotification notification) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.icon_notificacao)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notification.getAlert())
                .setAutoCancel(true)
                .setSound(defaultSoundUri);


        String description;
        // A limit of 45 gives at most 45 pieces, and the last piece keeps any further newlines.
        // The loop rejoins the pieces with the system line separator: "A\nB" splits into "A" and
        // "B" and becomes "A" + separator + "B".
        String[] multilineDescription = notification.getAlert().split("\n", 45);
        if (multilineDescription == null || multilineDescription.length == 0) {
            description = notification.getAlert();
        } else {
            description = multilineDescription[0];
            for (int i = 1; i < multilineDescription.length; i++) {
                description += System.getProperty("line.separator");
                description += multilineDescription[i];
            }
        }

        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(description));

        try {
            // Context.getColor exists only from API 23; older versions go through
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setColor(getApplicationContext().getColor(R.color.colorPrimary));
            } else {
                notificationBuilder.setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            }
        } catch (ResourceNotFoundException ex) {
            ex.printStackTrace();
        }


        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        // With FLAG_ONE_SHOT, this PendingIntent can be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);


        // When the reference is set, the alerts are refreshed here, before the notification is
        // posted, and again after notify.
        if (getMainActivity() != null) {
            getMainActivity().updateAlerts();
            System.out.println("Atualizando ALERTAS.");
        } else {
            System.out.println("ALERTAS não atualizados.");
        }
        MainActivity.prepareNotificacao(notification.getTipoNotificacao(), notification.getIdItem());


        notificationBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new push replace the previous notification from this service,
        // so only the latest one is shown.
        notificationManager.notify(0, notificationBuilder.build());
        if (mainActivity != null) {
            mainActivity.updateAlerts();
        }
    }
}
