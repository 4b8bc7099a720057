/*
 * Lets the user pick six theme colors and a theme on/off flag, then saves them to the user row.
 * Each color button keeps its current color in its tag: onCreateView seeds the tags from the
 * active user or with the default string, a tap opens DialogoColorSIM starting from the tag's
 * value, and the dialog's accept button writes the chosen color back to both background and tag.
 * The accept image copies into the user object only the colors whose tag differs from the default,
 * then updates the database; accept and cancel both return to the start fragment.
 */
package sim.veterinaria.mascotas;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

/**
 * Muestra la pantalla para configurar los colores de la aplicacion y los guarda en la db
 */

public class ConfiguracionActivity extends FragmentoSIM implements View.OnClickListener{
    //Vistas
    private Button btnColorEstado, btnColorEncabezado, btnColorTitulo, btnColorContenido, btnColorBoton, btnColorMenu;
    private ImageView btnAceptar, btnCancelar;
    private CheckBox checkHabilitaTema;
    /**
     * Default tag value; at save time a button whose tag still equals it leaves the user's stored
     * color unchanged.
     */
    private final String colorInicial = "FFFFFF";
    /**
     * Handed to each new color dialog's show call; null until a color has been accepted once.
     */
    private Point selectedPoint;

    /**
     * Screen size in pixels, measured once in onCreateView and passed to every color dialog.
     */
    private int width, height;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_configura, container, false);
        btnColorEstado = view.findViewById(R.id.btnColorEstado);
        btnColorEncabezado = view.findViewById(R.id.btnColorEncabezado);
        btnColorTitulo = view.findViewById(R.id.btnColorTitulo);
        btnColorContenido = view.findViewById(R.id.btnColorContenido);
        btnColorBoton = view.findViewById(R.id.btnColorBoton);
        btnColorMenu = view.findViewById(R.id.btnColorMenu);

        btnAceptar = view.findViewById(R.id.btnAceptar);
        btnCancelar = view.findViewById(R.id.btnCancelar);

        checkHabilitaTema = view.findViewById(R.id.checkHabilitaTema);

        btnColorEstado.setOnClickListener(this);
        btnColorEncabezado.setOnClickListener(this);
        btnColorTitulo.setOnClickListener(this);
        btnColorContenido.setOnClickListener(this);
        btnColorBoton.setOnClickListener(this);
        btnColorMenu.setOnClickListener(this);
        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        simUsuario = SimUsuario.getSimUsuarioActivo(view.getContext());

        // Display.getSize gives the app window's usable size, which can exclude system bars.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        // The layout tags each button with colorInicial; an active user's stored colors replace
        // those tags.
        if (simUsuario != null){
            setColorId(btnColorEstado, simUsuario.getColorBarraEstado());
            setColorId(btnColorEncabezado, simUsuario.getColorEncabezado());
            setColorId(btnColorTitulo, simUsuario.getColorTitulo());
            setColorId(btnColorContenido, simUsuario.getColorContenido());
            setColorId(btnColorBoton, simUsuario.getColorBoton());
            setColorId(btnColorMenu, simUsuario.getColorMenu());

            // The checkbox is set from the stored flag through UtilSIM's conversion.
            checkHabilitaTema.setChecked(UtilSIM.getCheckBoxValue(simUsuario.getHabilitaTema()));
        }
        cambiaPantallaDireccion();
        return view;
    }

    //Coloca el color existente dentro del campo tag
    private void setColorId(Button btnColor, String color){
        // When the stored color fails the UtilSIM check the button gets the default tag instead,
        // so every button has a non-null tag before onClick calls toString on it.
        if (UtilSIM.esCadenaObligatoria(color)){
            btnColor.setTag(color);
            btnColor.setBackgroundColor(UtilSIM.getColor(color));
        }else {
            btnColor.setTag(colorInicial);
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the six color buttons reach this branch: accept and cancel are ImageViews, and the
        // checkbox has no listener here.
        if (view instanceof Button){
            final Button btnColor = (Button) view;
            final DialogoColorSIM dcolor = new DialogoColorSIM(getActivity(), width, height);
            // The dialog starts from the button's current tag, converted to an int by UtilSIM.
            dcolor.show(getString(R.string.strSeleccion), selectedPoint, UtilSIM.getIntCadena(btnColor.getTag().toString()));

            dcolor.btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked color is read from numero_color's text color and becomes both the
                    // background and the new tag; from here on the tag holds an Integer, not a
                    // String.
                    btnColor.setBackgroundColor(dcolor.numero_color.getCurrentTextColor());
                    btnColor.setTag(dcolor.numero_color.getCurrentTextColor());
                    selectedPoint = dcolor.colorPickerView.getSelectedPoint();
                    dcolor.dismiss();
                }
            });
        }else {
            if (view.equals(btnAceptar)){
                Conexion conexion = new Conexion(getContext());
                SimUsuario usuario;
                // Without an active user a new SimUsuario is filled in; otherwise the active user
                // object itself is changed in place.
                if (simUsuario == null){
                    usuario = new SimUsuario();
                }else {
                    usuario = simUsuario;
                }
                if (!btnColorEstado.getTag().toString().equals(colorInicial)){
                    usuario.setColorBarraEstado(UtilSIM.getColorHexaBoton(btnColorEstado));
                }
                if (!btnColorEncabezado.getTag().toString().equals(colorInicial)){
                    usuario.setColorEncabezado(UtilSIM.getColorHexaBoton(btnColorEncabezado));
                }
                if (!btnColorTitulo.getTag().toString().equals(colorInicial)){
                    usuario.setColorTitulo(UtilSIM.getColorHexaBoton(btnColorTitulo));
                }
                if (!btnColorContenido.getTag().toString().equals(colorInicial)){
                    usuario.setColorContenido(UtilSIM.getColorHexaBoton(btnColorContenido));
                }
                if (!btnColorBoton.getTag().toString().equals(colorInicial)){
                    usuario.setColorBoton(UtilSIM.getColorHexaBoton(btnColorBoton));
                }
                if (!btnColorMenu.getTag().toString().equals(colorInicial)){
                    usuario.setColorMenu(UtilSIM.getColorHexaBoton(btnColorMenu));
                }
                // The theme flag is always written, unlike the colors, which are copied only when
                // changed.
                usuario.setHabilitaTema(UtilSIM.getCheckBoxInt(checkHabilitaTema.isChecked()));

                long vActivo;
                // The row is updated by the user's id; the call's result is not kept, and vActivo
                // is simply that id.
                conexion.updateRegistroSIM("sim_usuario", usuario, String.valueOf(usuario.getSimUsuarioId()));

                vActivo = usuario.getSimUsuarioId();
                conexion.closeDB();

                // The start fragment opens only for a positive id; otherwise the screen stays
                // open.
                if (vActivo > 0){
                    UtilSIM.editaUsuario = false;
                    RegistraUsuarioActivity.llamaFragmentoInicial(getActivity(), simUsuario);
                }
            }else {
                // Cancel copies none of the picked colors and returns to the start fragment with
                // the user object as it was.
                UtilSIM.editaUsuario = false;
                RegistraUsuarioActivity.llamaFragmentoInicial(getActivity(), simUsuario);
            }
        }
    }

}
