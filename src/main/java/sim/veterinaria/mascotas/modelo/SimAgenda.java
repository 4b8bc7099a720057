/*
 * One row of the sim_agenda table: a date, integer activity flags, notification and alarm flags
 * with their applied counterparts, an active flag, notes and the owning user id.
 * getMapperContentValues and getListaObjetoSIM convert between objects and columns for Conexion.
 * getSimAgendaActivo returns the newest active entry for a user and date. desactivaAlarmaUpdate
 * marks one entry inactive by reading it, setting activo to 0 and writing it back.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;

public class SimAgenda implements InterfaceObjetoSim, Serializable {

    /**
     * Activity, notification and alarm flags are held as ints to match integer columns; the code
     * here only ever sets them to 0 by default.
     */
    private int simAgendaId;
    private int simUsuarioId;
    private String fecha;
    private String fechaAplicada;
    private int actividadPaseo;
    private int actividadBano;
    private int actividadVeterinario;
    private int actividadAlimento;
    private int actividadOtro;
    private int notificacion;
    private int alarma;
    private int notificacionAplicada;
    private int alarmaAplicada;
    private int activo;
    private String observaciones;

    /**
     * New entries start active (1), belong to user 1, have date strings "0", all flags at 0 and no
     * notes (null).
     */
    public SimAgenda(){
        simAgendaId = 0;
        simUsuarioId = 1;
        fecha = "0";
        fechaAplicada = "0";
        actividadPaseo = 0;
        actividadBano = 0;
        actividadVeterinario = 0;
        actividadAlimento = 0;
        actividadOtro = 0;
        notificacion= 0;
        alarma= 0;
        notificacionAplicada= 0;
        alarmaAplicada= 0;
        activo = 1;
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values=new ContentValues();
        values.put("sim_agenda_id", simAgendaId);
        values.put("fecha", fecha);
        values.put("fecha_aplicada", fechaAplicada);
        values.put("actividad_paseo", actividadPaseo);
        values.put("actividad_bano", actividadBano);
        values.put("actividad_veterinario", actividadVeterinario);
        values.put("actividad_alimento", actividadAlimento);
        values.put("actividad_otro", actividadOtro);
        values.put("notificacion", notificacion);
        values.put("alarma", alarma);
        values.put("notificacion_aplicada", notificacionAplicada);
        values.put("alarma_aplicada", alarmaAplicada);
        // observaciones is null unless set, and ContentValues stores a null String as SQL NULL.
        values.put("observaciones", observaciones);
        values.put("activo", activo);
        values.put("sim_usuario_id", simUsuarioId);
        return values;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor){
        List<Object> lista=new ArrayList<Object>();
        if(cursor!=null && cursor.getCount()>0) {
            int cont=cursor.getCount();
            for (int i = 0; i < cont; i++) {
                SimAgenda obj = new SimAgenda();
                // The cursor starts before its first row, so it must move before reading.
                cursor.moveToNext();

                obj.setSimAgendaId(cursor.getInt(cursor.getColumnIndex("sim_agenda_id")));
                obj.setFecha(cursor.getString(cursor.getColumnIndex("fecha")));
                obj.setFechaAplicada(cursor.getString(cursor.getColumnIndex("fecha_aplicada")));
                obj.setActividadPaseo(cursor.getInt(cursor.getColumnIndex("actividad_paseo")));
                obj.setActividadBano(cursor.getInt(cursor.getColumnIndex("actividad_bano")));
                obj.setActividadVeterinario(cursor.getInt(cursor.getColumnIndex("actividad_veterinario")));
                obj.setActividadAlimento(cursor.getInt(cursor.getColumnIndex("actividad_alimento")));
                obj.setActividadOtro(cursor.getInt(cursor.getColumnIndex("actividad_otro")));
                obj.setNotificacion(cursor.getInt(cursor.getColumnIndex("notificacion")));
                obj.setAlarma(cursor.getInt(cursor.getColumnIndex("alarma")));
                obj.setNotificacionAplicada(cursor.getInt(cursor.getColumnIndex("notificacion_aplicada")));
                obj.setAlarmaAplicada(cursor.getInt(cursor.getColumnIndex("alarma_aplicada")));
                obj.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                // getString returns null for a NULL notes column, matching the constructor
                // default.
                obj.setObservaciones(cursor.getString(cursor.getColumnIndex("observaciones")));
                obj.setSimUsuarioId(cursor.getInt(cursor.getColumnIndex("sim_usuario_id")));

                lista.add(obj);
            }
        }
        // The cursor is closed here, so the caller must not reuse it after mapping.
        cursor.close();
        return lista;
    }

    /************************************
     * Funcion para obtener el ultima agenda activa por fecha
     * @param context
     * @param fecha
     * @param usuario
     ***********************/
    public static SimAgenda getSimAgendaActivo(Context context, String fecha, int usuario){
        Conexion conect = new Conexion(context);
        List<Object> lst = new ArrayList<Object>();
        SimAgenda simAgendaActivo = null;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = fecha;
        // The int user id is concatenated into the SQL text, while the date is bound through "?";
        // sorting by id descending makes the highest id come first, so with active rows 3 and 7
        // for the same date this returns 7.
        String sql = "select * from sim_agenda where sim_usuario_id="+usuario+" and  fecha=? and activo=1 order by sim_agenda_id desc";
        lst = (List<Object>) conect.getListaTablaQuery(sql, new SimAgenda(), selectionArgs);
        if(lst.size()>0) {
            simAgendaActivo = (SimAgenda)lst.get(0);
        }

        // The connection is closed whether or not a row was found.
        conect.closeDB();
        return simAgendaActivo;
    }

    /************************************
     * Funcion cambiar el estado active de un registro de la tabla, este indicara que la alarma de esta actividad ya fue aplicada
     * @param context
     * @param simAgendaId
     ***********************/
    public static void  desactivaAlarmaUpdate(Context context, int simAgendaId){
        Conexion conect = new Conexion(context);
        List<Object> lst = new ArrayList<Object>();
        String[] selectionArgs = new String[1];
        // The id becomes a string because selection arguments are bound as text.
        selectionArgs[0] = String.valueOf(simAgendaId);
        String sql = "select * from sim_agenda where sim_agenda_id=? and activo=1";
        lst = (List<Object>) conect.getListaTablaQuery(sql, new SimAgenda(), selectionArgs);
        conect.closeDB();
        Iterator<Object> it = lst.iterator();
        if(it.hasNext()) {
            SimAgenda objSimAgenda = (SimAgenda)it.next();
            // Only activo changes; the other columns are written back with the values just read,
            // so they keep their values.
            objSimAgenda.setActivo(0);
            conect.updateRegistroSIM("sim_agenda", objSimAgenda,String.valueOf(objSimAgenda.getSimAgendaId()));
        }
    }
    //// Getter And Setters ////


    public int getSimAgendaId() {
        return simAgendaId;
    }

    public void setSimAgendaId(int simAgendaId) {
        this.simAgendaId = simAgendaId;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFechaAplicada() {
        return fechaAplicada;
    }

    public void setFechaAplicada(String fechaAplicada) {
        this.fechaAplicada = fechaAplicada;
    }

    public int getActividadPaseo() {
        return actividadPaseo;
    }

    public void setActividadPaseo(int actividadPaseo) {
        this.actividadPaseo = actividadPaseo;
    }

    public int getActividadBano() {
        return actividadBano;
    }

    public void setActividadBano(int actividadBano) {
        this.actividadBano = actividadBano;
    }

    public int getActividadVeterinario() {
        return actividadVeterinario;
    }

    public void setActividadVeterinario(int actividadVeterinario) {
        this.actividadVeterinario = actividadVeterinario;
    }

    public int getActividadAlimento() {
        return actividadAlimento;
    }

    public void setActividadAlimento(int actividadAlimento) {
        this.actividadAlimento = actividadAlimento;
    }

    public int getActividadOtro() {
        return actividadOtro;
    }

    public void setActividadOtro(int actividadOtro) {
        this.actividadOtro = actividadOtro;
    }

    public int getNotificacion() {
        return notificacion;
    }

    public void setNotificacion(int notificacion) {
        this.notificacion = notificacion;
    }

    public int getAlarma() {
        return alarma;
    }

    public void setAlarma(int alarma) {
        this.alarma = alarma;
    }

    public int getNotificacionAplicada() {
        return notificacionAplicada;
    }

    public void setNotificacionAplicada(int notificacionAplicada) {
        this.notificacionAplicada = notificacionAplicada;
    }

    public int getAlarmaAplicada() {
        return alarmaAplicada;
    }

    public void setAlarmaAplicada(int alarmaAplicada) {
        this.alarmaAplicada = alarmaAplicada;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * The user id is part of the mapper, so an entry read with getListaObjetoSIM keeps its owner
     * when it is written back.
     */
    public int getSimUsuarioId() {
        return simUsuarioId;
    }

    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }
}
