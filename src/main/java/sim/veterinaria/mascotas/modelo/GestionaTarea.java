/*
 * Receives alarm broadcasts. After a device boot it re-creates the agenda alarms from the
 * database. For an agenda alarm it shows a notice and opens MenuLateral with the agenda row id.
 * Other broadcasts are read only for the alarm type and id extras.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import sim.veterinaria.mascotas.MenuLateral;
import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.db.Conexion;

/**
 * Broatcast que gestiona las alarmas generada por SIM
 */
public class GestionaTarea extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){

            this.reactivaAlarmas(context);
        } else {
            //obtenemos los datos de la tarea
            Bundle bundle = intent.getExtras();
            //obtenemos el tipo de alarma
            int tipoAlarma = 0;
            int tablaSimId = 0;
            if (bundle != null) {
                tipoAlarma = bundle.getInt("tipoAlarma");
                // A missing or non-positive type ends the broadcast with no action; an absent
                // bundle leaves both values at 0.
                if (tipoAlarma <= 0) {
                    return;
                }
                tablaSimId = bundle.getInt("tablaSimId");
            }
            // Only an agenda alarm opens the app.
            if (tipoAlarma == Alarma.tipoAlarmaAgenda) {
                getAlarma(context, tablaSimId);

            }
        }
    }

    private void reactivaAlarmas(Context context){
        Conexion conexion=new Conexion(context);
        // Selects active agenda rows flagged for an alarm whose fecha_aplicada is still '0'.
        String query="select * from sim_agenda where alarma=1 and fecha_aplicada='0' and activo=1";
        List<SimAgenda> listaAgenda=(List<SimAgenda>) conexion.getListaTablaQuery(query, new SimAgenda(), null);
        for(SimAgenda agenda: listaAgenda){
            SimFechaAlarma simFechaAlarma=new SimFechaAlarma(agenda.getFecha());
            // Rows whose date gives no calendar are skipped instead of scheduling an alarm.
            if(simFechaAlarma.getCalendario()==null){
                continue;
            }
            // The agenda id is passed in both the first and the last position.
            new Alarma(agenda.getSimAgendaId(),simFechaAlarma,context,Alarma.accionAlarmaAgrega,Alarma.tipoAlarmaAgenda,agenda.getSimAgendaId());
        }
        conexion.closeDB();
    }

    private void getAlarma(Context context,int tablaSimId) {
        Toast.makeText(context, context.getString(R.string.strAlarmaActivada), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context.getApplicationContext(), MenuLateral.class);
        // NEW_TASK is needed because a receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle=new Bundle();
        // The flag is stored as a Serializable Boolean, so the reader must fetch it under the same
        // key and type.
        bundle.putSerializable("esAlarma",true);
        bundle.putInt("tablaSimId",tablaSimId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
