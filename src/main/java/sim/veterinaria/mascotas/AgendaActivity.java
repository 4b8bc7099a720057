/*
 * Runs an agenda screen as a fragment with three views that a spinner chooses between: a week grid
 * of time slots, a month calendar and a year of twelve month cells. The previous and next buttons
 * move one shared current date, and each view is rebuilt from that date. The month and year views
 * read sim_agenda rows grouped per day or per month into a map, then look up each cell by a
 * yyyyMMdd plus "0000" key. A settings dialog stores the user's start hour, end hour and interval,
 * and the week grid is built from these. onCreateView must run before any builder, since it binds
 * the views, the user and the screen size.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.CitaMesSIM;
import sim.veterinaria.mascotas.modelo.CitaSIM;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.I_SimAgenda;
import sim.veterinaria.mascotas.modelo.SimAgenda;
import sim.veterinaria.mascotas.modelo.SimAlimentacion;
import sim.veterinaria.mascotas.modelo.SimTurno;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;
import sim.veterinaria.mascotas.widget.DialogoSIM;

/**
 * Implements I_SimAgenda, so the appointment cells it creates can call back into it. Most builders
 * clear and refill the two TableLayouts and read the fields set up in onCreateView.
 */
public class AgendaActivity
        extends FragmentoSIM
        implements I_SimAgenda {

    /**
     * Day numbers used by agregaFechaAgenda and getDiaNombre: Sunday is 0 and Monday to Saturday
     * are 1 to 6.
     */
    public static final int DIA_LUNES = 1;
    public static final int DIA_MARTES = 2;
    public static final int DIA_MIERCOLES = 3;
    public static final int DIA_JUEVES = 4;
    public static final int DIA_VIERNES = 5;
    public static final int DIA_SABADO = 6;
    public static final int DIA_DOMINGO = 0;
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000. This fits in an int before it is widened to long.
     */
    public static final long MILLISEGUNDOS_POR_DIA = 1000 * 60 * 60 * 24;

    /**
     * Display size in pixels, set in onCreateView. Cells are screen_width / 8 wide (an hour column
     * plus seven day columns). Fixed-height cells are screen_height / 7 tall. The settings dialog
     * is half of each dimension.
     */
    public static int screen_height, screen_width;


    private Context mContext;

    /**
     * tabla holds the grid body of every view; in the month view it also holds the day-letter
     * header row. tablaDias holds only the week view's header row.
     */
    private TableLayout tabla;
    private TableLayout tablaDias;

    private ImageView btnAnterior, btnSiguiente, btnConfigura;

    /**
     * The date every view is built from. Navigation changes it in place, and so does
     * agregaFechaAgenda through agregaDiaSemana. After a week build it can point to a different
     * day than before.
     */
    private Date fechaActual;
    private List<SimAlimentacion> lstAlimentacion;
    private TextView tituloFechaAgenda;
    private Spinner lstMenuAgenda;
    private CheckBox soloXdia;

    private SimUsuario usuario;

    /**
     * The most recently built header row. creaSemana and creaAgendaDetalle reach its cells by
     * index, so it must be set before they run.
     */
    private TableRow filaTituloDia;

    /**
     * Views passed to UtilSIM.setTema so the user's theme is applied to the navigation buttons.
     */
    private List<View> viewList;

    /**
     * One listener shared by the previous, next and settings buttons. It tells them apart with
     * view.equals.
     */
    private View.OnClickListener eventoClic = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A week steps a fixed span of 7 days; a month or a year steps by the calendar, since
            // their lengths vary. Spinner position 0 is week, 1 is month and 2 is year, and the
            // same position picks the view to rebuild.
            final long semana = MILLISEGUNDOS_POR_DIA * 7;
            final Calendar calendario = Calendar.getInstance();
            calendario.setTime(fechaActual);

            if (view.equals(btnSiguiente)) {
                if (lstMenuAgenda.getSelectedItemPosition() == 0) {
                    // Shifts the shared date by exactly 7 × 86,400,000 ms, in place, before
                    // rebuilding the week.
                    fechaActual.setTime(fechaActual.getTime() + semana);

                    creaAgenda(fechaActual);
                } else {
                    if (lstMenuAgenda.getSelectedItemPosition() == 1) {
                        calendario.add(Calendar.MONTH, 1);
                        fechaActual.setTime(calendario.getTimeInMillis());

                        creaAgendaMeses(fechaActual);
                    } else {
                        if (lstMenuAgenda.getSelectedItemPosition() == 2) {
                            calendario.add(Calendar.YEAR, 1);
                            fechaActual.setTime(calendario.getTimeInMillis());

                            creaAgendaAnio(fechaActual);
                        }
                    }
                }
            } else {
                if (view.equals(btnAnterior)) {
                    if (lstMenuAgenda.getSelectedItemPosition() == 0) {

                        fechaActual.setTime(fechaActual.getTime() - semana);
                        creaAgenda(fechaActual);
                    } else {
                        if (lstMenuAgenda.getSelectedItemPosition() == 1) {

                            calendario.add(Calendar.MONTH, -1);
                            fechaActual.setTime(calendario.getTimeInMillis());

                            creaAgendaMeses(fechaActual);
                        } else {
                            if (lstMenuAgenda.getSelectedItemPosition() == 2) {
                                calendario.add(Calendar.YEAR, -1);
                                fechaActual.setTime(calendario.getTimeInMillis());

                                creaAgendaAnio(fechaActual);
                            }
                        }
                    }
                } else {
                    if (view.equals(btnConfigura)) {
                        // Opens the dialog with the current date, so saving rebuilds the same
                        // week.
                        getDialogoConfigura(fechaActual);
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_agenda, container, false);

        mContext = this.getContext();


        tabla = root.findViewById(R.id.tabla);
        tablaDias = root.findViewById(R.id.tablaDias);
        tituloFechaAgenda = root.findViewById(R.id.tituloFechaAgenda);

        btnAnterior = root.findViewById(R.id.btnAnterior);

        btnSiguiente = root.findViewById(R.id.btnSiguiente);


        btnConfigura = root.findViewById(R.id.btnConfigura);
        lstMenuAgenda = root.findViewById(R.id.lstMenuAgenda);
        // Built in code, not taken from the layout. Its checked state switches creaAgenda between
        // a single-day column and the full week.
        soloXdia = new CheckBox(this.getContext());

        fechaActual = new Date();

        // Reads the display metrics once. The static fields then size every cell created later.
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screen_height = displayMetrics.heightPixels;

        screen_width =  displayMetrics.widthPixels ;


        viewList = new ArrayList<>();

        viewList.add(btnSiguiente);
        viewList.add(btnAnterior);



        // Sets the same user both here and in the superclass. The SQL builders read
        // super.simUsuario, while the theme and hour settings read usuario.
        usuario = super.simUsuario = SimUsuario.getSimUsuarioActivo(this.getActivity());
        UtilSIM.setTema(viewList, usuario);


        btnAnterior.
                setOnClickListener(eventoClic);

        btnSiguiente.
                setOnClickListener(eventoClic);
        btnConfigura.
                setOnClickListener(eventoClic);

        // Selecting a view rebuilds the grid from the current date. The week case first unchecks
        // soloXdia, so the full week is shown.
        lstMenuAgenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {

                    case 0:
                        soloXdia.setChecked(false);
                        creaAgenda(fechaActual);
                        break;
                    case 1:
                        creaAgendaMeses(fechaActual);
                        break;
                    case 2:
                        creaAgendaAnio(fechaActual);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Forces landscape, which gives the eight-column week grid its width.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        return root;


    }


    private void creaAgenda(Date fechaActualAgendaDia) {
        // Clears both tables first, because each builder only adds rows.
        tablaDias.removeAllViews();
        tabla.removeAllViews();
        // A checked soloXdia passes 0 and gets a two-cell header: the first day name and today's
        // date. Otherwise it passes 7 and the full day-name array becomes the header.
        creaSemana(this.getActivity(), this.soloXdia.isChecked() ? 0 : 7, fechaActualAgendaDia);


        // Returns one dd/MM/yyyy string per day column. A fresh SimTurno supplies which weekdays
        // are flagged 'Y'. The call also moves fechaActualAgendaDia in place, so the title below
        // uses the moved date.
        List<String> lstFechas = agregaFechaAgenda(new SimTurno(), fechaActualAgendaDia, this.soloXdia);

        Calendar cal = Calendar.getInstance();
        cal.setTime(fechaActualAgendaDia);
        String s = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        // Capitalizes only the first letter of the short month name, for example "abc" becomes
        // "Abc".
        s = ("" + s.charAt(0)).toUpperCase() + s.toLowerCase().substring(1);

        tituloFechaAgenda.setText(s + "/" + cal.get(Calendar.YEAR));

        // The slot grid is drawn only for a stored user (id > 0), since its interval and hours
        // come from that user's saved strings.
        if (usuario != null && usuario.getSimUsuarioId() > 0)
            creaAgendaDetalle(UtilSIM.getIntCadena(usuario.getIntervalor()),
                    UtilSIM.getIntCadena(usuario.getHoraInicial()),
                    UtilSIM.getIntCadena(usuario.getHoraFinal()), lstFechas, fechaActualAgendaDia);

    }

    /**
     * Year view: twelve CitaMesSIM cells in 3 rows of 4, one per month, each marked with that
     * month's aggregated activity.
     */
    private void creaAgendaAnio(Date fechaActualAgendaDia) {
        tablaDias.removeAllViews();
        tabla.removeAllViews();
        Calendar cal = Calendar.getInstance();
        cal.setTime(fechaActualAgendaDia);

        String[] mes = getResources().getStringArray(R.array.nombre_mes);

        tituloFechaAgenda.setText(cal.get(Calendar.YEAR) + "");

        // Starts at the first day of the year; cal then walks forward one month per cell.
        Date fechaAux = UtilSIM.getFechaDeCadena(cal.get(Calendar.YEAR) + "0101");
        cal.setTime(fechaAux);
        int cont = 1;

        TableRow fila = new TableRow(this.getActivity());

        fila.setLayoutParams(
                new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));

        Date fechaInicioBusca, fechaFinBusca;


        fechaInicioBusca = cal.getTime();

        fechaFinBusca = UtilSIM.getFechaDeCadena(cal.get(Calendar.YEAR) + "1231");


        Conexion conexion = new Conexion(mContext);
        SimAgenda agenda = new SimAgenda();
        // Groups the user's active 12-character yyyyMMddHHmm fechas by month. substr(fecha,1,6)
        // keeps yyyyMM, and appending '010000' gives yyyyMM010000. Each activity flag is the max
        // over that month, so a month is marked if any entry has the flag set.
        String strSQL = "select 99 as sim_agenda_id, substr(fecha,1,length(fecha)-6)||'010000' as fecha, '' as fecha_aplicada, " +
                "max(actividad_paseo) as actividad_paseo, \n" +
                "max(actividad_bano) as actividad_bano, max(actividad_veterinario) as actividad_veterinario, " +
                "max(actividad_alimento) as actividad_alimento, \n" +
                "max(actividad_otro) as actividad_otro, 0 as notificacion, max(alarma) as alarma, " +
                "max(notificacion_aplicada) as notificacion_aplicada, \n" +
                "max(alarma_aplicada) as alarma_aplicada, max(activo) as activo, " +
                "'' as observaciones, " +
                "sim_usuario_id " +
                "from sim_agenda where activo=1 and fecha is not null \n" +
                "and length(fecha)=12" +
                " and substr(fecha,1,length(fecha)-6)||'01' " +
                " between '" + UtilSIM.getFechaCadenayyyyMMdd(fechaInicioBusca) + "' and '" + UtilSIM.getFechaCadenayyyyMMdd(fechaFinBusca) + "' \n" +
                "and sim_usuario_id=" + super.simUsuario.getSimUsuarioId()
                + " group by substr(fecha,1,length(fecha)-6), sim_usuario_id \n" +
                "order by substr(fecha,1,length(fecha)-6)";

        List lstTemp = (List) conexion.getListaTablaQuery(strSQL, agenda, null);


        // Keys are the fecha strings built by the query, so a month's key is yyyyMM01 followed by
        // 0000.
        Map<String, SimAgenda> map = new HashMap();

        for (int i = 0; i < lstTemp.size(); i++) {
            agenda = (SimAgenda) lstTemp.get(i);

            map.put(agenda.getFecha(), agenda);


        }

        for (int i = 0; i < 3; i++) {
            fila = new TableRow(this.getContext());
            for (int j = 0; j < 4; j++) {

                SimAgenda agd = null;

                if (map.size() > 0) {
                    // yyyyMMdd of the cell's first-of-month date plus "0000" gives yyyyMM010000,
                    // which matches the query's key. Months with no rows get null.
                    agd = map.get(UtilSIM.getFechaCadenayyyyMMdd(cal.getTime()) + "0000");

                    if (agd != null) {
                        map.remove(agd);
                    }
                }
                // mes[cont - 1] is the month name for this cell: cont runs from 1 for January to
                // 12 for December.
                CitaMesSIM cita = new CitaMesSIM(this.getActivity(),
                        cal.getTime(), mes[cont - 1] + "", agd, false, this);
                cont++;
                fila.addView(cita);

                // cont has already moved on, so it now names the next month. It is padded to two
                // digits, so 3 becomes "03", and cal is set to the first of that month.
                String ms = (cont) + "";

                if (ms.length() == 1)
                    ms = "0" + ms;

                cal.setTime(UtilSIM.getFechaDeCadena(cal.get(Calendar.YEAR) + ms + "01"));

            }
            tabla.addView(fila);
        }
        // Closes the connection only after every cell has been built.
        conexion.closeDB();
    }


    /**
     * Month view: a day-letter header row, then 5 or 6 week rows of 7 CitaMesSIM day cells. The
     * grid starts on the Sunday on or before the first of the month.
     */
    private void creaAgendaMeses(Date fechaActualAgendaDia) {
        tablaDias.removeAllViews();
        tabla.removeAllViews();
        Calendar cal = Calendar.getInstance();
        cal.setTime(fechaActualAgendaDia);

        // Day-name resources; despite the variable name, these are day names, not month names.
        String[] mes = getResources().getStringArray(R.array.nombre_dia);

        String s = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        s = ("" + s.charAt(0)).toUpperCase() + s.toLowerCase().substring(1);

        tituloFechaAgenda.setText(s + "/" + cal.get(Calendar.YEAR));

        TableRow fila = new TableRow(this.getActivity());

        fila.setLayoutParams(
                new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView;

        // Starts at index 1 and uses only the first letter of each name. The week view's header
        // places entry 0 over the hour column, which this grid does not have.
        for (int i = 1; i < mes.length; i++) {
            textView = creaTextView(mes[i].charAt(0) + "", tabla.getChildCount() == 0);
            fila.addView(textView);
        }
        tabla.addView(fila);
        filaTituloDia = fila;


        // Retrocede al primer día del mes y luego al inicio de esa semana
        cal.add(Calendar.DATE, ((cal.get(Calendar.DATE) - 1) * -1));
        // Five weeks hold the month unless its days run past the 35th cell.
        int semanas = (cal.get(Calendar.DAY_OF_WEEK) - 1 + cal.getActualMaximum(Calendar.DAY_OF_MONTH)) > 35 ? 6 : 5;
        // DAY_OF_WEEK is 1 for Sunday, so stepping back DAY_OF_WEEK - 1 days lands on that Sunday.
        // A first that falls on a Wednesday (4) steps back 3 days.
        cal.add(Calendar.DATE, ((cal.get(Calendar.DAY_OF_WEEK) - 1) * -1));

        Calendar calAux = Calendar.getInstance();
        calAux.setTime(cal.getTime());
        // semanas rows × 7 columns, so the last cell is the start plus semanas × 7 - 1 days. This
        // date bounds the query.
        calAux.add(Calendar.DATE, semanas * 7 - 1);

        Date fechaInicioBusca, fechaFinBusca;

        fechaInicioBusca = cal.getTime();
        fechaFinBusca = calAux.getTime();

        Conexion conexion = new Conexion(mContext);

        SimAgenda agenda = new SimAgenda();
        // Groups by day: substr(fecha,1,8) keeps yyyyMMdd, and '0000' is appended as the key. The
        // between range uses the first and last grid dates, so days from the neighboring months
        // are also filled in.
        String strSQL = "select 99 as sim_agenda_id, substr(fecha,1,length(fecha)-4)||'0000' as fecha, '' as fecha_aplicada, " +
                "max(actividad_paseo) as actividad_paseo, \n" +
                "max(actividad_bano) as actividad_bano, max(actividad_veterinario) as actividad_veterinario, " +
                "max(actividad_alimento) as actividad_alimento, \n" +
                "max(actividad_otro) as actividad_otro, 0 as notificacion, max(alarma) as alarma, " +
                "max(notificacion_aplicada) as notificacion_aplicada, \n" +
                "max(alarma_aplicada) as alarma_aplicada, max(activo) as activo, " +
                "'' as observaciones, " +
                "sim_usuario_id " +
                "from sim_agenda where activo=1 and fecha is not null \n" +
                "and length(fecha)=12" +
                " and substr(fecha,1,length(fecha)-4) " +
                " between '" + UtilSIM.getFechaCadenayyyyMMdd(fechaInicioBusca) + "' and '" + UtilSIM.getFechaCadenayyyyMMdd(fechaFinBusca) + "' \n" +
                "and sim_usuario_id=" + super.simUsuario.getSimUsuarioId()
                + " group by substr(fecha,1,length(fecha)-4), sim_usuario_id \n" +
                "order by substr(fecha,1,length(fecha)-4)";


        List lstTemp = (List) conexion.getListaTablaQuery(strSQL, agenda, null);

        Map<String, SimAgenda> map = new HashMap();


        for (int i = 0; i < lstTemp.size(); i++) {
            agenda = (SimAgenda) lstTemp.get(i);

            map.put(agenda.getFecha(), agenda);
        }

        for (int i = 0; i < semanas; i++) {
            fila = new TableRow(this.getContext());
            for (int j = 0; j < 7; j++) {

                SimAgenda agd = null;

                if (map.size() > 0) {
                    // Looks up the cell's yyyyMMdd plus "0000" to match the query's per-day key.
                    agd = map.get(UtilSIM.getFechaCadenayyyyMMdd(cal.getTime()) + "0000");

                    if (agd != null) {
                        map.remove(agd);
                    }
                }
                // The boolean true here is where this view differs from the year view, which
                // passes false; the label is the day of the month.
                CitaMesSIM cita = new CitaMesSIM(this.getActivity(),
                        cal.getTime(), cal.get(Calendar.DAY_OF_MONTH) + "", agd, true, this);
                fila.addView(cita);
                // Advances by one calendar day per cell, so rows stay Sunday to Saturday.
                cal.add(Calendar.DATE, 1);
            }
            tabla.addView(fila);
        }
        conexion.closeDB();
    }

    /**
     * I_SimAgenda callback that sets the title to the capitalized short month name and year of the
     * given date.
     */
    @Override
    public void setTituloAgenda(Date fecha) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(fecha);
        String s = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

        s = ("" + s.charAt(0)).toUpperCase() + s.toLowerCase().substring(1);

        tituloFechaAgenda.setText(s + "/" + cal.get(Calendar.YEAR));
    }

    /**
     * Builds a dialog with three label-and-spinner rows for start hour, end hour and slot
     * interval. When the user is stored (id > 0), the spinners are prefilled with the user's saved
     * values.
     */
    private void getDialogoConfigura(final Date fechaActual) {

        final DialogoSIM dialogo = new DialogoSIM(this.getContext());


        TableRow fila = new TableRow(this.getContext());

        fila.setPadding(0, 15, 0, 0);

        fila.setGravity(Gravity.CENTER);
        dialogo.tablaWidget.addView(fila);

        final TextView lblHoraInicio = new TextView(this.getContext());
        final TextView lblHoraFinal = new TextView(this.getContext());
        final TextView lblHoraIntervalo = new TextView(this.getContext());

        lblHoraInicio.setText(this.getString(R.string.strHoraInicio));
        lblHoraFinal.setText(this.getString(R.string.strHoraFinal));
        lblHoraIntervalo.setText(this.getString(R.string.strHoraIntervalo));

        final Spinner spHoraInicio = new Spinner(this.getContext());
        spHoraInicio.setAdapter(ArrayAdapter.createFromResource(this.getContext(), R.array.listaHora, android.R.layout.simple_spinner_item));

        final Spinner spHoraFinal = new Spinner(this.getContext());
        spHoraFinal.setAdapter(ArrayAdapter.createFromResource(this.getContext(), R.array.listaHora, android.R.layout.simple_spinner_item));

        final Spinner spHoraIntervalo = new Spinner(this.getContext());
        spHoraIntervalo.setAdapter(ArrayAdapter.createFromResource(this.getContext(), R.array.listaHoraIntervalo, android.R.layout.simple_spinner_item));


        fila.addView(lblHoraInicio);
        fila.addView(spHoraInicio);

        fila = new TableRow(this.getContext());
        fila.setGravity(Gravity.CENTER);
        dialogo.tablaWidget.addView(fila);

        fila.addView(lblHoraFinal);
        fila.addView(spHoraFinal);


        fila = new TableRow(this.getContext());
        fila.setGravity(Gravity.CENTER);
        dialogo.tablaWidget.addView(fila);

        fila.addView(lblHoraIntervalo);
        fila.addView(spHoraIntervalo);

        if (this.usuario != null && this.usuario.getSimUsuarioId() > 0) {
            UtilSIM.setSpinner(this.usuario.getHoraInicial(), spHoraInicio);
            UtilSIM.setSpinner(this.usuario.getHoraFinal(), spHoraFinal);
            UtilSIM.setSpinner(this.usuario.getIntervalor(), spHoraIntervalo);
        }


        dialogo.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For an ArrayAdapter the item id is the position, so this requires the start hour
                // to come before the end hour in listaHora. Otherwise the error dialog's result
                // decides whether to return, which leaves the settings dialog open.
                if (!(spHoraInicio.getSelectedItemId() < spHoraFinal.getSelectedItemId()) &&
                        !UtilSIM.getDialogoObligatorio(getActivity(), spHoraFinal, getString(R.string.strErrorConfiguracion), "")) {
                    return;
                }
                String horaInicio = spHoraInicio.getSelectedItem().toString();

                String horaFinal = spHoraFinal.getSelectedItem().toString();

                String horaIntervalo = spHoraIntervalo.getSelectedItem().toString();

                // Saves only when at least one of the three values differs from the user's stored
                // strings.
                if (!horaInicio.equals(usuario.getHoraInicial()) ||
                        !horaFinal.equals(usuario.getHoraFinal()) ||
                        !horaIntervalo.equals(usuario.getIntervalor())) {

                    Conexion conexion = new Conexion(mContext);

                    //Asignamos los valores al usuario
                    usuario.setHoraInicial(horaInicio);
                    usuario.setHoraFinal(horaFinal);
                    usuario.setIntervalor(horaIntervalo);

                    // Writes the updated user row keyed by its id. The in-memory user already
                    // holds the new values, so a later rebuild uses them.
                    conexion.updateRegistroSIM("sim_usuario", usuario, usuario.getSimUsuarioId() + "");

                    conexion.closeDB();
                    // The hours shape only the week view; the month and year views stay as shown.
                    if (lstMenuAgenda.getSelectedItemPosition() == 0)
                        creaAgenda(fechaActual);
                }
                dialogo.dismiss();
            }
        });


        // Sizes the dialog to half the screen in each dimension, using the metrics captured in
        // onCreateView.
        dialogo.getWindow().setLayout((int) (0.5 * screen_width), (int) (0.5 * screen_height));

        dialogo.show(getResources().getString(R.string.strAgenda));


    }


    private SimAlimentacion getUbicaAlimentacion(String idAlimentacionAux) {
        SimAlimentacion alimentacion = null;
        for (int i = 0; i < lstAlimentacion.size(); i++) {
            alimentacion = lstAlimentacion.get(i);

            if (UtilSIM.esCadenaObligatoria(idAlimentacionAux)) {

                if (alimentacion.getSimAlimentacionId() == UtilSIM.getIntCadena(idAlimentacionAux)) {
                    return alimentacion;
                }
            }

        }
        return null;
    }


    /**
     * Builds the week header into tablaDias. diasDiferencia 0 means a single-day header.
     * setTituloFilaSemana sets filaTituloDia, which the width step below reads.
     */
    private void creaSemana(Activity activity, int diasDiferencia, Date fechaActualAgendaDia) {

        tabla.removeAllViews();

        int idTexto = activity.getResources().getIdentifier("nombre_dia", "array", activity.getPackageName());
        String[] dias = activity.getResources().getStringArray(idTexto);

        if (diasDiferencia == 0)
            setTituloFilaSemana(new String[]{dias[0], UtilSIM.getFechaCadenaLocal(fechaActualAgendaDia)}, tablaDias);
        else
            setTituloFilaSemana(dias, tablaDias);

        if (diasDiferencia == 0) {
            // In the single-day header, the date cell takes the width of all seven day columns:
            // (screen_width / 8) × 7.
            filaTituloDia.getVirtualChildAt(1).getLayoutParams().width = ((screen_width / 8) * 7);
        }

    }

    /**
     * Builds one header row with a cell per string and stores it as filaTituloDia. The first row
     * added to a table gets fixed-height cells.
     */
    private void setTituloFilaSemana(String[] texto, TableLayout tabla) {
        TableRow fila = new TableRow(this.getActivity());
        TextView textView;

        fila.setLayoutParams(
                new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));


        for (String txt : texto) {
            // sinPadding is true only while the target table is empty, so only its first row gets
            // height screen_height / 7.
            textView = creaTextView(txt, tabla.getChildCount() == 0);
            fila.addView(textView);
        }


        tabla.addView(fila);

        this.filaTituloDia = fila;
    }


    /**
     * Creates a bold, centered header or hour cell, screen_width / 8 wide. The user's title color
     * is used when the theme is enabled and a color string is present; otherwise the text is
     * white. The border background is tinted with the header color when the drawable is a
     * GradientDrawable.
     */
    public TextView creaTextView(String texto, boolean sinPadding) {
        TextView textView;

        textView = new TextView(mContext);
        textView.setText(texto);
        textView.setTypeface(null, Typeface.BOLD);
        if (UtilSIM.esTemaHabilitado(usuario) && UtilSIM.esCadenaObligatoria(usuario.getColorTitulo()))
            textView.setTextColor(UtilSIM.getColor(usuario.getColorTitulo()));
        else
            textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        if (UtilSIM.esTemaHabilitado(usuario) && UtilSIM.esCadenaObligatoria(usuario.getColorEncabezado())) {

            Drawable border = AppCompatResources.getDrawable(this.getContext(), R.drawable.border_tabla);
            if (border instanceof GradientDrawable) {
                ((GradientDrawable) border).setColor(UtilSIM.getColor(usuario.getColorEncabezado()));
            }
            textView.setBackground(border);
        } else
            textView.setBackgroundResource(R.drawable.border_tabla);

        textView.setLayoutParams(
                new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));

        textView.setWidth(screen_width / 8);

        // Despite its name, a true sinPadding sets a fixed height of screen_height / 7.
        if (sinPadding)
            textView.getLayoutParams().height = screen_height / 7;

        textView.setTextSize(12);

        return textView;
    }

    /**
     * Same size and layout as creaTextView, but with no theme color and the borderbc background.
     */
    public TextView creaTextViewBlanco(String texto, boolean sinPadding) {
        TextView textView;

        textView = new TextView(mContext);
        textView.setText(texto);
        textView.setTypeface(null, Typeface.BOLD);

        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.borderbc);


        textView.setLayoutParams(
                new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));

        textView.setWidth(screen_width / 8);

        if (sinPadding)
            textView.getLayoutParams().height = screen_height / 7;

        textView.setTextSize(12);

        return textView;
    }


    /**
     * Builds the slot rows: for each hour from horaInicial to horaFinal, inclusive, one row per
     * interval. Each row has an hour label and one CitaSIM per date in titulo.
     */
    public void creaAgendaDetalle(int minutos, int horaInicial, int horaFinal, List<String> titulo, Date fechaActualAgendaDia) {

        // Slots per hour. An interval of 15 gives 4 slots labeled 00, 15, 30 and 45. From 8 to 10
        // with an interval of 30, that makes 3 × 2 = 6 rows. An interval of 0 throws
        // ArithmeticException.
        int cantidadSlotSesionHora = 60 / minutos;

        List<String> lst = new ArrayList<>();
        List<String> lstMns = new ArrayList<>();

        String strHora, strMns;

        int cantidadTitulo = titulo.size();

        TextView textHora;

        boolean sinPadding = false;

        for (int i = horaInicial; i <= horaFinal; i++) {
            strHora = i + "";

            // Pads single-digit hours so labels read "08:00" rather than "8:00".
            if (strHora.length() == 1) {
                strHora = "0" + strHora;
            }
            lst.add(strHora);
            for (int j = 0; j < cantidadSlotSesionHora; j++) {
                strMns = (minutos * j) + "";
                if (strMns.length() == 1)
                    strMns = "0" + strMns;

                textHora = creaTextView("", true);
                TableRow fila;
                fila = new TableRow(this.getActivity());
                fila.setLayoutParams(
                        new TableRow.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT
                                , ViewGroup.LayoutParams.MATCH_PARENT));

                tabla.addView(fila);

                fila.addView(textHora);

                lstMns.add(strMns);
                textHora.setText(strHora + ":" + strMns);

                for (int k = 0; k < cantidadTitulo; k++) {

                    CitaSIM cita = new CitaSIM(this.getActivity());
                    // Each cell gets its date string, hour and minute, and the shared date, this
                    // callback, the column count and the user, which it uses to place its
                    // appointment.
                    cita.setFechaCitayyyyMMddHHmm(titulo.get(k), strHora, strMns, fechaActualAgendaDia, this, cantidadTitulo, super.simUsuario);

                    // Solo en la primera fila se agrega la fecha al encabezado de cada día
                    if (!sinPadding && cantidadTitulo != 1) {
                        // Header cell k + 1 belongs to date k, because cell 0 sits over the hour
                        // column. A single column is skipped, since its header already shows the
                        // date.
                        TextView temp = (TextView) filaTituloDia.getVirtualChildAt(k + 1);
                        temp.setText(temp.getText() + "\n" + titulo.get(k));

                        temp.setLayoutParams(
                                new TableRow.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                        , ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    fila.addView(cita);
                }
                // Marks the first row as done, so dates are appended to the header only once.
                sinPadding = true;
            }
        }
    }


    /**
     * Builds a cell key by joining the date, hour and minute, for example fecha + "09" + "30".
     * idTextoDetalle does not enter the key.
     */
    public static String
    getClaveCita(String strFecha, int idTextoDetalle, String strHora, String strMns) {
        return strFecha + strHora + strMns;
    }

    /**
     * Returns one dd/MM/yyyy title per weekday that turno flags 'Y', in Monday-to-Sunday order.
     * With soloHoy checked, it returns only the given date.
     */
    private List<String>
    agregaFechaAgenda(
            SimTurno turno
            , Date fechaActual
            , CheckBox soloHoy
    ) {
        int cont = 0;

        String lun = null, mar = null, mue = null, jue = null, vie = null, sab = null,
                dom = null;

        List<String> titulos = new ArrayList<>();

        if (!soloHoy.isChecked()) {
            if (turno.getLunes() == 'Y') {
                lun = agregaDiaSemana(DIA_LUNES, fechaActual);
                titulos.add(cont, lun);
                cont++;
            }
            if (turno.getMartes() == 'Y') {
                mar = agregaDiaSemana(DIA_MARTES, fechaActual);
                titulos.add(cont, mar);
                cont++;
                lun = lun == null ? mar : lun;
            }
            if (turno.getMiercoles() == 'Y') {
                mue = agregaDiaSemana(DIA_MIERCOLES, fechaActual);
                titulos.add(cont, mue);
                cont++;
                lun = lun == null ? mue : lun;
            }
            if (turno.getJueves() == 'Y') {
                jue = agregaDiaSemana(DIA_JUEVES, fechaActual);
                titulos.add(cont, jue);
                cont++;
                lun = lun == null ? jue : lun;
            }

            if (turno.getViernes() == 'Y') {
                vie = agregaDiaSemana(DIA_VIERNES, fechaActual);
                titulos.add(cont, vie);
                cont++;
                lun = lun == null ? vie : lun;
            }

            if (turno.getSabado() == 'Y') {
                sab = agregaDiaSemana(DIA_SABADO, fechaActual);
                titulos.add(cont, sab);
                cont++;
            }
            if (turno.getDomingo() == 'Y') {
                // Sunday is asked for as 0 + 7 = 7, so it is placed after Saturday (6) rather than
                // before Monday.
                dom = agregaDiaSemana(DIA_DOMINGO + 7, fechaActual);
                titulos.add(cont, dom);
            }
        } else {
            // getDiaSemana of the date itself gives zero difference in agregaDiaSemana, so the
            // date is formatted without being moved.
            int dia = getDiaSemana(fechaActual);

            String s = agregaDiaSemana(dia, fechaActual);

            titulos.add(cont, s);
        }
        return titulos;
    }


    /**
     * Moves the given Date in place by the difference between the target day number and
     * getDiaSemana of that date, then formats it as dd/MM/yyyy. With an origin of 3 and a target
     * of 5, it moves forward 2 × 86,400,000 ms. Each call in agregaFechaAgenda therefore measures
     * from the day the previous call reached.
     */
    String agregaDiaSemana(int diaSemanaDestino, Date fechaActual) {
        int diaSemanaOrigen = getDiaSemana(fechaActual);
        long diaMiliSegundos;
        if (diaSemanaDestino > diaSemanaOrigen) {
            diaMiliSegundos = (diaSemanaDestino - diaSemanaOrigen) * MILLISEGUNDOS_POR_DIA;

            fechaActual.setTime(fechaActual.getTime() + diaMiliSegundos);
        } else {
            if (diaSemanaDestino < diaSemanaOrigen) {
                diaMiliSegundos = (diaSemanaOrigen - diaSemanaDestino) * MILLISEGUNDOS_POR_DIA;

                fechaActual.setTime(fechaActual.getTime() - diaMiliSegundos);
            }
        }
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
        String s = d.format(fechaActual);
        System.out.println(diaSemanaOrigen);

        return s;
    }


    /**
     * Returns Calendar.DAY_OF_WEEK, which is 1 for Sunday through 7 for Saturday.
     */
    public static int getDiaSemana(Date fechaActual) {
        Calendar d = Calendar.getInstance();
        d.setTime(fechaActual);
        int dia = d.get(Calendar.DAY_OF_WEEK);

        if (dia == 0) dia = 7;
        return dia;
    }

    /**
     * WEEK_OF_MONTH depends on the default locale's first day of the week and minimal-days
     * setting.
     */
    public static int getSemanaNumero(Date fechaActualAgendaDia) {
        Calendar d = Calendar.getInstance();
        d.setTime(fechaActualAgendaDia);
        return d.get(Calendar.WEEK_OF_MONTH);


    }


    public Date getFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(Date fechaActual) {
        this.fechaActual = fechaActual;
    }

    public Spinner getLstMenuAgenda() {
        return lstMenuAgenda;
    }

    public void setLstMenuAgenda(Spinner lstMenuAgenda) {
        this.lstMenuAgenda = lstMenuAgenda;
    }

    /**
     * Maps the DIA_ constants (Sunday 0 to Saturday 6) to Spanish day names. Any other number
     * gives "".
     */
    public static String getDiaNombre(int dia) {
        switch (dia) {
            case DIA_DOMINGO:
                return "Domingo";
            case DIA_LUNES:
                return "Lunes";
            case DIA_MARTES:
                return "Martes";
            case DIA_MIERCOLES:
                return "Miercoles";
            case DIA_JUEVES:
                return "Jueves";
            case DIA_VIERNES:
                return "Viernes";
            case DIA_SABADO:
                return "Sabado";
        }
        return "";
    }
}
