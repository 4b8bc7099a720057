/*
 * Drives the agenda screen under Robolectric. It checks the week grid built from the pet's start
 * hour, end hour and interval, the week, month and year views and how to move between them, and
 * saving and soft-deleting an appointment along with its alarm. It also checks that pending alarms
 * are scheduled again after a boot broadcast and that a fired alarm opens its reminder. Helpers
 * find grid cells by row and column, search view trees by a condition or an exact text, and fill
 * in a slot's edit dialog through the slot's popup menu. The stored rows are read back straight
 * from sim_agenda through Conexion.
 */
package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.CitaMesSIM;
import sim.veterinaria.mascotas.modelo.CitaSIM;
import sim.veterinaria.mascotas.modelo.GestionaTarea;
import sim.veterinaria.mascotas.modelo.SimAgenda;
import sim.veterinaria.mascotas.modelo.SimFechaAlarma;
import sim.veterinaria.mascotas.modelo.SimUsuario;

public class AgendaTest extends PruebaApp {

    private TableLayout tabla() {
        return vista(R.id.tabla);
    }

    /**
     * Each child of the grid is cast to TableRow, so this only works in views whose rows are
     * TableRows, as in the week, month and year grids used here.
     */
    private View celda(int fila, int columna) {
        return ((TableRow) tabla().getChildAt(fila)).getChildAt(columna);
    }

    private String textoCelda(int fila, int columna) {
        return ((TextView) celda(fila, columna)).getText().toString();
    }

    /** The first view under raiz, itself included, that meets the condition. */
    private static View busca(View raiz, Predicate<View> condicion) {
        // Depth-first, with the root tested before its children and children taken in index order,
        // so the first match in layout order wins; null when nothing under raiz matches.
        if (condicion.test(raiz)) {
            return raiz;
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View encontrada = busca(((ViewGroup) raiz).getChildAt(i), condicion);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    private static View conTexto(View raiz, String texto) {
        // The whole displayed text has to match exactly, so a label with extra characters, or one
        // differing only in case, is not found.
        return busca(raiz, vista -> vista instanceof TextView && texto.equals(((TextView) vista).getText().toString()));
    }

    /** Taps a slot of the week and chooses an entry of its menu. */
    private void eligeEnCita(CitaSIM cita, int opcion) {
        pulsa(cita);
        // The slot's menu is a popup window; its content is searched for the ListView of entries.
        // In these tests entry 0 opens the edit dialog and entry 1 asks whether to delete.
        ListView opciones = (ListView) busca(shadowOf(actividad.getApplication()).getLatestPopupWindow()
                .getContentView(), vista -> vista instanceof ListView);
        // The position and its id go through the list's item click handling just as a tap would;
        // the item view itself is passed as null.
        opciones.performItemClick(null, opcion, opciones.getItemIdAtPosition(opcion));
        espera();
    }

    /** Edits a slot: marks the given activities, the alarm if asked, writes the notes, accepts. */
    private void programa(CitaSIM cita, boolean alarma, String notas, int... actividades) {
        // The edit dialog is taken from ShadowDialog.getLatestDialog, so it has to be the last
        // dialog shown.
        eligeEnCita(cita, 0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        View raiz = dialogo.getWindow().getDecorView();
        // Each activity's checkbox is found by its label, so the ids passed in are string
        // resources such as R.string.strPaseo; boxes are only ever checked here, never cleared.
        for (int actividadId : actividades) {
            ((CheckBox) conTexto(raiz, actividad.getString(actividadId))).setChecked(true);
        }
        ((CheckBox) conTexto(raiz, actividad.getString(R.string.strAlarma1))).setChecked(alarma);
        ((EditText) busca(raiz, vista -> vista instanceof EditText)).setText(notas);
        toca(dialogo.findViewById(R.id.btnDAceptar));
    }

    /**
     * The query has no filter, so deleted appointments are listed too, with activo 0, as the
     * deletion test relies on.
     */
    private List<SimAgenda> citas() {
        Conexion conexion = new Conexion(actividad);
        List<SimAgenda> lista = (List<SimAgenda>) conexion.getListaTablaQuery("select * from sim_agenda",
                new SimAgenda(), null);
        // The connection is opened and closed on each call, so each read sees what the screen has
        // saved so far.
        conexion.closeDB();
        return lista;
    }

    private ShadowAlarmManager alarmas() {
        return shadowOf((AlarmManager) actividad.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * With the default hours, 06:00 to 21:00 every 60 minutes gives 21 - 6 + 1 = 16 rows.
     */
    @Test
    public void laSemanaVaDeLaHoraInicialALaFinalYLasVistasSeRecorren() throws Exception {
        abreConMascota(R.id.menu_agenda);
        // 06 to 21 every 60 minutes, a column for the hour and one for each day
        assertEquals(16, tabla().getChildCount());
        assertEquals("06:00", textoCelda(0, 0));
        assertEquals("21:00", textoCelda(15, 0));
        assertEquals(8, ((TableRow) tabla().getChildAt(0)).getChildCount());
        TableRow dias = (TableRow) ((TableLayout) vista(R.id.tablaDias)).getChildAt(0);
        String domingo = ((TextView) dias.getChildAt(1)).getText().toString();
        assertTrue(domingo.startsWith("Domingo\n"));

        // Moving forward a week and then back must restore the exact Sunday header that was there
        // before.
        toca(R.id.btnSiguiente);
        dias = (TableRow) ((TableLayout) vista(R.id.tablaDias)).getChildAt(0);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        Calendar semana = Calendar.getInstance();
        // The Sunday header is "Domingo\n" followed by dd/MM/yyyy; that date plus 7 days is the
        // header expected after btnSiguiente.
        semana.setTime(formato.parse(domingo.substring("Domingo\n".length())));
        semana.add(Calendar.DATE, 7);
        assertEquals("Domingo\n" + formato.format(semana.getTime()), ((TextView) dias.getChildAt(1)).getText().toString());
        toca(R.id.btnAnterior);
        dias = (TableRow) ((TableLayout) vista(R.id.tablaDias)).getChildAt(0);
        assertEquals(domingo, ((TextView) dias.getChildAt(1)).getText().toString());

        // May 2026 starts on a Friday: its 31 days take six weeks, the 31st on the sixth Sunday.
        ((AgendaActivity) pantalla()).setFechaActual(new GregorianCalendar(2026, Calendar.MAY, 15).getTime());
        Spinner vistas = vista(R.id.lstMenuAgenda);
        vistas.setSelection(1);
        espera();
        // Seven rows, with row 0 before the weeks, so the sixth week is row 6; its column 0,
        // Sunday, holds the 31st.
        assertEquals(7, tabla().getChildCount());
        assertEquals("31", ((TextView) celda(6, 0).findViewById(R.id.txtDia)).getText().toString());
        CitaMesSIM dia = (CitaMesSIM) celda(3, 2);
        // Tapping a day in the month view goes back to the week view, spinner position 0, with the
        // 16 hourly rows again.
        pulsa(dia);
        assertEquals(0, vistas.getSelectedItemPosition());
        assertEquals(16, tabla().getChildCount());

        vistas.setSelection(2);
        espera();
        // The year view is 3 rows of 4 months.
        assertEquals(3, tabla().getChildCount());
        assertEquals(4, ((TableRow) tabla().getChildAt(0)).getChildCount());
        // Reading row by row, row 1 column 1 is month index 4 + 1 = 5, that is June, and the tap
        // opens it in the month view, spinner position 1.
        pulsa(celda(1, 1));
        assertEquals(1, vistas.getSelectedItemPosition());
        // The short month name comes from the default locale, so the check holds in whatever
        // locale the test runs; the year 2000 only carries the month.
        String junio = new GregorianCalendar(2000, Calendar.JUNE, 1)
                .getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        assertTrue(texto(R.id.tituloFechaAgenda).toLowerCase().startsWith(junio.toLowerCase() + "/"));
        // From the 1st of June, the next month is July.
        toca(R.id.btnSiguiente);
        String julio = new GregorianCalendar(2000, Calendar.JULY, 1)
                .getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        assertTrue(texto(R.id.tituloFechaAgenda).toLowerCase().startsWith(julio.toLowerCase() + "/"));
    }

    /**
     * The start hour spinner lists hours from "00", so selection 8 is "08" and 10 is "10";
     * interval selection 2 is "30".
     */
    @Test
    public void laConfiguracionGuardaLasHorasYRechazaUnInicioQueNoVaAntes() {
        abreConMascota(R.id.menu_agenda);
        toca(R.id.btnConfigura);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        TableLayout filas = dialogo.findViewById(R.id.tablaWidget);
        Spinner inicio = (Spinner) ((TableRow) filas.getChildAt(0)).getChildAt(1);
        Spinner fin = (Spinner) ((TableRow) filas.getChildAt(1)).getChildAt(1);
        Spinner intervalo = (Spinner) ((TableRow) filas.getChildAt(2)).getChildAt(1);
        assertEquals("06", inicio.getSelectedItem());
        inicio.setSelection(8);
        fin.setSelection(10);
        intervalo.setSelection(2);
        toca(dialogo.findViewById(R.id.btnDAceptar));

        SimUsuario firulais = SimUsuario.getSimUsuarioActivo(actividad);
        assertEquals("08", firulais.getHoraInicial());
        assertEquals("10", firulais.getHoraFinal());
        assertEquals("30", firulais.getIntervalor());
        // From 08:00 to 10 every 30 minutes gives 08:00, 08:30, 09:00, 09:30, 10:00 and 10:30: six
        // rows, since the slots of the end hour itself are included.
        assertEquals(6, tabla().getChildCount());
        assertEquals("10:30", textoCelda(5, 0));

        toca(R.id.btnConfigura);
        dialogo = ShadowDialog.getLatestDialog();
        filas = dialogo.findViewById(R.id.tablaWidget);
        ((Spinner) ((TableRow) filas.getChildAt(0)).getChildAt(1)).setSelection(12);
        toca(dialogo.findViewById(R.id.btnDAceptar));
        assertEquals(actividad.getString(R.string.strErrorConfiguracion), mensaje());
        assertEquals("08", SimUsuario.getSimUsuarioActivo(actividad).getHoraInicial());
    }

    @Test
    public void unaCitaSeGuardaSeVeConSusColoresYSeBorraConSuAlarma() {
        abreConMascota(R.id.menu_agenda);
        // With the default hours, row 3 is 06:00 plus 3 hours, 09:00, which is why the stored
        // fecha must end in 0900.
        CitaSIM cita = (CitaSIM) celda(3, 2);
        programa(cita, true, "Con correa", R.string.strPaseo, R.string.strBano);

        SimAgenda guardada = citas().get(0);
        assertEquals(1, guardada.getActividadPaseo());
        assertEquals(1, guardada.getActividadBano());
        assertEquals(0, guardada.getActividadVeterinario());
        assertEquals("Con correa", guardada.getObservaciones());
        assertEquals(SimUsuario.getSimUsuarioActivo(actividad).getSimUsuarioId(), guardada.getSimUsuarioId());
        assertTrue(guardada.getFecha().endsWith("0900"));
        // Each chosen activity paints its own square with its colour; an activity that was not
        // chosen leaves its square without a background.
        assertEquals(ContextCompat.getColor(actividad, R.color.colorPaseo),
                ((ColorDrawable) cita.findViewById(R.id.txtCuadroPaseo).getBackground()).getColor());
        assertNull(cita.findViewById(R.id.txtCuadroOtro).getBackground());
        assertEquals(View.VISIBLE, cita.findViewById(R.id.imgAlarma).getVisibility());
        // A single alarm is expected, set for the millisecond time SimFechaAlarma builds from the
        // stored fecha and delivered to the GestionaTarea receiver.
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas().peekNextScheduledAlarm();
        assertEquals(new SimFechaAlarma(guardada.getFecha()).getTimeInMillis(), alarma.getTriggerAtMs());
        assertEquals(GestionaTarea.class.getName(),
                shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

        // Deleting after confirming keeps the row with activo 0, cancels its alarm and clears the
        // slot's squares and alarm icon.
        eligeEnCita(cita, 1);
        assertEquals(actividad.getString(R.string.strEliminarCita), mensaje());
        toca(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, citas().get(0).getActivo());
        assertTrue(alarmas().getScheduledAlarms().isEmpty());
        assertNull(cita.findViewById(R.id.txtCuadroPaseo).getBackground());
        assertFalse(cita.findViewById(R.id.imgAlarma).isShown());

        // The same slot takes a new appointment, which is active again.
        programa(cita, false, "", R.string.strVeterinario);
        assertEquals(1, citas().size());
        assertEquals(1, citas().get(0).getActivo());
        assertEquals(1, citas().get(0).getActividadVeterinario());
    }

    @Test
    public void trasReiniciarSeVuelvenAProgramarLasAlarmasPendientes() {
        abreConMascota(R.id.menu_agenda);
        // Only the first of the two appointments asks for an alarm, so exactly one alarm is
        // expected to come back after the boot.
        programa((CitaSIM) celda(3, 2), true, "", R.string.strAlimento);
        programa((CitaSIM) celda(4, 2), false, "", R.string.strOtro);
        long momento = alarmas().peekNextScheduledAlarm().getTriggerAtMs();

        // The device restarts: the alarms it held are gone.
        AlarmManager administrador = (AlarmManager) actividad.getSystemService(Context.ALARM_SERVICE);
        // Cancelling every pending alarm stands for the device forgetting them when it restarts.
        for (ShadowAlarmManager.ScheduledAlarm alarma : alarmas().getScheduledAlarms()) {
            administrador.cancel(alarma.operation);
        }
        assertTrue(alarmas().getScheduledAlarms().isEmpty());
        // The boot broadcast is limited to the app's own package, so only the app's receivers get
        // it.
        actividad.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(actividad.getPackageName()));
        espera();

        assertEquals(1, alarmas().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas().peekNextScheduledAlarm();
        assertEquals(momento, alarma.getTriggerAtMs());
        // The rescheduled alarm carries the appointment's row id in the tablaSimId extra.
        assertEquals(citas().get(0).getSimAgendaId(), shadowOf(alarma.operation).getSavedIntent().getIntExtra("tablaSimId", 0));

        // Another broadcast with no extras is no alarm: it opens nothing.
        new GestionaTarea().onReceive(actividad, new Intent());
        assertNull(shadowOf(actividad.getApplication()).getNextStartedActivity());
    }

    /**
     * No media info is registered for the ringtone here, unlike the next test, yet the reminder
     * dialog still opens and can be accepted.
     */
    @Test
    public void sinTonoQueSonarLaAlarmaAbreSuAviso() {
        abreConMascota(R.id.menu_agenda);
        programa((CitaSIM) celda(3, 2), true, "", R.string.strPaseo);

        alarmas().fireAlarm(alarmas().peekNextScheduledAlarm());
        espera();
        abreApp(shadowOf(actividad.getApplication()).getNextStartedActivity());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        toca(dialogo.findViewById(R.id.btnDAceptar));
    }

    @Test
    public void laAlarmaAbreElAvisoQueSuenaYVibraHastaAceptar() throws Exception {
        abreConMascota(R.id.menu_agenda);
        programa((CitaSIM) celda(3, 2), true, "Con correa", R.string.strPaseo, R.string.strBano);
        // The alarm belongs to a pet that is no longer the selected one.
        menu(R.id.agregar_perfil);
        registraMascota("Michi", 2021, Calendar.JANUARY, 10);
        Uri tono = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // A 1000 ms clip with no preparation delay lets the shadow player prepare and play the
        // default ringtone; the create listener keeps the player so it can be checked afterwards.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(actividad, tono), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] timbre = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> timbre[0] = reproductor);

        alarmas().fireAlarm(alarmas().peekNextScheduledAlarm());
        espera();
        Intent aviso = shadowOf(actividad.getApplication()).getNextStartedActivity();
        assertEquals(MenuLateral.class.getName(), aviso.getComponent().getClassName());
        abreApp(aviso);

        Dialog dialogo = ShadowDialog.getLatestDialog();
        // The message is built from the slot's time, the chosen activities joined by "y", the
        // pet's name and the notes; the notification carries the same text.
        String mensaje = "Es hora de las actividades de las 9:00: Paseo y Baño para Firulais. Con correa";
        assertTrue(dialogo.isShowing());
        assertTrue(conTexto(dialogo.getWindow().getDecorView(), mensaje) != null);
        Notification notificacion = shadowOf((NotificationManager) actividad.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(actividad.getString(R.string.app_name), notificacion.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(mensaje, notificacion.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(timbre[0]).isReallyPlaying());
        ShadowVibrator vibrador = shadowOf((Vibrator) actividad.getSystemService(Context.VIBRATOR_SERVICE));
        // The vibrator is checked up to 50 times, 20 ms apart, about one second, because it is not
        // necessarily vibrating by the time the dialog shows.
        for (int i = 0; i < 50 && !vibrador.isVibrating(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1000, vibrador.getMilliseconds());
        assertTrue(pantalla() instanceof PacienteInformacionActivity);

        toca(dialogo.findViewById(R.id.btnDAceptar));
        // Waits up to 30 times 100 ms for the dialog to close after accepting, letting queued work
        // run on each pass.
        for (int i = 0; i < 30 && dialogo.isShowing(); i++) {
            Thread.sleep(100);
            espera();
        }
        assertFalse(dialogo.isShowing());
        assertFalse(shadowOf(timbre[0]).isReallyPlaying());
        // Accepting records when the appointment was carried out, so fechaAplicada is no longer
        // "0", stops the ringtone and leaves no alarm scheduled.
        assertFalse("0".equals(citas().get(0).getFechaAplicada()));
        assertTrue(alarmas().getScheduledAlarms().isEmpty());
    }
}
