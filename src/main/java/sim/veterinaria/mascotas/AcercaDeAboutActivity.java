/*
 * Shows the about screen as a fragment: it inflates the layout, sends four views to one click
 * handler, tints the background from the active user's theme when one is set, and opens a web page
 * in an external app when any of those views is tapped.
 */
package sim.veterinaria.mascotas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

/**
 * Muestra los datos de la aplicacion y los enlaces a los sitios relacionados
 */

public class AcercaDeAboutActivity extends FragmentoSIM  implements View.OnClickListener{
    //Vistas
    private TextView textView, iconSite, sim;
    private ImageView logo;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_acerca, container, false);
        textView = view.findViewById(R.id.textView);
        iconSite = view.findViewById(R.id.iconSite);
        sim = view.findViewById(R.id.sim);
        logo = view.findViewById(R.id.logo);
        iconSite.setOnClickListener(this);
        textView.setOnClickListener(this);
        logo.setOnClickListener(this);
        sim.setOnClickListener(this);

        // The background is tinted only when the user's theme is enabled and a content color
        // passes the UtilSIM check; otherwise the layout's own background stays.
        simUsuario = SimUsuario.getSimUsuarioActivo(getContext());
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())){
            view.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }
        cambiaPantallaDireccion();
        return view;
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if no such app exists.
     */
    private void goToUrl (String url) {
        Intent abreWeb = new Intent(Intent.ACTION_VIEW);
        abreWeb.setData(Uri.parse(url));
        startActivity(abreWeb);
    }

    @Override
    public void onClick(View view) {
        // Only iconSite opens the first address; textView, logo and sim all share the second one.
        if (view.equals(iconSite)){
            goToUrl("http://www.flaticon.com/");
        }else {
            goToUrl("https://play.google.com/store/apps/developer?id=Desarrollador+Ejemplo");
        }
    }

}
