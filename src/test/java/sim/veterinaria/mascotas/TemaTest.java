/*
 * Tests of the configuration screen, where six buttons each open a colour picker dialog and a
 * checkbox turns the theme on. eligeColor taps a button, waits for the dialog's picker to settle,
 * touches the palette and accepts, and returns the colour the dialog's label took on. Accepting
 * saves the colours as hex strings in the active user and paints the status bar, app bar, drawer
 * header, screen background, drawer and buttons. Cancelling returns to the information screen and
 * saves nothing.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class TemaTest extends PruebaApp {

    /**
     * The asserts below rely on this order: 0 status bar, 1 header, 3 content, 4 button, 5 menu.
     */
    private static final int[] BOTONES = {R.id.btnColorEstado, R.id.btnColorEncabezado, R.id.btnColorTitulo,
            R.id.btnColorContenido, R.id.btnColorBoton, R.id.btnColorMenu};

    /** Opens the picker of a colour button, touches the palette at an angle and accepts. */
    private int eligeColor(int boton, double angulo) throws InterruptedException {
        toca(boton);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The dialog puts its picker back on the last point from a thread of its own; a person
        // takes longer than that to touch it.
        for (int i = 0; i < 10; i++) {
            // Sleeping in real time between idles lets the dialog's own thread finish before the
            // touch, about 200 ms in all.
            Thread.sleep(20);
            espera();
        }
        ColorPickerView selector = dialogo.findViewById(R.id.colorPickerView);
        // The touch falls at a quarter of the picker's width from its centre, in the given
        // direction: angle 0 lands at (w/2 + w/4, h/2), right of the centre.
        float radio = selector.getWidth() / 4f;
        float x = selector.getWidth() / 2f + (float) (radio * Math.cos(angulo));
        float y = selector.getHeight() / 2f + (float) (radio * Math.sin(angulo));
        long momento = SystemClock.uptimeMillis();
        selector.dispatchTouchEvent(MotionEvent.obtain(momento, momento, MotionEvent.ACTION_DOWN, x, y, 0));
        selector.dispatchTouchEvent(MotionEvent.obtain(momento, momento + 50, MotionEvent.ACTION_UP, x, y, 0));
        espera();
        // The chosen colour is read from the label's text colour once the touch has been handled.
        int color = ((TextView) dialogo.findViewById(R.id.numero_color)).getCurrentTextColor();
        toca(dialogo.findViewById(R.id.btnDAceptar));
        return color;
    }

    private int fondo(View vista) {
        return ((ColorDrawable) vista.getBackground()).getColor();
    }

    @Test
    public void losSeisColoresSeGuardanYPintanLaAplicacion() throws Exception {
        abreConMascota(R.id.menu_configuracion);
        int[] colores = new int[BOTONES.length];
        Set<Integer> distintos = new HashSet<>();
        for (int i = 0; i < BOTONES.length; i++) {
            // Angles of i times π/3 put the six touches 60 degrees apart, so each button gets a
            // different hue.
            colores[i] = eligeColor(BOTONES[i], i * Math.PI / 3);
            assertEquals(colores[i], fondo(vista(BOTONES[i])));
            distintos.add(colores[i]);
        }
        assertEquals(6, distintos.size());
        ((CheckBox) vista(R.id.checkHabilitaTema)).setChecked(true);
        toca(R.id.btnAceptar);

        SimUsuario firulais = SimUsuario.getSimUsuarioActivo(actividad);
        assertEquals(1, firulais.getHabilitaTema());
        // The saved colours are the hex form that UtilSIM.getColorHexa gives of the chosen ints.
        assertEquals(UtilSIM.getColorHexa(colores[0]), firulais.getColorBarraEstado());
        assertEquals(UtilSIM.getColorHexa(colores[5]), firulais.getColorMenu());
        assertTrue(pantalla() instanceof PacienteInformacionActivity);
        assertEquals(colores[0], actividad.getWindow().getStatusBarColor());
        assertEquals(colores[1], fondo(vista(R.id.appbar)));
        assertEquals(colores[1], fondo(actividad.menuEncabezado));
        assertEquals(colores[3], fondo(pantalla().getView()));
        NavigationView menu = vista(R.id.navview);
        assertEquals(colores[5], fondo(menu));
        // The drawer's icons are tinted with the button colour, not the menu colour.
        assertEquals(colores[4], menu.getItemIconTintList().getDefaultColor());

        menu(R.id.menu_actualizar_perfil);
        // On the profile screen the accept image is tinted with the button colour in MULTIPLY
        // mode.
        assertEquals(new PorterDuffColorFilter(colores[4], PorterDuff.Mode.MULTIPLY),
                ((ImageView) vista(R.id.btnAceptar)).getColorFilter());
        assertEquals(colores[3], fondo(pantalla().getView()));
    }

    @Test
    public void cancelarVuelveAlInicioSinCambiarLosColores() throws Exception {
        abreConMascota(R.id.menu_configuracion);
        // A colour is chosen and the theme checked, but then cancelled.
        eligeColor(R.id.btnColorEncabezado, 0);
        ((CheckBox) vista(R.id.checkHabilitaTema)).setChecked(true);
        toca(R.id.btnCancelar);

        assertTrue(pantalla() instanceof PacienteInformacionActivity);
        SimUsuario firulais = SimUsuario.getSimUsuarioActivo(actividad);
        // Neither the theme flag nor the header colour was saved by cancelling.
        assertEquals(0, firulais.getHabilitaTema());
        assertEquals("", firulais.getColorEncabezado());
    }
}
