/*
 * Fragment that shows the manual text in the shared content layout. When the user's theme is on
 * and a content color is set, it tints the background with that color. It then calls the inherited
 * cambiaPantallaDireccion before returning the view.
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

public class ManualActivity extends FragmentoSIM {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root=inflater.inflate(R.layout.activity_contenido, container, false);
        TextView lb= root.findViewById(R.id.lbContenido);
        lb.setText(getResources().getString(R.string.strContenidoManual));

        // Stored in the inherited simUsuario field, so the parent class can also use it.
        simUsuario=SimUsuario.getSimUsuarioActivo(getContext());
        if (UtilSIM.esTemaHabilitado(simUsuario))
        {
            if (UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido()))
                root.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }
        cambiaPantallaDireccion();
        return root;
    }
}
