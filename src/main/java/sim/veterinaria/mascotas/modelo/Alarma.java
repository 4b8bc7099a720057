/*
 * Schedules or cancels a one-shot broadcast to GestionaTarea through AlarmManager, doing the work
 * in its constructor. The request code alarmaId and the target class identify the PendingIntent,
 * so a cancel with the same alarmaId reaches the alarm set before it; the extras do not count in
 * that match.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Alarma {



    public static final int iniciarAlarmaRecordatorioId =20;
    public static final int tipoAlarmaAgenda =1;

    public static final int accionAlarmaAgrega =1;
    public static final int accionAlarmaCancela =2;




    private int alarmaId;
    private SimFechaAlarma fechaAlarma;
    private Context mcontext;

    private int tipoAlarma;

    private int tablaSimId;

    public Alarma(int alarmaId, SimFechaAlarma fechaAlarma, Context context, int accionAlarma, int tipoAlarma, int tablaSimId) {
        this.alarmaId = alarmaId;
        this.fechaAlarma = fechaAlarma;
        this.mcontext=context;
        this.tipoAlarma=tipoAlarma;
        this.tablaSimId=tablaSimId;
        // Any accionAlarma other than accionAlarmaAgrega cancels, not just accionAlarmaCancela.
        if(accionAlarma==accionAlarmaAgrega){
            agregaAlarma();
        }else{
            cancelarAlarma();
        }

    }

    private void agregaAlarma(){
        AlarmManager alarmManager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(mcontext, GestionaTarea.class);
        alarmIntent.putExtra("tipoAlarma", tipoAlarma);
        alarmIntent.putExtra("tablaSimId", tablaSimId);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per alarmaId and refreshes its extras.
        // Calling set again with that PendingIntent replaces its earlier alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(mcontext, alarmaId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC reads the time as wall-clock milliseconds and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, fechaAlarma.getTimeInMillis(), pIntent);
    }

    private void cancelarAlarma(){
        AlarmManager manager = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(mcontext, GestionaTarea.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(mcontext, alarmaId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        manager.cancel(pendingIntent);

    }
}
