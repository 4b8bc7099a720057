package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * Interface con las restricciones que debe tener los objetos que se van a persistir
 */
public interface InterfaceObjetoSim {
    /**
     * Column values written when the object is persisted. getListaObjetoSIM builds objects from
     * the cursor.
     */
    ContentValues getMapperContentValues();
    public List<Object> getListaObjetoSIM(Cursor cursor);
}
