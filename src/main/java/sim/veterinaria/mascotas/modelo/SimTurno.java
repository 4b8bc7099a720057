/*
 * A plain holder for a weekly schedule: one char flag per weekday, an int interval, start and end
 * hours, and a start minute. It has no database mapping, unlike the record classes beside it.
 * Nothing here checks values, so any char or int given to a setter is stored as is.
 */
package sim.veterinaria.mascotas.modelo;

public class SimTurno {
    /**
     * Each weekday flag is a single char. The constructor sets all seven to 'Y', and a caller
     * switches a day off by storing some other char.
     */
    private char lunes;
    private char martes;
    private char miercoles;
    private char jueves;
    private char viernes;
    private char sabado;
    private char domingo;
    /**
     * Defaults to 60. It is stored without any check against the hour range.
     */
    private int intervalo;
    /**
     * Start and end hours default to 9 and 22. No code here keeps the start before the end.
     */
    private int turnoHoraInicio;
    private int turnoHoraFin;
    /**
     * Only the start has a minute field; the end is kept as a whole hour.
     */
    private int turnoMinutoInicio;

    public SimTurno() {
        lunes = 'Y';
        martes = 'Y';
        miercoles = 'Y';
        jueves= 'Y';
        viernes = 'Y';
        sabado = 'Y';
        domingo = 'Y';
        intervalo = 60;
        turnoHoraInicio = 9;
        turnoHoraFin = 22;
        turnoMinutoInicio = 0;
    }

    public char getLunes() {
        return lunes;
    }

    public void setLunes(char lunes) {
        this.lunes = lunes;
    }

    public char getMartes() {
        return martes;
    }

    public void setMartes(char martes) {
        this.martes = martes;
    }

    public char getMiercoles() {
        return miercoles;
    }

    public void setMiercoles(char miercoles) {
        this.miercoles = miercoles;
    }

    public char getJueves() {
        return jueves;
    }

    public void setJueves(char jueves) {
        this.jueves = jueves;
    }

    public char getViernes() {
        return viernes;
    }

    public void setViernes(char viernes) {
        this.viernes = viernes;
    }

    public char getSabado() {
        return sabado;
    }

    public void setSabado(char sabado) {
        this.sabado = sabado;
    }

    public char getDomingo() {
        return domingo;
    }

    public void setDomingo(char domingo) {
        this.domingo = domingo;
    }

    public int getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(int intervalo) {
        this.intervalo = intervalo;
    }

    public int getTurnoHoraInicio() {
        return turnoHoraInicio;
    }

    public void setTurnoHoraInicio(int turnoHoraInicio) {
        this.turnoHoraInicio = turnoHoraInicio;
    }

    public int getTurnoHoraFin() {
        return turnoHoraFin;
    }

    public void setTurnoHoraFin(int turnoHoraFin) {
        this.turnoHoraFin = turnoHoraFin;
    }

    public int getTurnoMinutoInicio() {
        return turnoMinutoInicio;
    }

    public void setTurnoMinutoInicio(int turnoMinutoInicio) {
        this.turnoMinutoInicio = turnoMinutoInicio;
    }
}
