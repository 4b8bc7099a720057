package sim.veterinaria.mascotas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The puzzle picture drawn at the width of the screen and half its height (the other half holds
 * the buttons and the timer). The canvas draws on that same bitmap, so its size is the bitmap's.
 */
public class ImagenRompecabeza {

    private final Bitmap bitmap;
    private final Canvas canvas;

    public ImagenRompecabeza(Drawable imagen, int screenWidth, int screenHeight) {
        bitmap = Bitmap.createBitmap(screenWidth, screenHeight / 2, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // The drawable is the one the ImageView shows: its bounds are given back after drawing.
        Rect limites = imagen.copyBounds();
        imagen.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        imagen.draw(canvas);
        imagen.setBounds(limites);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
