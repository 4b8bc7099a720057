package sim.veterinaria.mascotas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;
import sim.veterinaria.mascotas.modelo.FragmentoImagenSIM;
import sim.veterinaria.mascotas.modelo.UtilSIM;

/**
 * Each test is a fresh install in a fresh process: the app's static state starts over, and the
 * app is opened the way the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected MenuLateral actividad;

    @Before
    public void instalacionNueva() {
        SqliteHelperSIM.RAIZ_PATH = null;
        UtilSIM.itemSeleccionado = 0;
        UtilSIM.editaUsuario = false;
        UtilSIM.borroArchivosTemporales = false;
        UtilSIM.rutaImagen = null;
        FragmentoImagenSIM.rutaImagen = null;
        MenuLateral.esCambioOrientacionPantalla = false;
        MenuLateral.continuaAlarma = false;
    }

    protected static Intent lanzador() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("sim.veterinaria.mascotas", MenuLateral.class.getName());
    }

    protected MenuLateral abreApp(Intent intent) {
        actividad = Robolectric.buildActivity(MenuLateral.class, intent).setup().get();
        espera();
        return actividad;
    }

    protected MenuLateral abreApp() {
        return abreApp(lanzador());
    }

    protected static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment pantalla() {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
