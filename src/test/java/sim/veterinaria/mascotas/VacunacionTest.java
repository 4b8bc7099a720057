/*
 * Robolectric tests for the vaccination screen. Each test opens that screen for a pet, adds
 * records through the form, and checks four things: the rows in the table, each row's icon group,
 * the records read back through Conexion, and the attached proof images. Proof images come from
 * the gallery or the camera, and the tests also cover the zoom dialog. The tests share the
 * inherited activity field, and they call UI steps in order: open the proof dialog, attach the
 * image, accept it, then save the record. Native graphics mode makes decoded bitmaps and image
 * matrices carry real sizes.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.SimVacunacion;
import sim.veterinaria.mascotas.widget.ImageViewSim;
import sim.veterinaria.mascotas.widget.ImageViewZoomSim;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VacunacionTest extends PruebaApp {

    /**
     * Child indexes inside a row's icon group. A row has two icons without a proof image and three
     * with one, so COMPROBANTE exists only when an image was attached.
     */
    private static final int EDITAR = 0, BORRAR = 1, COMPROBANTE = 2;

    /**
     * Always targets the name field, so every test saves records by name and date only.
     */
    private void agrega(String nombre, int anio, int mes, int dia) {
        agregaRegistro(R.id.txtNombre, nombre, anio, mes, dia);
    }

    /** Opens the proof dialog, takes the picture from the gallery and accepts the dialog. */
    private void adjunta(File foto) {
        toca(R.id.btnCargaImagenArchivo);
        // The dialog is fetched right after it opens. It has its own button with the same id, and
        // that button must be tapped rather than the activity's.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        toca(dialogo.findViewById(R.id.btnCargaImagenArchivo));
        eligeDeLaGaleria(foto);
        toca(dialogo.findViewById(R.id.btnDAceptar));
    }

    /**
     * Reads the first stored record, so at least one vaccination must exist, or get(0) throws.
     */
    private String comprobante() {
        return vacunas().get(0).getImagenComprobante();
    }

    private List<SimVacunacion> vacunas() {
        // A new connection is opened and closed on every call, so each assertion reads what is
        // stored at that moment.
        Conexion conexion = new Conexion(actividad);
        List<SimVacunacion> lista = (List<SimVacunacion>) conexion.getListaRegistro("sim_vacunacion",
                new SimVacunacion(), "-1", null);
        conexion.closeDB();
        return lista;
    }

    @Test
    public void lasVacunasSeListanDeLaMasNuevaALaMasVieja() {
        abreConMascota(R.id.menu_vacunacion);
        agrega("Rabia", 2023, Calendar.JANUARY, 10);
        agrega("Parvovirus", 2024, Calendar.MAY, 2);

        // Child 0 of the table is not a record: with no vaccinations it holds one child, so two
        // records give three, newest at index 1.
        assertEquals(3, tablaMedidas().getChildCount());
        assertEquals("Parvovirus", textoDeFila(1));
        assertEquals("Rabia", textoDeFila(2));
        assertEquals(2, iconos(1).getChildCount());
        assertTrue(iconos(1).getChildAt(EDITAR) instanceof ImageViewSim);
        // The form is cleared after a save.
        assertEquals("", texto(R.id.txtNombre));

        // An empty name is refused with a message, and the table keeps its three children.
        escribe(R.id.txtNombre, "");
        toca(R.id.btnAceptar);
        assertEquals(actividad.getString(R.string.strNombreObligatoria), mensaje());
        assertEquals(3, tablaMedidas().getChildCount());
    }

    @Test
    public void lasVacunasDeOtraMascotaNoSeMuestran() {
        abreConMascota(R.id.menu_vacunacion);
        agrega("Rabia", 2023, Calendar.JANUARY, 10);
        menu(R.id.agregar_perfil);
        registraMascota("Michi", 2021, Calendar.JANUARY, 10);

        menu(R.id.menu_vacunacion);
        // The second pet has no vaccinations, so only the non-record child remains.
        assertEquals(1, tablaMedidas().getChildCount());
    }

    @Test
    public void editarGuardaSobreElRegistroYConservaElComprobante() throws Exception {
        abreConMascota(R.id.menu_vacunacion);
        adjunta(fotoDeLaGaleria(300));
        agrega("Rabia", 2023, Calendar.JANUARY, 10);
        String foto = comprobante();
        assertTrue(new File(foto).exists());
        assertEquals(3, iconos(1).getChildCount());

        pulsa(iconos(1).getChildAt(EDITAR));
        assertEquals("Rabia", texto(R.id.txtNombre));
        escribe(R.id.txtNombre, "Rabia refuerzo");
        toca(R.id.btnAceptar);

        // Still one stored record: editing overwrites it instead of adding another.
        assertEquals(1, vacunas().size());
        assertEquals("Rabia refuerzo", textoDeFila(1));
        // Saving without a new image keeps the same proof path.
        assertEquals(foto, comprobante());

        pulsa(iconos(1).getChildAt(EDITAR));
        Thread.sleep(1000); // copies are named by the second: this one must not reuse the old name
        adjunta(fotoDeLaGaleria(200));
        toca(R.id.btnAceptar);
        // Replacing the image deletes the previous file.
        assertFalse(new File(foto).exists());
        assertTrue(new File(comprobante()).exists());
    }

    @Test
    public void elComprobantePuedeVenirDeLaCamara() throws Exception {
        abreConMascota(R.id.menu_vacunacion);
        toca(R.id.btnCargaImagenArchivo);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        toca(dialogo.findViewById(R.id.btnTomaFoto));
        tomaConLaCamara(250);
        toca(dialogo.findViewById(R.id.btnDAceptar));
        agrega("Rabia", 2023, Calendar.JANUARY, 10);

        // The stored file decodes at the 250-pixel width given to the camera helper, so the photo
        // is not resized.
        assertEquals(250, BitmapFactory.decodeFile(comprobante()).getWidth());
        assertEquals(3, iconos(1).getChildCount());
    }

    @Test
    public void elComprobanteSeVuelveAAbrirYUnaCamaraCanceladaNoAdjuntaNada() throws Exception {
        abreConMascota(R.id.menu_vacunacion);
        toca(R.id.btnCargaImagenArchivo);
        // The dialog is dismissed with back and then reopened, to check it can be shown again.
        ShadowDialog.getLatestDialog().onBackPressed();
        espera();
        toca(R.id.btnCargaImagenArchivo);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());

        // The camera was refused once: the app asks for it again, and the user cancels the photo.
        shadowOf(actividad.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        toca(dialogo.findViewById(R.id.btnTomaFoto));
        concedePermiso(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camara = shadowOf(actividad).getNextStartedActivityForResult();
        // A cancelled camera result with no data must leave the record without a proof image,
        // hence two icons below.
        shadowOf(actividad).receiveResult(camara.intent, Activity.RESULT_CANCELED, null);
        espera();
        toca(dialogo.findViewById(R.id.btnDAceptar));
        agrega("Rabia", 2023, Calendar.JANUARY, 10);

        assertEquals(2, iconos(1).getChildCount());
    }

    @Test
    public void borrarPreguntaYOcultaLaVacuna() {
        abreConMascota(R.id.menu_vacunacion);
        agrega("Rabia", 2023, Calendar.JANUARY, 10);

        pulsa(iconos(1).getChildAt(BORRAR));
        AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(actividad.getString(R.string.strEliminarVacuna), mensaje());
        // The positive button confirms the deletion.
        toca(pregunta.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(1, tablaMedidas().getChildCount());
        // The record is still stored with activo set to 0, and vacunas() still returns it. Only
        // the table hides it.
        assertEquals(0, vacunas().get(0).getActivo());
    }

    @Test
    public void elComprobanteSeVeCompletoYSeAmplia() throws Exception {
        abreConMascota(R.id.menu_vacunacion);
        adjunta(fotoDeLaGaleria(300));
        agrega("Rabia", 2023, Calendar.JANUARY, 10);

        pulsa(iconos(1).getChildAt(COMPROBANTE));
        Dialog zoom = ShadowDialog.getLatestDialog();
        ImageViewZoomSim imagen = zoom.findViewById(R.id.imagenZoom);
        espera();
        float ajuste = escala(imagen);
        // The image must fit the view entirely. For a 600×900 view, min is 600, and 600 / 300
        // gives a scale of 2.0.
        assertEquals(Math.min(imagen.getWidth(), imagen.getHeight()) / 300f, ajuste, 0.01f);

        pellizca(imagen, 100, 300);
        // The finger spacing grows from 100 to 300 pixels, three times wider, so the scale must
        // pass 1.5 times the fitted value.
        assertTrue(escala(imagen) > ajuste * 1.5f);
    }

    /**
     * Reads the horizontal scale of the view's image matrix.
     */
    private static float escala(ImageViewZoomSim imagen) {
        float[] valores = new float[9];
        imagen.getImageMatrix().getValues(valores);
        return valores[Matrix.MSCALE_X];
    }

    /** Two fingers on the centre of the view move apart from distancia to hasta pixels. */
    private static void pellizca(ImageViewZoomSim imagen, int distancia, int hasta) {
        float x = imagen.getWidth() / 2f, y = imagen.getHeight() / 2f;
        long inicio = SystemClock.uptimeMillis();
        // The first finger goes down alone at the centre. Both pointers start there in this event,
        // which has only one pointer.
        imagen.dispatchTouchEvent(toque(inicio, inicio, MotionEvent.ACTION_DOWN, x, y, x, y, 1));
        // The pointer index 1, shifted into the action bits, marks the second finger going down.
        // The two fingers sit distancia apart vertically.
        imagen.dispatchTouchEvent(toque(inicio, inicio + 10, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - distancia / 2f, x, y + distancia / 2f, 2));
        for (int paso = 1; paso <= 10; paso++) {
            // Interpolates the half-spacing linearly over ten steps. With 100 and 300, step 5
            // gives (100 + 200 × 0.5) / 2 = 100, so the fingers are 200 apart, and step 10 leaves
            // them 300 apart.
            float mitad = (distancia + (hasta - distancia) * paso / 10f) / 2f;
            imagen.dispatchTouchEvent(toque(inicio, inicio + 10 + paso * 20, MotionEvent.ACTION_MOVE,
                    x, y - mitad, x, y + mitad, 2));
        }
    }

    /**
     * Builds a finger touch event with ids 0 upward. Pointer 0 is at (x0, y0) and every later
     * pointer at (x1, y1). Precision is 1, and meta state, buttons, device, edges, source and
     * flags are all 0.
     */
    private static MotionEvent toque(long inicio, long momento, int accion, float x0, float y0, float x1, float y1,
                                     int dedos) {
        MotionEvent.PointerProperties[] propiedades = new MotionEvent.PointerProperties[dedos];
        MotionEvent.PointerCoords[] coordenadas = new MotionEvent.PointerCoords[dedos];
        for (int i = 0; i < dedos; i++) {
            propiedades[i] = new MotionEvent.PointerProperties();
            propiedades[i].id = i;
            propiedades[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coordenadas[i] = new MotionEvent.PointerCoords();
            coordenadas[i].x = i == 0 ? x0 : x1;
            coordenadas[i].y = i == 0 ? y0 : y1;
            coordenadas[i].pressure = 1;
            coordenadas[i].size = 1;
        }
        return MotionEvent.obtain(inicio, momento, accion, dedos, propiedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
