package sim.veterinaria.mascotas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import sim.veterinaria.mascotas.lista.ImagenDatoSim;

/**
 * Icon of a table row that carries the ImagenDatoSim telling which action and which record it is
 * for. The inner image is not clickable, so a tap on it reaches this view's listener.
 */
public class ImageViewSim extends FrameLayout {

    private final ImageView imageView;
    private ImagenDatoSim imagenDatoSim;

    public ImageViewSim(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImagenDatoSim getImagenDatoSim() {
        return imagenDatoSim;
    }

    public void setImagenDatoSim(ImagenDatoSim imagenDatoSim) {
        this.imagenDatoSim = imagenDatoSim;
    }
}
