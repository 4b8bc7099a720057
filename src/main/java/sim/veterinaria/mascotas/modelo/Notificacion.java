/*
 * Builds and immediately posts one system notification as soon as an instance is constructed. The
 * constructor stores the texts, the context and the activity class, then passes the builder from
 * getNotificacion to triggerNotification. Tapping the notification opens that activity and removes
 * the notification.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;

import sim.veterinaria.mascotas.R;

public class Notificacion {

    private int notificacionId;
    private String titulo;
    private String subtitulo;
    private String info;
    private Context context;
    private Class actividad;

    public Notificacion(int notificacionId, String titulo, String subtitulo, String info, Context context, Class actividad){

        this.notificacionId = notificacionId;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.info = info;
        this.context = context;
        this.actividad = actividad;

        // Posting runs inside the constructor, so every field must be assigned before this call;
        // creating the object is enough to show the notification.
        triggerNotification(getNotificacion());

    }


    private Notification.Builder getNotificacion(){
        Notification.Builder notificacion = new Notification.Builder(context);
        Intent notificacionIntent = new Intent(context,actividad);
        notificacionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for a given activity
        // class and refreshes it rather than creating another.
        PendingIntent conPendingIntent = PendingIntent.getActivity(context, 0,notificacionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The (Bitmap) cast picks the Bitmap overload of setLargeIcon, since a bare null would
        // match more than one overload.
        notificacion.setSmallIcon(R.drawable.ic_logo)
                .setTicker(titulo)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[] {1000, 1000, 1000, 1000, 1000})
                .setContentTitle(titulo)
                .setContentText(subtitulo)
                .setContentInfo(info)
                .setLargeIcon((Bitmap) null)
                .setContentIntent(conPendingIntent);

        return notificacion;
    }


    private void triggerNotification(Notification.Builder notificacion){
        NotificationManager notficationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification nuevaNotificacion = notificacion.getNotification();

        // Auto-cancel is OR-ed into the existing flags so tapping the notification also dismisses
        // it, without clearing the other flags.
        nuevaNotificacion.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting again with the same id replaces the notification already shown under that id
        // instead of adding a second one.
        notficationManager.notify(notificacionId, nuevaNotificacion);
    }


}
