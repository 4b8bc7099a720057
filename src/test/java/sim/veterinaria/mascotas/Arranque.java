/*
 * Opens the launcher activity on a copy of the app's files kept between runs and saves what the
 * screen shows. The copy into the app's files directory happens before the activity is built, so
 * the app starts from the stored database and images. The copy back out is the last step, so the
 * next run starts from what this one left. On the first run target/dispositivo does not exist,
 * copia finds nothing to copy, and the app starts as a new install.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

/**
 * Starts the app as Android's launcher does, under Robolectric: resolves the MAIN/LAUNCHER
 * activity of the package, opens it, writes the screen's title and texts to target/pantalla.txt
 * and the screen to target/pantalla.png. The app's storage is kept in target/dispositivo from one
 * run to the next.
 * With -Dmascota=NAME, when the profile form is open, it is filled in with that name and a birth
 * date a year ago and accepted, as a user would. Not a test: run it with
 * mvn -q test -Dtest=Arranque
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rMX-w360dp-h640dp-xhdpi")
public class Arranque extends PruebaApp {

    /**
     * A relative path, resolved against the process's working directory.
     */
    private static final File DISPOSITIVO = new File("target/dispositivo");

    @Test
    public void inicia() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        copia(DISPOSITIVO, app.getFilesDir());

        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first matching activity is used; with no launcher activity the list is empty and
        // get(0) throws.
        ResolveInfo inicio = app.getPackageManager().queryIntentActivities(lanzador, 0).get(0);
        lanzador.setClassName(inicio.activityInfo.packageName, inicio.activityInfo.name);
        // The result is cast to MenuLateral, so the launcher activity has to be MenuLateral or a
        // subclass of it; setup runs it up to resumed and visible.
        actividad = (MenuLateral) Robolectric.buildActivity(
                Class.forName(inicio.activityInfo.name).asSubclass(Activity.class), lanzador).setup().get();
        espera();

        String mascota = System.getProperty("mascota");
        // The name field txtBebe exists only while the profile form is open; a null result means
        // some other screen is showing, and the pet is not registered.
        if (mascota != null && vista(R.id.txtBebe) != null) {
            // Calendar.MONTH is zero-based and is passed on unchanged, just as the tests pass
            // constants such as Calendar.JUNE.
            Calendar haceUnAnio = Calendar.getInstance();
            haceUnAnio.add(Calendar.YEAR, -1);
            registraMascota(mascota, haceUnAnio.get(Calendar.YEAR), haceUnAnio.get(Calendar.MONTH),
                    haceUnAnio.get(Calendar.DAY_OF_MONTH));
        }

        StringBuilder textos = new StringBuilder("Título: ")
                .append(actividad.getSupportActionBar().getTitle()).append('\n');
        View pantalla = actividad.getWindow().getDecorView();
        juntaTextos(pantalla, textos);
        // The bitmap takes the size of the laid-out decor view; the NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream png = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        textos.append("Pantalla: target/pantalla.png\n");
        Files.write(Paths.get("target/pantalla.txt"), textos.toString().getBytes(StandardCharsets.UTF_8));

        copia(app.getFilesDir(), DISPOSITIVO);
    }

    private static void juntaTextos(View vista, StringBuilder textos) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // branch is skipped as a whole.
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            // Empty text falls back to the hint in brackets, such as "[Nombre]"; with neither, no
            // line is written. Buttons and EditTexts are TextViews, so their text is listed as
            // well.
            String linea = texto.getText().length() > 0 ? texto.getText().toString() : "";
            if (linea.isEmpty() && texto.getHint() != null) {
                linea = "[" + texto.getHint() + "]";
            }
            if (!linea.isEmpty()) {
                textos.append("  ").append(linea).append('\n');
            }
        } else if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                juntaTextos(grupo.getChildAt(i), textos);
            }
        }
    }

    private static void copia(File origen, File destino) throws Exception {
        // listFiles returns null when origen is missing or is not a directory, which ends the copy
        // there.
        File[] archivos = origen.listFiles();
        if (archivos == null) {
            return;
        }
        for (File archivo : archivos) {
            File nuevo = new File(destino, archivo.getName());
            if (archivo.isDirectory()) {
                nuevo.mkdirs();
                copia(archivo, nuevo);
            } else {
                // Existing files are overwritten, but files present only in destino are left
                // there: the copy merges into destino, it does not mirror origen.
                Files.copy(archivo.toPath(), nuevo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
