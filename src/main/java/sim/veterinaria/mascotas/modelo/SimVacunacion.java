/*
 * Holds one row that links to a user id and has an int date, a name, a receipt image name and an
 * activo flag. getMapperContentValues writes these fields under fixed column names.
 * getListaObjetoSIM reads them back from a Cursor into a list of new instances. Being Serializable
 * lets an instance be passed whole between components.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimVacunacion implements InterfaceObjetoSim, Serializable {
    private int simVacunacionId;
    /**
     * Stored under the same column name, sim_usuario_id, that SimUsuario uses for its own id.
     */
    private int simUsuarioId;
    /**
     * The date is kept as an int, not as a date object, and is written and read as an int column.
     */
    private int fechaVacunacion;
    private String nombre;
    private String imagenComprobante;
    private int activo;

    /**
     * New records start with id 0, activo 1 and an empty image name. The user id and date stay 0
     * and the name stays null until they are set.
     */
    public SimVacunacion() {
        simVacunacionId = 0;
        activo = 1;
        imagenComprobante = "";
    }

    public int getSimVacunacionId() {
        return simVacunacionId;
    }

    public void setSimVacunacionId(int simVacunacionId) {
        this.simVacunacionId = simVacunacionId;
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values= new ContentValues();
        // The keys must match those read in getListaObjetoSIM, or a field is lost on a round trip.
        values.put("sim_vacunacion_id",simVacunacionId);
        values.put("sim_usuario_id",simUsuarioId);
        values.put("fecha_vacunacion",fechaVacunacion);
        values.put("nombre",nombre);
        values.put("imagen_comprobante",imagenComprobante);
        values.put("activo",activo);
        return values;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor c) {
        List<Object> lista = new ArrayList<>();
        SimVacunacion objeto;
        if(c!=null && c.getCount()>0){
            for (int x=0; x <c.getCount(); x++) {
                objeto=new SimVacunacion();
                c.moveToNext();
                objeto.setSimVacunacionId(c.getInt(c.getColumnIndex("sim_vacunacion_id")));
                objeto.setSimUsuarioId(c.getInt(c.getColumnIndex("sim_usuario_id")));
                objeto.setFechaVacunacion(c.getInt(c.getColumnIndex("fecha_vacunacion")));
                objeto.setNombre(c.getString(c.getColumnIndex("nombre")));
                objeto.setImagenComprobante(c.getString(c.getColumnIndex("imagen_comprobante")));
                objeto.setActivo(c.getInt(c.getColumnIndex("activo")));
                lista.add(objeto);
            }
        }
        // The cursor is also closed when it has no rows.
        if (c != null) {
            c.close();
        }
        return lista;
    }

    public int getSimUsuarioId() {
        return simUsuarioId;
    }

    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }

    public int getFechaVacunacion() {
        return fechaVacunacion;
    }

    public void setFechaVacunacion(int fechaVacunacion) {
        this.fechaVacunacion = fechaVacunacion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getImagenComprobante() {
        return imagenComprobante;
    }

    public void setImagenComprobante(String imagenComprobante) {
        this.imagenComprobante = imagenComprobante;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}
