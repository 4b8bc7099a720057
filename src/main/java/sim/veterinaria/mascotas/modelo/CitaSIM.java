/*
 * Shows one agenda time slot as a tappable cell from the cita layout and lets the user edit or
 * clear its SimAgenda record. setFechaCitayyyyMMddHHmm must run after construction: it stores the
 * user, builds the alarm field from date, hour and minutes, and loads the active record for that
 * key, and the edit dialog's accept handler reads alarm and simUsuario. Editing saves the
 * checkboxes to sim_agenda through Conexion, updating a loaded record or inserting a new one, then
 * sets or cancels its Alarma and repaints through iniciaCampos. Deleting cancels the alarm and
 * rewrites the same row zeroed, with activo 0.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.AgendaActivity;
import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.widget.DialogoSIM;

public class CitaSIM extends LinearLayout {

    private final LinearLayout view;
    private TextView txtCuadroBano;
    private TextView txtCuadroPaseo;
    private TextView txtCuadroAlimentacion;
    private TextView txtCuadroOtro;
    private TextView txtCuadroVeterinario;
    private Activity context;
    private Date fechaActual;
    /**
     * Record shown in this slot; null until setFechaCitayyyyMMddHHmm finds an active one, and
     * created by the accept handler when it is still null there.
     */
    private SimAgenda simAgenda;
    /**
     * Date and time of this slot, built in setFechaCitayyyyMMddHHmm; its calendar is the source of
     * the fecha saved on accept.
     */
    private SimFechaAlarma alarm;
    private final LinearLayout listaActividades;
    private ImageView imgAlarma;
    /**
     * Empty until setFechaCitayyyyMMddHHmm parses a date, then the yyyyMMdd part of the slot key.
     */
    private String fechaCita;
    private I_SimAgenda iAgenda;
    /**
     * Owner whose id is stored on every record saved from this cell.
     */
    private SimUsuario simUsuario;

    public CitaSIM(Activity activity) {
        super(activity);
        context = activity;
        view = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.cita, null);
        addView(view);

        txtCuadroBano = view.findViewById(R.id.txtCuadroBano);
        txtCuadroPaseo = view.findViewById(R.id.txtCuadroPaseo);
        txtCuadroAlimentacion = view.findViewById(R.id.txtCuadroAlimentacion);
        txtCuadroOtro = view.findViewById(R.id.txtCuadroOtro);
        txtCuadroVeterinario = view.findViewById(R.id.txtCuadroVeterinario);
        imgAlarma = view.findViewById(R.id.imgAlarma);
        fechaCita = "";
        listaActividades = view.findViewById(R.id.listaActividades);

        // Starts at the multi-day width; setFechaCitayyyyMMddHHmm widens the cell only when it is
        // told the view shows one day.
        tamano(7);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(context, view);
                Menu menu = popup.getMenu();
                // The menu items have no ids, so the chosen one is told apart by comparing its
                // title with the strEditar string; any other title goes to the delete branch.
                menu.add(getResources().getString(R.string.strEditar));
                menu.add(getResources().getString(R.string.strEliminar));
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getResources().getString(R.string.strEditar))) {

                            // The edit dialog is built fresh on each tap: one centered TableRow
                            // holding the five activity checkboxes and the observations field in a
                            // bordered block, with the alarm checkbox below it.
                            final DialogoSIM dialog = new DialogoSIM(context);

                            final TableRow row = new TableRow(context);

                            TextView textView = new TextView(context);
                            row.setGravity(Gravity.CENTER);
                            textView.setText(getResources().getString(R.string.strActividad));

                            final CheckBox chPaseo = new CheckBox(context);
                            chPaseo.setText(R.string.strPaseo);
                            final CheckBox chBano = new CheckBox(context);
                            chBano.setText(R.string.strBano);
                            final CheckBox chVeterinario = new CheckBox(context);
                            chVeterinario.setText(R.string.strVeterinario);
                            final CheckBox chAlimentacion = new CheckBox(context);
                            chAlimentacion.setText(R.string.strAlimento);
                            final CheckBox chOtro = new CheckBox(context);
                            chOtro.setText(R.string.strOtro);

                            final CheckBox chAlarma = new CheckBox(context);
                            chAlarma.setText(R.string.strAlarma1);

                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);

                            LinearLayout layoutActividad = new LinearLayout(context);
                            layoutActividad.setOrientation(LinearLayout.VERTICAL);

                            layoutActividad.addView(chPaseo);
                            layoutActividad.addView(chBano);
                            layoutActividad.addView(chVeterinario);
                            layoutActividad.addView(chAlimentacion);
                            layoutActividad.addView(chOtro);

                            LinearLayout layoutObservacion = new LinearLayout(context);
                            layoutObservacion.setOrientation(LinearLayout.HORIZONTAL);

                            TextView txtObservacion = new TextView(context);
                            txtObservacion.setText(R.string.strObservaciones);
                            final EditText editObservacion = new EditText(context);
                            // The observations field is at least 220 px and at most a quarter of
                            // screen_width, for example 1080 / 4 = 270 px.
                            editObservacion.setMinWidth(220);
                            editObservacion.setMaxWidth(AgendaActivity.screen_width / 4);
                            layoutObservacion.addView(txtObservacion);
                            layoutObservacion.addView(editObservacion);

                            layoutActividad.addView(layoutObservacion);

                            layoutActividad.setBackgroundResource(R.drawable.borderbc);

                            LinearLayout layoutAlarma = new LinearLayout(context);
                            layoutAlarma.addView(chAlarma);

                            linearLayout.addView(layoutActividad);
                            linearLayout.addView(layoutAlarma);

                            row.addView(linearLayout);

                            dialog.tablaWidget.addView(row);
                            // Checkboxes are filled from the loaded record through
                            // UtilSIM.getCheckBoxValue; with no record they start unchecked and
                            // the observations empty.
                            if (simAgenda != null) {
                                chPaseo.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getActividadPaseo()));
                                chBano.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getActividadBano()));
                                chAlimentacion.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getActividadAlimento()));
                                chVeterinario.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getActividadVeterinario()));
                                chAlarma.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getAlarma()));
                                chOtro.setChecked(UtilSIM.getCheckBoxValue(simAgenda.getActividadOtro()));
                                editObservacion.setText(simAgenda.getObservaciones());
                            }
                            dialog.show(getResources().getString(R.string.strEditaCita));
                            dialog.btnAceptar.setOnClickListener(new OnClickListener() {
                                                                     @Override
                                                                     public void onClick(View v) {
                                                                         // Without a parsed slot time there is no fecha to
                                                                         // save, so the dialog stays open and nothing is
                                                                         // written.
                                                                         if (alarm.getCalendario() == null) {
                                                                             return;
                                                                         }
                                                                         Conexion conexion = new Conexion(context);
                                                                         // bUpdate records whether a row already exists: a
                                                                         // loaded record, including one reset by a delete, is
                                                                         // updated under its id, while a freshly created
                                                                         // SimAgenda is inserted.
                                                                         boolean bUpdate = true;
                                                                         if (simAgenda == null) {
                                                                             simAgenda = new SimAgenda();
                                                                             bUpdate = false;
                                                                         }
                                                                         // The stored fecha comes from the slot's calendar,
                                                                         // formatted as yyyyMMddHHmm, not from any field in
                                                                         // the dialog.
                                                                         simAgenda.setFecha(SimFechaAlarma.
                                                                                 getFecha_yyyyMMddHHmm(alarm.
                                                                                         getCalendario().getTime()));
                                                                         simAgenda.setActividadAlimento(UtilSIM.getCheckBoxInt(chAlimentacion.isChecked()));
                                                                         simAgenda.setActividadPaseo(UtilSIM.getCheckBoxInt(chPaseo.isChecked()));
                                                                         simAgenda.setActividadBano(UtilSIM.getCheckBoxInt(chBano.isChecked()));
                                                                         simAgenda.setActividadVeterinario(UtilSIM.getCheckBoxInt(chVeterinario.isChecked()));
                                                                         simAgenda.setActividadOtro(UtilSIM.getCheckBoxInt(chOtro.isChecked()));
                                                                         simAgenda.setAlarma(UtilSIM.getCheckBoxInt(chAlarma.isChecked()));
                                                                         simAgenda.setNotificacion(1);
                                                                         // A slot deleted before is active again.
                                                                         simAgenda.setActivo(1);
                                                                         simAgenda.setObservaciones(editObservacion.getText().toString());
                                                                         simAgenda.setSimUsuarioId(simUsuario.getSimUsuarioId());
                                                                         // Both calls return a long checked below; a value
                                                                         // above 0 is taken as success and, for an insert, as
                                                                         // the new row id.
                                                                         long idActual = 0;
                                                                         if (bUpdate) {
                                                                             idActual = conexion.updateRegistroSIM("sim_agenda", simAgenda,
                                                                                     String.valueOf(simAgenda.getSimAgendaId()));
                                                                         } else {
                                                                             idActual = conexion.insertaRegistro("sim_agenda", simAgenda);
                                                                         }
                                                                         conexion.closeDB();
                                                                         if (idActual > 0) {
                                                                             // Only a freshly inserted record still has id 0
                                                                             // here, so the returned id is copied in and later
                                                                             // updates and alarm calls use the new row; the long
                                                                             // is narrowed to int.
                                                                             if (simAgenda.getSimAgendaId() == 0) {
                                                                                 simAgenda.setSimAgendaId((int) idActual);
                                                                             }
                                                                             if (simAgenda == null) {
                                                                                 return;
                                                                             }
                                                                             // The alarm time is rebuilt from the fecha string
                                                                             // just saved, so the scheduled time matches what was
                                                                             // written to the database.
                                                                             SimFechaAlarma alarma = new SimFechaAlarma(simAgenda.getFecha());
                                                                             if (alarma.getCalendario() != null) {
                                                                                 setGestionaActividad(alarma, simAgenda, context);
                                                                             }
                                                                             // The cell is repainted and the dialog closed only
                                                                             // after a successful save; when idActual is 0 or
                                                                             // less the dialog stays open with the user's
                                                                             // choices.
                                                                             iniciaCampos(simAgenda);
                                                                             dialog.dismiss();
                                                                         }
                                                                     }
                                                                 }
                            );

                        } else {
                            // The confirmation cannot be dismissed by tapping outside it; "No"
                            // just closes it.
                            new AlertDialog.Builder(context)
                                    .setMessage(getResources().getString(R.string.strEliminarCita))
                                    .setCancelable(false)
                                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A slot with no loaded record, or one never given an
                                            // id, has nothing to delete.
                                            if (simAgenda == null || simAgenda.getSimAgendaId() == 0) {
                                                return;
                                            }

                                            // The alarm is built from the stored fecha, so this
                                            // must happen before fecha is overwritten with "0"
                                            // below; an unparsable stored date ends the delete
                                            // with nothing changed.
                                            SimFechaAlarma alarma = new SimFechaAlarma(simAgenda.getFecha());
                                            if (alarma.getCalendario() == null) {
                                                return;
                                            }
                                            // Removes the scheduled alarm for this appointment
                                            new Alarma(simAgenda.getSimAgendaId(), alarma,
                                                    context, Alarma.accionAlarmaCancela, Alarma.tipoAlarmaAgenda, simAgenda.getSimAgendaId());

                                            // The row is kept and reset rather than removed:
                                            // activo 0 and every flag, text and date cleared, so
                                            // simAgenda keeps its id and a later edit updates this
                                            // same row.
                                            Conexion conexion = new Conexion(context);
                                            simAgenda.setActivo(0);
                                            simAgenda.setObservaciones("");
                                            simAgenda.setNotificacion(0);
                                            simAgenda.setAlarma(0);
                                            simAgenda.setActividadOtro(0);
                                            simAgenda.setActividadVeterinario(0);
                                            simAgenda.setActividadBano(0);
                                            simAgenda.setActividadAlimento(0);
                                            simAgenda.setActividadPaseo(0);
                                            simAgenda.setFecha("0");
                                            simAgenda.setFechaAplicada("0");
                                            conexion.updateRegistroSIM("sim_agenda", simAgenda,
                                                    String.valueOf(simAgenda.getSimAgendaId()));
                                            conexion.closeDB();
                                            // Repainting with every flag at 0 clears all five
                                            // squares and hides the alarm icon.
                                            iniciaCampos(simAgenda);
                                        }
                                    })
                                    .setNegativeButton("No", null).show();
                        }
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Width depends only on whether dias is above 1: with a screen_width of 1080 a multi-day cell
     * is 1080 / 8 = 135 px and a single-day cell 135 * 7 = 945 px, the division happening before
     * the multiplication. Height is always screen_height / 7.
     */
    private void tamano(int dias) {
        view.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        if (dias > 1) {
            view.getLayoutParams().width = AgendaActivity.screen_width / 8;
        } else {
            view.getLayoutParams().width = AgendaActivity.screen_width / 8 * 7;
        }

        view.getLayoutParams().height = AgendaActivity.screen_height / 7;
    }

    public void setFechaCitayyyyMMddHHmm(final String fecha, final String hora, final String minutos,
                                         Date fechaActual, I_SimAgenda iAgenda, int totalDias,
                                         SimUsuario simUsuario) {
        // fecha is parsed with the dd_MM_yyyy helper and reformatted as yyyyMMdd; a null result
        // means it could not be used, and the method returns after only the resize and storing the
        // user.
        String fechaMysql = SimFechaAlarma.getFecha_yyyyMMdd(UtilSIM.getFechaDeCadenadd_MM_yyyy(fecha));
        // Only a one-day view resizes; otherwise the width from the constructor's tamano(7) stays.
        if (totalDias == 1) {
            tamano(totalDias);
        }
        this.simUsuario = simUsuario;
        if (fechaMysql == null) {
            return;
        }
        fechaCita = fechaMysql;
        this.iAgenda = iAgenda;
        // The slot key is the yyyyMMdd date with hora and minutos appended, with no separator or
        // padding added here, so hora "09" and minutos "30" add "0930"; the same string looks up
        // the record below.
        this.alarm = new SimFechaAlarma(fechaCita + hora + minutos);
        // An unparsable date and time return before the lookup, so simAgenda and fechaActual keep
        // their previous values.
        if (alarm.getCalendario() == null) {
            return;
        }

        // The lookup takes the context, the slot key and the user id; a null result leaves the
        // squares as they are.
        this.simAgenda = SimAgenda.getSimAgendaActivo(getContext(), fechaCita + hora + minutos, simUsuario.getSimUsuarioId());
        this.fechaActual = fechaActual;
        if (simAgenda != null) {
            iniciaCampos(simAgenda);
        }

    }

    /**
     * Paints the five squares from the record's flags, each counting as set only when it equals 1,
     * and rebuilds listaActividades with set squares first and the rest after, each group in the
     * order alimento, paseo, baño, veterinario, otro. For example paseo 1 and otro 1 give Paseo,
     * Otro, Alimentacion, Bano, Veterinario. Unlike the month cell, the alarm icon is not moved;
     * it is shown for an alarma of 1 and made INVISIBLE otherwise, keeping its space.
     */
    private void iniciaCampos(final SimAgenda simAgenda) {
        if (simAgenda == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<TextView> listaActiva = new ArrayList<>();
                List<TextView> listaInactiva = new ArrayList<>();


                if (simAgenda.getActividadAlimento() == 1) {
                    txtCuadroAlimentacion.setBackground(getResources().
                            getDrawable(R.color.colorAlimentacion));
                    listaActiva.add(txtCuadroAlimentacion);
                } else {
                    txtCuadroAlimentacion.setBackground(null);
                    listaInactiva.add(txtCuadroAlimentacion);
                }
                if (simAgenda.getActividadPaseo() == 1) {
                    txtCuadroPaseo.setBackground(getResources().
                            getDrawable(R.color.colorPaseo));
                    listaActiva.add(txtCuadroPaseo);
                } else {
                    txtCuadroPaseo.setBackground(null);
                    listaInactiva.add(txtCuadroPaseo);
                }
                if (simAgenda.getActividadBano() == 1) {
                    txtCuadroBano.setBackground(getResources().
                            getDrawable(R.color.colorBano));
                    listaActiva.add(txtCuadroBano);
                } else {
                    txtCuadroBano.setBackground(null);
                    listaInactiva.add(txtCuadroBano);
                }
                if (simAgenda.getActividadVeterinario() == 1) {
                    txtCuadroVeterinario.setBackground(getResources().
                            getDrawable(R.color.colorVeterinario));
                    listaActiva.add(txtCuadroVeterinario);
                } else {
                    txtCuadroVeterinario.setBackground(null);
                    listaInactiva.add(txtCuadroVeterinario);
                }
                if (simAgenda.getActividadOtro() == 1) {
                    txtCuadroOtro.setBackground(getResources().
                            getDrawable(R.color.colorOtro));
                    listaActiva.add(txtCuadroOtro);
                } else {
                    txtCuadroOtro.setBackground(null);
                    listaInactiva.add(txtCuadroOtro);
                }

                // Emptying the container first lets the squares be re-added in the new order
                // without adding a view that still has a parent.
                listaActividades.removeAllViews();
                for (TextView textView : listaActiva) {
                    listaActividades.addView(textView);
                }
                for (TextView textView : listaInactiva) {
                    listaActividades.addView(textView);
                }
                if (simAgenda.getAlarma() == 1) {
                    imgAlarma.setVisibility(VISIBLE);
                } else {
                    imgAlarma.setVisibility(INVISIBLE);
                }

            }
        });
    }

    /**
     * An alarm flag of 1 sets the alarm. Any other value cancels it, as the delete path does, so
     * saving with the alarm unchecked goes through that call.
     */
    private void setGestionaActividad(SimFechaAlarma alarma, SimAgenda simAgenda, Context context) {
        // A null calendar does nothing, leaving any scheduled alarm for this record as it was.
        if (alarma.getCalendario() != null) {
            if (simAgenda.getAlarma() == 1) {
                new Alarma(simAgenda.getSimAgendaId(), alarma,
                        context, Alarma.accionAlarmaAgrega, Alarma.tipoAlarmaAgenda, simAgenda.getSimAgendaId());
            } else {
                new Alarma(simAgenda.getSimAgendaId(), alarma,
                        context, Alarma.accionAlarmaCancela, Alarma.tipoAlarmaAgenda, simAgenda.getSimAgendaId());
            }
        }
    }

}
