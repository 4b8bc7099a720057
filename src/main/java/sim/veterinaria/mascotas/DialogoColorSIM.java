/*
 * Shows an untitled color-picker dialog whose sample box takes on each picked color, and moves the
 * picker to a given point with a given starting color. Callers build it with a screen width and
 * height, then call show(titulo, point, color). That sets the title, starts run() on a new thread
 * and opens the dialog; run() waits on the shared volatile flags and hands the picker update to
 * the UI thread.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;

public class DialogoColorSIM extends Dialog implements Runnable {
    private Context context;
    /**
     * Set true by the first color event or by cancel; run() waits for it before touching the
     * picker.
     */
    private volatile boolean inicio;
    private Point selectedPoint;
    private int colorInicial;
    /**
     * Cleared on the UI thread once the picker has been updated, which ends the loop in run().
     */
    volatile boolean procesando = true;
    public final TableLayout tablaWidget;
    //── Widgets del layout
    public final ImageView btnAceptar, btnCancelar;
    public final LinearLayout layoutBotones;
    public TextView numero_color;
    public final ColorPickerView colorPickerView;
    //──────────────

    public DialogoColorSIM(Context context,int ancho,int alto) {
        super(context);
            this.context=context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogo_generico_color);
        this.inicio=false;

        tablaWidget=findViewById(R.id.tablaWidget);
        btnAceptar=findViewById(R.id.btnDAceptar);
        btnCancelar=findViewById(R.id.btnDCancelar);
        layoutBotones=findViewById(R.id.layoutBotones);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inicio=true;
                dismiss();
            }
        });
        colorPickerView = findViewById(R.id.colorPickerView);
        numero_color = findViewById(R.id.numero_color);
        colorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected(int color, boolean fromUser) {
                numero_color.setTextColor(color);
                numero_color.setBackgroundColor(color);
                inicio=true;
            }
        });
        // The sample box is sized from the dialog width, for example 800 gives 200 by 160.
        numero_color.getLayoutParams().width=ancho/4;
        numero_color.getLayoutParams().height=ancho/5;
            // The dialog takes the full width passed in but only half the height.
            getWindow().setLayout(ancho,alto/2);
    }
    public void show(String titulo, Point selectedPoint,int colorInicial) {
        this.selectedPoint=selectedPoint;
        this.colorInicial=colorInicial;
        initWidget(titulo);
        // The thread starts before show(), so its loop is already running when the dialog opens.
        new Thread(this).start();
        show();
    }
    public void initWidget(String titulo)
    {
        TextView lbTitulo=findViewById(R.id.lbTitulo);
        lbTitulo.setText(titulo);
    }

    @Override
    public void run() {
        do {
            // The context must be an Activity for this cast, because the update has to be posted
            // to its UI thread.
            if (inicio && (selectedPoint != null)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        procesando = false;
                        //Mueve y da color al "Color picker view"
                        colorPickerView.fireColorListener(colorInicial, true);
                        colorPickerView.setCoordinate(selectedPoint.x, selectedPoint.y);
                    }
                });
            }
        } while (procesando && (selectedPoint != null));
    }
}
