/*
 * Computes daily calories from sex, weight in kg, height in cm, age in years and an activity code,
 * all held as fields set once in the constructor. getTMB gives the basal rate, and getCalorias
 * multiplies that rate by the activity factor, choosing the female or male formula by the sex
 * character.
 */
package sim.veterinaria.mascotas.modelo;

/**
 * Ecuación de Harris-Benedict para calcular las calorias requeridas
 */
public class EcuacionHarrisBenedict implements I_Formula {
    private char genero;
    private double pesoKg;
    private double alturaCm;
    private double edadAnos;
    private int tipoActividad;

    public EcuacionHarrisBenedict(char genero, double pesoKg, double alturaCm, double edadAnos, int tipoActividad) {
        this.genero = genero;
        this.pesoKg = pesoKg;
        this.alturaCm = alturaCm;
        this.edadAnos = edadAnos;
        this.tipoActividad = tipoActividad;
    }

    public double getCalorias() {
        double calorias = 0;

        // Only 'M' selects the female formula; 'H' and any other character use the male one.
        if (this.genero == I_Formula.Mujer) {
            calorias = this.getCaloriasMujer();
        } else {
            calorias = this.getCaloriasHombre();
        }

        return calorias;
    }

    private double getCaloriasMujer() {
        double mujerTMB = 0;

        mujerTMB = this.getMujerTMB();
        mujerTMB *= this.getFactorActividad();

        return mujerTMB;
    }

    private double getCaloriasHombre() {
        double hombreTMB = 0;

        hombreTMB = this.getHombreTMB();
        hombreTMB *= this.getFactorActividad();

        return hombreTMB;
    }


    /**
     * Example: 60 kg, 165 cm and 30 years give 655 + 573.6 + 305.25 - 141 = 1392.85.
     */
    public double getMujerTMB() {
        double tmb = 655;

        tmb += (9.56 * this.pesoKg);
        tmb += (1.85 * this.alturaCm);
        tmb -= (4.7 * this.edadAnos);

        return tmb;
    }

    /**
     * Example: 80 kg, 180 cm and 40 years give 66.5 + 1096 + 900 - 272 = 1790.5.
     */
    public double getHombreTMB() {
        double tmb = 66.5;

        tmb += (13.7 * this.pesoKg);
        tmb += (5.0 * this.alturaCm);
        tmb -= (6.8 * this.edadAnos);

        return tmb;
    }

    public double getTMB() {
        if (this.genero == I_Formula.Mujer) {
            return this.getMujerTMB();
        } else {
            return this.getHombreTMB();
        }
    }

    /**
     * Codes outside 0 to 3 leave the factor at 0, so getCalorias returns 0; 1392.85 with the
     * moderate code gives 2089.275.
     */
    private double getFactorActividad() {

        double factorActividad = 0;

        switch (this.tipoActividad) {
            case I_Formula.TipoActividadSedentaria:
                factorActividad = 1.25;
                break;
            case I_Formula.TipoActividadModerada:
                factorActividad = 1.5;
                break;
            case I_Formula.TipoActividadAlta:
                factorActividad = 1.75;
                break;
            case I_Formula.TipoActividadExtra:
                factorActividad = 2.2;
                break;
        }

        return factorActividad;
    }
}
