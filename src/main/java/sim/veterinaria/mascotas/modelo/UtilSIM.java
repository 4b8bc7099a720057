/*
 * Static helpers shared across the app's screens. They convert dates between Date objects,
 * yyyyMMdd integers and dd/MM strings, and parse numbers and colors leniently: on bad input they
 * print the stack trace and return a fallback instead of throwing. They also theme views from a
 * SimUsuario's color strings, where each theming method first checks esTemaHabilitado and then
 * turns the string into a color through esCadenaObligatoria and getColor. Other helpers launch the
 * camera, delete files and show a validation dialog.
 */
package sim.veterinaria.mascotas.modelo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.RegistraUsuarioActivity;

public class UtilSIM {

    /**
     * The date pattern fields are public and non-final, so reassigning one changes how every date
     * method that reads it parses or formats.
     */
    public static String formatoyyyyMMdd = "yyyyMMdd";
    public static String formatodd_MM_yyyy = "dd/MM/yyyy";
    public static String formatodd_MM_yy= "dd/MM/yy";

    public static int itemSeleccionado;
    public static boolean borroArchivosTemporales;

    public static boolean editaUsuario;

    public static String rutaImagen;//ruta para el archivo de imagen

    /*Lanza la camara guardando la foto en un archivo temporal dentro del storage de imagenes de la aplicacion*/
    public static String llamaCamara(Activity actividad,FragmentoImagenSIM fragmento){
        boolean hayTarjetaSD;
        File rutaDirectorioImagenes;
        // Nothing is launched unless external storage is mounted, and in that case the method
        // returns quietly.
        hayTarjetaSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (hayTarjetaSD){
            long miliseg= System.currentTimeMillis();
            // The directory comes from RegistraUsuarioActivity, and the result of mkdirs is
            // ignored; a directory that already exists is fine.
            rutaDirectorioImagenes = new File(RegistraUsuarioActivity.getRutaImagenesStorage(actividad));
            rutaDirectorioImagenes.mkdirs();
            // createTempFile adds random characters between this prefix and ".jpg", so two shots
            // in the same millisecond still get distinct files.
            String nombreImagen = "Foto"+miliseg;
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A null result means no app can handle the capture intent, so nothing is started.
                if (takePictureIntent.resolveActivity(actividad.getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // An IOException is swallowed here and leaves photoFile null, which skips
                        // the launch without any message.
                        photoFile =  File.createTempFile(
                                nombreImagen,  // prefix
                                ".jpg",     // suffix
                                rutaDirectorioImagenes      // directory
                        );
                    } catch (IOException ex) {
                    }
                    if (photoFile != null) {
                        // The camera app writes into the URI and does not return the path, so the
                        // path is stored before launch for the fragment to read when the result
                        // arrives.
                        FragmentoImagenSIM.rutaImagen=photoFile.getAbsolutePath();
                        // The authority must match the FileProvider declared in the manifest,
                        // otherwise getUriForFile throws; the outer catch then prints it and
                        // nothing is launched.
                        Uri photoURI = FileProvider.getUriForFile(actividad,"sim.veterinaria.mascotas.fileprovider",photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Starting from the fragment routes onActivityResult to the fragment
                        // rather than to the activity.
                        fragmento.startActivityForResult(Intent.createChooser(takePictureIntent, "Capture Image"), CapturaImagen.tomaFoto);

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Always returns null. The photo path is left in FragmentoImagenSIM.rutaImagen before
        // launch, and the result comes back to the fragment with request code tomaFoto.
        return null;
    }

    /**
     * Only checks the current grant; it never requests the permission.
     */
    public static boolean getTienePermisoStorage(Context context){
        return (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Maps a checkbox state to the stored integer: true gives 1 and false gives 0.
     */
    public static int getCheckBoxInt(boolean validoCampo){
        int retorno=0;
        if (validoCampo){
            retorno=1;
        }
        return retorno;
    }

    /**
     * Any nonzero value counts as checked, so 2 or -1 both give true.
     */
    public static boolean getCheckBoxValue(int campo){
        boolean retorno=false;
        if (campo!=0){
            retorno=true;
        }
        return retorno;
    }

    /**
     * Items are cast to String, so the adapter must hold strings. If no item equals nombre
     * (including when nombre is null), the current selection stays as it is.
     */
    public static void setSpinner(String nombre,Spinner spiner){
        for(int i=0;i<spiner.getAdapter().getCount();i++){
            String nombreItem = (String)spiner.getAdapter().getItem(i);
            if (nombreItem.equals(nombre)){
                spiner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Returns null when parsing fails. SimpleDateFormat is lenient by default, so "20241301" rolls
     * over to 1 January 2025 instead of failing. A null input throws NullPointerException, which
     * this broad catch also turns into null.
     */
    public static Date getFechaDeCadena(String cadena){
        Date retorna=null;
        SimpleDateFormat formato = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd);
        try {
            retorna = formato.parse(cadena);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retorna;
    }

    public static Date getFechaDeCadenadd_MM_yyyy(String cadena){
        Date retorna=null;
        // Only ParseException is caught here, so a null cadena raises a NullPointerException to
        // the caller.
        SimpleDateFormat formato = new SimpleDateFormat(formatodd_MM_yyyy);
        try {
            retorna = formato.parse(cadena);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retorna;
    }

    public static boolean borraArchivo(String nombreArchivo){
        boolean retorna=false;
        File archivo = new File(nombreArchivo);
        // Returns true whenever the file existed, whether or not delete() succeeded.
        if (archivo.exists()){
            archivo.delete();
            retorna=true;
        }

        return retorna;
    }

    public static int getIntCadena(String entrada){
        // -1 is the failure value, so the input "-1" cannot be told apart from unparsable text.
        int retorna=-1;
        try {
            retorna = Integer.parseInt(entrada);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        return retorna;
    }

    public static boolean esNumeroNegativo(String ndato){
        boolean retorna = false;
        // Blank input is never negative.
        if (!UtilSIM.esCadenaObligatoria(ndato)){
            return retorna;
        }else if (getIntCadena(""+ndato.charAt(0))!=-1){
            return retorna;
        }
        // Colons are stripped first, then the first character is replaced with "-". For "-12:30":
        // replace gives "-1230", substring(1) gives "1230", and "-1230" parses to -1230, so the
        // result is true. Any non-digit first character is read as a sign, so "x5" also gives
        // true, while ":5" turns into "-" and fails to parse.
        ndato="-"+ndato.replace(":","").substring(1);
        try {
            int numero = Integer.parseInt(ndato);
            if (numero<0)retorna=true;
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        return retorna;
    }

    public static float getFloatCadena(String entrada){
        // 0 is returned for unparsable text, the same as for the input "0".
        float retorna=0;
        try {
            retorna = Float.parseFloat(entrada);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }
        return retorna;
    }

    /**
     * White is the fallback whenever the theme is off or the title color is blank. A malformed
     * color yields 0 from getColor, which is fully transparent. The same view is returned so calls
     * can be chained.
     */
    public static TextView getCambiaTextoColor(TextView pTextView, SimUsuario usuario){
        if (esTemaHabilitado(usuario)){
            if (esCadenaObligatoria(usuario.getColorTitulo())){
                pTextView.setTextColor(getColor(usuario.getColorTitulo()));
            }else{
                pTextView.setTextColor(Color.WHITE);
            }
        }else{
            pTextView.setTextColor(Color.WHITE);
        }
        return pTextView;
    }

    public static void getCambiaColor(View vista,SimUsuario usuario,Context context){
        Drawable bgElement;
        if (esTemaHabilitado(usuario) && esCadenaObligatoria(usuario.getColorEncabezado())) {
            // mutate() keeps the tint off the border that other views share.
            bgElement = AppCompatResources.getDrawable(context, R.drawable.border_tabla).mutate();
            // The fill is set only when the border resource is a GradientDrawable (a shape);
            // otherwise the mutated drawable is applied untinted.
            if (bgElement instanceof GradientDrawable){
                GradientDrawable shapeDrawable = (GradientDrawable) bgElement;
                shapeDrawable.setColor(getColor(usuario.getColorEncabezado()));
            }
            vista.setBackground(bgElement);
        }else{
            // Resetting to the plain resource undoes a tint left by an earlier themed call on a
            // recycled view.
            vista.setBackgroundResource(R.drawable.border_tabla);
        }
    }

    /**
     * Converts an int such as 20240315 into "15/03/2024". It returns an empty string when parsing
     * fails, and lenient parsing rolls out-of-range months and days forward.
     */
    public static String getFechaCadenadd_MM_yyyy(int fechaInt){
        SimpleDateFormat formateador = new SimpleDateFormat(formatoyyyyMMdd);
        SimpleDateFormat formateadorSalida = new SimpleDateFormat(formatodd_MM_yyyy);
        String retorna="";
        try {
            Date d = formateador.parse(String.valueOf(fechaInt));
            retorna=formateadorSalida.format(d);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }catch (ParseException pe){
            pe.printStackTrace();
        }
        return retorna;
    }

    /**
     * Same conversion with a two-digit year: 20240315 gives "15/03/24".
     */
    public static String getFechaCadenadd_MM_yy(int fechaInt){
        SimpleDateFormat formateador = new SimpleDateFormat(formatoyyyyMMdd);
        SimpleDateFormat formateadorSalida = new SimpleDateFormat(formatodd_MM_yy);
        String retorna="";
        try {
            Date d = formateador.parse(String.valueOf(fechaInt));
            retorna=formateadorSalida.format(d);
        }catch (NumberFormatException nfe){
            nfe.printStackTrace();
        }catch (ParseException pe){
            pe.printStackTrace();
        }
        return retorna;
    }

    /**
     * The inverse of the int-to-string converters: 15 March 2024 gives 20240315. An eight-digit
     * yyyyMMdd value always fits in an int, and 0 is returned if formatting fails.
     */
    public static int getFechaInt_yyyyMMdd(Date d){
        int retorna=0;
        SimpleDateFormat sdf = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd);
        try {
            String out = sdf.format(d);
            retorna=Integer.parseInt(out);
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorna;
    }

    public static int getColor(String colorString){
        int retorna = 0;
        try {
            // Adds a missing "#" so "FF0000" becomes "#FF0000". parseColor accepts #RRGGBB or
            // #AARRGGBB. On any error, including a null string, the result is 0 (transparent).
            if (!colorString.contains("#")) {
                colorString = "#" + colorString;
            }
            retorna = Color.parseColor(colorString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return retorna;
    }

    public static void setColorBoton(List<ImageView> vistas,String pColor){
        if (!UtilSIM.esCadenaObligatoria(pColor)){
            return;
        }
        for (ImageView img:vistas) {
            // MULTIPLY blends the color with the icon's own pixels, so white areas take the color
            // and transparent areas stay transparent.
            img.setColorFilter(getColor(pColor), PorterDuff.Mode.MULTIPLY);
        }
    }

    public static boolean esTemaHabilitado(SimUsuario usuario){
        // Theming needs a user with a positive id and the flag set to exactly 1.
        return usuario!=null && (usuario.getSimUsuarioId()>0) && (usuario.getHabilitaTema()==1);
    }

    public static String getColorHexaBoton(Button pBoton) {
        // The cast assumes a plain ColorDrawable background, so a shape or state-list background
        // throws ClassCastException.
        ColorDrawable backgroundCD = (ColorDrawable) pBoton.getBackground();
        int colorReal = backgroundCD.getColor();
        // The mask drops alpha, so 0x80FF0000 becomes "#FF0000".
        return String.format("#%06X", 0xFFFFFF & colorReal);
    }

    public static String getColorHexa(int pColor) {
        return String.format("#%06X", 0xFFFFFF & pColor);
    }

    /**
     * For each ImageView, swaps in the "pintar" icon variant chosen by view id, or by tag when the
     * id is not listed, and then tints it. Non-ImageViews are skipped.
     */
    public static void setTema(List<View> vistas,SimUsuario usuario){
        if (usuario==null || !UtilSIM.esTemaHabilitado(usuario) || !UtilSIM.esCadenaObligatoria(usuario.getColorBoton())){
            return;
        }
        for (View vista: vistas) {
            if (vista instanceof ImageView) {
                ImageView img =(ImageView)vista;
                switch(img.getId()){
                    case R.id.btnBarajar:
                            img.setImageResource(R.drawable.ic_barajar_pintar);
                            break;
                    case R.id.btnTomaFoto:
                            img.setImageResource(R.drawable.ic_camera_pintar);
                            break;
                    case R.id.btnCargaImagen:
                            img.setImageResource(R.drawable.ic_imagen_pintar);
                            break;
                    case R.id.btnCargaImagenArchivo:
                            img.setImageResource(R.drawable.ic_adjuntar_archivo_pintar);
                            break;
                    case R.id.btnAnterior:
                            img.setImageResource(R.drawable.ic_previo_pintar);
                            break;
                    case R.id.btnSiguiente:
                            img.setImageResource(R.drawable.ic_siguiente_pintar);
                            break;
                    case R.id.btnIniciar:
                            img.setImageResource(R.drawable.ic_comienzo_pinta);
                            break;
                    case R.id.btnCancelar:
                            img.setImageResource(R.drawable.cancelar_pintar);
                            break;
                    case R.id.btnDAceptar:
                            img.setImageResource(R.drawable.aceptar_pintar);
                            break;
                    case R.id.btnAceptar:
                            img.setImageResource(R.drawable.aceptar_pintar);
                            break;
                    default:
                        // Sin id conocido, el icono se elige por el tag de la vista
                        if (img.getTag()!=null && UtilSIM.esCadenaObligatoria(img.getTag().toString())) {
                            if (img.getTag().toString().equals("ic_borrar")) {
                                img.setImageResource(R.drawable.ic_borrar_pintar);
                            } else if (img.getTag().toString().equals("ic_adjuntar_archivo")) {
                                img.setImageResource(R.drawable.ic_adjuntar_archivo_pintar);
                            } else if (img.getTag().toString().equals("ic_editar")) {
                                img.setImageResource(R.drawable.ic_editar_pintar);
                            }
                        }
                        break;
                }
                // The tint applies to every ImageView in the list, including ones whose id and tag
                // matched no icon, which keep their current image.
                img.setColorFilter(getColor(usuario.getColorBoton()), PorterDuff.Mode.MULTIPLY);

            }
        }
    }

    public static String getFechaCadenadd_MM_yyyy(Date fecha){
        String retorna=null;
        SimpleDateFormat formato = new SimpleDateFormat(formatodd_MM_yyyy);
        try {
            retorna = formato.format(fecha);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return retorna;
    }

    /**
     * Output follows the default locale's medium date style, for example "17 dic. 2025".
     */
    public static String getFechaCadenaLocal(Date fecha){
        String retorna=null;
        // Locale.getDefault() is read on every call, so a change of device locale shows up without
        // a restart.
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        try {
            retorna = df.format(fecha);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return retorna;
    }

    /**
     * String form of the same yyyyMMdd value that getFechaInt_yyyyMMdd returns as an int.
     */
    public static String getFechaCadenayyyyMMdd(Date fecha){
        String retorna=null;
        SimpleDateFormat formato = new SimpleDateFormat(formatoyyyyMMdd);
        try {
            retorna = formato.format(fecha);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return retorna;
    }

    public static double redondeaNumero(double cantidad,int ndecimales){
        // valueOf goes through Double.toString, so 2.35 stays 2.35 and not 2.3499…. ROUND_FLOOR
        // rounds toward negative infinity: with 2 decimals, 2.349 gives 2.34 and -2.341 gives
        // -2.35.
        BigDecimal redondeo = BigDecimal.valueOf(cantidad);
        redondeo = redondeo.setScale(ndecimales, BigDecimal.ROUND_FLOOR);
        return redondeo.doubleValue();
    }

    //Verifica si un string no es vacio o no es null
    public static boolean esCadenaObligatoria(String cadena){
        // Whitespace-only text counts as empty because of the trim.
        return (cadena!=null && cadena.trim().length()>0);
    }

    public static boolean getDialogoObligatorio(Context context,final View vista,String mensaje,String pCadena){
        // The dialog does not block, so false comes back at once and the caller must stop its
        // save. Pressing OK then moves focus to the offending field.
        boolean retorna = esCadenaObligatoria(pCadena);
        if (!retorna){
            new AlertDialog.Builder(context)
                    .setTitle("Informaci\u00f3n incorrecta")
                    .setMessage(mensaje)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (vista!=null)
                                vista.requestFocus();
                        }})
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return retorna;
    }

    /**
     * Midnight is computed in the default time zone, so the resulting instant depends on the
     * device's zone.
     */
    public static Date truncate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

}
