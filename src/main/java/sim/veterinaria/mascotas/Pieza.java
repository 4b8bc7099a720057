/*
 * Extends the compat image view with per-piece state: a number, the bitmap it shows, a width and
 * height, placed and correct flags, a reference to another Pieza, and a Canvas. initView sets up
 * the shown image and resets the placed flag. The other members are plain accessors. Nothing in
 * the class reads the flags, the reference or the canvas, so their meaning is decided by callers.
 */
package sim.veterinaria.mascotas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatImageView;

public class Pieza extends AppCompatImageView {
    private int numeroPieza;
    private int widthPieza;
    private int heightPieza;
    private boolean colocada;
    private boolean correcta;
    private Bitmap bitmap;
    private Pieza referencia;
    private Canvas canvas;

    public Pieza(Context context) {
        super(context);
    }

    /**
     * Shows bmp at once and clears colocada. correcta and referencia keep their earlier values,
     * and w and h are only stored, not applied to the view's layout.
     */
    public void initView(int numero, Bitmap bmp, int w, int h) {
        numeroPieza = numero;
        bitmap = bmp;
        widthPieza = w;
        heightPieza = h;
        setImageBitmap(bitmap);
        colocada = false;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only replaces the field; the displayed image stays the one given to initView until
     * setImageBitmap is called again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getNumeroPieza() {
        return numeroPieza;
    }

    public void setNumeroPieza(int numeroPieza) {
        this.numeroPieza = numeroPieza;
    }

    public int getWidthPieza() {
        return widthPieza;
    }

    public void setWidthPieza(int widthPieza) {
        this.widthPieza = widthPieza;
    }

    public int getHeightPieza() {
        return heightPieza;
    }

    public void setHeightPieza(int heightPieza) {
        this.heightPieza = heightPieza;
    }

    public boolean isColocada() {
        return colocada;
    }

    public void setColocada(boolean colocada) {
        this.colocada = colocada;
    }

    public boolean isCorrecta() {
        return correcta;
    }

    public void setCorrecta(boolean correcta) {
        this.correcta = correcta;
    }

    public Pieza getReferencia() {
        return referencia;
    }

    public void setReferencia(Pieza referencia) {
        this.referencia = referencia;
    }
}
