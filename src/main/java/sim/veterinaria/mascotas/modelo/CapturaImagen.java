/*
 * Compound view that inflates captura_imagen with two image buttons and a preview ImageView. A
 * click on either button goes to the attached FragmentoImagenSIM: the gallery button to
 * revisaPermisosGaleria and the camera button to revisaPermisosCamara. setFragmentoImagenSIM must
 * therefore run before the user can tap. The selected image's Uri and the preview view sit in
 * public fields with accessors.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import sim.veterinaria.mascotas.R;

public class CapturaImagen extends LinearLayout implements View.OnClickListener {

    public static final int seleccionaImagen = 1;
    public static final int tomaFoto = 2;

    public ImageView btnCargaImagen;
    public ImageView btnTomaFoto;

    public Uri rutaImagenSeleccionada;
    public ImageView imagenVisualiza;

    public FragmentoImagenSIM fragmentoImagenSIM;


    public CapturaImagen(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.captura_imagen, this);

        btnCargaImagen = findViewById(R.id.btnCargaImagenArchivo);
        btnCargaImagen.setOnClickListener(this);

        btnTomaFoto = findViewById(R.id.btnTomaFoto);
        btnTomaFoto.setOnClickListener(this);

        imagenVisualiza = findViewById(R.id.imagenVisualiza);



    }




    @Override
    public void onClick(View v) {
        // View does not override equals, so this compares the clicked view with each button by
        // identity.
        if (v.equals(btnCargaImagen)) {
            fragmentoImagenSIM.revisaPermisosGaleria();

        } else if (v.equals(btnTomaFoto)) {
            fragmentoImagenSIM.revisaPermisosCamara();
        }
    }



    /**
     * Returns prefijo followed by 14 digits of the current local time, from year to second, so two
     * calls in the same second give the same name.
     */
    private String getNombreImagen(String prefijo) {
        SimpleDateFormat formato = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String formateado = formato.format(date);
        return prefijo + formateado;
    }



    /**
     * Reads the MediaStore DATA column for contentUri through the fragment's activity and returns
     * it from the first row. managedQuery ties the cursor's lifetime to that activity. The query
     * must return at least one row, and the fragment must be attached.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = fragmentoImagenSIM.getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    public ImageView getBtnCargaImagen() {
        return btnCargaImagen;
    }

    public void setBtnCargaImagen(ImageView btnCargaImagen) {
        this.btnCargaImagen = btnCargaImagen;
    }


    public FragmentoImagenSIM getFragmentoImagenSIM() {
        return fragmentoImagenSIM;
    }

    public void setFragmentoImagenSIM(FragmentoImagenSIM fragmentoImagenSIM) {
        this.fragmentoImagenSIM = fragmentoImagenSIM;
    }

    public ImageView getImagenVisualiza() {
        return imagenVisualiza;
    }

    public void setImagenVisualiza(ImageView imagenVisualiza) {
        this.imagenVisualiza = imagenVisualiza;
    }

    public Uri getRutaImagenSeleccionada() {
        return rutaImagenSeleccionada;
    }

    public void setRutaImagenSeleccionada(Uri rutaImagenSeleccionada) {
        this.rutaImagenSeleccionada = rutaImagenSeleccionada;
    }


}
