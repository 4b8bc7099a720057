/*
 * Shows the terms text. It inflates the shared content layout and fills its label from the
 * strContenidoTerminos string. When the theme is enabled and a content color is set, it paints the
 * background with the active user's content color, then calls cambiaPantallaDireccion.
 */
package sim.veterinaria.mascotas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class TerminosActivity extends FragmentoSIM {

    public TerminosActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_contenido, container, false);
        TextView lbContenido = view.findViewById(R.id.lbContenido);
        lbContenido.setText(getResources().getString(R.string.strContenidoTerminos));
        // The active user is loaded into the inherited simUsuario field before the theme check
        // reads it.
        this.simUsuario = SimUsuario.getSimUsuarioActivo(getContext());
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())) {
            view.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }
        cambiaPantallaDireccion();
        return view;
    }
}
