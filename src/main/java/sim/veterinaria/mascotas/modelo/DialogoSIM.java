/*
 * Builds and shows, from its constructor, a dialog listing the rows of sim_neonato as radio
 * buttons, each row loaded as a SimUsuario whose id becomes the button's view id. The layout must
 * contain tablaBebe and both image buttons, since the findViewById results are used without
 * checks. One listener serves both buttons and tells them apart by view identity.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.db.Conexion;

public class DialogoSIM {
    private Context mContext;
    private TableLayout tablaBebe;
    private View viewLlama;
    public DialogoSIM(Context mContext,View view) {
        this.mContext=mContext;
        this.viewLlama=view;
        this.getDialogo();
    }

    private void getDialogo(){
        final Dialog dialog = new Dialog(this.mContext);
        dialog.setContentView(R.layout.dialogo);
        tablaBebe= dialog.findViewById(R.id.tablaBebe);
        dialog.setTitle("Selección");
        Conexion conexion = new Conexion(this.mContext);
        // The connection is closed before the views are built; an empty table leaves an empty
        // radio group.
        List<SimUsuario> listaBebe = (List<SimUsuario>) conexion.getListaRegistro("sim_neonato", new SimUsuario(), "-1", null);
        conexion.closeDB();
        final RadioGroup radioGroup = new RadioGroup(this.mContext);

        for (SimUsuario bebe : listaBebe) {
            RadioButton radioButton = new RadioButton(this.mContext);
            radioButton.setId(bebe.getSimUsuarioId());
            radioButton.setText(bebe.getNombre());
            radioGroup.addView(radioButton);
        }

        // The whole group sits in one table row, so all options share a single cell.
        TableRow tr = new TableRow(this.mContext);
        tr.addView(radioGroup);

        this.tablaBebe.addView(tr);

        final ImageView btnAceptar = dialog.findViewById(R.id.btnDAceptar);
        final ImageView btnCancelar = dialog.findViewById(R.id.btnDCancelar);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.equals(btnAceptar)) {

                    int idBebeSeleccionado = -1;

                    // Scans the buttons in order and stops at the first checked one; -1 remains
                    // when none is checked.
                    for (int bebe = 0; bebe < radioGroup.getChildCount(); bebe++) {
                        RadioButton rButton = (RadioButton) radioGroup.getChildAt(bebe);
                        if (rButton.isChecked()) {
                            idBebeSeleccionado = rButton.getId();
                            break;
                        }
                    }
                } else if (view.equals(btnCancelar)) {
                    dialog.dismiss();
                }
            }
        };

        btnAceptar.setOnClickListener(clickListener);
        btnCancelar.setOnClickListener(clickListener);
        dialog.show();
    }
}
