package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;


public class DesparacitacionTest extends PruebaApp {

    private static final int EDITAR = 0, BORRAR = 1;

    private void agrega(String observaciones, int anio, int mes, int dia) {
        eligeFecha(R.id.txtFechaCaptura, anio, mes, dia);
        escribe(R.id.txtObservaciones, observaciones);
        toca(R.id.btnAceptar);
    }

    private TableLayout tabla() {
        return vista(R.id.tablaMedidas);
    }

    private String observaciones(int fila) {
        return ((TextView) ((TableRow) tabla().getChildAt(fila)).getChildAt(1)).getText().toString();
    }

    private void tocaIcono(int fila, int icono) {
        pulsa(((ViewGroup) ((TableRow) tabla().getChildAt(fila)).getChildAt(2)).getChildAt(icono));
    }

    @Test
    public void seAgreganEditanYBorranConPregunta() {
        abreConMascota(R.id.menu_desparacitacion);
        agrega("Tableta", 2023, Calendar.FEBRUARY, 1);
        agrega("Jarabe", 2024, Calendar.MARCH, 5);
        assertEquals("Jarabe", observaciones(1));
        assertEquals("Tableta", observaciones(2));

        tocaIcono(2, EDITAR);
        assertEquals("Tableta", texto(R.id.txtObservaciones));
        escribe(R.id.txtObservaciones, "Tableta y refuerzo");
        toca(R.id.btnAceptar);
        assertEquals(3, tabla().getChildCount());
        assertEquals("Tableta y refuerzo", observaciones(2));

        tocaIcono(1, BORRAR);
        assertEquals(actividad.getString(R.string.strEliminarRegistro), mensaje());
        toca(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, tabla().getChildCount());
        assertEquals("Tableta y refuerzo", observaciones(1));
    }

    @Test
    public void cancelarUnaEdicionHaceQueElSiguienteSeaNuevo() {
        abreConMascota(R.id.menu_desparacitacion);
        agrega("Tableta", 2023, Calendar.FEBRUARY, 1);

        tocaIcono(1, EDITAR);
        toca(R.id.btnCancelar);
        agrega("Jarabe", 2024, Calendar.MARCH, 5);

        assertEquals(3, tabla().getChildCount());
        assertEquals("Jarabe", observaciones(1));
        assertEquals("Tableta", observaciones(2));
    }
}
