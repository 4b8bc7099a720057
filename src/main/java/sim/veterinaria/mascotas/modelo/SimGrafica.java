/*
 * Maps a two-column row, an id and an integer valor, to and from the database.
 * getMapperContentValues produces the write form, and getListaObjetoSIM produces one new object
 * per cursor row.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimGrafica implements InterfaceObjetoSim, Serializable {

    private int simGraficaId;
    private int valor;

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sim_grafica_id", this.simGraficaId);
        contentValues.put("valor", this.valor);
        return contentValues;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> lista = new ArrayList<Object>();
        if (cursor != null && cursor.getCount() > 0) {
            SimGrafica objeto;
            // moveToNext runs before each read, so the cursor should start before its first row.
            // An empty cursor skips the loop, and the result is an empty list.
            for (int linea = 0; linea < cursor.getCount(); linea++) {
                objeto = new SimGrafica();
                cursor.moveToNext();
                objeto.setSimGraficaId(cursor.getInt( cursor.getColumnIndex("sim_grafica_id")));
                objeto.setValor(cursor.getInt(cursor.getColumnIndex("valor")));
                lista.add(objeto);
            }
        }
        // After this the caller's cursor is spent and cannot be reread.
        cursor.close(); // Liberar recursos del objeto cursor
        return lista;
    }

    public int getSimGraficaId() {
        return simGraficaId;
    }

    public void setSimGraficaId(int simGraficaId) {
        this.simGraficaId = simGraficaId;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }



}
