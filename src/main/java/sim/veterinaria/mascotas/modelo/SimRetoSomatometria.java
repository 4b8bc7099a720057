/*
 * Holds one challenge row: two text fields, an int start value, three float weight figures and an
 * activo flag. It is converted to and from the database through one set of column names.
 * getMapperContentValues packs the fields into ContentValues for a write. getListaObjetoSIM
 * rebuilds instances from a query Cursor.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimRetoSomatometria implements InterfaceObjetoSim, Serializable {
    private int simRetoSomatometriaId;
    private String deviceId;
    private String nombreUsuario;
    private int fechaInicioReto;
    private float primerPeso;
    private float ultimoPeso;
    private float pesoPerdido;
    private int activo;

    /**
     * New records start with id 0 and activo 1. Text fields stay null and numeric fields stay 0
     * until they are set.
     */
    public SimRetoSomatometria() {
        simRetoSomatometriaId = 0;
        activo = 1;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values= new ContentValues();
        // These keys must match the names read back in getListaObjetoSIM, or that field is lost on
        // a round trip. The id is put in even while it is still 0.
        values.put("sim_reto_somatometria_id",simRetoSomatometriaId);
        values.put("device_id",deviceId);
        values.put("nombre_usuario",nombreUsuario);
        values.put("fecha_inicio_reto",fechaInicioReto);
        values.put("primer_peso",primerPeso);
        values.put("ultimo_peso",ultimoPeso);
        values.put("peso_perdido",pesoPerdido);
        values.put("activo",activo);
        return values;

    }
    /**
     * Turns each cursor row into a fresh object and returns them in row order. A null or empty
     * cursor gives an empty list. Any non-null cursor is closed before returning, so the caller
     * must not use it afterwards.
     */
    public List<Object> getListaObjetoSIM(Cursor c){
        List<Object> lista = new ArrayList<>();
        SimRetoSomatometria objeto;
        if(c!=null && c.getCount()>0){
            for (int x=0; x <c.getCount(); x++) {
                objeto=new SimRetoSomatometria();
                // Moving before reading relies on the cursor sitting before its first row. Then
                // the first call lands on row 0, and getCount() passes visit each row once.
                c.moveToNext();
                // getColumnIndex returns -1 for a column the query did not select, and the read
                // that follows then fails.
                objeto.setSimRetoSomatometriaId(c.getInt(c.getColumnIndex("sim_reto_somatometria_id")));
                objeto.setDeviceId(c.getString(c.getColumnIndex("device_id")));
                objeto.setNombreUsuario(c.getString(c.getColumnIndex("nombre_usuario")));
                objeto.setFechaInicioReto(c.getInt(c.getColumnIndex("fecha_inicio_reto")));
                objeto.setPrimerPeso(c.getFloat(c.getColumnIndex("primer_peso")));
                objeto.setUltimoPeso(c.getFloat(c.getColumnIndex("ultimo_peso")));
                objeto.setPesoPerdido(c.getFloat(c.getColumnIndex("peso_perdido")));
                objeto.setActivo(c.getInt(c.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        // The cursor is also closed when it is empty, which releases it even though no rows were
        // read.
        if (c != null) {
            c.close();
        }
        return lista;
    }

    public int getSimRetoSomatometriaId() {
        return simRetoSomatometriaId;
    }

    public void setSimRetoSomatometriaId(int simRetoSomatometriaId) {
        this.simRetoSomatometriaId = simRetoSomatometriaId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public int getFechaInicioReto() {
        return fechaInicioReto;
    }

    public void setFechaInicioReto(int fechaInicioReto) {
        this.fechaInicioReto = fechaInicioReto;
    }

    public float getPrimerPeso() {
        return primerPeso;
    }

    public void setPrimerPeso(float primerPeso) {
        this.primerPeso = primerPeso;
    }

    public float getUltimoPeso() {
        return ultimoPeso;
    }

    public void setUltimoPeso(float ultimoPeso) {
        this.ultimoPeso = ultimoPeso;
    }

    public float getPesoPerdido() {
        return pesoPerdido;
    }

    public void setPesoPerdido(float pesoPerdido) {
        this.pesoPerdido = pesoPerdido;
    }
}
