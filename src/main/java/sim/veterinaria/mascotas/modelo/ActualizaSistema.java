/*
 * One-time schema migration, run from the constructor. It looks in sqlite_master for
 * sim_actualiza_sistema and only when that table is missing creates it, inserts one row, and adds
 * columns to sim_agenda and sim_usuario. The table's presence is the only marker, so every later
 * run just closes the connection.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.Context;
import android.database.Cursor;

import sim.veterinaria.mascotas.db.Conexion;

public class ActualizaSistema {


    public ActualizaSistema(int dgVersion, Context context) {

        procesaActulizacion(dgVersion, context);
    }

    private void procesaActulizacion(int dgVersion, Context context) {
        Conexion conexion = new Conexion(context);
        conexion.openReadableDB();

        Cursor c = conexion.getDb()
                .rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='sim_actualiza_sistema'", null);

        // A non-empty result means the table exists, so nothing runs; in both branches the cursor
        // is closed before the connection.
        if (c != null && c.getCount() > 0) {
            c.close();
            conexion.closeDB();

        } else {
            if (c != null) c.close();
            primeraActualizacion(conexion, context);

            conexion.closeDB();
        }

    }

    private void primeraActualizacion(Conexion conexion, Context context) {

        conexion.getDb()
                .execSQL("CREATE TABLE `sim_actualiza_sistema` (" +
                        "`sim_actualiza_sistema_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "`fecha_actualiza`INTEGER NOT NULL," +
                        "`activo`INTEGER NOT NULL " +

                        ")");
        SimActualizaSistema obj = new SimActualizaSistema();


        // insertaRegistro drops any sim_actualiza_sistema_id value before inserting, leaving the
        // id to AUTOINCREMENT.
        obj.setSimActualizaSistemaId(1);
        obj.setFechaActualiza(20201107);

        obj.setActivo(1);

        conexion.insertaRegistro("sim_actualiza_sistema", obj);


        // SQLite needs a non-null default to add a NOT NULL column to a filled table, so existing
        // agenda rows get sim_usuario_id 1.
        conexion.getDb().execSQL("ALTER TABLE `sim_agenda` ADD COLUMN `sim_usuario_id` INTEGER NOT NULL DEFAULT 1");
        // These nullable TEXT columns leave existing sim_usuario rows with null values.
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_barra_estado` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_encabezado` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_titulo` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_contenido` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_boton` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `color_menu` TEXT");
        conexion.getDb().execSQL("ALTER TABLE `sim_usuario` ADD COLUMN `habilita_tema` INTEGER NOT NULL DEFAULT 0");


    }
}
