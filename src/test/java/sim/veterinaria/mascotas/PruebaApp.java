package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;
import sim.veterinaria.mascotas.modelo.FragmentoImagenSIM;
import sim.veterinaria.mascotas.modelo.SimEditText;
import sim.veterinaria.mascotas.modelo.UtilSIM;

/**
 * Each test is a fresh install in a fresh process: the app's static state starts over, and the
 * app is opened the way the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected MenuLateral actividad;

    @Before
    public void instalacionNueva() {
        SqliteHelperSIM.RAIZ_PATH = null;
        UtilSIM.itemSeleccionado = 0;
        UtilSIM.editaUsuario = false;
        UtilSIM.borroArchivosTemporales = false;
        UtilSIM.rutaImagen = null;
        FragmentoImagenSIM.rutaImagen = null;
        MenuLateral.esCambioOrientacionPantalla = false;
        MenuLateral.continuaAlarma = false;
        // FileProvider keeps the folders it shares in a static cache, from the first install on.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The device has its external storage mounted and a camera app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.android.camera";
        camara.activityInfo.name = "Camara";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
    }

    protected static Intent lanzador() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("sim.veterinaria.mascotas", MenuLateral.class.getName());
    }

    protected MenuLateral abreApp(Intent intent) {
        actividad = Robolectric.buildActivity(MenuLateral.class, intent).setup().get();
        espera();
        return actividad;
    }

    protected MenuLateral abreApp() {
        return abreApp(lanzador());
    }

    protected static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment pantalla() {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected <T extends View> T vista(int id) {
        return actividad.findViewById(id);
    }

    protected static void toca(View vista) {
        vista.performClick();
        espera();
    }

    /** A finger's tap on the middle of the view, delivered as the screen delivers it. */
    protected static void pulsa(View vista) {
        float x = vista.getWidth() / 2f, y = vista.getHeight() / 2f;
        long momento = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(momento, momento, MotionEvent.ACTION_DOWN, x, y, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(momento, momento + 50, MotionEvent.ACTION_UP, x, y, 0));
        espera();
    }

    protected void toca(int id) {
        toca(vista(id));
    }

    protected void escribe(int id, String texto) {
        ((EditText) vista(id)).setText(texto);
    }

    protected String texto(int id) {
        return vista(id) instanceof SimEditText ? ((SimEditText) vista(id)).getEditText().getText().toString()
                : ((TextView) vista(id)).getText().toString();
    }

    /** The message of the last dialog the app showed. */
    protected static String mensaje() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Chooses a drawer item as the user does. */
    protected void menu(int id) {
        NavigationView navView = vista(R.id.navview);
        navView.getMenu().performIdentifierAction(id, 0);
        espera();
    }

    /** Taps a date field and accepts that date in its picker; mes is Calendar's, from 0. */
    protected void eligeFecha(int id, int anio, int mes, int dia) {
        toca(((SimEditText) vista(id)).getEditText());
        DatePickerDialog selector = (DatePickerDialog) ((DialogFragment) actividad.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        selector.updateDate(anio, mes, dia);
        toca(selector.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The record table of the vaccination and deworming screens. */
    protected TableLayout tablaMedidas() {
        return vista(R.id.tablaMedidas);
    }

    /** The text of a record of that table, beside its date. */
    protected String textoDeFila(int fila) {
        return ((TextView) ((TableRow) tablaMedidas().getChildAt(fila)).getChildAt(1)).getText().toString();
    }

    /** The edit, delete and proof icons of a record. */
    protected ViewGroup iconos(int fila) {
        return (ViewGroup) ((TableRow) tablaMedidas().getChildAt(fila)).getChildAt(2);
    }

    /** Adds a record in the open form: its date and the text of its field. */
    protected void agregaRegistro(int campo, String texto, int anio, int mes, int dia) {
        eligeFecha(R.id.txtFechaCaptura, anio, mes, dia);
        escribe(campo, texto);
        toca(R.id.btnAceptar);
    }

    /** Opens the app, saves a first pet in the form it opens with and goes to a drawer item. */
    protected void abreConMascota(int menuId) {
        abreApp();
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);
        menu(menuId);
    }

    /** Fills the open profile form with a name and a birth date and accepts it. */
    protected void registraMascota(String nombre, int anio, int mes, int dia) {
        escribe(R.id.txtBebe, nombre);
        eligeFecha(R.id.txtFechaNac, anio, mes, dia);
        toca(R.id.btnAceptar);
    }

    /** The host's media store: the picked picture's row gives its file path. */
    public static class Galeria extends ContentProvider {
        static String ruta;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] args, String orden) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ruta});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores) {
            return null;
        }

        @Override
        public int delete(Uri uri, String seleccion, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues valores, String seleccion, String[] args) {
            return 0;
        }
    }

    /** What the host does when the user allows the permission that the screen asked for. */
    protected void concedePermiso(String permiso) {
        ShadowActivity.PermissionsRequest pedido = shadowOf(actividad).getLastRequestedPermission();
        assertEquals(permiso, pedido.requestedPermissions[0]);
        shadowOf(actividad.getApplication()).grantPermissions(permiso);
        // The host's permission screen, when it was recorded as started, has closed.
        ShadowActivity.IntentForResult pantalla = shadowOf(actividad).peekNextStartedActivityForResult();
        if (pantalla != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(pantalla.intent.getAction())) {
            shadowOf(actividad).getNextStartedActivityForResult();
        }
        actividad.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        espera();
    }

    /**
     * The camera was asked for: the user allows it, and the host's camera app writes a picture of
     * lado x lado pixels where the app asked it to and returns.
     */
    protected void tomaConLaCamara(int lado) throws Exception {
        concedePermiso(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult selector = shadowOf(actividad).getNextStartedActivityForResult();
        Intent captura = selector.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri destino = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("sim.veterinaria.mascotas.fileprovider", destino.getAuthority());
        try (OutputStream salida = actividad.getContentResolver().openOutputStream(destino)) {
            imagen(lado).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        shadowOf(actividad).receiveResult(selector.intent, Activity.RESULT_OK, null);
        espera();
    }

    protected static Bitmap imagen(int lado) {
        Bitmap imagen = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.rgb(200, 120, 40));
        return imagen;
    }

    protected static void guardaImagen(File archivo, int lado) throws Exception {
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen(lado).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
    }

    /** A picture of lado x lado pixels that the host's gallery holds. */
    protected static File fotoDeLaGaleria(int lado) throws Exception {
        File foto = new File(Robolectric.setupContentProvider(Galeria.class, "media").getContext()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES), "foto" + lado + ".jpg");
        guardaImagen(foto, lado);
        return foto;
    }

    /** The gallery was asked for: the user allows reading storage and picks the picture. */
    protected void eligeDeLaGaleria(File foto) {
        concedePermiso(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult galeria = shadowOf(actividad).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.intent.getData());
        Galeria.ruta = foto.getPath();
        shadowOf(actividad).receiveResult(galeria.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        espera();
    }

}
