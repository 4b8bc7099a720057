/*
 * Shows the recommendations screen. It inflates the shared content layout and puts the
 * strRecomendaciones text in its label. When the active user's theme is enabled and has a content
 * colour, that colour becomes the root background. cambiaPantallaDireccion is called before
 * returning.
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

public class RecomendacionesActivity extends FragmentoSIM {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_contenido, container, false);

        TextView txtContenido = root.findViewById(R.id.lbContenido);
        txtContenido.setText(getResources().getString(R.string.strRecomendaciones));

        // Stores the active user in the field inherited from FragmentoSIM.
        simUsuario = SimUsuario.getSimUsuarioActivo(getContext());

        if(UtilSIM.esTemaHabilitado(simUsuario)) {
            if(UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())) {
                root.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
            }
        }

        cambiaPantallaDireccion();
        return root;
    }
}
