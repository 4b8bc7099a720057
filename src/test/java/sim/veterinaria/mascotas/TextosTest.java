/*
 * Tests of the screens that only show text, the about screen's links and the fallback message of
 * the ad banner, each opened from a fresh install through the drawer.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.Calendar;

public class TextosTest extends PruebaApp {

    @Test
    public void cadaPantallaDeTextoMuestraElSuyo() {
        abreApp();
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        // Each row holds a drawer item, the title expected in the action bar and the string
        // expected as the screen's content.
        int[][] pantallas = {
                {R.id.menu_manual, R.string.strManualUsuario, R.string.strContenidoManual},
                {R.id.menu_resena, R.string.strRecomendacion, R.string.strRecomendaciones},
                {R.id.menu_condiciones, R.string.strTermino, R.string.strContenidoTerminos},
                {R.id.menu_ley, R.string.strLeyTitulo, R.string.strLeyAnimal}};
        for (int[] pantalla : pantallas) {
            menu(pantalla[0]);
            assertEquals(actividad.getString(pantalla[1]), actividad.getSupportActionBar().getTitle());
            assertEquals(actividad.getString(pantalla[2]), texto(R.id.lbContenido));
        }
    }

    @Test
    public void acercaDeMuestraLaAppYSusEnlacesAbrenElNavegador() {
        abreConMascota(R.id.menu_acercade);
        assertEquals(actividad.getString(R.string.strVersion), texto(R.id.textView));

        toca(R.id.iconSite);
        // Taking the next started activity removes it from the record, so the next call sees the
        // intent of the second link.
        Intent enlace = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("http://www.flaticon.com/", enlace.getDataString());
        toca(R.id.sim);
        assertEquals("play.google.com", shadowOf(actividad).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void sinAnuncioQueMostrarElBannerDejaSuMensaje() {
        abreApp();
        // Right after opening, the ad view stays hidden and the message view shows the app's ad
        // message in its place.
        assertEquals(View.GONE, vista(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, vista(R.id.miMensaje).getVisibility());
        assertEquals(actividad.getString(R.string.strMensajeAnuncio), texto(R.id.miMensaje));
    }
}
