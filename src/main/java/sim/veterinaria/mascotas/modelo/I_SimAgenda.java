/*
 * Contract for types that set an agenda title from a date.
 */
package sim.veterinaria.mascotas.modelo;

import java.util.Date;

public interface I_SimAgenda {
    void setTituloAgenda(Date fecha);
}
