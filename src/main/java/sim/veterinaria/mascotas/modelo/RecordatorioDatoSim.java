/*
 * Serializable holder for a reminder's id, integer type and message text. The constructor sets all
 * three, and the setters change them later; Java serialization can write it, for example into an
 * Intent extra.
 */
package sim.veterinaria.mascotas.modelo;

import java.io.Serializable;

public class RecordatorioDatoSim implements Serializable {

    private int id;
    private int tipoRecordatorio;
    private String mensaje;


    public RecordatorioDatoSim(int id, int tipoRecordatorio, String mensaje) {
        this.id = id;
        this.tipoRecordatorio = tipoRecordatorio;
        this.mensaje = mensaje;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTipoRecordatorio() {
        return tipoRecordatorio;
    }

    public void setTipoRecordatorio(int tipoRecordatorio) {
        this.tipoRecordatorio = tipoRecordatorio;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
