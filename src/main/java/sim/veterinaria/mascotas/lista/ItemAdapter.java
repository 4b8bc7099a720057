/*
 * Feeds a list of Item rows into a ListView, showing each item's title and text in the list_item
 * layout. The row at posicionSeleccion is painted with the accent colour, and every other row is
 * made transparent.
 */
package sim.veterinaria.mascotas.lista;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sim.veterinaria.mascotas.R;

public class ItemAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    /**
     * Package-private so VisualizaView can move the highlight on a click before it calls
     * notifyDataSetChanged.
     */
    int posicionSeleccion;

    public ItemAdapter(Context context, List<Item> items, int posicionSeleccion) {
        this.context = context;
        this.items = items;
        this.posicionSeleccion = posicionSeleccion;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row position doubles as its id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflates only when the ListView offers no recycled row; attachToRoot is false because
        // the ListView adds the row itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }

        // Assumes tvTitle's parent in list_item is a LinearLayout, since the highlight is set on
        // it through a cast.
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = convertView.findViewById(R.id.tvSubTitle);


        // VisualizaView moves the selection on each click. A recycled row loses the highlight
        // of the row it showed before.
        if (position == posicionSeleccion) {
            ((LinearLayout) tvTitle.getParent()).setBackgroundResource(R.color.colorAccent);
        } else {
            ((LinearLayout) tvTitle.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }


        Item item = items.get(position);
        tvTitle.setText(item.getTitle());
        tvSubTitle.setText(item.getTexto());

        return convertView;
    }
}
