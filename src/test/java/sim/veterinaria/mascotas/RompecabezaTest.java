/*
 * Tests of the puzzle screen, each starting from a fresh install with a first pet saved and the
 * puzzle chosen from the drawer, driven by taps as a user makes them. The helpers read the board
 * as a square table whose rows hold Pieza cells, read the strip of unplaced pieces as a row of
 * Pieza views, and sample the picture on show by drawing it into a small bitmap. The tests cover
 * browsing the pictures, placing pieces to finish the board, wrong placements and the timer
 * running out, and shuffling and cancelling.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native graphics are needed so that drawing a drawable into a bitmap and reading its pixels give
 * real colours, which colorCentral and the alpha checks on pieces rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RompecabezaTest extends PruebaApp {

    /** The colour in the middle of the picture on show, which tells the placeholders apart. */
    private int colorCentral() {
        // The drawable gets 64 x 64 bounds before it is drawn, so pixel (32, 32) is the middle of
        // the picture whatever its size.
        Drawable imagen = ((ImageView) vista(R.id.imgPrototipo)).getDrawable();
        Bitmap muestra = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        imagen.setBounds(0, 0, 64, 64);
        imagen.draw(new Canvas(muestra));
        return muestra.getPixel(32, 32);
    }

    private TableLayout tablero() {
        return vista(R.id.tablero);
    }

    /**
     * Cells are numbered row by row, and the number of rows is taken as the side of the board:
     * with 4 rows, cell 6 is row 1, column 2.
     */
    private Pieza celda(int numero) {
        int lado = tablero().getChildCount();
        return (Pieza) ((TableRow) tablero().getChildAt(numero / lado)).getChildAt(numero % lado);
    }

    /**
     * Finds a piece by its own number, not by its place in the strip, and gives null when no piece
     * there has that number.
     */
    private Pieza piezaDeLaTira(int numero) {
        LinearLayout tira = vista(R.id.layoutPiezas);
        for (int i = 0; i < tira.getChildCount(); i++) {
            Pieza pieza = (Pieza) tira.getChildAt(i);
            if (pieza.getNumeroPieza() == numero) {
                return pieza;
            }
        }
        return null;
    }

    @Test
    public void anteriorYSiguienteRecorrenLaFotoLasImagenesYLosDibujos() throws Exception {
        abreApp();
        toca(R.id.btnCargaImagen);
        // A 300 x 300 picture from the gallery becomes the pet's photo before its profile is
        // saved, so the puzzle has a photo to show first.
        eligeDeLaGaleria(fotoDeLaGaleria(300));
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        menu(R.id.menu_rompecabeza);

        List<Integer> colores = new ArrayList<>();
        // The colour is recorded before each of the 13 taps, so the last tap wraps from the last
        // picture back to the first.
        for (int i = 0; i < 13; i++) {
            colores.add(colorCentral());
            toca(R.id.btnSiguiente);
        }
        // The photo, the seven pictures of the assets and the five drawables, then round again.
        assertEquals(13, new HashSet<>(colores).size());
        assertEquals((int) colores.get(0), colorCentral());
        // From the first picture, previous wraps round to the last one.
        toca(R.id.btnAnterior);
        assertEquals((int) colores.get(12), colorCentral());
    }

    @Test
    public void lasPiezasColocadasEnSuLugarCompletanElTablero() {
        abreConMascota(R.id.menu_rompecabeza);
        toca(R.id.btnIniciar);
        int lado = tablero().getChildCount();
        LinearLayout tira = vista(R.id.layoutPiezas);
        assertEquals(lado * lado, tira.getChildCount());
        assertEquals(lado, ((TableRow) tablero().getChildAt(0)).getChildCount());
        // While the game runs the picture view is out of the layout, so looking it up finds
        // nothing.
        assertEquals(null, vista(R.id.imgPrototipo));
        Set<Integer> numeros = new HashSet<>();
        for (int i = 0; i < tira.getChildCount(); i++) {
            Pieza pieza = (Pieza) tira.getChildAt(i);
            numeros.add(pieza.getNumeroPieza());
            // Every piece is cut from the picture, which covers the whole board.
            assertEquals(255, Color.alpha(pieza.getBitmap().getPixel(1, 1)));
        }
        assertEquals(lado * lado, numeros.size());

        // Each piece is tapped and then its own cell is tapped; on a 3-wide board, piece 2
        // finishes the first row and the line toast appears.
        for (int numero = 0; numero < lado * lado; numero++) {
            Pieza pieza = piezaDeLaTira(numero);
            pulsa(pieza);
            pulsa(celda(numero));
            assertEquals(View.GONE, pieza.getVisibility());
            // The cell shows the very bitmap object of the piece, not a copy of it.
            assertSame(pieza.getBitmap(), ((BitmapDrawable) celda(numero).getDrawable()).getBitmap());
            if (numero == lado - 1) {
                assertEquals(actividad.getString(R.string.strLineaCorrecta), ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals(actividad.getString(R.string.strCompletado), texto(R.id.etiquetaTiempo));
        // Completing the game cancels it: the picture is back and the board hidden.
        assertTrue(vista(R.id.imgPrototipo).isShown());
        assertEquals(View.GONE, vista(R.id.tableroScroll).getVisibility());
    }

    @Test
    public void unaPiezaEnOtroLugarNoCuentaYElTiempoSeAcaba() {
        abreConMascota(R.id.menu_rompecabeza);
        toca(R.id.btnIniciar);
        int lado = tablero().getChildCount();
        // Piece 1 on cell 0 is placed but does not count as correct.
        pulsa(piezaDeLaTira(1));
        pulsa(celda(0));
        assertFalse(celda(0).isCorrecta());
        // A second piece on the same cell gives the first one back to the strip.
        pulsa(piezaDeLaTira(0));
        pulsa(celda(0));
        assertTrue(celda(0).isCorrecta());
        assertEquals(View.VISIBLE, piezaDeLaTira(1).getVisibility());

        // Advances the main looper's clock by 30 seconds for each side of the board plus 2 more,
        // 92 seconds on a 3-wide board, enough for the game's timer to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(lado * 30 + 2));
        assertTrue(texto(R.id.etiquetaTiempo).startsWith(actividad.getString(R.string.strNoCompletado)));
        // Once the time is up, a tap on a piece and then on a cell leaves the cell empty.
        pulsa(piezaDeLaTira(1));
        pulsa(celda(1));
        assertFalse(celda(1).isColocada());
    }

    @Test
    public void barajarArmaOtroTableroYCancelarVuelveALaImagen() {
        abreConMascota(R.id.menu_rompecabeza);
        toca(R.id.btnIniciar);
        pulsa(piezaDeLaTira(0));
        pulsa(celda(0));

        // Shuffling sends the piece already placed on cell 0 back to the strip along with all the
        // others.
        toca(R.id.btnBarajar);
        int lado = tablero().getChildCount();
        LinearLayout tira = vista(R.id.layoutPiezas);
        assertEquals(lado * lado, tira.getChildCount());
        for (int i = 0; i < tira.getChildCount(); i++) {
            assertEquals(View.VISIBLE, tira.getChildAt(i).getVisibility());
        }
        assertFalse(celda(0).isColocada());
        assertEquals(View.GONE, vista(R.id.btnSiguiente).getVisibility());

        toca(R.id.btnCancelar);
        assertTrue(vista(R.id.imgPrototipo).isShown());
        assertEquals(View.GONE, vista(R.id.layoutPiezasScroll).getVisibility());
        assertEquals(View.VISIBLE, vista(R.id.btnSiguiente).getVisibility());
        // A picture with a width shows the view has content again, not just that it is visible.
        assertNotEquals(0, ((ImageView) vista(R.id.imgPrototipo)).getDrawable().getIntrinsicWidth());
    }
}
