/*
 * Holds one SimDesparacitar record and maps it to and from database rows. getMapperContentValues
 * writes the five fields under their column names, and getListaObjetoSIM rebuilds a list of
 * records from a cursor. The defaults (id 0, empty observaciones, activo 1) let a freshly built
 * object map to a complete row before any setter runs.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimDesparacitar implements InterfaceObjetoSim,Serializable {

    private int simDesparacitarId = 0;
    private int simUsuarioId;
    private int fecha;
    private String observaciones = "";
    private int activo = 1;

    public int getSimDesparacitarId() {
        return simDesparacitarId;
    }

    public void setSimDesparacitarId(int simDesparacitarId) {
        this.simDesparacitarId = simDesparacitarId;
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sim_desparacitar_id", this.simDesparacitarId);
        contentValues.put("sim_usuario_id", this.simUsuarioId);
        contentValues.put("fecha", this.fecha);
        contentValues.put("observaciones", this.observaciones);
        contentValues.put("activo", this.activo);
        return contentValues;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<Object>();
        // A null or empty cursor skips the loop, so the result is an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            for (int linea = 0; linea < cursor.getCount(); linea++) {
                SimDesparacitar objeto = new SimDesparacitar();
                // Advances before reading, so a cursor positioned before its first row yields its
                // rows in order, one per getCount iteration.
                cursor.moveToNext();
                objeto.setSimDesparacitarId(cursor.getInt(cursor.getColumnIndex("sim_desparacitar_id")));
                objeto.setSimUsuarioId(cursor.getInt(cursor.getColumnIndex("sim_usuario_id")));
                objeto.setFecha(cursor.getInt(cursor.getColumnIndex("fecha")));
                // A SQL NULL in this column comes back from getString as null and replaces the ""
                // default.
                objeto.setObservaciones(cursor.getString(cursor.getColumnIndex("observaciones")));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        // The null check lets a null cursor return an empty list instead of throwing. Once the
        // method returns, the cursor is closed and belongs to no one.
        if (cursor != null) {
            cursor.close();
        }
        return lista;
    }

    public int getSimUsuarioId() {
        return simUsuarioId;
    }

    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getFecha() {
        return fecha;
    }

    public void setFecha(int fecha) {
        this.fecha = fecha;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }
}
