package sim.veterinaria.mascotas.modelo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;

/**
 * Fragment que permite trabajar con Imagenes
 */
public abstract class FragmentoImagenSIM extends FragmentoSIM {

    /**
     * Overload without a user. It writes the fields declared in this class.
     */
    public void Inicio(FragmentManager fManager, ActionBar barraAccion, int interfragmentoActual){
        this.fManager=fManager;
        this.fragmentActual=interfragmentoActual;
        this.barraAccion=barraAccion;
    }

    /**
     * These declarations hide the same-named fields of FragmentoSIM. Code in this class reads
     * these copies, while FragmentoSIM's own methods read its fields.
     */
    protected FragmentManager fManager;
    protected ActionBar barraAccion;
    protected int fragmentActual;
    /**
     * Static, so one camera target path is shared by every instance. onActivityResult reads it for
     * the camera request.
     */
    public static String rutaImagen;
    /******Funcionalidad para capturar Multimedia****/
    private Activity actividad;
    private Context mContext;
    protected CapturaImagen capturaImagen;

    /*
    * Inicializa la captura de imagen, conservando la imagen ya seleccionada
    * */
    public void inicio(Activity actividad){
        this.mContext=actividad;
        this.actividad=actividad;
        if(this.capturaImagen==null) {
            this.capturaImagen = new CapturaImagen(this.mContext, null);
            this.capturaImagen.fragmentoImagenSIM = this;
        } else {
            // A new CapturaImagen is built on the new context. Only the selected URI is carried
            // over and shown again.
            Uri ruta=this.capturaImagen.getRutaImagenSeleccionada();
            this.capturaImagen = new CapturaImagen(this.mContext, null);

            if(ruta!=null){
                this.capturaImagen.setRutaImagenSeleccionada(ruta);
                this.capturaImagen.getImagenVisualiza().setImageURI(ruta);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //comprueba si se se cargo la imagen de la galeria
        switch (requestCode) {
            // The gallery pick started by loadImagefromGallery.
            case CapturaImagen.seleccionaImagen:
                this.seleccionaImagen(data);
                break;
            // The camera. The result Intent is not read, and the photo is taken from the static
            // rutaImagen path. A cancelled camera leaves nothing to show.
            case CapturaImagen.tomaFoto:
                if (resultCode == Activity.RESULT_CANCELED || FragmentoImagenSIM.rutaImagen == null) {
                    break;
                }
                this.capturaImagen.rutaImagenSeleccionada = Uri.fromFile(new File(FragmentoImagenSIM.rutaImagen));
                if (this.capturaImagen.rutaImagenSeleccionada != null) {
                    this.setImagen(this.capturaImagen.rutaImagenSeleccionada.getPath(), false);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // These codes match those passed to requestPermissions: storage read for the gallery and
        // the camera. Each request asks for one permission, so only the first result is checked.
        switch (requestCode) {
            case CapturaImagen.seleccionaImagen:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    loadImagefromGallery(this.capturaImagen.imagenVisualiza);
                }
                break;
            case CapturaImagen.tomaFoto:
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    this.llamaTomaFoto();
                }
                break;
        }
    }

    private void llamaTomaFoto(){
        // Clears the previous selection and the static path before launching, so an old path is
        // not shown again.
        this.capturaImagen.rutaImagenSeleccionada=null;
        FragmentoImagenSIM.rutaImagen=null;
        String metaDatos=UtilSIM.llamaCamara(this.actividad,this);
        // The string from llamaCamara becomes the selected URI only when esCadenaObligatoria
        // accepts it.
        if(UtilSIM.esCadenaObligatoria(metaDatos)){
            this.capturaImagen.rutaImagenSeleccionada=Uri.parse(metaDatos);
        }
    }

    public void revisaPermisosGaleria() {
        if (ContextCompat
                .checkSelfPermission(mContext,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is requested, again after a refusal too.
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    CapturaImagen.seleccionaImagen);
        } else {
            loadImagefromGallery(this.capturaImagen.imagenVisualiza);
        }
    }

    public void revisaPermisosCamara() {
        if (ContextCompat.checkSelfPermission(this.getContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is requested, again after a refusal too.
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    CapturaImagen.tomaFoto);
        } else {
            llamaTomaFoto();
        }
    }

    public void loadImagefromGallery(View view) {
        // Picks from the external media store, where the user's photos are. The view argument is
        // not read.
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, CapturaImagen.seleccionaImagen);
    }

    /**
     * The file is loaded into the view as it is: only the app's copy of it is scaled, in
     * getImagen. Nothing happens when the file does not exist. esAcceso is not read.
     */
    private void setImagen(String ruta, boolean esAcceso) {
        File imgFile = new File(ruta);
        if (imgFile.exists()) {
            this.capturaImagen.getImagenVisualiza().setImageURI(Uri.fromFile(imgFile));

        }
    }

    /**
     * Escala la imagen para reducir el tamaño de la imagen
     *
     * @param ruta
     */
    private void escalarImagen(String ruta) {
        Bitmap bitmap = BitmapFactory.decodeFile(ruta);
        // A file that does not decode as a picture stays as it was copied.
        if (bitmap == null) {
            return;
        }
        // Only images at least 1000 px on both sides are reduced, to 30% per side at JPEG quality
        // 40. For example, 4000 x 3000 becomes 1200 x 900. Smaller images are left as they are.
        if (bitmap.getWidth() >= 1000 && bitmap.getHeight() >= 1000) {
            double x = (bitmap.getWidth() * 0.30);
            double y = (bitmap.getHeight() * 0.30);

            bitmap = Bitmap.createScaledBitmap(bitmap, (int) x, (int) y, false);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            File f = new File(ruta);
            try {
                // The scaled bytes replace the file at the same path. An error is only printed.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();

                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Coloca la imagen seleccionada en el campo de la imagen
     *
     * @param data Intent con la imagen seleccionada de la galería
     */
    private void seleccionaImagen(Intent data) {
        String path;
        try {
            if (data != null) {
                Uri selectedImage = data.getData();
                // The content URI is resolved to a file path through the DATA column. Any
                // exception in this block shows a generic message instead of propagating.
                path = getRealPathFromURI(selectedImage);
                Toast.makeText(this.getContext(), path, Toast.LENGTH_LONG).show();
                // The plain path is parsed as a URI, and getPath() returns that same path to
                // setImagen.
                this.capturaImagen.rutaImagenSeleccionada = Uri.parse(path);
                this.setImagen(this.capturaImagen.rutaImagenSeleccionada.getPath(), false);
            } else {
                Toast.makeText(this.getContext(), "Selecciona una imagen", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this.getContext(), "No fue posible cargar la imagen, intentelo más tarde", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Copia la imagen que esta en la galeria del sistema operativo a la del sistema
     * y devuelve la ruta donde se guardó la imagen
     *
     * @param ruta
     * @return
     * @throws IOException
     */
    public String getImagen(String ruta) throws IOException {

        // Copies the file into IMG_PATH in 1024-byte chunks and keeps the source extension with
        // its dot; then the copy is scaled. A name without a dot gives lastIndexOf -1, and
        // substring then throws.
        File imgOrigen = new File(ruta);
        InputStream in = new FileInputStream(imgOrigen);
        String nombreImagen = imgOrigen.getName();
        nombreImagen = nombreImagen.substring(nombreImagen.lastIndexOf("."));
        String nuevaRuta = SqliteHelperSIM.IMG_PATH + "/" + this.getNombreImagen("Foto") + nombreImagen;
        OutputStream out = new FileOutputStream(nuevaRuta);
        byte[] buf = new byte[1024];
        int len;

        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        out.flush();
        out.close();
        in.close();
        this.escalarImagen(nuevaRuta);

        return nuevaRuta;
    }

    private String getNombreImagen(String identificador) {
        // Second resolution, so two copies in the same second get the same name, and the second
        // overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime = sdf.format(new Date());
        return identificador + currentDateandTime;
    }


    /**
     * managedQuery ties the cursor to the activity's lifecycle. The path is taken from the first
     * row.
     */
    private String getRealPathFromURI(Uri contentUr) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.actividad.managedQuery(contentUr, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
