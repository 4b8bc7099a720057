/*
 * Serializable holder for one challenge: its id, name, date, a text error marker and a list of
 * SimRetoSomatometria entries. The constructor sets the four strings to null, and the list is also
 * null until its setter runs.
 */
package sim.veterinaria.mascotas.modelo;

import java.io.Serializable;
import java.util.List;

public class RetoSIM implements Serializable {
    private String retoId;
    private String nombreReto;
    private String fechaReto;
    /**
     * Stored as a String, not a boolean; null means no value was set.
     */
    private String errorConexion;

    /**
     * Stays null until setLstSomatometria runs, so callers check for null before iterating; the
     * setter keeps the caller's list reference, not a copy.
     */
    private List<SimRetoSomatometria> lstSomatometria;

    public RetoSIM(){
        retoId = null;
        nombreReto = null;
        fechaReto = null;
        errorConexion = null;
    }

    public String getRetoId() {
        return retoId;
    }

    public void setRetoId(String retoId) {
        this.retoId = retoId;
    }

    public String getNombreReto() {
        return nombreReto;
    }

    public void setNombreReto(String nombreReto) {
        this.nombreReto = nombreReto;
    }

    public String getFechaReto() {
        return fechaReto;
    }

    public void setFechaReto(String fechaReto) {
        this.fechaReto = fechaReto;
    }

    public List<SimRetoSomatometria> getLstSomatometria() {
        return lstSomatometria;
    }

    public void setLstSomatometria(List<SimRetoSomatometria> lstSomatometria) {
        this.lstSomatometria = lstSomatometria;
    }

    public String getErrorConexion() {
        return errorConexion;
    }

    public void setErrorConexion(String errorConexion) {
        this.errorConexion = errorConexion;
    }
}
