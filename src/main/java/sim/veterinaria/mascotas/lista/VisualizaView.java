/*
 * Compound view that inflates visualiza_view into itself and shows a list from the caller in its
 * ListView through an ItemAdapter. setItems stores the list, the click listener and the starting
 * highlight, then attaches a new adapter. Each click moves the adapter's highlight and redraws the
 * rows. When a listener is set, the click also passes the position to its ejecutaEvento.
 */
package sim.veterinaria.mascotas.lista;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.modelo.I_EventoExterno;

public class VisualizaView extends LinearLayout  {

    private ListView listView;

    /**
     * Raw list, but ItemAdapter and the click handler read its entries as Item, so only Item
     * objects may go in.
     */
    private List items;

    private View layout;
    private Context mcontext;

    private int posicionSeleccion;

    private I_EventoExterno eventoExterno;

    private Activity actividad;



    public VisualizaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext=context;
        // With this as the root, the inflated layout is attached to the view, and inflate returns
        // the view itself.
        layout = LayoutInflater.from(context).inflate(R.layout.visualiza_view, this);
        listView = findViewById(R.id.listView);

    }



    public List getItems() {
        return items;
    }

    public void setItems(List items, I_EventoExterno eventoExterno, int posicionSeleccion, Activity actividad) {
        this.items = items;
        this.actividad=actividad;
        this.eventoExterno=eventoExterno;
        this.posicionSeleccion=posicionSeleccion;

        setAdapterList();
    }

    private void setAdapterList() {
        listView.setAdapter(new ItemAdapter(mcontext, this.items, this.posicionSeleccion));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> viewGroup, View view, int position, long l) {
                // The adapter moves the highlight to the clicked row and redraws the rows shown.
                ItemAdapter adaptador = (ItemAdapter) listView.getAdapter();
                adaptador.posicionSeleccion = position;
                adaptador.notifyDataSetChanged();

                Item item = (Item) listView.getAdapter().getItem(position);
                if(eventoExterno!=null){
                    eventoExterno.ejecutaEvento(position);
                    // This copy changes only when a listener exists; the adapter's own
                    // posicionSeleccion is what decides the highlight.
                    posicionSeleccion=position;
                }

            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Replacing the list view does not move the adapter; a later setItems attaches one to the new
     * view.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
