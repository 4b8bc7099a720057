/*
 * Reads and writes string values in one private SharedPreferences file named by
 * nombrePreferencias; a key that was never written reads as "".
 */
package sim.veterinaria.mascotas.modelo;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionActividadSIM {
    public final static String nombrePreferencias = "cartillaVacunacion";

    public String getPreferences(Context context, String preferenceName) {
        SharedPreferences setPreferences = context.getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        return setPreferences.getString(preferenceName,"");
    }
    public void setPreferences(Context context,String preferenceName, String result) {
        SharedPreferences setPreferences = context.getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putString(preferenceName, result);
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
    }
}
