/*
 * Records deworming entries for the active user: a date and free-text notes are entered, saved as
 * a sim_desparacitar row, and listed below in a table with edit and delete icons. onCreateView
 * loads the active user, themes the buttons and builds the table; creaTabla reloads lstMedida from
 * the database and rebuilds every row, and each save or delete calls it again.
 * simDesparacitarActualId holds the id of the row being edited, with 0 meaning the next save
 * inserts a new row; edit icons set it, and saving or clearing resets it. Deleting only sets the
 * row's activo flag to 0, which the table query filters out.
 */
package sim.veterinaria.mascotas;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.lista.ImagenDatoSim;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimDesparacitar;
import sim.veterinaria.mascotas.modelo.SimEditText;
import sim.veterinaria.mascotas.modelo.SimTextView;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;
import sim.veterinaria.mascotas.widget.ImageViewSim;

/**
 * Muestra la ventana de la forma de desparacitacion y la archiva en la db
 *
 */

public class DesparacitacionActivity extends FragmentoSIM implements View.OnClickListener{
    //Vistas
    private ImageView btnAceptar, btnCancelar;
    private TableLayout tablaMedidas;
    private SimEditText txtFechaCaptura;
    private EditText txtObservaciones;
    private Context mContext;
    /**
     * screen_width sizes the header columns; simDesparacitarActualId is 0 for a new entry or the
     * id of the row loaded for editing.
     */
    private int screen_height, screen_width, simDesparacitarActualId;
    /**
     * Rows shown in the table, replaced on every creaTabla call; edit and delete clicks look up
     * their row here by id.
     */
    private List<SimDesparacitar> lstMedida;
    /**
     * Active user; its id scopes every query and insert, and its colors theme the table header.
     */
    private SimUsuario usuario;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_desparacitar, container, false);
        mContext = view.getContext();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screen_height = metrics.heightPixels;
        screen_width = metrics.widthPixels;

        btnAceptar = view.findViewById(R.id.btnAceptar);
        btnCancelar = view.findViewById(R.id.btnCancelar);

        txtObservaciones = view.findViewById(R.id.txtObservaciones);

        txtFechaCaptura = view.findViewById(R.id.txtFechaCaptura);
        //Se pasa la actividad actual a la clase SimEditText para poder desplegar el calendario
        txtFechaCaptura.setActividad(getActivity());

        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        List<View> lstBoton = new ArrayList<>();
        lstBoton.add(btnAceptar);
        lstBoton.add(btnCancelar);

        // Stored in both fields: usuario supplies ids and header colors, while the inherited
        // simUsuario is what UtilSIM.setTema and the background check read.
        usuario = SimUsuario.getSimUsuarioActivo(mContext);
        simUsuario = usuario;
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())){
            view.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }
        UtilSIM.setTema(lstBoton, simUsuario);

        tablaMedidas = view.findViewById(R.id.tablaMedidas);

        Conexion conexion = new Conexion(mContext);
        // This connection serves only the first table load and is closed right after.
        creaTabla(conexion, usuario.getSimUsuarioId());

        conexion.closeDB();

        // Starts the form at today's date with empty notes and no row in edit.
        limpiaCampos();
        cambiaPantallaDireccion();
        return view;
    }

	//Valida campos que se desean guardar, solo se valida la fecha de captura
    private boolean validaCampos(){
        boolean bandera=true;


        // A false result from getDialogoObligatorio for the date text is the only thing that
        // blocks saving.
        if (!UtilSIM.getDialogoObligatorio(mContext, txtFechaCaptura.getEditText(), getString(R.string.strFechaObligatoria), txtFechaCaptura.getEditText().getText().toString())){
            bandera = false;
        }


        return bandera;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btnAceptar)){
            if (!validaCampos()){
                return;
            }

            Conexion conexion = new Conexion(mContext);
            SimDesparacitar objDato = new SimDesparacitar();

            objDato.setSimUsuarioId(usuario.getSimUsuarioId());
            // The date is read from the calendar object, not the text, and stored as a yyyyMMdd
            // int, that is year*10000 + month*100 + day.
            objDato.setFecha(UtilSIM.getFechaInt_yyyyMMdd(txtFechaCaptura.getFechaCalendario().getTime()));
            objDato.setObservaciones(txtObservaciones.getText().toString());

            long vActivo;
			//Guarda editando o insertando un nuevo dato
            if (simDesparacitarActualId == 0){
                vActivo = conexion.insertaRegistro("sim_desparacitar", objDato);
            }else {
                // Editing reuses the same id so updateRegistroSIM rewrites that row instead of
                // adding one.
                objDato.setSimDesparacitarId(simDesparacitarActualId);
                vActivo = conexion.updateRegistroSIM("sim_desparacitar", objDato, String.valueOf(simDesparacitarActualId));
            }

            // Only a positive result clears the form, leaves edit mode and rebuilds the table; on
            // failure the entered values stay in place.
            if (vActivo > 0){
                simDesparacitarActualId = 0;
                System.out.println("Se guardo Correctamente");
                limpiaCampos();
                creaTabla(conexion, usuario.getSimUsuarioId());
            }

            // Closed only after creaTabla, which still reads through this connection.
            conexion.closeDB();
        }else if(view.equals(btnCancelar)){
            // Cancel only clears the form and leaves edit mode; nothing is written.
            limpiaCampos();
        }else if(view instanceof ImageViewSim){
            final ImageViewSim imageViewSim = (ImageViewSim) view;

			//Si es el dato adecuado puede editar o borrar el registro
            if (UtilSIM.esCadenaObligatoria(imageViewSim.getImagenDatoSim().getVarCadena())){
                final SimDesparacitar objDato = getUbicaDesparacitar(imageViewSim.getImagenDatoSim().getVarCadena());
                if (objDato != null){
                    // The drawable id set in creaTabla decides the action: the delete icon asks
                    // for confirmation first, the edit icon loads the row into the form.
                    if (imageViewSim.getImagenDatoSim().getImagenRercurso() == R.drawable.ic_borrar){
                        new AlertDialog.Builder(mContext)
                                .setMessage(getString(R.string.strEliminarRegistro))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.strSi),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Conexion conexion = new Conexion(mContext);
												//Modifico el valor activo de la tabla con el id del registro seleccionado y actualizo
                                                objDato.setActivo(0);
                                                // The row keeps its data; on the rebuild the query's
                                                // activo=1 filter hides it.
                                                conexion.updateRegistroSIM("sim_desparacitar", objDato, String.valueOf(objDato.getSimDesparacitarId()));
                                                creaTabla(conexion, usuario.getSimUsuarioId());
                                                conexion.closeDB();
                                            }
                                        })
                                .setNegativeButton(getString(R.string.strNo), null)
                                .show();
                    }else if(imageViewSim.getImagenDatoSim().getImagenRercurso() == R.drawable.ic_editar){
                        // Setting this id makes the next save an update; both text and calendar
                        // are set because saving reads the date from the calendar.
                        simDesparacitarActualId = objDato.getSimDesparacitarId();
                        txtObservaciones.setText(String.valueOf(objDato.getObservaciones()));
                        txtFechaCaptura.setText(UtilSIM.getFechaCadenaLocal(UtilSIM.getFechaDeCadena(objDato.getFecha() + "")));
                        txtFechaCaptura.getFechaCalendario().setTime(UtilSIM.getFechaDeCadena(String.valueOf(objDato.getFecha())));
                    }
                }
            }
        }
    }

    //Metodo para ver si existe el id usado con cadena en la lista cargada y si existe lo regresa
    private SimDesparacitar getUbicaDesparacitar(String varCadena){
        // Linear scan over the loaded rows comparing ids; returns the first match, or null when
        // none matches.
        for (SimDesparacitar objDato: lstMedida){
            if (UtilSIM.esCadenaObligatoria(varCadena)){
                if (objDato.getSimDesparacitarId() == UtilSIM.getIntCadena(varCadena)){
                    return objDato;
                }
            }
        }
        return null;
    }

    private void creaTabla(Conexion conexion, int usuarioId){
        // Only this user's active rows, newest first; because fecha is a yyyyMMdd int, descending
        // numeric order is also descending date order.
        String consulta = "select * from sim_desparacitar where sim_usuario_id=? and activo=1 order by fecha desc";
        String[] varParam = new String[1];
        varParam[0] = String.valueOf(usuarioId);

        // All rows including the header are removed first, so each call rebuilds the table from
        // scratch.
        tablaMedidas.removeAllViews();
        TableRow rowTitulo = getTituloTabla();

        tablaMedidas.addView(rowTitulo);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowTitulo.setLayoutParams(params);

        //Se consulta la db y va a traer los datos en la lista creada.
        lstMedida = (List) conexion.getListaTablaQuery(consulta, new SimDesparacitar(), varParam);
        for (SimDesparacitar objDato: lstMedida) {
            TableRow rowData = new TableRow(mContext);

            SimTextView dato = new SimTextView(mContext);
            dato.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            // The row object is attached to the date cell.
            dato.setSimObject(objDato);

            dato.setText(UtilSIM.getFechaCadenaLocal(UtilSIM.getFechaDeCadena(objDato.getFecha() + "")));
            dato.setGravity(Gravity.CENTER);
            rowData.addView(dato);
            ViewGroup.LayoutParams rParams = dato.getLayoutParams();
            // Both cells are stretched to the full row height so a long note does not leave the
            // date cell shorter.
            rParams.height = TableRow.LayoutParams.MATCH_PARENT;

            TextView textView = getTextViewTabla(String.valueOf(objDato.getObservaciones()));
            textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
            rowData.addView(textView);
            rParams = textView.getLayoutParams();
            rParams.height = TableRow.LayoutParams.MATCH_PARENT;

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ImageViewSim imagenEditar = new ImageViewSim(mContext, null);
            imagenEditar.getImageView().setImageResource(R.drawable.ic_editar);
            // The drawable id and the row id go into ImagenDatoSim; onClick reads both back to
            // choose the action and the row.
            imagenEditar.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_editar, String.valueOf(objDato.getSimDesparacitarId())));
            // The fragment handles icon clicks itself, through the ImageViewSim branch of onClick.
            imagenEditar.setOnClickListener(this);
            imagenEditar.getImageView().setTag("ic_editar");

            ImageViewSim imagenBorrar = new ImageViewSim(mContext, null);
            imagenBorrar.getImageView().setImageResource(R.drawable.ic_borrar);
            imagenBorrar.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_borrar, String.valueOf(objDato.getSimDesparacitarId())));
            imagenBorrar.setOnClickListener(this);
            imagenBorrar.getImageView().setTag("ic_borrar");

            linearLayout.addView(imagenEditar);
            linearLayout.addView(imagenBorrar);

            rowData.addView(linearLayout);
            List<View> lstTema = new ArrayList<>();
            lstTema.add(imagenBorrar.getImageView());
            lstTema.add(imagenEditar.getImageView());
            // The icons take the active user's theme colors, like the form buttons.
            UtilSIM.setTema(lstTema, simUsuario);
            tablaMedidas.addView(rowData);
        }
    }

    /**
     * Builds a two-column header, date and notes, with colons stripped from the string resources;
     * each column is 80% of the screen width split in two, so on a 1080-pixel screen 1080*0.8 =
     * 864 and 864/2 = 432 pixels each.
     */
    private TableRow getTituloTabla(){
        TextView encabezado;
        TableRow rowTitulo = new TableRow(mContext);

        //Ancho el dato
        encabezado = getTextViewTabla(getString(R.string.strFecha).replace(":",""));
        UtilSIM.getCambiaTextoColor(encabezado, usuario);
        UtilSIM.getCambiaColor(encabezado, usuario, mContext);
        encabezado.setGravity(Gravity.CENTER);
        encabezado.setWidth((int)(screen_width * 0.8F) / 2);

        rowTitulo.addView(encabezado);

        //Ancho el dato
        encabezado = getTextViewTabla(getString(R.string.strObservaciones).replace(":",""));
        UtilSIM.getCambiaTextoColor(encabezado, usuario);
        UtilSIM.getCambiaColor(encabezado, usuario, mContext);
        encabezado.setWidth((int)(screen_width * 0.8F) / 2);
        encabezado.setGravity(Gravity.CENTER);

        rowTitulo.addView(encabezado);

        return rowTitulo;
    }

    /**
     * Shared builder for header and note cells: bold 14sp text on the bordered background.
     */
    private TextView getTextViewTabla(String valor){
        TextView encabezado = new TextView(mContext);
        encabezado.setTypeface(null, Typeface.BOLD);
        encabezado.setBackgroundResource(R.drawable.borderbc);
        encabezado.setText(String.valueOf(valor));
        encabezado.setTextSize(14);
        return encabezado;
    }

    /**
     * Resets both the date text and the calendar to today, empties the notes and returns to insert
     * mode.
     */
    private void limpiaCampos(){
        txtFechaCaptura.setText(UtilSIM.getFechaCadenaLocal(new Date()));
        txtFechaCaptura.getFechaCalendario().setTime(new Date());
        txtObservaciones.setText("");
        simDesparacitarActualId = 0;
    }

}
