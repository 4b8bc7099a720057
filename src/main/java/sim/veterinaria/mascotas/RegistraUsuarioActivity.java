/*
 * Shows and saves a pet's profile form with name, birth date, sex, species, breed, chip, allergy
 * and a photo. onCreateView uses the "nuevo" argument and the stored active record to decide
 * whether to fill a fresh SimUsuario or edit the existing one, and loads its values into the
 * views. The photo comes from the gallery or the camera, each behind a runtime permission check
 * whose result handler resumes the same action, and onActivityResult records the chosen file in
 * rutaImagenSeleccionada. On accept, validaCampos runs first; the chosen image is then copied and
 * shrunk into SqliteHelperSIM.IMG_PATH, the row is inserted or updated through Conexion, and
 * llamaFragmentoInicial returns to the home screen. Static helpers clean image folders and build
 * spinner lists.
 */
package sim.veterinaria.mascotas;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.db.SqliteHelperSIM;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimEditText;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class RegistraUsuarioActivity extends FragmentoSIM
        implements View.OnClickListener {

    private EditText txtUsuario;
    private SimEditText txtFechaNac;
    private Context mContext;
    private ImageView btnAceptar, btnCancelar, imgRegistro,
            btnCargaImagen, btnTomaFoto;
    private Spinner spSeleccionSexo, spSeleccionTipoMascota;
    private EditText txtRaza, txtChip, txtAlergia;
    private Activity actividad;
    /**
     * The record being edited; after onCreateView it is never null, because a missing active
     * record is replaced by a new SimUsuario.
     */
    private SimUsuario simUsuario;
    private List<View> viewList;
    /**
     * True when Aceptar must insert a row rather than update one; set from the "nuevo" argument,
     * and also when no active record exists.
     */
    private boolean esNuevo;
    /**
     * Path of the image picked or photographed in this session; stays null until one arrives, and
     * onClick copies it only when it is set.
     */
    private Uri rutaImagenSeleccionada;
    /**
     * Request codes shared by the permission requests and startActivityForResult, so both
     * callbacks can tell a gallery pick (1) from a camera capture (2).
     */
    private final int seleccionaImagen = 1, tomaFoto = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.activity_registra, container, false);
        // Holds only the four image buttons, which UtilSIM.setTema styles with the record's
        // colours.
        List<View> list = new ArrayList<>();

        txtUsuario = root.findViewById(R.id.txtBebe);
        actividad = getActivity();
        txtFechaNac = root.findViewById(R.id.txtFechaNac);
        txtFechaNac.getEditText().setTextSize(16 );
        txtFechaNac.setActividad(getActivity());
        mContext = getContext();
        txtFechaNac.setTipoAccionOk(SimEditText.tipoAccionFechaNormal);

        btnAceptar = root.findViewById(R.id.btnAceptar);
        btnCancelar = root.findViewById(R.id.btnCancelar);
        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        imgRegistro = root.findViewById(R.id.imgRegistro);
        btnCargaImagen = root.findViewById(R.id.btnCargaImagen);
        btnCargaImagen.setOnClickListener(this);
        btnTomaFoto = root.findViewById(R.id.btnTomaFoto);
        btnTomaFoto.setOnClickListener(this);

        spSeleccionSexo = root.findViewById(R.id.spSeleccionSexo);
        spSeleccionTipoMascota = root.findViewById(R.id.spSeleccionTipoMascota);
        txtRaza = root.findViewById(R.id.txtRaza);
        txtChip = root.findViewById(R.id.txtChip);
        txtAlergia = root.findViewById(R.id.txtAlergia);

        list.add(btnTomaFoto);
        list.add(btnCargaImagen);
        list.add(btnAceptar);
        list.add(btnCancelar);

        // A missing arguments bundle counts as editing, not as a new record.
        if (getArguments() != null && getArguments().getBoolean("nuevo")) {
            esNuevo = true;
        } else {
            esNuevo = false;
        }

        if (esNuevo) {
            simUsuario = new SimUsuario();
        } else {
            // An edit with no stored active record falls back to a blank new one, so the save
            // below inserts instead of updating a missing row.
            simUsuario = SimUsuario.getSimUsuarioActivo(root.getContext());
            if (simUsuario == null) {
                simUsuario = new SimUsuario();
                esNuevo = true;
            }
        }

        // The background is tinted only when theming is enabled and a content colour is actually
        // stored.
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())) {
            root.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }

        UtilSIM.setTema(list, simUsuario);

        cambiaPantallaDireccion();

        // A new record has no stored values, so the form is returned blank.
        if (esNuevo) {
            return root;
        }

        // The stored image path is shown only if the file still exists on disk; otherwise the view
        // keeps its layout default.
        if (UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
            File file = new File(simUsuario.getNombreImagen());
            if (file.exists()) {
                imgRegistro.setImageURI(Uri.fromFile(file));
            }
        }

        txtUsuario.setText(simUsuario.getNombre());
        // Sex and species are stored as spinner positions, so they map straight back to
        // setSelection.
        spSeleccionSexo.setSelection(simUsuario.getSexo());
        spSeleccionTipoMascota.setSelection(simUsuario.getTipoMascota());
        // The stored birth date goes into the field's calendar first, because validaCampos and
        // onClick read the date from that calendar rather than from the text.
        txtFechaNac.getFechaCalendario().setTime(simUsuario.getDateFechaNacDD_MM_YYYY());
        txtFechaNac.setText(UtilSIM.getFechaCadenaLocal(txtFechaNac.getFechaCalendario().getTime()));

        if (UtilSIM.esCadenaObligatoria(simUsuario.getRaza())) {
            txtRaza.setText(String.valueOf(simUsuario.getRaza()));
        }
        if (UtilSIM.esCadenaObligatoria(simUsuario.getChip())) {
            txtChip.setText(String.valueOf(simUsuario.getChip()));
        }
        if (UtilSIM.esCadenaObligatoria(simUsuario.getAlergia())) {
            txtAlergia.setText(String.valueOf(simUsuario.getAlergia()));
        }

        return root;
    }

    /**
     * App-specific external files directory plus "/Folder"; llamaCamara writes its temporary
     * photos here.
     */
    public static String getRutaImagenesStorage(Activity activity) {

        return activity.getExternalFilesDir(null) + "/" + "Folder";
    }

    /**
     * Each folder is cleaned in its own try, so a failure on the external folder does not stop the
     * IMG_PATH cleanup. Only the external folder depends on the storage permission check.
     */
    public static void borraTemporalesPerfil(List<String> stringList, Activity activity) {
        try {
            if (UtilSIM.getTienePermisoStorage(activity)) {
                borraCarpetaContenido(stringList, getRutaImagenesStorage(activity));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            borraCarpetaContenido(stringList, SqliteHelperSIM.IMG_PATH);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every plain file in ruta whose name is not in stringList; subfolders are left alone.
     * If ruta is not a directory, listFiles returns null and the loop throws, which
     * borraTemporalesPerfil catches.
     */
    public static void borraCarpetaContenido(List<String> stringList, String ruta) throws Exception {
        File[] flist=new File(ruta).listFiles();
        File file;

        for (int i = 0; i < flist.length; i++)
        {
            file = flist[i];
            if(file.isFile()){

                boolean bandera = true;
                // Se conservan los archivos cuyo nombre aparece en la lista
                for(String nombre: stringList){
                    if(file.getName().equals(nombre)){
                        bandera = false;
                        break;
                    }
                }
                if(bandera) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns the part after the last slash, e.g. "a/b/c.jpg" gives "c.jpg". Trailing empty parts
     * are dropped by split, so "a/b/" gives "b", and "/" splits into an empty array and gives "".
     */
    public static String getSoloNombreImagen(String ruta){
        String[] cad = ruta.split("/");
        if(cad.length > 0){
            return cad[cad.length - 1];
        } else {
            return "";
        }
    }

    /**
     * Keeps only the file named nombre and deletes every other plain file in ruta. A missing
     * folder is skipped, and any failure is caught and printed.
     */
    public static void borraCarpetaContenido(String nombre, Activity activity, String ruta) {
        try {
            File flist = new File(ruta);
            // si el directorio/carpeta no existe se sale.
            if (!flist.exists()) {
                return;
            }

            // recorrer los archivos del directorio
            File [] files = flist.listFiles();
            for (File file : files ) {
                if(file.isFile() && !file.getName().equals(nombre)) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own dialog: name
     * present, date text present, date set, date convertible to a yyyyMMdd number, and date not
     * after today.
     */
    private boolean validaCampos(){
        boolean bandera = UtilSIM.getDialogoObligatorio(mContext, txtUsuario, getString(R.string.strNombreObligatoria),
                txtUsuario.getText().toString());
        if (!bandera) {
            return false;
        }
        // Obligatoria la fecha
        bandera = UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), getString(R.string.strFechaObligatoria),
                txtFechaNac.getEditText().getText().toString());
        if (!bandera) {
            return false;
        }
        // Valida que la fecha exista, tenga formato válido y no sea futura
        Date fecha = txtFechaNac.getFechaCalendario().getTime();
        if (fecha == null) {
            UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), getString(R.string.strFechaMayorObligatoria),
                    "");
            return false;
        }
        // A result of 0 is treated as an unusable date and reported as a format error.
        int fec = UtilSIM.getFechaInt_yyyyMMdd(fecha);
        if (fec == 0) {
            UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), getString(R.string.strFechaFormatoNoValido),
                    "");
            return false;
        }
        // Compared as yyyyMMdd integers, so only the day counts: today's date passes and
        // tomorrow's fails, e.g. 20240102 is greater than 20240101.
        if (fec > UtilSIM.getFechaInt_yyyyMMdd(new Date())) {
            UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), getString(R.string.strFechaMayorObligatoria),
                    "");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for Cancel and the image buttons; for Aceptar it becomes the row id that decides
        // whether to leave the form.
        long id = 0;
        if (v.equals(btnAceptar)) {
            // Valida que llenen nombre y fecha de nacimiento
            if (!validaCampos()) {
                return;
            }

            Conexion conn =  new Conexion(mContext);

            // Works on the field's object, so the edits stay on this.simUsuario, which is passed
            // to llamaFragmentoInicial afterwards.
            SimUsuario simUsuario = this.simUsuario;
            if (simUsuario == null) {
                simUsuario = new SimUsuario();
            }

            simUsuario.setNombre(txtUsuario.getText().toString());
            simUsuario.setSexo(spSeleccionSexo.getSelectedItemPosition());
            simUsuario.setTipoMascota(spSeleccionTipoMascota.getSelectedItemPosition());
            simUsuario.setRaza(txtRaza.getText().toString());
            simUsuario.setChip(txtChip.getText().toString());
            simUsuario.setAlergia(txtAlergia.getText().toString());
            // The birth date is taken from the field's calendar, not from its text, and stored as
            // a yyyyMMdd string.
            simUsuario.setFechaNac(UtilSIM.getFechaCadenayyyyMMdd(txtFechaNac.getFechaCalendario().getTime()));

            // The image is copied only when a new one was chosen, and the previously stored file
            // is deleted once the copy is made. If the copy fails a message is shown, and the
            // record is still saved with its old image.
            try {
                if (rutaImagenSeleccionada != null) {
                    String nombreImagen = getImagen(rutaImagenSeleccionada.getPath());
                    if(UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())){
                        // The old image file is deleted only after getImagen has returned, so a
                        // copy that throws leaves the old file and its stored name in place.
                        UtilSIM.borraArchivo(simUsuario.getNombreImagen());
                    }
                    simUsuario.setNombreImagen(nombreImagen);
                }
            } catch (IOException ex) {
                Toast.makeText(actividad, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            if (esNuevo) {
                id = conn.insertaRegistro("sim_usuario", simUsuario);
            } else {
                // The update key is the existing record's id, which is also used as the result id,
                // so navigation depends only on that id being positive.
                conn.updateRegistroSIM("sim_usuario", simUsuario, String.valueOf(this.simUsuario.getSimUsuarioId()));
                id = this.simUsuario.getSimUsuarioId();
            }

            conn.closeDB();
            // Leaves the form only when the insert returned a positive id or the edited record has
            // one; otherwise the user stays on the form after saving.
            if (id > 0) {
                UtilSIM.editaUsuario = false;
                // Marks the saved row as the active record by id, before the home screen is shown.
                SimUsuario.seleccionaUsuarioUpdate(mContext, (int) id);
                llamaFragmentoInicial(getActivity(), this.simUsuario);
            }

        } else if (v.equals(btnCancelar)) {
            // Since onCreateView always sets this field, this branch is taken whenever the view
            // was created.
            if (this.simUsuario != null) {
                UtilSIM.editaUsuario = false;
                llamaFragmentoInicial(getActivity(), simUsuario);
            } else {
                // Sin usuario no hay pantalla a la cual regresar; se cierra la aplicación
                getActivity().finish();
                System.exit(0);
            }
        } else if (v.equals(btnCargaImagen)) {
            // editaUsuario is set to true before leaving for the gallery or camera, and
            // llamaFragmentoInicial sets it back to false.
            UtilSIM.editaUsuario = true;
            revisaPermisosGaleria();
        } else if (v.equals(btnTomaFoto)) {
            UtilSIM.editaUsuario = true;
            revisaPermisosCamara();
        }
    }

    /**
     * The host activity must be a MenuLateral, or the cast throws ClassCastException. When theming
     * is off, a fresh record with the default colours styles the menu instead of the user's own
     * colours.
     */
    public static void llamaFragmentoInicial(Activity activity, SimUsuario simUsuario){
        UtilSIM.editaUsuario = false;
        UtilSIM.itemSeleccionado = R.id.menu_inicio;
        MenuLateral menuLateral = (MenuLateral) activity;
        if (!UtilSIM.esTemaHabilitado(simUsuario)) {
            simUsuario = new SimUsuario();
            SimUsuario.setColocaColoresDefault(activity.getResources(), simUsuario);
        }
        MenuLateral.setTema(simUsuario, menuLateral, menuLateral.layoutAnuncio);
        menuLateral.llamaPantallaInicio();
    }

    /**
     * Looks up the "sexo" string array by name; if it is absent getIdentifier returns 0 and
     * getStringArray throws Resources.NotFoundException. The list order matches the spinner
     * positions stored on the record.
     */
    public static List<String> getSexo(Activity actividad) {

        int idArreglo = actividad.getResources().getIdentifier("sexo", "array", actividad.getPackageName() );
        return getListaString(actividad.getResources().getStringArray(idArreglo));
    }

    /**
     * Copies the array element by element into a new ArrayList, so the result can grow, unlike a
     * fixed-size array view.
     */
    public static List<String> getListaString(String[] arreglo){
        List<String> lista = new ArrayList<>();
        for(int i = 0; i < arreglo.length; i++) {
            lista.add(arreglo[i]);
        }

        return lista;
    }

    public static List<String> getTipoMascota(Activity actividad) {

        // Same name-based lookup as getSexo, using the "tipo_mascotas" array.
        int idArreglo = actividad.getResources().getIdentifier("tipo_mascotas", "array", actividad.getPackageName() );
        return getListaString(actividad.getResources().getStringArray(idArreglo));
    }

    // Comienza lógica para mostrar la imagen
    private void llamaTomaFoto(){
        // Clears both the local and the shared pending path before a new capture. llamaCamara
        // returns null, so rutaImagenSeleccionada is set later, in onActivityResult.
        rutaImagenSeleccionada = null;
        UtilSIM.rutaImagen = null;
        String ruta = llamaCamara();
        if (UtilSIM.esCadenaObligatoria(ruta)) {
            rutaImagenSeleccionada = Uri.parse(ruta);
        }
    }

    private void revisaPermisosGaleria(){
        //Obtener permiso de lectura del almacenamiento
        if (ContextCompat.checkSelfPermission(actividad, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, nothing is requested and the click
            // has no effect.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(actividad, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        seleccionaImagen);
            }
        } else {
            // Permission already granted, so the gallery opens straight away.
            loadImagefromGallery(imgRegistro);
        }
    }

    private void revisaPermisosCamara(){
        //Obtener permiso de acceso a la cámara
        if (ContextCompat.checkSelfPermission(actividad, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(actividad,
                    Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        tomaFoto);
            }
        } else {
            // Permission already granted, so the camera starts straight away.
            llamaTomaFoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each case repeats the blocked action only when the first result is a grant; a cancelled
        // request yields empty arrays and does nothing.
        switch (requestCode) {
            case seleccionaImagen: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadImagefromGallery(imgRegistro);
                }
            }
            return;

            case tomaFoto: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    llamaTomaFoto();
                }
            }
            return;

        }
    }

    /**
     * The view argument is not read; the gallery result comes back to onActivityResult under
     * request code seleccionaImagen.
     */
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, seleccionaImagen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery case runs whatever the resultCode; seleccionaImagen itself ignores a null
        // Intent, as on a cancel.
        switch (requestCode) {
            case seleccionaImagen:
                seleccionaImagen(data);
                break;
            case tomaFoto:
                // No hay foto pendiente
                if (UtilSIM.rutaImagen == null) {
                    return;
                }
                // si no lleno correctamente la foto
                if (resultCode == Activity.RESULT_CANCELED) {
                    UtilSIM.rutaImagen = null;
                    return;
                } else {
                    // On success the camera has written into the file at that path, so it becomes
                    // the selected image and is shown at once.
                    rutaImagenSeleccionada = Uri.fromFile(new File(UtilSIM.rutaImagen));
                    if (rutaImagenSeleccionada != null) {
                        setImagen(rutaImagenSeleccionada.getPath(), false);
                    }
                }
                break;
        }
    }

    // Lanza la cámara; la ruta del archivo destino queda en UtilSIM.rutaImagen.
    private String llamaCamara(){
        // Without mounted external storage, no folder, file or intent is created and nothing is
        // launched.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            long momento = System.currentTimeMillis();
            // Crea un nuevo objeto File para asignarle la ruta donde se creará el directorio
            File internalDir = new File(getRutaImagenesStorage(getActivity()));
            // Si el directorio no existe, lo crea
            internalDir.mkdirs();

            String name = "Foto" + momento;

            try{
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(actividad.getPackageManager()) != null){
                    File photoFile = null;

                    try {
                        // createTempFile adds a unique suffix to "Foto" plus the current
                        // milliseconds and puts the ".jpg" file in the app's Folder directory.
                        photoFile = File.createTempFile(name, ".jpg", internalDir);
                    } catch (IOException ex){
                        Toast.makeText(actividad, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    if (photoFile != null){
                        UtilSIM.rutaImagen = photoFile.getAbsolutePath();
                        // The camera app receives a content URI rather than a file path; the
                        // authority string must match the FileProvider declared for the app.
                        Uri photoUri = FileProvider.getUriForFile(actividad,
                                "sim.veterinaria.mascotas.fileprovider",
                                photoFile);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Necesario para obtener el nombre de la imagen
                        UtilSIM.rutaImagen = photoFile.getAbsolutePath();

                        // A chooser wraps the intent, and the result returns under tomaFoto.
                        startActivityForResult(Intent.createChooser(takePictureIntent,"Capture Image"), tomaFoto);
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    private void seleccionaImagen(Intent data){
        // Si regreso con una foto de galería
        if (data != null) {
            try {
                Uri path = data.getData();
                // The gallery returns a content URI; it is turned into a file path so that
                // getImagen can open it with FileInputStream.
                rutaImagenSeleccionada = Uri.parse(getRealPathFromURI(path));
                setImagen(rutaImagenSeleccionada.getPath(), false);

                // Also stored in the shared UtilSIM.rutaImagen, the same slot the camera flow
                // uses.
                UtilSIM.rutaImagen = rutaImagenSeleccionada.getPath();

            } catch (Exception ex) {
                Toast.makeText(actividad, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Reads only the DATA column of the first row, which holds the file path of the picked
        // media item.
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * The esFoto flag is not read; the file is shown only if it exists at the given path.
     */
    private void setImagen(String ruta, boolean esFoto){
        File file = new File(ruta);
        if (file.exists()) {
            // The picked file is shown as it is; only the app's copy of it is scaled, in getImagen.
            imgRegistro.setImageURI(Uri.fromFile(file));
        }
    }

    private String getImagen(String path) throws IOException {
        File sd = new File(path);
        InputStream in = new FileInputStream(sd);
        // Keeps the source extension including its dot, e.g. "IMG_1.png" gives ".png", so the copy
        // keeps the same suffix.
        String extension = sd.getName().substring(sd.getName().lastIndexOf("."));

        // The copy is named "foto" followed by the 14-digit yyyyMMddHHmmss timestamp, inside the
        // database image folder.
        String nuevaRuta = SqliteHelperSIM.IMG_PATH + "/" + getNombreImagen("foto") +
                extension;
        OutputStream out = new FileOutputStream(nuevaRuta);


        byte[] buf = new byte[1024];
        int len;
        // Copies in 1 KB chunks until read returns -1 at end of file.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        // write the output file (You have now copied the file)
        out.flush();
        out.close();
        in.close();

        // Scaling runs only after both streams are closed, so it reads the complete copied file.
        escalarImagen(nuevaRuta);

        return nuevaRuta;
    }

    private String getNombreImagen(String cadena) {
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date today = Calendar.getInstance().getTime();
        String reportDate = df.format(today);
        return cadena + reportDate;
    }

    public Uri getRutaImagenSeleccionada() {
        return rutaImagenSeleccionada;
    }

    public void setRutaImagenSeleccionada(Uri rutaImagenSeleccionada) {
        this.rutaImagenSeleccionada = rutaImagenSeleccionada;
    }

    /**
     * Shrinks the copy in place. Files that do not decode, or that are under 1000 pixels on either
     * side, are left unchanged.
     */
    private void escalarImagen(String nombreImagen) {
        Bitmap original = BitmapFactory.decodeFile(nombreImagen);
        if (original == null) {
            return;
        }

        Bitmap escalada;
        int ancho = 1000;
        int altura = 1000;

        if (original.getWidth() < ancho || original.getHeight() < altura) {
            return;
        }

        // Both sides are scaled to 30%, e.g. 3000x2000 becomes 900x600, then compressed as JPEG at
        // quality 40.
        double factor = 0.3;
        escalada = Bitmap.createScaledBitmap(original, (int)(original.getWidth() * factor), (int)(original.getHeight() * factor), false);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        escalada.compress(Bitmap.CompressFormat.JPEG, 40, stream);

        File f = new File(nombreImagen);
        try {
            // The old file is replaced by the JPEG bytes under the same name, even if its
            // extension was not ".jpg"; a write failure is only printed.
            if (f.exists()){
                f.delete();
            }

            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(stream.toByteArray());
            fo.close();
        } catch(Exception ioe){
            ioe.printStackTrace();
        }
    }
}
