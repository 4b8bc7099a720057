/*
 * Computes the age between two dates as years, months and days and returns it as one string, with
 * each number followed by the unit label the caller passes in. Day, month and year are read from
 * each date with SimpleDateFormat in the default time zone. When days must be borrowed,
 * totaldiasmes gives the length of the month before the current one.
 */
package sim.veterinaria.mascotas.modelo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalculaEdad {

    public static  String getEdad(Date fechaNac, Date fechaAct, String anios, String meses, String dias ){
        // Set to 0 in each branch that borrows no days, so one month is taken off only when the
        // months differ and dia1 > dia2.
        int mesPrestado = 1;
        int contadormes  = 0;
        int contadorandio  = 0;
        int dia1 = Integer.parseInt(new SimpleDateFormat("dd").format(fechaNac));
        int mes1 = Integer.parseInt(new SimpleDateFormat("MM").format(fechaNac));
        int anio1 = Integer.parseInt(new SimpleDateFormat("yyyy").format(fechaNac));
        // Variables de la fecha actual
        int dia2 = Integer.parseInt(new SimpleDateFormat("dd").format(fechaAct));
        int mes2 = Integer.parseInt(new SimpleDateFormat("MM").format(fechaAct));
        int anio2 = Integer.parseInt(new SimpleDateFormat("yyyy").format(fechaAct));
        // The birth month comes later in the year, so the last year is incomplete. Example: born
        // on day 3 of month 10, today day 15 of month 5, gives one year off, 12-(10-5)=7 months,
        // and 12 days.
        if(mes1>mes2) {
            contadorandio = 1;
            contadormes = 12 - (mes1-mes2);
            // Days are borrowed from the previous month, and mesPrestado stays 1 to take one month
            // off at the end. For example, dia1=20, dia2=5 and a 30-day previous month give
            // 5+10=15.
            if(dia1>dia2){
                // The borrow is applied only when dia1 fits in the previous month; for someone
                // born on day 31 with a 30-day previous month, dia2 stays the current day.
                if(dia1 <= totaldiasmes((mes2 == 1?12:mes2-1),anio2)) {
                    dia2 = dia2 + (totaldiasmes((mes2==1?12:mes2-1),anio2)-dia1);
                }
            } else {
                mesPrestado = 0;
                dia2 = dia2 - dia1;
            }
        } else {
            if(mes1==mes2) {
                if(dia1>dia2){
                    contadorandio = 1;
                    contadormes = 11;
                    // Days are borrowed from the previous month, as in the other branches.
                    dia2=dia2+Math.max(0,totaldiasmes((mes2 == 1?12:mes2-1),anio2)-dia1);
                    mesPrestado=0;
                } else {
                    mesPrestado=0;
                    contadormes = mes2-mes1;
                    dia2=dia2-dia1;
                }
            } else if(mes1<mes2) {
                // Example: born on day 20 of month 3, today day 5 of month 5, gives 2 months; the
                // 30 days of month 4 make dia2 5+10=15, and the borrowed month leaves 1 month.
                contadormes = mes2-mes1;
                if(dia1>dia2){
                    if(dia1 <= totaldiasmes((mes2 == 1?12:mes2-1),anio2)) {
                        dia2 = dia2 + (totaldiasmes((mes2 == 1?12:mes2-1),anio2)-dia1);
                    }
                } else {
                    dia2 = dia2-dia1;
                    mesPrestado=0;
                }
            }
        }
        // contadorandio removes the incomplete year, and mesPrestado removes the month borrowed
        // for the days.
        String edad=((anio2 - anio1) - contadorandio)+ " "+anios+ " " +(contadormes-(mesPrestado))+" "+meses+ " " +(dia2) +" "+dias;

        return edad;
    }



    /**
     * Returns the days in month mes, using isLeapYear for February (29 in 2020, 28 in 2021). Any
     * mes outside 1 to 12 gives 0.
     */
    private static int totaldiasmes(int mes , int anio) {
        int resultado = 0;
        switch(mes) {
            case 1:  resultado = 31;
                break;
            case 2:  GregorianCalendar c = new GregorianCalendar();
                boolean bisiesto = c.isLeapYear(anio);
                if(bisiesto)
                    resultado = 29;
                else
                    resultado = 28;
                break;
            case 3:  resultado = 31;
                break;
            case 4:  resultado = 30;
                break;
            case 5:  resultado = 31;
                break;
            case 6:  resultado = 30;
                break;
            case 7:  resultado = 31;
                break;
            case 8:  resultado = 31;
                break;
            case 9:  resultado = 30;
                break;
            case 10: resultado = 31;
                break;
            case 11: resultado = 30;
                break;
            case 12: resultado = 31;
                break;
        }
        return resultado;
    }
}
