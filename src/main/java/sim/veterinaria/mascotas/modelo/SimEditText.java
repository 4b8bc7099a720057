/*
 * A compound view that inflates R.layout.sim_edit_text into itself and turns its simFecha EditText
 * into a tap-only date field. The keyboard is disabled, a tap opens a date picker, and the chosen
 * date goes both into fechaCalendario and into the text. fechaCalendario starts at the current
 * moment and seeds each picker, so reopening a picker shows the last chosen date. setActividad
 * must receive a FragmentActivity before the first tap, because the picker is shown through its
 * support fragment manager. getFechaCadenaLocal reads the date from fechaCalendario, not from the
 * text.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sim.veterinaria.mascotas.R;

public class SimEditText extends LinearLayout implements View.OnClickListener,DatePickerDialog.OnDateSetListener {

    private Context mcontext;
    private final View layout;
    private EditText editText;
    private int tipoAccionOk;
    /**
     * The constructor defaults tipoAccionOk to tipoAccionRegistraVacuna (2). The view itself only
     * stores the value for callers of getTipoAccionOk.
     */
    public static int tipoAccionFechaNormal = 1;
    public static int tipoAccionRegistraVacuna = 2;
    /**
     * Locale short date style, used only by the onDateSet listener below.
     */
    private DateFormat dateFormatter;
    private SimpleDateFormat formato ;
    private DatePickerDialog fromDatePickerDialog;
    private Calendar fechaCalendario;
    private Activity actividad;
    private ImageView btnAlarma;


    public SimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        formato = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        layout  = LayoutInflater.from(context).inflate(R.layout.sim_edit_text, this);
        editText = findViewById(R.id.simFecha);
        // TYPE_NULL keeps the soft keyboard from opening, so the text changes only through the
        // pickers or setText.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextSize(16);
        editText.setOnClickListener(this);
        tipoAccionOk = tipoAccionRegistraVacuna;
        fechaCalendario = Calendar.getInstance();


    }
    /**
     * Sets only the visible text; fechaCalendario keeps its old value. Until the user picks a
     * date, getFechaCadenaLocal can differ from what is shown.
     */
    public void setText (String texto){
        editText.setText(texto);
    }

    @Override
    public void onClick(View v) {
        // Taps use the fragment-based picker, not setDateTimeFieldDialogo.
        setDateTimeField();
    }

    public Activity getActividad() {
        return actividad;
    }

    public void setActividad(Activity actividad) {
        this.actividad = actividad;
    }

    /**
     * Builds a platform DatePickerDialog in the R.style.datepicker theme, opened on
     * fechaCalendario's date. Months are zero-based, so March opens with month index 2.
     */
    public void setDateTimeFieldDialogo() {
        fromDatePickerDialog = new DatePickerDialog(mcontext,R.style.datepicker, this, fechaCalendario.get(Calendar.YEAR), fechaCalendario.get(Calendar.MONTH),
                fechaCalendario.get(Calendar.DAY_OF_MONTH));
        // Reads the picker's current year, month and day into a new Calendar, which keeps the
        // current time of day. That value is stored in fechaCalendario and shown through
        // UtilSIM.getFechaCadenaLocal.
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.strAceptar),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.YEAR, fromDatePickerDialog.getDatePicker().getYear());
                    c.set(Calendar.MONTH, fromDatePickerDialog.getDatePicker().getMonth());
                    c.set(Calendar.DAY_OF_MONTH,fromDatePickerDialog.getDatePicker().getDayOfMonth());
                    fechaCalendario.setTime(c.getTime());
                    editText.setText(UtilSIM.getFechaCadenaLocal(c.getTime()));
                }
            }
        });
        // The cancel and exit handlers are empty, so pressing either leaves the text and
        // fechaCalendario unchanged.
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.strCancelar),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        fromDatePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.strSalir),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        fromDatePickerDialog.show();
    }

    public void setDateTimeField() {


        // If actividad is not a FragmentActivity, the cast throws ClassCastException. If actividad
        // is null, the getSupportFragmentManager call throws NullPointerException.
        DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar.getInstance starts at now and only the date fields are overwritten, so
                // the stored value carries the current hour and minute.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                fechaCalendario.setTime(c.getTime());
                editText.setText(UtilSIM.getFechaCadenaLocal(c.getTime()));
            }
        },null,fechaCalendario).show(((FragmentActivity) actividad).getSupportFragmentManager(), "datePicker");

    }
    public String getFechaCadenaLocal(){
        return UtilSIM.getFechaCadenaLocal(fechaCalendario.getTime());
    }

    /**
     * Listener for the dialog built in setDateTimeFieldDialogo. It updates only the text, in locale
     * short style, and leaves fechaCalendario untouched.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        editText.setText(dateFormatter.format(c.getTime()));

    }

    /**
     * Returns the live object, so changes a caller makes to it also change what
     * getFechaCadenaLocal reports.
     */
    public Calendar getFechaCalendario() {
        return fechaCalendario;
    }

    /**
     * Replaces the reference without touching the text. Later picks call setTime on the passed
     * Calendar, so the caller's object is mutated too.
     */
    public void setFechaCalendario(Calendar fechaCalendario) {
        this.fechaCalendario = fechaCalendario;
    }

    public int getTipoAccionOk() {
        return tipoAccionOk;
    }

    public void setTipoAccionOk(int tipoAccionOk) {
        this.tipoAccionOk = tipoAccionOk;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The new view does not receive the click listener or the input type set in the constructor.
     * Picks are written to whichever EditText is current.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }


    public ImageView getBtnAlarma() {
        return btnAlarma;
    }

    public void setBtnAlarma(ImageView btnAlarma) {
        this.btnAlarma = btnAlarma;
    }



}
