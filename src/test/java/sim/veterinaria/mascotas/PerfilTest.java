/*
 * Covers the pet profile: the first pet is saved and then shown on the information screen, and the
 * age text is worked out as years, months and days. It checks that the date picker survives a
 * recreated activity and that the form checks the name, then the date, then that the date is not
 * in the future. It also covers editing the same record, adding a second pet and switching back to
 * the first, and photos from the gallery or the camera being copied under IMG_PATH. mascotas reads
 * the stored pets to count them.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.db.SqliteHelperSIM;
import sim.veterinaria.mascotas.modelo.CalculaEdad;
import sim.veterinaria.mascotas.modelo.SimEditText;
import sim.veterinaria.mascotas.modelo.SimUsuario;

/**
 * Native graphics mode makes bitmaps hold real pixels, so the width of a decoded photo can be
 * checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfilTest extends PruebaApp {

    @Test
    public void laPrimeraMascotaSeGuardaYElInicioMuestraSusDatos() {
        abreApp();
        ((Spinner) vista(R.id.spSeleccionSexo)).setSelection(1);
        ((Spinner) vista(R.id.spSeleccionTipoMascota)).setSelection(1);
        escribe(R.id.txtRaza, "Siamés");
        escribe(R.id.txtChip, "982000123");
        escribe(R.id.txtAlergia, "Pollo");
        registraMascota("Michi", 2020, Calendar.MARCH, 15);

        SimUsuario michi = SimUsuario.getSimUsuarioActivo(actividad);
        assertEquals("Michi", michi.getNombre());
        // The birth date is stored as yyyyMMdd: Calendar.MARCH is month 2 counted from zero but is
        // written as "03".
        assertEquals("20200315", michi.getFechaNac());
        assertTrue(pantalla() instanceof PacienteInformacionActivity);
        assertEquals("Michi", texto(R.id.txtPaciente));
        assertEquals("Hembra", texto(R.id.txtSexo));
        assertEquals("Gato", texto(R.id.txtTipoMascota));
        // Only the shape is checked, since the age depends on the day the test runs.
        assertTrue(texto(R.id.txtEdad).matches("\\d+ años \\d+ meses \\d+ días"));
        // The displayed birth date uses the default locale's medium date format, not the stored
        // yyyyMMdd.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                new GregorianCalendar(2020, Calendar.MARCH, 15).getTime()), texto(R.id.txtFechaNac));
        assertEquals("Siamés", texto(R.id.txtRaza));
        assertEquals("982000123", texto(R.id.txtChip));
        assertEquals("Pollo", texto(R.id.txtAlergia));
    }

    @Test
    public void laEdadTomaLosDiasDesdeElMismoDiaDelMesAnterior() {
        // From 20 June 2020 to 5 June 2023: 2 years and 11 months to 20 May, then 16 days.
        assertEquals("2 años 11 meses 16 días", CalculaEdad.getEdad(new GregorianCalendar(2020, Calendar.JUNE, 20).getTime(),
                new GregorianCalendar(2023, Calendar.JUNE, 5).getTime(), "años", "meses", "días"));
    }

    @Test
    public void elSelectorDeFechaSigueAbiertoTrasGirarLaPantalla() {
        // Built directly from lanzador() rather than through abreApp, so the controller can be
        // kept for recreate.
        ActivityController<MenuLateral> controlador = Robolectric.buildActivity(MenuLateral.class, lanzador()).setup();
        actividad = controlador.get();
        espera();
        toca(((SimEditText) vista(R.id.txtFechaNac)).getEditText());

        // recreate stands in for a screen rotation; the picker fragment, found again by its
        // "datePicker" tag, must still have its dialog showing.
        controlador.recreate();
        actividad = controlador.get();
        espera();
        DialogFragment selector = (DialogFragment) actividad.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertTrue(selector.getDialog().isShowing());
    }

    @Test
    public void elFormularioPideNombreYUnaFechaQueNoSeaFutura() {
        abreApp();
        toca(R.id.btnAceptar);
        // The checks run in order: the missing name is reported first, then the missing date, then
        // a date in the future.
        assertEquals(actividad.getString(R.string.strNombreObligatoria), mensaje());

        escribe(R.id.txtBebe, "Firulais");
        toca(R.id.btnAceptar);
        assertEquals(actividad.getString(R.string.strFechaObligatoria), mensaje());

        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DATE, 1);
        eligeFecha(R.id.txtFechaNac, manana.get(Calendar.YEAR), manana.get(Calendar.MONTH), manana.get(Calendar.DATE));
        toca(R.id.btnAceptar);
        assertEquals(actividad.getString(R.string.strFechaMayorObligatoria), mensaje());
        // After all three refusals the form is still showing and no pet has been stored.
        assertTrue(pantalla() instanceof RegistraUsuarioActivity);
        assertEquals(0, mascotas().size());
    }

    @Test
    public void editarCargaLaMascotaYGuardaSobreElMismoRegistro() {
        abreApp();
        escribe(R.id.txtRaza, "Beagle");
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);

        menu(R.id.menu_actualizar_perfil);
        assertEquals("Firulais", texto(R.id.txtBebe));
        assertEquals("Beagle", texto(R.id.txtRaza));
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                new GregorianCalendar(2019, Calendar.JUNE, 1).getTime()), texto(R.id.txtFechaNac));
        escribe(R.id.txtBebe, "Firu");
        toca(R.id.btnAceptar);

        assertEquals("Firu", texto(R.id.txtPaciente));
        // Still one pet: saving the edit overwrote the loaded record instead of inserting a new
        // one.
        assertEquals(1, mascotas().size());
        menu(R.id.menu_actualizar_perfil);
        escribe(R.id.txtBebe, "Otro nombre");
        // Cancelling leaves the stored name as it was and returns to the information screen.
        toca(R.id.btnCancelar);
        assertTrue(pantalla() instanceof PacienteInformacionActivity);
        assertEquals("Firu", texto(R.id.txtPaciente));
    }

    @Test
    public void otraMascotaQuedaSeleccionadaYSePuedeVolverALaPrimera() {
        abreApp();
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        menu(R.id.agregar_perfil);
        // The form for a new pet opens empty, not loaded with the selected pet.
        assertEquals("", texto(R.id.txtBebe));
        registraMascota("Michi", 2021, Calendar.JANUARY, 10);
        assertEquals("Michi", texto(R.id.txtPaciente));
        assertEquals(2, mascotas().size());

        menu(R.id.cambiar_perfil);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The pets are radio buttons in a RadioGroup placed in the first row of the dialog's
        // tablaWidget, listed here in the order they were added.
        RadioGroup lista = (RadioGroup) ((TableRow) ((TableLayout) dialogo.findViewById(R.id.tablaWidget))
                .getChildAt(0)).getChildAt(0);
        assertEquals(2, lista.getChildCount());
        RadioButton firulais = (RadioButton) lista.getChildAt(0);
        assertEquals("Firulais", firulais.getText().toString());
        firulais.setChecked(true);
        toca(dialogo.findViewById(R.id.btnDAceptar));

        assertEquals("Firulais", texto(R.id.txtPaciente));
        assertEquals("Firulais", SimUsuario.getSimUsuarioActivo(actividad).getNombre());
    }

    @Test
    public void laFotoDeLaGaleriaSeReduceSeCopiaYSeMuestra() throws Exception {
        // A 2000-pixel-wide photo must be stored at a width of 600, while the file in the gallery
        // keeps its 2000.
        File foto = fotoDeLaGaleria(2000);
        abreApp();

        toca(R.id.btnCargaImagen);
        eligeDeLaGaleria(foto);

        assertNotNull(((ImageView) vista(R.id.imgRegistro)).getDrawable());
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        String copia = SimUsuario.getSimUsuarioActivo(actividad).getNombreImagen();
        assertTrue(copia.startsWith(SqliteHelperSIM.IMG_PATH));
        assertEquals(600, BitmapFactory.decodeFile(copia).getWidth());
        // The gallery keeps the user's photo as it was.
        assertEquals(2000, BitmapFactory.decodeFile(foto.getPath()).getWidth());
        // The profile picture is loaded from the 600-pixel copy, not from the original in the
        // gallery.
        assertEquals(600, ((ImageView) vista(R.id.perfil)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void laFotoDeLaCamaraLlegaPorElFileProviderYSeGuarda() throws Exception {
        abreApp();
        toca(R.id.btnTomaFoto);
        // A 400-pixel picture keeps its width when copied, unlike the 2000-pixel photo from the
        // gallery.
        tomaConLaCamara(400);

        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        File copia = new File(SimUsuario.getSimUsuarioActivo(actividad).getNombreImagen());
        // The copy sits directly inside IMG_PATH.
        assertEquals(SqliteHelperSIM.IMG_PATH, copia.getParent());
        assertEquals(400, BitmapFactory.decodeFile(copia.getPath()).getWidth());
    }

    /**
     * Reads the sim_usuario rows through Conexion and closes the connection before returning them.
     */
    private List<?> mascotas() {
        Conexion conexion = new Conexion(actividad);
        List<?> lista = (List<?>) conexion.getListaRegistro("sim_usuario", new SimUsuario(), "-1", null);
        conexion.closeDB();
        return lista;
    }
}
