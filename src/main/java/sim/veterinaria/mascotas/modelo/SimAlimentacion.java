/*
 * Carries one row of the alimentacion data and converts it both ways. getMapperContentValues
 * flattens the fields into a ContentValues keyed by column name for writing, and getListaObjetoSIM
 * builds one new instance per cursor row when reading. The column names in the two methods must
 * stay identical, or a written value will not come back on read. activo starts at 1, so a fresh
 * object maps as active unless it is set otherwise.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimAlimentacion implements InterfaceObjetoSim, Serializable {

    private int simAlimentacionId;
    private int simNeonatoId;
    /**
     * Kept as a plain int and copied as-is in both directions; nothing here converts it to or from
     * a Date.
     */
    private int fechaPrescripcion;
    private int activo = 1;
    private String alimentacion;

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sim_alimentacion_id", this.simAlimentacionId);
        contentValues.put("sim_neonato_id", this.simNeonatoId);
        contentValues.put("fecha_prescripcion", this.fechaPrescripcion);
        contentValues.put("alimentacion", this.alimentacion);
        contentValues.put("activo", this.activo);
        return contentValues;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<Object>();
        if (cursor != null && cursor.getCount() > 0) {
            SimAlimentacion objeto;
            for (int linea = 0; linea < cursor.getCount(); linea++) {
                objeto = new SimAlimentacion();
                cursor.moveToNext();
                objeto.setSimAlimentacionId(cursor.getInt(cursor.getColumnIndex("sim_alimentacion_id")));
                objeto.setSimNeonatoId(cursor.getInt(cursor.getColumnIndex("sim_neonato_id")));
                objeto.setFechaPrescripcion(cursor.getInt(cursor.getColumnIndex("fecha_prescripcion")));
                objeto.setAlimentacion(cursor.getString(cursor.getColumnIndex("alimentacion")));
                objeto.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        // The cursor is closed here, so the caller must not read it after this call returns.
        cursor.close();
        return lista;
    }

    public void setSimAlimentacionId(int simAlimentacionId) {
        this.simAlimentacionId = simAlimentacionId;
    }

    public int getSimAlimentacionId() {
        return this.simAlimentacionId;
    }

    public void setSimNeonatoId(int simNeonatoId) {
        this.simNeonatoId = simNeonatoId;
    }

    public int getSimNeonatoId() {
        return this.simNeonatoId;
    }

    public void setFechaPrescripcion(int fechaPrescripcion) {
        this.fechaPrescripcion = fechaPrescripcion;
    }

    public int getFechaPrescripcion() {
        return this.fechaPrescripcion;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getActivo() {
        return this.activo;
    }

    public void setAlimentacion(String alimentacion) {
        this.alimentacion = alimentacion;
    }

    public String getAlimentacion() {
        return this.alimentacion;
    }



}
