package sim.veterinaria.mascotas.modelo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import sim.veterinaria.mascotas.R;

/**
 * Fragment que utiliza el Date picker como objeto para seleccionar una fecha
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private DialogInterface.OnClickListener cancelar;
    private Calendar calendar;

    public DatePickerFragment() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Builds the picker with its date callback, the handler for the negative button and the date
     * it opens on. The calendar must be set before the dialog is created.
     */
    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener, DialogInterface.OnClickListener cancelar, Calendar calendar) {
        DatePickerFragment frag = new DatePickerFragment();
        frag.setListener(listener,cancelar,calendar);
        return frag;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener, DialogInterface.OnClickListener cancelar, Calendar calendar) {
        this.listener = listener;
        this.cancelar=cancelar;
        this.calendar=calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the fields from a separate instance, so the caller's calendar is not changed here.
        // A picker that the system rebuilt has no calendar and opens on today.
        final Calendar c = Calendar.getInstance();
        if (this.calendar != null)
            c.setTime(this.calendar.getTime());
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
        // adjustment is made.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePick= new DatePickerDialog(getActivity(), this.listener, year, month, day);
        // Replaces the negative button's label and sends its click to the cancel handler.
        datePick.setButton(DialogInterface.BUTTON_NEGATIVE,this.getActivity().getString(R.string.strSalir),this.cancelar);
        return datePick;
    }
}
