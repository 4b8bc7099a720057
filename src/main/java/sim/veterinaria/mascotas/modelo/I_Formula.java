package sim.veterinaria.mascotas.modelo;

/**
 * Interface que obliga a tener las constantes para los diferentes tipos de actividades y se se usa para calcular las calorias
 */

public interface I_Formula {
    /**
     * Values that choose between Mifflin-St Jeor and Harris-Benedict.
     */
    int FormulaMifflinStJeor=0;
    int FormulaHarrisBenedict=1;

    /**
     * Levels 0 to 3 map to factors 1.25, 1.5, 1.75 and 2.2 in both equations.
     */
    int TipoActividadSedentaria=0;//Casi sin  ejercicio
    int TipoActividadModerada=1;//Ejercicio ligero (entre 1 y 3 días a la semana)
    int TipoActividadAlta=2;//Ejercicio moderado (entre 3 y 5 días a la semana)
    int TipoActividadExtra=3;//Ejercicio intenso (entre 6 y 7 dias a la semana)

    /**
     * Only Mujer is tested. Any other char takes the male formula.
     */
    char Mujer='M';
    char Hombre='H';

    double getTMB();
    double getCalorias();

}
