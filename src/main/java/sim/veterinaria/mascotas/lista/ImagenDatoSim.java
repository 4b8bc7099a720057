/*
 * Serializable bean that pairs an int, imagenRercurso, with a string, varCadena, so it can be
 * passed whole through Java serialization.
 */
package sim.veterinaria.mascotas.lista;

import java.io.Serializable;

public class ImagenDatoSim implements Serializable {
    private int imagenRercurso;
    private String varCadena;

    public ImagenDatoSim(int imagenRercurso, String varCadena) {
        this.imagenRercurso = imagenRercurso;
        this.varCadena = varCadena;
    }

    /**
     * The no-arg constructor leaves imagenRercurso at 0 and varCadena null until the setters run.
     */
    public ImagenDatoSim() {

    }

    public int getImagenRercurso() {
        return imagenRercurso;
    }

    public void setImagenRercurso(int imagenRercurso) {
        this.imagenRercurso = imagenRercurso;
    }

    public String getVarCadena() {
        return varCadena;
    }

    public void setVarCadena(String varCadena) {
        this.varCadena = varCadena;
    }

}
