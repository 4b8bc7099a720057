/*
 * Records vaccinations for the active user: a form with a date, a vaccine name and an optional
 * proof image saves to the sim_vacunacion table, and a table below lists that user's active
 * records, newest first. onCreateView wires the buttons, builds the table through creaTabla and
 * clears the form. onClick then handles every tap, both from the form buttons and from the per-row
 * edit, delete and proof buttons that creaTabla creates with this fragment as their listener.
 * simVacunacionActualId decides whether a save inserts or updates, and lstMedida, reloaded on each
 * table build, is where the row buttons look records up by id. The proof image is chosen in a
 * dialog that borrows the inherited capturaImagen view, and the path it selects is read when the
 * record is saved.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.lista.ImagenDatoSim;
import sim.veterinaria.mascotas.modelo.FragmentoImagenSIM;
import sim.veterinaria.mascotas.modelo.SimEditText;
import sim.veterinaria.mascotas.modelo.SimTextView;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.SimVacunacion;
import sim.veterinaria.mascotas.modelo.UtilSIM;
import sim.veterinaria.mascotas.widget.ImageViewSim;
import sim.veterinaria.mascotas.widget.ImageViewZoomSim;

public class VacunacionActivity extends FragmentoImagenSIM implements View.OnClickListener {
    private Context mContext;
    private TableLayout tablaMedidas;
    private ImageView btnAceptar, btnCancelar, btnCargaImagenArchivo;
    private SimUsuario usuario;
    private SimEditText txtFechaCaptura;
    private EditText txtNombre;
    /**
     * simVacunacionActualId is 0 while the form holds a new record and the id of the row being
     * edited otherwise. screen_width sizes the header cells in getTituloTabla.
     */
    private int simVacunacionActualId, screen_height, screen_width;
    /**
     * Holds the rows loaded by the last creaTabla call, so lookups by id only find records
     * currently shown in the table.
     */
    private List<SimVacunacion> lstMedida;
    private EditText txtImagenComprobante;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public VacunacionActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_vacunacion, container, false);

        mContext = view.getContext();
        // The screen metrics are read before creaTabla runs, because getTituloTabla derives the
        // header widths from screen_width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screen_height = metrics.heightPixels;
        screen_width = metrics.widthPixels;
        btnAceptar = view.findViewById(R.id.btnAceptar);
        btnCancelar = view.findViewById(R.id.btnCancelar);
        btnCargaImagenArchivo = view.findViewById(R.id.btnCargaImagenArchivo);


        List<View> viewList = new ArrayList<>();
        viewList.add(btnAceptar);
        viewList.add(btnCancelar);
        viewList.add(btnCargaImagenArchivo);
        txtNombre = view.findViewById(R.id.txtNombre);


        txtFechaCaptura = view.findViewById(R.id.txtFechaCaptura);
        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);
        btnCargaImagenArchivo.setOnClickListener(this);

        txtFechaCaptura.setActividad(getActivity());


        usuario = SimUsuario.getSimUsuarioActivo(mContext);
        // The inherited simUsuario gets the same user; creaTabla and both dialogs read it for
        // theming.
        simUsuario = usuario;

        // The content color is applied only when theming is enabled for the user and a color
        // string is present.
        if (UtilSIM.esTemaHabilitado(usuario) && UtilSIM.esCadenaObligatoria(usuario.getColorContenido())) {
            view.setBackgroundColor(UtilSIM.getColor(usuario.getColorContenido()));
        }

        UtilSIM.setTema(viewList, usuario);
        tablaMedidas = view.findViewById(R.id.tablaMedidas);

        // The connection is used only for the first table build and is closed right after.
        Conexion conexion = new Conexion(mContext);
        creaTabla(conexion, usuario.getSimUsuarioId());
        conexion.closeDB();
        // inicio ends in limpiaCampos, so the form opens empty with today's date and in insert
        // mode.
        inicio(getActivity());
        cambiaPantallaDireccion();
        return view;
    }

    @Override
    public void inicio(Activity actividad) {
        super.inicio(actividad);
        limpiaCampos();
    }

    private boolean validaCampos() {

        // The date is checked before the name, and the method returns at the first rejection, so
        // the name is not checked while the date fails.
        if (!UtilSIM.getDialogoObligatorio(mContext, txtFechaCaptura.getEditText(), getString(R.string.strFechaObligatoria),
                txtFechaCaptura.getEditText().getText().toString())) {
            return false;
        }

        if (!UtilSIM.getDialogoObligatorio(mContext, txtNombre, getString(R.string.strNombreObligatoria), txtNombre.getText().toString())) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btnAceptar)) {
            if (validaCampos()) {
                Conexion conexion = new Conexion(mContext);
                // An edit starts from the stored record, so its proof image is kept unless a new
                // one is chosen, and a new one replaces the old file.
                SimVacunacion simMedida = simVacunacionActualId == 0 ? new SimVacunacion()
                        : getUbicaVacunacion("" + simVacunacionActualId);
                simMedida.setSimUsuarioId(usuario.getSimUsuarioId());
                // The date comes from the field's calendar rather than its text and is stored as
                // an int in yyyyMMdd form. creaTabla and the edit branch turn it back into a Date
                // by parsing its decimal string.
                simMedida.setFechaVacunacion(UtilSIM.getFechaInt_yyyyMMdd(txtFechaCaptura.getFechaCalendario().getTime()));
                simMedida.setNombre(txtNombre.getText().toString());

                try {
                    // Only an image chosen in this session is attached. A null path leaves the
                    // image field as it is: empty for a new record, the stored one for an edit.
                    // The old proof is deleted only once the new one is copied.
                    if (capturaImagen.rutaImagenSeleccionada != null) {
                        String imagenComprobante = getImagen(capturaImagen.rutaImagenSeleccionada.getPath());
                        if (UtilSIM.esCadenaObligatoria(simMedida.getImagenComprobante())) {
                            UtilSIM.borraArchivo(simMedida.getImagenComprobante());
                        }
                        simMedida.setImagenComprobante(imagenComprobante);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The save still goes on after this message; the record is written without the
                    // new image.
                    Toast.makeText(getContext(), "No fue posible cargar la imagen, intentelo más tarde", Toast.LENGTH_LONG).show();
                }

                long nuevoRegistroId;
                // The id decides the operation: 0 inserts a new row, and any other value updates
                // that row with the id set on the object.
                if (simVacunacionActualId == 0) {
                    nuevoRegistroId = conexion.insertaRegistro("sim_vacunacion", simMedida);
                } else {
                    simMedida.setSimVacunacionId(simVacunacionActualId);
                    nuevoRegistroId = conexion.updateRegistroSIM("sim_vacunacion", simMedida, "" + simVacunacionActualId);
                }
                // Both calls return a long that counts as success only when positive. On failure
                // the form keeps its values and edit mode, and the table is not rebuilt.
                if (nuevoRegistroId > 0) {
                    simVacunacionActualId = 0;
                    System.out.println("Se guardo Correctamente");
                    limpiaCampos();
                    // The table is rebuilt on the still-open connection, which refreshes lstMedida
                    // for the next lookups.
                    creaTabla(conexion, usuario.getSimUsuarioId());
                }
                conexion.closeDB();
            }
        } else if (view.equals(btnCancelar)) {
            limpiaCampos();
        } else if (view.equals(btnCargaImagenArchivo)) {
            getDialogoImagen();
        } else if (view instanceof ImageViewSim) {

            ImageViewSim imgView = (ImageViewSim) view;

            // An empty id string ends the tap before any lookup.
            if (!UtilSIM.esCadenaObligatoria(imgView.getImagenDatoSim().getVarCadena())) {
                return;
            }
            final SimVacunacion simVacunacionSelected = getUbicaVacunacion(imgView.getImagenDatoSim().getVarCadena());

            // Null means the id is not in lstMedida, the list from the last table build.
            if (simVacunacionSelected == null) {
                return;
            }
            if (imgView.getImagenDatoSim().getImagenRercurso() == R.drawable.ic_borrar) {
                new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.strEliminarVacuna))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.strSi), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Conexion conexion = new Conexion(mContext);
                                // Deletion is soft: the row stays in the table with activo 0, and
                                // the rebuild drops it because creaTabla only selects activo=1.
                                simVacunacionSelected.setActivo(0);
                                conexion.updateRegistroSIM("sim_vacunacion", simVacunacionSelected, "" + simVacunacionSelected.getSimVacunacionId());
                                creaTabla(conexion, usuario.getSimUsuarioId());
                                conexion.closeDB();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.strNo), null)
                        .show();

            } else if (imgView.getImagenDatoSim().getImagenRercurso() == R.drawable.ic_editar) {
                // Setting the id switches the form to edit mode, so the next Aceptar updates this
                // record instead of inserting.
                this.simVacunacionActualId = simVacunacionSelected.getSimVacunacionId();
                txtNombre.setText("" + simVacunacionSelected.getNombre());
                // The calendar is set first and the text is formatted from it, so what is shown
                // matches what a save will read.
                txtFechaCaptura.getFechaCalendario().setTime(UtilSIM.getFechaDeCadena("" + simVacunacionSelected.getFechaVacunacion()));
                txtFechaCaptura.setText(UtilSIM.getFechaCadenaLocal(txtFechaCaptura.getFechaCalendario().getTime()));

                File file = new File(simVacunacionSelected.getImagenComprobante());

                // Only the preview is set here; the selected path stays null, so saving without
                // choosing a new image keeps the stored proof.
                if (file.exists()) {
                    capturaImagen.getImagenVisualiza().setImageURI(Uri.fromFile(file));
                }

            } else if (imgView.getImagenDatoSim().getImagenRercurso() == R.drawable.ic_adjuntar_archivo) {
                String fechaAplicacionTxt = "";
                File archivoImagenComprobante = null;
                // Finds the tapped record in lstMedida to get both its formatted date, used in the
                // dialog title, and its proof file.
                for (SimVacunacion simVacunacion : lstMedida) {
                    if (UtilSIM.esCadenaObligatoria(imgView.getImagenDatoSim().getVarCadena()) &&
                            simVacunacion.getSimVacunacionId() == UtilSIM.getIntCadena(imgView.getImagenDatoSim().getVarCadena())) {
                        fechaAplicacionTxt = UtilSIM.getFechaCadenadd_MM_yyyy(simVacunacion.getFechaVacunacion());
                        archivoImagenComprobante = new File(simVacunacion.getImagenComprobante());
                        break;
                    }
                }

                // The zoom dialog opens only when a matching record was found and its proof file
                // still exists on disk.
                if (archivoImagenComprobante != null && archivoImagenComprobante.exists()) {
                    getDialogoVisualizaImagen(archivoImagenComprobante, fechaAplicacionTxt);
                }
            }
        }
    }

    /**
     * Linear search by id: a non-empty string such as "7" is parsed and compared with each
     * record's id, and the first match is returned. An empty string or an unknown id returns null.
     */
    private SimVacunacion getUbicaVacunacion(String idVacunacion) {
        for (SimVacunacion simVacunacion : lstMedida) {
            if (UtilSIM.esCadenaObligatoria(idVacunacion) && simVacunacion.getSimVacunacionId() == UtilSIM.getIntCadena(idVacunacion))
                return simVacunacion;
        }
        return null;
    }

    private void creaTabla(Conexion conexion, int usuarioId) {
        final String[] parametrosConsulta = {String.valueOf(usuarioId)};
        // Clearing first keeps rebuilt tables from stacking duplicate rows; the header is always
        // the first row.
        tablaMedidas.removeAllViews();
        TableRow row = getTituloTabla();
        tablaMedidas.addView(row);
        // Only the user's active rows are loaded, newest vaccination date first.
        String query = "select * from sim_vacunacion where sim_usuario_id=? and activo=1 order by fecha_vacunacion desc";
        lstMedida = (List) conexion.getListaTablaQuery(query, new SimVacunacion(), parametrosConsulta);

        for (SimVacunacion simMedida : lstMedida) {
            row = new TableRow(mContext);
            SimTextView txtFecha = new SimTextView(mContext);
            txtFecha.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            txtFecha.setSimObject(simMedida);
            // The stored int is turned into a string, parsed to a Date and then formatted for the
            // device locale.
            txtFecha.setText(UtilSIM.getFechaCadenaLocal(UtilSIM.getFechaDeCadena(simMedida.getFechaVacunacion() + "")));
            txtFecha.setGravity(Gravity.CENTER);
            row.addView(txtFecha);
            // Layout params exist only after addView, so the cell height can only be set after the
            // cell is added to the row.
            txtFecha.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;
            TextView txtNombreVacuna = getTextViewTabla(simMedida.getNombre() + "");
            row.addView(txtNombreVacuna);
            txtNombreVacuna.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            txtNombreVacuna.getLayoutParams().height = TableRow.LayoutParams.MATCH_PARENT;

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            ImageViewSim btnEditar = new ImageViewSim(mContext, null);
            btnEditar.getImageView().setTag("ic_editar");
            btnEditar.getImageView().setImageResource(R.drawable.ic_editar);
            // Each button stores its own icon resource with the record id, which is what onClick
            // dispatches on.
            btnEditar.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_editar,
                    String.valueOf(simMedida.getSimVacunacionId())));
            btnEditar.setOnClickListener(VacunacionActivity.this);
            ImageViewSim btnBorrar = new ImageViewSim(mContext, null);
            btnBorrar.getImageView().setImageResource(R.drawable.ic_borrar);
            btnBorrar.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_borrar,
                    String.valueOf(simMedida.getSimVacunacionId())));
            btnBorrar.setOnClickListener(VacunacionActivity.this);
            btnBorrar.getImageView().setTag("ic_borrar");
            ImageViewSim btnAdjuntar = new ImageViewSim(mContext, null);
            btnAdjuntar.getImageView().setImageResource(R.drawable.ic_adjuntar_archivo);
            btnAdjuntar.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_adjuntar_archivo,
                    String.valueOf(simMedida.getSimVacunacionId())));
            btnAdjuntar.setOnClickListener(VacunacionActivity.this);
            btnAdjuntar.getImageView().setTag("ic_adjuntar_archivo");

            linearLayout.addView(btnEditar);
            linearLayout.addView(btnBorrar);

            // The proof button is shown only when the record has a stored image path, although it
            // is themed below either way.
            if (UtilSIM.esCadenaObligatoria(simMedida.getImagenComprobante())) {
                linearLayout.addView(btnAdjuntar);
            }
            row.addView(linearLayout);

            List<View> viewList = new ArrayList<>();
            viewList.add(btnBorrar.getImageView());
            viewList.add(btnEditar.getImageView());
            viewList.add(btnAdjuntar.getImageView());

            UtilSIM.setTema(viewList, simUsuario);
            tablaMedidas.addView(row);

        }
    }

    /**
     * Builds the header row. Each of the two cells gets 40% of the screen width: for a screen 1080
     * pixels wide, 1080 × 0.80 / 2 = 432 pixels.
     */
    private TableRow getTituloTabla() {
        TableRow row = new TableRow(mContext);


        TextView txtTitulo1 = getTextViewTabla(getString(R.string.strFecha).replace(":", ""));
        UtilSIM.getCambiaTextoColor(txtTitulo1, usuario);
        UtilSIM.getCambiaColor(txtTitulo1, usuario, mContext);
        txtTitulo1.setWidth((int) ((screen_width * .80) / 2));
        txtTitulo1.setGravity(Gravity.CENTER);


        row.addView(txtTitulo1);

        TextView txtTitulo2 = getTextViewTabla(getString(R.string.strVacuna));

        txtTitulo2.setGravity(Gravity.CENTER);
        txtTitulo2.setWidth((int) ((screen_width * .80) / 2));
        UtilSIM.getCambiaTextoColor(txtTitulo2, usuario);
        UtilSIM.getCambiaColor(txtTitulo2, usuario, mContext);
        row.addView(txtTitulo2);

        return row;
    }

    /**
     * Every table cell shares this style: bold, 14 sp, with the bordered background drawable.
     */
    private TextView getTextViewTabla(String textoCelda) {
        TextView nuevoTextoTabla = new TextView(mContext);
        nuevoTextoTabla.setTypeface(null, Typeface.BOLD);
        nuevoTextoTabla.setBackgroundResource(R.drawable.borderbc);
        nuevoTextoTabla.setText(String.valueOf(textoCelda));
        nuevoTextoTabla.setTextSize(14);
        return nuevoTextoTabla;
    }

    /**
     * Shows a full-screen dialog that hosts the inherited capturaImagen picker. The picker is only
     * borrowed: it is added to the dialog's layout here and removed again when the dialog closes.
     */
    private void getDialogoImagen() {

        final Dialog dialogo = new Dialog(mContext);
        dialogo.setContentView(R.layout.dialogo_imagen);
        Conexion conexion = new Conexion(mContext);
        conexion.openReadableDB();

        TextView lbTitulo = dialogo.findViewById(R.id.lbTitulo);
        lbTitulo.setText(getString(R.string.strSubirComprobante));
        ImageView btnAceptar = dialogo.findViewById(R.id.btnDAceptar);
        ImageView btnCancelar = dialogo.findViewById(R.id.btnDCancelar);
        LinearLayout linearLayout = dialogo.findViewById(R.id.linearBotones);

        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())) {
            linearLayout.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
        }

        List<View> viewList = new ArrayList<>();
        viewList.add(btnAceptar);
        viewList.add(btnCancelar);
        LinearLayout linearLayoutCapturaImagen = dialogo.findViewById(R.id.linearLayoutCapturaImagen);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // A View can have only one parent, so capturaImagen must be detached before the dialog can
        // be opened again; otherwise the next addView would throw.
        linearLayoutCapturaImagen.addView(capturaImagen);
        // Back or a touch outside closes the dialog too, and the picker leaves it then as well.
        dialogo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                linearLayoutCapturaImagen.removeView(capturaImagen);
            }
        });
        capturaImagen.getImagenVisualiza().setScaleType(ImageView.ScaleType.FIT_XY);
        viewList.add(capturaImagen.btnCargaImagen);
        viewList.add(capturaImagen.btnTomaFoto);
        UtilSIM.setTema(viewList, simUsuario);
        // Accept and Cancel behave the same way. Neither clears the picker's selection, so
        // whatever was chosen is what the next save attaches.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(btnAceptar)) {


                    linearLayoutCapturaImagen.removeView(capturaImagen);
                    dialogo.dismiss();
                } else if (v.equals(btnCancelar)) {
                    linearLayoutCapturaImagen.removeView(capturaImagen);
                    dialogo.dismiss();
                }
            }
        };
        dialogo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        btnAceptar.setOnClickListener(clickListener);
        btnCancelar.setOnClickListener(clickListener);
        conexion.closeDB();
        dialogo.show();
    }


    /**
     * Puts the form back in insert mode with today's date, an empty name and no selected or
     * previewed image. It runs at start-up, after a successful save and on Cancel.
     */
    private void limpiaCampos() {
        txtFechaCaptura.setText(UtilSIM.getFechaCadenaLocal(new Date()));
        // The calendar is reset along with the text because saving reads the date from the
        // calendar.
        txtFechaCaptura.getFechaCalendario().setTime(new Date());
        txtNombre.setText("");
        simVacunacionActualId = 0;
        // Clearing the selected path means a later save attaches no image unless a new one is
        // picked.
        capturaImagen.setRutaImagenSeleccionada(null);
        capturaImagen.getImagenVisualiza().setImageURI(null);
        rutaImagen = null;
    }

    /*DIALOGO IMAGEN ZOOM*/

    private void getDialogoVisualizaImagen(File archivoImagen, String fechaAplicacion) {
        final Dialog dialogo = new Dialog(mContext);
        dialogo.setContentView(R.layout.dialogo_zoom);
        dialogo.setTitle(getString(R.string.strComprobante).replace(":", ""));
        TextView lbTitulo = dialogo.findViewById(R.id.lbTitulo);
        lbTitulo.setText(getString(R.string.strFecha) + " " + fechaAplicacion);
        ImageView btnAceptar = dialogo.findViewById(R.id.btnDAceptar);
        final ImageViewZoomSim imagenZoom = dialogo.findViewById(R.id.imagenZoom);
        LinearLayout linearLayout = dialogo.findViewById(R.id.linearBotones);

        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())) {
            linearLayout.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
        }

        // The zoom view is given the File directly; the caller has already checked that it exists.
        imagenZoom.setImageURI(archivoImagen);
        dialogo.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(btnAceptar)) {
                    dialogo.dismiss();
                }
            }
        };

        btnAceptar.setOnClickListener(clickListener);


        List<View> viewList = new ArrayList<>();
        viewList.add(btnAceptar);

        UtilSIM.setTema(viewList, simUsuario);

        dialogo.show();
    }
}
