/*
 * Base fragment that carries the navigation context its subclasses share. Inicio stores the
 * fragment manager, action bar, current-fragment code and active user in protected fields, so it
 * must run before a subclass reads them. cambiaPantallaDireccion forces portrait only when the
 * activity asked for landscape.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment principal de toda aplicación
 */
public class FragmentoSIM extends Fragment {
    public FragmentoSIM(){
    }

    public void Inicio(FragmentManager fManager, ActionBar barraAccion, int interfragmentoActual, SimUsuario simUsuario){
        this.fManager=fManager;
        this.fragmentActual=interfragmentoActual;
        this.barraAccion=barraAccion;
        this.simUsuario=simUsuario;
    }

    protected FragmentManager fManager;
    protected ActionBar barraAccion;
    protected int fragmentActual;
    protected SimUsuario simUsuario;

    /**
     *Cambia la orientación para pantalla vertical
     */
    public void cambiaPantallaDireccion(){
        // Other requested orientations, such as unspecified or sensor, are left as they are.
        if(this.getActivity().getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
