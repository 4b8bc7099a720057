/*
 * Callback contract: implementers run an event for the given int code.
 */
package sim.veterinaria.mascotas.modelo;

public interface I_EventoExterno {
    public void ejecutaEvento(int actividadHijo);
}
