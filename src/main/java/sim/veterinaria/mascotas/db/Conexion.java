/*
 * Wraps one SQLite connection for reads, inserts and updates. The constructor fills the static
 * paths of SqliteHelperSIM and builds a helper that opens the database file, copying it from
 * assets first when it is absent. openReadableDB and openWriteableDB both just point db at that
 * helper's connection, and closeDB closes it. Rows pass through InterfaceObjetoSim:
 * getMapperContentValues gives the columns to write, and getListaObjetoSIM turns a query cursor
 * into the returned object.
 */
package sim.veterinaria.mascotas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import sim.veterinaria.mascotas.modelo.InterfaceObjetoSim;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class Conexion {

    private Context context;
    private SqliteHelperSIM helperSIM;
    // Database fields
    private SQLiteDatabase db;

    /**
     * If setting up the helper throws IOException, the trace is printed and helperSIM stays null.
     */
    public Conexion(Context context) {
        this.context = context;
        try {
            SqliteHelperSIM.setVariablesEntorno(context);
            helperSIM = new SqliteHelperSIM(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openReadableDB() {
        db = helperSIM.myDataBase;
    }

    private void openWriteableDB() {
        db = helperSIM.myDataBase;
    }

    public void closeDB() {
        if (db != null) {
            db.close();
        }

    }


    /**
     * Columns come from the object's mapper, and the key named table + "_id" is dropped so SQLite
     * assigns the id. Returns the new row id, or -1 when the insert fails.
     */
    public long insertaRegistro(String tabla, Object objeto) {
        openWriteableDB();
        ContentValues valores = ((InterfaceObjetoSim) objeto).getMapperContentValues();

        // Se remueve el campo id para que lo asigne de forma automatica
        valores.remove(tabla + "_id");
        return db.insert(tabla, null, valores);
    }

    /**
     * A cadenaIds of "-1" selects every row whose id is above -1. Otherwise, when
     * UtilSIM.getIntCadena gives 0 or more, only the row with that id is selected. A non-empty
     * alCampoActivo adds an activo filter, with its value as the second argument. cadenaIds must
     * not be null.
     */
    public Object getListaRegistro(String tableName, Object objeto, String cadenaIds, String alCampoActivo) {
        InterfaceObjetoSim iObjeto = (InterfaceObjetoSim) objeto;
        openReadableDB();

        String[] csCadenas = null;
        String columnaWhere = null;
        int indice = UtilSIM.getIntCadena(cadenaIds);

        if (cadenaIds.equals("-1")) {
            columnaWhere = tableName + "_id > ?";

        } else if (indice >= 0) {
            columnaWhere = tableName + "_id= ?";
        }

        // Arma filtro de cadena
        if (alCampoActivo != null && alCampoActivo.length() > 0) {
            columnaWhere += " and activo=?";
            csCadenas = new String[]{cadenaIds, alCampoActivo};

        } else {
            csCadenas = new String[]{cadenaIds};
        }

        Cursor cursor = db.query(tableName,
                null, columnaWhere, csCadenas, null, null, null);
        // Se obtiene registro desde el cursor
        return iObjeto.getListaObjetoSIM(cursor);

    }

    public Object getListaTabla(String tableName, Object objeto, String columnaWhere, String[] csCadenas) {
        InterfaceObjetoSim iObjeto = (InterfaceObjetoSim) objeto;
        openReadableDB();
        Cursor cursor = db.query(tableName,
                null, columnaWhere, csCadenas, null, null, null);
        // Se obtiene registro desde el cursor
        return iObjeto.getListaObjetoSIM(cursor);

    }

    public Object getListaTablaQuery(String sql, Object objeto, String[] csCadenas) {
        InterfaceObjetoSim iObjeto = (InterfaceObjetoSim) objeto;
        openReadableDB();
        Cursor cursor = db.rawQuery(sql, csCadenas);
        // Se obtiene registro desde el cursor
        return iObjeto.getListaObjetoSIM(cursor);

    }

    /**
     * Matches on table + "_id" and writes every column the mapper returns, id included; the result
     * is the count of rows changed.
     */
    public long updateRegistroSIM(String tabla, Object objeto, String id) {
        openWriteableDB();
        String whereClause = tabla + "_id= ?";
        String[] whereArgs = new String[]{id};
        InterfaceObjetoSim iObjeto = (InterfaceObjetoSim) objeto;
        ContentValues values = iObjeto.getMapperContentValues();
        return db.update(tabla, values, whereClause, whereArgs);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }
}
