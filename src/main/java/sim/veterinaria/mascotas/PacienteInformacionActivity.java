/*
 * Builds the patient details screen as a fragment: it inflates the layout, loads the active
 * SimUsuario, and fills the profile image, theme background and text fields from it. The display
 * size is read from the hosting activity's window before the user is loaded. getActivity() is used
 * for the ads SDK, the display metrics and the sex and pet-type strings, so the fragment must be
 * attached when this runs. Both return paths call cambiaPantallaDireccion from FragmentoSIM just
 * before handing back the inflated root.
 */
package sim.veterinaria.mascotas;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.io.File;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class PacienteInformacionActivity extends FragmentoSIM {
    private Context mContext;
    private SimUsuario simUsuario;
    /**
     * Pixel size of the default display, filled in onCreateView from DisplayMetrics.
     */
    private int screen_height;
    private int screen_width;
    private ImageView perfil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_paciente, container, false);

        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mContext = root.getContext();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screen_height = outMetrics.heightPixels;
        screen_width = outMetrics.widthPixels;

        simUsuario = SimUsuario.getSimUsuarioActivo(mContext);
        perfil = root.findViewById(R.id.perfil);

        // The image path is used only when a user exists and esCadenaObligatoria accepts the name;
        // otherwise the layout's own image stays.
        if(simUsuario != null && UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
            File file = new File(simUsuario.getNombreImagen());

            // An existing file is shown through a file Uri, and the layout's size and padding are
            // left as they are.
            if(file.exists()) {
                perfil.setImageURI(Uri.fromFile(file));
            } else {
                perfil.setAdjustViewBounds(false);
                perfil.setBackgroundResource(0);
                perfil.setImageURI(Uri.fromFile(file));
                perfil.setPadding(0, 0, 0, 0);
                perfil.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                perfil.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        // The content colour replaces the root background only when the theme is enabled for this
        // user and a colour string is present.
        if(UtilSIM.esTemaHabilitado(simUsuario)) {
            if(UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())) {
                root.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
            }
        }

        // With no active user there are no fields to fill in.
        if(simUsuario == null) {
            cambiaPantallaDireccion();
            return root;
        }

        TextView textViewPaciente = root.findViewById(R.id.txtPaciente);
        textViewPaciente.setText(simUsuario.getNombre());

        TextView textViewString = root.findViewById(R.id.txtSexo);
        textViewString.setText(simUsuario.getSexoCadena(getActivity()));

        // textViewString is reused for each plain text field, and each findViewById call rebinds
        // it to the next view.
        textViewString = root.findViewById(R.id.txtTipoMascota);
        textViewString.setText(simUsuario.getTipoMascotaCadena(getActivity()));

        TextView textViewEdad = root.findViewById(R.id.txtEdad);
        // edad_medida must hold at least four entries, because indexes 2, 1 and 3 are passed to
        // getEdadCadena in that order.
        String[] edadMedidas = getResources().getStringArray(R.array.edad_medida);
        textViewEdad.setText(simUsuario.getEdadCadena(edadMedidas[2], edadMedidas[1], edadMedidas[3]));

        TextView textViewFechaNac = root.findViewById(R.id.txtFechaNac);
        textViewFechaNac.setText(UtilSIM.getFechaCadenaLocal(simUsuario.getDateFechaNacDD_MM_YYYY()));

        TextView textViewRaza = root.findViewById(R.id.txtRaza);
        textViewRaza.setText(simUsuario.getRaza());

        textViewString = root.findViewById(R.id.txtChip);
        textViewString.setText(simUsuario.getChip());

        textViewString = root.findViewById(R.id.txtAlergia);
        textViewString.setText(simUsuario.getAlergia());

        Conexion conexion = new Conexion(mContext);
        conexion.closeDB();

        // The normal path also calls this, so it is handled the same way as the no-user return.
        cambiaPantallaDireccion();
        return root;
    }
}
