/*
 * A text view that styles itself when built: a bordered background, bold text in the dark primary
 * colour, and centred text where the platform supports it. It also carries one arbitrary object
 * for whoever creates it.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import sim.veterinaria.mascotas.R;

public class SimTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Any object the caller attaches. The view itself never reads it.
     */
    private Object simObject;

    public SimTextView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.borderbc);
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        setTypeface(null, Typeface.BOLD);
        // setTextAlignment only exists from API 17, so on older devices the text keeps the default
        // alignment.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
    }

    public Object getSimObject() {
        return simObject;
    }

    public void setSimObject(Object simObject) {
        this.simObject = simObject;
    }
}
