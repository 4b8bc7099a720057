package sim.veterinaria.mascotas.lista;

/**
 * One row of ItemAdapter: a title and a text under it.
 */
public class Item {

    private final String title;
    private final String texto;

    public Item(String title, String texto) {
        this.title = title;
        this.texto = texto;
    }

    public String getTitle() {
        return title;
    }

    public String getTexto() {
        return texto;
    }
}
