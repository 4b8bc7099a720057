/*
 * Checks a first launch: with no pet yet, the profile form opens under the strActualizarPerfil
 * title. The database at RUTA_COMPLETA_BD must have a habilita_tema column in an empty sim_usuario
 * table and exactly one row in sim_actualiza_sistema.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;

public class InicioTest extends PruebaApp {

    @Test
    public void unaInstalacionNuevaAbreElFormularioDelPerfilSobreLaBaseAdaptada() {
        abreApp();

        assertTrue(pantalla() instanceof RegistraUsuarioActivity);
        assertEquals(actividad.getString(R.string.strActualizarPerfil), actividad.getSupportActionBar().getTitle());
        // The database was copied from the assets and ActualizaSistema added its columns.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SqliteHelperSIM.RUTA_COMPLETA_BD, null, SQLiteDatabase.OPEN_READONLY);
        // The query would fail if the column were missing, so merely running it proves the column
        // exists; zero rows means no pet is stored yet.
        Cursor c = db.rawQuery("select habilita_tema from sim_usuario", null);
        assertEquals(0, c.getCount());
        c.close();
        Cursor d = db.rawQuery("select count(*) from sim_actualiza_sistema", null);
        d.moveToFirst();
        // Exactly one row in sim_actualiza_sistema after a single launch.
        assertEquals(1, d.getInt(0));
        d.close();
        db.close();
    }
}
