/*
 * Holds one named float value, a column name and its number, which can be serialized and sorted in
 * ascending order of value.
 */
package sim.veterinaria.mascotas;

import java.io.Serializable;

public class SimPercentilDato implements Comparable<SimPercentilDato>, Serializable {

    private static final long serialVersionUID = -4003770829384615292L;
    public static final String percentilPaciente = "percentilPaciente";
    private String nombreColumna;
    private float valor;

    public SimPercentilDato() {
    }

    public String getNombreColumna() {
        return nombreColumna;
    }

    public void setNombreColumna(String nombreColumna) {
        this.nombreColumna = nombreColumna;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

    /**
     * Orders by valor alone, ignoring the column name: 1.5 against 2.0 gives -1. NaN is neither
     * less nor greater, so it compares equal to every value.
     */
    @Override
    public int compareTo(SimPercentilDato simPercentilDato) {
        if (this.valor < simPercentilDato.valor) {
            return -1;
        } else if (this.valor > simPercentilDato.valor) {
            return 1;
        }
        return 0;
    }
}
