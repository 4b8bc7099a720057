/*
 * Serializable holder for three measurement series: weights, waist sizes and capture dates stored
 * as integers. Nothing in the class keeps the three lists the same length.
 */
package sim.veterinaria.mascotas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SomatometriaUsuarioDatos implements Serializable {

    private static final long serialVersionUID = 1769396860965550946L;
    private List<Float> lstPeso;
    private List<Float> lstCintura;
    private List<Integer> lstFechaCaptura;

    /**
     * The lists start empty rather than null, so values can be added to a new object right away.
     */
    public SomatometriaUsuarioDatos() {
        this.lstPeso = new ArrayList<>();
        this.lstCintura = new ArrayList<>();
        this.lstFechaCaptura = new ArrayList<>();
    }

    /**
     * Getters hand out the live lists, so changes made through them alter this object; setters
     * store the caller's list itself rather than a copy.
     */
    public List<Integer> getLstFechaCaptura() {
        return lstFechaCaptura;
    }

    public void setLstFechaCaptura(List<Integer> lstFechaCaptura) {
        this.lstFechaCaptura = lstFechaCaptura;
    }

    public List<Float> getLstCintura() {
        return lstCintura;
    }

    public void setLstCintura(List<Float> lstCintura) {
        this.lstCintura = lstCintura;
    }

    public List<Float> getLstPeso() {
        return lstPeso;
    }

    public void setLstPeso(List<Float> lstPeso) {
        this.lstPeso = lstPeso;
    }
}
