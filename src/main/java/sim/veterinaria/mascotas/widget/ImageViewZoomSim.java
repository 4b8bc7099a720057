/*
 * Displays a picture through its image matrix, which is state shared by every gesture.
 * ajustaImagen resets the matrix so the drawable fits the view, centred, whenever a file is loaded
 * or the view changes size. A pinch scales the matrix around the pinch's focus point, and a
 * one-finger drag translates it by how far the finger moved. Each change is posted onto the
 * current matrix and then applied again with setImageMatrix, so zoom and pan add up until the next
 * reset.
 */
package sim.veterinaria.mascotas.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

/**
 * Shows a picture whole and centred; two fingers zoom it and one finger moves it.
 */
public class ImageViewZoomSim extends AppCompatImageView {

    private final Matrix matriz = new Matrix();
    private final ScaleGestureDetector detectorEscala;
    private float ultimoX, ultimoY;
    // After a finger is added or lifted the next move only takes the new position, so the picture
    // does not jump to the other finger.
    private boolean reiniciaPosicion;

    public ImageViewZoomSim(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws only through the image matrix, so fitting and
        // zooming are all done by this class.
        setScaleType(ScaleType.MATRIX);
        detectorEscala = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale composes on top of the current matrix, so pinches multiply: two
                // factors of 1.2 give a zoom of 1.44.
                matriz.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matriz);
                return true;
            }
        });
    }

    public void setImageURI(File archivo) {
        setImageURI(Uri.fromFile(archivo));
        ajustaImagen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajustaImagen();
    }

    private void ajustaImagen() {
        Drawable imagen = getDrawable();
        // Before layout the view is 0 by 0 and there is nothing to fit into; onSizeChanged runs
        // this again once the size is known.
        if (imagen == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio: a 2000x1000 image in a 500x500 view is scaled by 0.25 to
        // 500x250 and moved down by 125.
        matriz.setRectToRect(new RectF(0, 0, imagen.getIntrinsicWidth(), imagen.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matriz);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evento) {
        // The detector sees every event first, so it can track the pinch whatever the switch below
        // does with the event.
        detectorEscala.onTouchEvent(evento);
        switch (evento.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reiniciaPosicion = false;
                ultimoX = evento.getX();
                ultimoY = evento.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                reiniciaPosicion = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch, and none on the first move after a finger count
                // change, because the last position may belong to another finger.
                if (!reiniciaPosicion && !detectorEscala.isInProgress()) {
                    matriz.postTranslate(evento.getX() - ultimoX, evento.getY() - ultimoY);
                    setImageMatrix(matriz);
                }
                reiniciaPosicion = false;
                ultimoX = evento.getX();
                ultimoY = evento.getY();
                break;
        }
        // Returning true claims the whole gesture, so its later move and up events also come to
        // this view.
        return true;
    }
}
