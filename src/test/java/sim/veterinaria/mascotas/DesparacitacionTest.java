/*
 * Checks the deworming records: two records added with different dates are listed newest first,
 * one is edited in place from its edit icon, and one is deleted after a confirmation. It also
 * checks that cancelling an edit leaves no record being edited, so the next record submitted is
 * new.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;


public class DesparacitacionTest extends PruebaApp {

    /**
     * Positions of the icons inside a row's icon group: child 0 edits the record and child 1
     * deletes it.
     */
    private static final int EDITAR = 0, BORRAR = 1;

    private void agrega(String observaciones, int anio, int mes, int dia) {
        agregaRegistro(R.id.txtObservaciones, observaciones, anio, mes, dia);
    }

    @Test
    public void seAgreganEditanYBorranConPregunta() {
        abreConMascota(R.id.menu_desparacitacion);
        agrega("Tableta", 2023, Calendar.FEBRUARY, 1);
        agrega("Jarabe", 2024, Calendar.MARCH, 5);
        // Row 1 holds the 2024 record and row 2 the 2023 one; the child count of 3 seen later
        // shows that row 0 is not a record.
        assertEquals("Jarabe", textoDeFila(1));
        assertEquals("Tableta", textoDeFila(2));

        pulsa(iconos(2).getChildAt(EDITAR));
        assertEquals("Tableta", texto(R.id.txtObservaciones));
        escribe(R.id.txtObservaciones, "Tableta y refuerzo");
        toca(R.id.btnAceptar);
        // Still three children after the edit: the changed text replaced the record instead of
        // adding another.
        assertEquals(3, tablaMedidas().getChildCount());
        assertEquals("Tableta y refuerzo", textoDeFila(2));

        pulsa(iconos(1).getChildAt(BORRAR));
        assertEquals(actividad.getString(R.string.strEliminarRegistro), mensaje());
        toca(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, tablaMedidas().getChildCount());
        assertEquals("Tableta y refuerzo", textoDeFila(1));
    }

    @Test
    public void cancelarUnaEdicionHaceQueElSiguienteSeaNuevo() {
        abreConMascota(R.id.menu_desparacitacion);
        agrega("Tableta", 2023, Calendar.FEBRUARY, 1);

        pulsa(iconos(1).getChildAt(EDITAR));
        toca(R.id.btnCancelar);
        agrega("Jarabe", 2024, Calendar.MARCH, 5);

        // Three children, with Tableta unchanged in row 2: the cancelled edit did not turn the
        // next submission into an overwrite.
        assertEquals(3, tablaMedidas().getChildCount());
        assertEquals("Jarabe", textoDeFila(1));
        assertEquals("Tableta", textoDeFila(2));
    }
}
