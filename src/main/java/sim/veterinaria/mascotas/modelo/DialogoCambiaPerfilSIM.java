/*
 * Shows a modal list of the users stored in sim_usuario and lets one of them be made the active
 * profile. The constructor builds and shows the dialog at once, so creating the object is the
 * whole call. Each radio button takes its user's id as its view id, and the accept handler reads
 * that id back to update the selection, reload the active user and open the starting fragment
 * through RegistraUsuarioActivity. The dialog size comes from the static screen size in
 * MenuLateral, which must be set before this runs.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

import sim.veterinaria.mascotas.MenuLateral;
import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.RegistraUsuarioActivity;
import sim.veterinaria.mascotas.db.Conexion;

public class DialogoCambiaPerfilSIM {
    private Activity activity;
    private TableLayout tablaWidget;

    public DialogoCambiaPerfilSIM(Activity activity) {
        this.activity=activity;
        this.getDialogo();
    }

    private void getDialogo(){
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogo_generico);
        tablaWidget= dialog.findViewById(R.id.tablaWidget);

        TextView lbTitulo= dialog.findViewById(R.id.lbTitulo);
        LinearLayout linearLayout=dialog.findViewById(R.id.layoutBotones);
        CoordinatorLayout layoutDialogo=dialog.findViewById(R.id.layoutDialogo);
        // Width is 60% of the screen and height is half of it, both cast to int: a 1080 x 1921
        // screen gives 648 x 960.
        layoutDialogo.getLayoutParams().width= (int) (MenuLateral.screen_width * 0.6f);
        layoutDialogo.getLayoutParams().height=MenuLateral.screen_height/2;
        lbTitulo.setText(activity.getString(R.string.strSeleccionarBebe));

        Conexion conexion = new Conexion(this.activity);
        // The connection is closed right after this read, so the dialog works only on the
        // in-memory list.
        List<SimUsuario> listaBebe = (List<SimUsuario>) conexion.getListaRegistro("sim_usuario", new SimUsuario(), "-1", null);
        conexion.closeDB();
        final RadioGroup radioGroup = new RadioGroup(this.activity);

        for (SimUsuario bebe : listaBebe) {
            RadioButton radioButton = new RadioButton(this.activity);
            // The user id doubles as the view id, which is how the accept handler maps the checked
            // button back to a user.
            radioButton.setId(bebe.getSimUsuarioId());
            radioButton.setText(bebe.getNombre());
            radioGroup.addView(radioButton);
        }

        TableRow tr = new TableRow(this.activity);
        tr.addView(radioGroup);

        this.tablaWidget.addView(tr);
        final ImageView btnAceptar = dialog.findViewById(R.id.btnDAceptar);
        final ImageView btnCancelar = dialog.findViewById(R.id.btnDCancelar);
        List<View> listaElemento=new ArrayList<View>();
        listaElemento.add(btnAceptar);
        listaElemento.add(btnCancelar);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.equals(btnAceptar)) {

                    int idBebeSeleccionado = -1;

                    // Walks the buttons in order and keeps the id of the first checked one; with
                    // no users or none checked the id stays -1.
                    for (int bebe = 0; bebe < radioGroup.getChildCount(); bebe++) {
                        RadioButton rButton = (RadioButton) radioGroup.getChildAt(bebe);
                        if (rButton.isChecked()) {
                            idBebeSeleccionado = rButton.getId();
                            break;
                        }
                    }
                    // Only a non-negative id changes the profile, while the dialog is dismissed in
                    // both cases.
                    if (idBebeSeleccionado >= 0) {
                        SimUsuario.seleccionaUsuarioUpdate(activity,idBebeSeleccionado);
                        SimUsuario nBebe=SimUsuario.getSimUsuarioActivo(activity);
                        RegistraUsuarioActivity.llamaFragmentoInicial(activity,nBebe);
                    }
                    dialog.dismiss();
                } else if (view.equals(btnCancelar)) {
                    dialog.dismiss();
                }
            }
        };

        //Asigna el tema
        SimUsuario simUsuario=SimUsuario.getSimUsuarioActivo(activity);
        UtilSIM.setTema(listaElemento,simUsuario);
        // The header strip gets the user's color only when theming is enabled for that user and
        // the color passes esCadenaObligatoria.
        if(UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())) {
            linearLayout.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
        }
        //fin de asignar tema

        btnAceptar.setOnClickListener(clickListener);
        btnCancelar.setOnClickListener(clickListener);
        dialog.show();
    }
}
