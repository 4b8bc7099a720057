package sim.veterinaria.mascotas.modelo;

/**
 * Implemented by the parent that shows the chart once a challenge is met.
 */
public interface I_EventoReto {
    /**
     * Este interface es usado para informar a la aplicación padre que el reto cumplio con su norma, y se muestra la grafica
     * @param simReto
     */
    public void visualizaGrafica(SimReto simReto);
}
