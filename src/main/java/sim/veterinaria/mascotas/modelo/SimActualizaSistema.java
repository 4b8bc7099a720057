/*
 * Maps rows of the sim_actualiza_sistema table to objects and back, for use by Conexion.
 * getMapperContentValues turns the three fields into column values, and getListaObjetoSIM turns a
 * cursor into a list of objects. getSimActualizaSistemaActivo opens a Conexion, asks
 * getListaRegistro for rows through this mapper and returns the first one.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;

public class SimActualizaSistema  implements InterfaceObjetoSim, Serializable{

    private int simActualizaSistemaId;
    private int fechaActualiza;
    private int activo;

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values=new ContentValues();
        values.put("sim_actualiza_sistema_id", simActualizaSistemaId);
        values.put("fecha_actualiza", fechaActualiza);
        values.put("activo", activo);
        return values;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor){
        List<Object> lista=new ArrayList<Object>();
        if(cursor!=null && cursor.getCount()>0) {
            int cont=cursor.getCount();
            for (int j = 0; j < cont; j++) {
                SimActualizaSistema obj = new SimActualizaSistema();
                // A fresh cursor sits before the first row, so it has to move before each read.
                cursor.moveToNext();
                obj.setSimActualizaSistemaId(cursor.getInt(cursor.getColumnIndex("sim_actualiza_sistema_id")));
                obj.setFechaActualiza(cursor.getInt(cursor.getColumnIndex("fecha_actualiza")));
                obj.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(obj);
            }
        }
        cursor.close();
        return lista;
    }

    ///// GETTER AND SETTER ///////////

    public int getSimActualizaSistemaId() {
        return simActualizaSistemaId;
    }

    /*******************************
     * Funcion para obtener el ultimo tipo de actualizacion activo del sistema
     ******************************/
    public static SimActualizaSistema getSimActualizaSistemaActivo(Context context){
        Conexion conect = new Conexion(context);
        List<Object> lst = null;
        SimActualizaSistema simActualizaSistemaActivo = null;
        try {
            lst = (List<Object>) conect.getListaRegistro("sim_actualiza_sistema",new SimActualizaSistema(),"-1","1");
            if(lst.size()>0) {
                simActualizaSistemaActivo = (SimActualizaSistema)lst.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        conect.closeDB();
        return simActualizaSistemaActivo;
    }

    public void setSimActualizaSistemaId(int simActualizaSistemaId) {
        this.simActualizaSistemaId = simActualizaSistemaId;
    }

    public int getFechaActualiza() {
        return fechaActualiza;
    }

    public void setFechaActualiza(int fechaActualiza) {
        this.fechaActualiza = fechaActualiza;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}
