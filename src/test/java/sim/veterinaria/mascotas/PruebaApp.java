package sim.veterinaria.mascotas;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;
import sim.veterinaria.mascotas.modelo.FragmentoImagenSIM;
import sim.veterinaria.mascotas.modelo.SimEditText;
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

    protected <T extends View> T vista(int id) {
        return actividad.findViewById(id);
    }

    protected static void toca(View vista) {
        vista.performClick();
        espera();
    }

    protected void toca(int id) {
        toca(vista(id));
    }

    protected void escribe(int id, String texto) {
        ((EditText) vista(id)).setText(texto);
    }

    protected String texto(int id) {
        return vista(id) instanceof SimEditText ? ((SimEditText) vista(id)).getEditText().getText().toString()
                : ((TextView) vista(id)).getText().toString();
    }

    /** Chooses a drawer item as the user does. */
    protected void menu(int id) {
        NavigationView navView = vista(R.id.navview);
        navView.getMenu().performIdentifierAction(id, 0);
        espera();
    }

    /** Taps a date field and accepts that date in its picker; mes is Calendar's, from 0. */
    protected void eligeFecha(int id, int anio, int mes, int dia) {
        toca(((SimEditText) vista(id)).getEditText());
        DatePickerDialog selector = (DatePickerDialog) ((DialogFragment) actividad.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        selector.updateDate(anio, mes, dia);
        toca(selector.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Fills the open profile form with a name and a birth date and accepts it. */
    protected void registraMascota(String nombre, int anio, int mes, int dia) {
        escribe(R.id.txtBebe, nombre);
        eligeFecha(R.id.txtFechaNac, anio, mes, dia);
        toca(R.id.btnAceptar);
    }
}
