/*
 * Parses and formats date strings in four fixed patterns through static SimpleDateFormat instances
 * shared by every caller, and wraps one parsed moment in a Calendar. Each helper catches its own
 * exceptions. The parsers and the yyyyMMdd, yyyyMMddHHmm and dd/MM/yyyy formatters return null on
 * failure, while both getFecha_dd_MM_yyyy_HH_mm overloads return an empty string. No Locale or
 * time zone is given, so the defaults apply.
 */
package sim.veterinaria.mascotas.modelo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimFechaAlarma {

    /**
     * The formats are lenient by default, so out-of-range fields roll over instead of failing: a
     * month of 13 becomes January of the following year.
     */
    public static SimpleDateFormat formatoyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
    public static SimpleDateFormat formatoyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat formato_dd_MM_yyyy_HH_mm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static SimpleDateFormat formatodd_MM_yyyy = new SimpleDateFormat("dd/MM/yyyy");

    private Calendar calendario;

    /**
     * Expects a 12-digit yyyyMMddHHmm string. If parsing fails, calendario stays null, and
     * getTimeInMillis needs a non-null calendario.
     */
    public SimFechaAlarma(String fecha_yyyyMMddHHmm) {
        Date fecha = getFecha_yyyyMMddHHmm(fecha_yyyyMMddHHmm);
        if(fecha != null){
            calendario = Calendar.getInstance();
            calendario.setTime(fecha);
        }
    }
    public static Date getFecha_yyyyMMddHHmm(String fecha_yyyyMMddHHmm){
        Date fecha = null;
        try {
            fecha = formatoyyyyMMddHHmm.parse(fecha_yyyyMMddHHmm);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fecha;
    }
    /**
     * A null Date makes format throw; the exception is caught and the result is null.
     */
    public static String getFecha_yyyyMMdd(Date fecha){
        String fechaResultado = null;
        try {
            fechaResultado = formatoyyyyMMdd.format(fecha);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fechaResultado;
    }
    public static String getFecha_yyyyMMddHHmm(Date fecha){
        String fechaResultado = null;
        try {
            fechaResultado = formatoyyyyMMddHHmm.format(fecha);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fechaResultado;
    }
    public static String getFecha_dd_MM_yyyy(Date fecha){
        String fechaResultado = null;
        try {
            fechaResultado = formatodd_MM_yyyy.format(fecha);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fechaResultado;
    }

    public static Date getFechaDe_dd_MM_yyyy_HH_mm(String fecha_dd_MM_yyyy_HH_mm){
        Date fecha = null;
        try {
            fecha = formato_dd_MM_yyyy_HH_mm.parse(fecha_dd_MM_yyyy_HH_mm);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fecha;
    }
    /**
     * Input that does not parse gives a null Date. The Date overload then fails on format and
     * returns an empty string, so callers get "" instead of an exception.
     */
    public static String getFecha_dd_MM_yyyy_HH_mm(String fecha_yyyyMMddHHmm){
        try {
            Date fecha = getFecha_yyyyMMddHHmm(fecha_yyyyMMddHHmm);
            return getFecha_dd_MM_yyyy_HH_mm(fecha);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }
    public static String getFecha_dd_MM_yyyy_HH_mm(Date fecha){
        try {
            return formato_dd_MM_yyyy_HH_mm.format(fecha);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    public long getTimeInMillis(){
        return calendario.getTimeInMillis();
    }

    public Calendar getCalendario() {
        return calendario;
    }

    public void setCalendario(Calendar calendario) {
        this.calendario = calendario;
    }

    public SimpleDateFormat getFormatoyyyyMMddHHmm() {
        return formatoyyyyMMddHHmm;
    }

    /**
     * Assigns the static field, so the new formatter takes effect for every instance and for all
     * the static helpers that use this pattern.
     */
    public void setFormatoyyyyMMddHHmm(SimpleDateFormat formatoyyyyMMddHHmm) {
        SimFechaAlarma.formatoyyyyMMddHHmm = formatoyyyyMMddHHmm;
    }

    public SimpleDateFormat getFormato_dd_MM_yyyy_HH_mm() {
        return formato_dd_MM_yyyy_HH_mm;
    }

    /**
     * Like the setter above, this replaces the shared static formatter for every caller, not just
     * this instance.
     */
    public void setFormato_dd_MM_yyyy_HH_mm(SimpleDateFormat formato_dd_MM_yyyy_HH_mm) {
        SimFechaAlarma.formato_dd_MM_yyyy_HH_mm = formato_dd_MM_yyyy_HH_mm;
    }


}
