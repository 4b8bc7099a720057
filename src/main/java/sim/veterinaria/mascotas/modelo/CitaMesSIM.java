/*
 * Builds one day cell for the agenda grid from the cita_mes layout: it shows the day label, sizes
 * itself to a seventh or a fifth of the screen, and paints five activity squares and an alarm icon
 * from a SimAgenda record. The constructor inflates and sizes the view, then calls iniciaCampos,
 * which runs the repaint on the UI thread and reorders the squares so checked activities come
 * first, the alarm icon next and unchecked ones last. Tapping the inflated view passes fechaActual
 * to the AgendaActivity and selects entry 0 of its menu list when esMes is true, entry 1
 * otherwise.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.AgendaActivity;
import sim.veterinaria.mascotas.R;

public class CitaMesSIM extends LinearLayout {

    private SimFechaAlarma alarm;
    /**
     * Root inflated from cita_mes with a null parent, then added as the only child of this layout;
     * every lookup and the sizing below act on it, not on this.
     */
    private final LinearLayout view;
    private TextView txtCuadroBano;
    private TextView txtCuadroPaseo;
    private TextView txtCuadroAlimentacion;
    private TextView txtCuadroOtro;
    private TextView txtCuadroVeterinario;
    private Activity context;
    private Date fechaActual;
    private SimAgenda simAgenda;
    private final LinearLayout listaActividades;
    private ImageView imgAlarma;
    private TextView txtDia;
    private boolean esMes;
    private I_SimAgenda iAgenda;

    public CitaMesSIM(Activity activity, Date fechaActual, String dia, SimAgenda
            simAgenda, boolean esMes, final AgendaActivity agendaActivity) {
        super(activity);
        context = activity;
        this.fechaActual = fechaActual;
        this.simAgenda = simAgenda;
        this.esMes = esMes;
        view = (LinearLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.cita_mes, null);
        addView(view);

        txtCuadroBano = view.findViewById(R.id.txtCuadroBano);
        txtCuadroPaseo = view.findViewById(R.id.txtCuadroPaseo);
        txtCuadroAlimentacion = view.findViewById(R.id.txtCuadroAlimentacion);
        txtCuadroOtro = view.findViewById(R.id.txtCuadroOtro);
        txtCuadroVeterinario = view.findViewById(R.id.txtCuadroVeterinario);
        imgAlarma = view.findViewById(R.id.imgAlarma);
        txtDia = view.findViewById(R.id.txtDia);
        txtDia.setText(dia);
        listaActividades = view.findViewById(R.id.listaActividades);

        // New TableRow params are set first so there is an object whose width and height fields
        // the next lines overwrite with fixed pixel sizes.
        view.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        // Integer division: with a screen_width of 1080 a cell with esMes true is 1080 / 7 = 154
        // px wide and any other cell 1080 / 5 = 216 px; heights follow the same rule with
        // screen_height.
        if (esMes) {
            view.getLayoutParams().width = AgendaActivity.screen_width / 7;
            view.getLayoutParams().height = AgendaActivity.screen_height / 7;
        } else {
            view.getLayoutParams().width = AgendaActivity.screen_width / 5;
            view.getLayoutParams().height = AgendaActivity.screen_height / 5;
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Runs after every view reference above is set, since the repaint reads them; a null
        // simAgenda leaves the cell as inflated.
        iniciaCampos(simAgenda);
        // fechaActual and esMes here are the constructor arguments, captured when the cell is
        // built.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agendaActivity.setFechaActual(fechaActual);
                if (esMes) {
                    agendaActivity.getLstMenuAgenda().setSelection(0);
                } else {
                    agendaActivity.getLstMenuAgenda().setSelection(1);
                }
            }
        });
    }

    /**
     * A null record returns at once, leaving whatever backgrounds and order the views already
     * have.
     */
    private void iniciaCampos(final SimAgenda simAgenda) {
        if (simAgenda == null) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the view changes happen on that thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<TextView> listaActiva = new ArrayList<>();
                List<TextView> listaInactiva = new ArrayList<>();

                // Each flag counts as set only when it equals 1; 0 or any other value clears the
                // background and files the square as inactive. For example alimento 1, bano 1 and
                // the rest 0 give Alimentacion and Bano first, then the alarm icon, then Paseo,
                // Veterinario and Otro.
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

                // GONE rather than INVISIBLE, so a cell without an alarm gives the icon's space to
                // the squares after it.
                if (simAgenda.getAlarma() == 1) {
                    imgAlarma.setVisibility(VISIBLE);
                } else {
                    imgAlarma.setVisibility(GONE);
                }

                // The container is emptied before re-adding so each square and the icon appear
                // once, in the new order; Android throws IllegalStateException when adding a view
                // that still has a parent.
                listaActividades.removeAllViews();
                for (TextView textView : listaActiva) {
                    listaActividades.addView(textView);
                }

                // The icon sits between the two groups whether it is visible or GONE.
                listaActividades.addView(imgAlarma);

                for (TextView textView : listaInactiva) {
                    listaActividades.addView(textView);
                }

                imgAlarma.refreshDrawableState();
            }
        });
    }

    /**
     * Resets the cell to no activities: all five squares lose their color and are re-added in the
     * order alimento, paseo, baño, veterinario, otro, and the alarm icon is set INVISIBLE, keeping
     * its space unlike the GONE used in iniciaCampos.
     */
    private void inhabilitaEventos() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<TextView> listaActiva = new ArrayList<>();
                List<TextView> listaInactiva = new ArrayList<>();

                txtCuadroAlimentacion.setBackground(null);
                listaInactiva.add(txtCuadroAlimentacion);

                txtCuadroPaseo.setBackground(null);
                listaInactiva.add(txtCuadroPaseo);

                txtCuadroBano.setBackground(null);
                listaInactiva.add(txtCuadroBano);

                txtCuadroVeterinario.setBackground(null);
                listaInactiva.add(txtCuadroVeterinario);

                txtCuadroOtro.setBackground(null);
                listaInactiva.add(txtCuadroOtro);

                listaActividades.removeAllViews();
                for (TextView textView : listaActiva) {
                    listaActividades.addView(textView);
                }

                for (TextView textView : listaInactiva) {
                    listaActividades.addView(textView);
                }

                imgAlarma.setVisibility(INVISIBLE);
            }
        });
    }

}
