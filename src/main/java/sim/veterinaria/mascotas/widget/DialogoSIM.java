/*
 * Builds a title-less dialog from dialogo_generico and exposes its row table and its two image
 * buttons, so a caller adds its own rows and its own accept listener while cancel already
 * dismisses it; show(String) puts the title into lbTitulo before showing.
 */
package sim.veterinaria.mascotas.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import sim.veterinaria.mascotas.R;

/**
 * Dialog on dialogo_generico. Callers fill tablaWidget with their rows and decide what accept
 * does; cancel just closes it.
 */
public class DialogoSIM extends Dialog {

    public final TableLayout tablaWidget;
    public final ImageView btnAceptar, btnCancelar;

    public DialogoSIM(Context context) {
        super(context);
        // The window feature has to be requested before setContentView; Android refuses it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_generico);
        tablaWidget = findViewById(R.id.tablaWidget);
        btnAceptar = findViewById(R.id.btnDAceptar);
        btnCancelar = findViewById(R.id.btnDCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * lbTitulo is looked up on each call, so the same dialog can be shown again under another
     * title.
     */
    public void show(String titulo) {
        TextView lbTitulo = findViewById(R.id.lbTitulo);
        lbTitulo.setText(titulo);
        show();
    }
}
