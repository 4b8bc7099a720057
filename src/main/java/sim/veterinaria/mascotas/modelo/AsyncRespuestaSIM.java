/*
 * Callback interface: implementers get a RespuestaLogeo through terminaProceso.
 */
package sim.veterinaria.mascotas.modelo;

public interface AsyncRespuestaSIM {
    void terminaProceso(RespuestaLogeo respuesta);
}
