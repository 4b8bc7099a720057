/*
 * Computes daily calories with the same inputs and activity factors as the Harris-Benedict class
 * but a different basal formula; both implement I_Formula, which also declares a code for each
 * formula. getCalorias picks the female or male basal rate by the sex character and multiplies it
 * by the factor for the activity code.
 */
package sim.veterinaria.mascotas.modelo;

/**
 *Clase que se usa para calcular las calorias con la Ecuación de Mifflin-St Jeor
 */
public class EcuacionMifflinStJeor implements I_Formula {
    private char genero;
    private double pesoKg;
    private double alturaCm;
    private double edadAnos;
    private int tipoActividad;

    public EcuacionMifflinStJeor(char genero, double pesoKg, double alturaCm, double edadAnos, int tipoActividad) {
        this.genero = genero;
        this.pesoKg = pesoKg;
        this.alturaCm = alturaCm;
        this.edadAnos = edadAnos;
        this.tipoActividad = tipoActividad;
    }

    public double getCalorias() {
        double calorias = 0;

        // 'M' picks the female branch; every other character, 'H' included, gives the male result.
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
     * The female and male rates share the weight, height and age terms and differ only in the
     * constant, so they are always 166 apart. Example: 60 kg, 165 cm and 30 years give 599.4 +
     * 1031.25 - 147.6 - 161 = 1322.05.
     */
    public double getMujerTMB() {
        double tmb = (9.99 * this.pesoKg);
        tmb += (6.25 * this.alturaCm);
        tmb -= (4.92 * this.edadAnos);
        tmb -= 161;

        return tmb;
    }

    public double getHombreTMB() {
        double tmb = (9.99 * this.pesoKg);
        tmb += (6.25 * this.alturaCm);
        tmb -= (4.92 * this.edadAnos);
        // The same inputs give 1488.05 for a male.
        tmb += 5;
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
     * Unknown codes yield 0 and so 0 calories; 1322.05 with the high code gives 2313.5875.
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
