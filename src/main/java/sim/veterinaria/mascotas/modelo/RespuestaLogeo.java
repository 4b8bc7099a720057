package sim.veterinaria.mascotas.modelo;

import java.io.Serializable;

/* Clase utilizada para mandar informacion de la conexion logeo_usuario-response
    errorconexion: true si no se conecto al servidor de lo contrario false
    json: cadena en format json con los datos devuelto por el servidor
    usuarioNoEncontrado: true si el json devolvio nulo, usuario y/o controna no encontrados
 */

public class RespuestaLogeo implements Serializable{
    private boolean errorConexion;
    /**
     * Stays null until setJson is called.
     */
    private String json;
    private boolean usuarioNoEncontrado;

    /**
     * Starts as not found with no connection error, so an object the caller never updates reads as
     * user not found.
     */
    public RespuestaLogeo(){
        errorConexion = false;
        usuarioNoEncontrado = true;
    }

    public boolean isErrorConexion() {
        return errorConexion;
    }

    public void setErrorConexion(boolean errorConexion) {
        this.errorConexion = errorConexion;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isUsuarioNoEncontrado() {
        return usuarioNoEncontrado;
    }

    public void setUsuarioNoEncontrado(boolean usuarioNoEncontrado) {
        this.usuarioNoEncontrado = usuarioNoEncontrado;
    }
}
