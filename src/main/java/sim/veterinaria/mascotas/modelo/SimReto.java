/*
 * A serializable value holder for one SimReto entry, with plain getters and setters and no
 * ContentValues mapping. activo starts at 1; the other fields start null or zero until set.
 */
package sim.veterinaria.mascotas.modelo;

import java.io.Serializable;

public class SimReto implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 2880921219230406143L;
    private String deviceId;
    private String nombreReto;
    private int fechaInicioReto;
    private int activo = 1;
    private int enRetoExiste;
    private String codigoInvitacion;
    private int esPublico;
    private String color;

    /**
     * Not transient, so it is serialized with the other fields. Any object stored here must itself
     * be Serializable, or writing the SimReto throws NotSerializableException; a null value
     * serializes without error.
     */
    private I_EventoReto eventoReto;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNombreReto() {
        return nombreReto;
    }

    public void setNombreReto(String nombreReto) {
        this.nombreReto = nombreReto;
    }

    public int getFechaInicioReto() {
        return fechaInicioReto;
    }

    public void setFechaInicioReto(int fechaInicioReto) {
        this.fechaInicioReto = fechaInicioReto;
    }

    public int getEsPublico() {
        return esPublico;
    }

    public void setEsPublico(int esPublico) {
        this.esPublico = esPublico;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getEnRetoExiste() {
        return enRetoExiste;
    }

    public void setEnRetoExiste(int enRetoExiste) {
        this.enRetoExiste = enRetoExiste;
    }

    public String getCodigoInvitacion() {
        return codigoInvitacion;
    }

    public void setCodigoInvitacion(String codigoInvitacion) {
        this.codigoInvitacion = codigoInvitacion;
    }

    public I_EventoReto getEventoReto() {
        return eventoReto;
    }

    public void setEventoReto(I_EventoReto eventoReto) {
        this.eventoReto = eventoReto;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Static accessor for the constant, so it returns the same value whatever instance state
     * exists.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
