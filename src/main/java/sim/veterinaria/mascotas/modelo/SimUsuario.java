/*
 * Holds one sim_usuario row: a profile with name, birth date, index-coded sex and type, optional
 * text details, hour and interval strings, an activo flag and a set of theme colour strings.
 * getMapperContentValues and getListaObjetoSIM map it to and from columns with matching names.
 * Static helpers each open a Conexion, read or update rows through it, and close it before
 * returning. seleccionaUsuarioUpdate sets activo to 1 on the chosen id and 0 on every other row it
 * reads. Other helpers turn the stored birth date into age text or dd/MM/yyyy form.
 */
package sim.veterinaria.mascotas.modelo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.R;
import sim.veterinaria.mascotas.RegistraUsuarioActivity;
import sim.veterinaria.mascotas.db.Conexion;

public class SimUsuario implements InterfaceObjetoSim, Serializable {
    /**
     * A fixed UID keeps serialized instances readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 2503027972657991006L;
    private int simUsuarioId;
    private String nombre;
    //YYYYMMDD
    private String fechaNac;
    /**
     * Stored as an index into the list from RegistraUsuarioActivity.getSexo; tipoMascota works the
     * same way with getTipoMascota.
     */
    private int sexo;
    private int tipoMascota;
    private String nombreImagen;
    private String chip;
    private String raza;
    private String alergia;
    /**
     * Hours and interval are kept as strings, and the interval is written under the column
     * "intervalo".
     */
    private String horaInicial;
    private String horaFinal;
    private String intervalor;
    private int activo;

    //datos tema
    private String colorBarraEstado;
    private String colorEncabezado;
    private String colorTitulo;
    private String colorContenido;
    private String colorBoton;
    private String colorMenu;
    /**
     * Int flag for the custom theme. Both the constructor and the default-colour helper set it to
     * 0.
     */
    private int habilitaTema;

    /**
     * Optional text and colour fields start as empty strings rather than null, so a fresh object
     * writes empty values for them. nombre and fechaNac start null until they are set.
     */
    public  SimUsuario(){
        simUsuarioId=0;
        activo=1;
        nombreImagen="";
        raza="";
        chip="";
        alergia="";
        horaInicial="06";
        horaFinal="21";
        intervalor="60";
        colorBarraEstado="";
        colorEncabezado="";
        colorTitulo="";
        colorContenido="";
        colorBoton="";
        colorMenu="";
        habilitaTema=0;
    }

    /**
     * Fills the theme colours with defaults. Status bar and header take the app accent and primary
     * colours, converted to hex text by UtilSIM.getColorHexa. Title, content and menu become
     * white, the button colour becomes empty and the theme flag becomes 0. The object is changed
     * in place and is not saved.
     */
    public static void setColocaColoresDefault(Resources rs, SimUsuario usuario){
        usuario.setColorBarraEstado(UtilSIM.getColorHexa(rs.getColor(R.color.colorAccent)));
        usuario.setColorEncabezado(UtilSIM.getColorHexa(rs.getColor(R.color.colorPrimary)));
        usuario.setColorTitulo("#FFFFFF");
        usuario.setColorContenido("#FFFFFF");
        usuario.setColorBoton("");
        usuario.setColorMenu("#FFFFFF");
        usuario.setHabilitaTema(0);
    }

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues values= new ContentValues();
        values.put("sim_usuario_id",simUsuarioId);
        values.put("nombre",nombre);
        values.put("fecha_nac",fechaNac);
        values.put("sexo",sexo);
        values.put("tipo_mascota",tipoMascota);
        values.put("chip",chip);
        values.put("raza",raza);
        values.put("hora_inicial",horaInicial);
        values.put("hora_final",horaFinal);
        values.put("intervalo",intervalor);
        values.put("alergia",alergia);
        values.put("activo",activo);
        values.put("nombre_imagen",nombreImagen);
        values.put("color_barra_estado", colorBarraEstado);
        values.put("color_encabezado", colorEncabezado);
        values.put("color_titulo", colorTitulo);
        values.put("color_contenido", colorContenido);
        values.put("color_boton", colorBoton);
        values.put("color_menu", colorMenu);
        values.put("habilita_tema", habilitaTema);
        return values;
    }
    @Override
    public List<Object> getListaObjetoSIM(Cursor c){
        List<Object> lista = new ArrayList<>();
        SimUsuario objeto;
        if(c!=null && c.getCount()>0){
            for (int x=0; x <c.getCount(); x++) {
                objeto=new SimUsuario();
                c.moveToNext();
                objeto.setSimUsuarioId(c.getInt(c.getColumnIndex("sim_usuario_id")));
                objeto.setNombre(c.getString(c.getColumnIndex("nombre")));
                objeto.setFechaNac(c.getString(c.getColumnIndex("fecha_nac")));
                objeto.setSexo(c.getInt(c.getColumnIndex("sexo")));
                objeto.setTipoMascota(c.getInt(c.getColumnIndex("tipo_mascota")));
                objeto.setChip(c.getString(c.getColumnIndex("chip")));
                objeto.setAlergia(c.getString(c.getColumnIndex("alergia")));
                objeto.setHoraInicial(c.getString(c.getColumnIndex("hora_inicial")));
                objeto.setHoraFinal(c.getString(c.getColumnIndex("hora_final")));
                objeto.setIntervalor(c.getString(c.getColumnIndex("intervalo")));
                objeto.setRaza(c.getString(c.getColumnIndex("raza")));
                objeto.setActivo(c.getInt(c.getColumnIndex("activo")));
                objeto.setNombreImagen(c.getString(c.getColumnIndex("nombre_imagen")));
                objeto.setColorBarraEstado(c.getString(c.getColumnIndex("color_barra_estado")));
                objeto.setColorEncabezado(c.getString(c.getColumnIndex("color_encabezado")));
                objeto.setColorTitulo(c.getString(c.getColumnIndex("color_titulo")));
                objeto.setColorContenido(c.getString(c.getColumnIndex("color_contenido")));
                objeto.setColorBoton(c.getString(c.getColumnIndex("color_boton")));
                objeto.setColorMenu(c.getString(c.getColumnIndex("color_menu")));
                objeto.setHabilitaTema(c.getInt(c.getColumnIndex("habilita_tema")));
                lista.add(objeto);
            }
        }
        if (c != null) {
            c.close();
        }
        return lista;
    }

    /**
     * Sets activo to 1 on the row whose id equals usuarioId and to 0 on every other row returned.
     * Each row is written back under its own id. If no row has that id, every returned row ends up
     * with activo 0.
     */
    public static void seleccionaUsuarioUpdate(Context context, int usuarioId){
        Conexion conexion = new Conexion(context);

        List<Object> lista = (List<Object>) conexion.getListaRegistro("sim_usuario", new SimUsuario(), "-1", null);
        SimUsuario usuario;
        for (Object objeto : lista) {
            usuario = (SimUsuario) objeto;

            if (usuario.getSimUsuarioId() == usuarioId) {
                usuario.setActivo(1);
            } else {
                usuario.setActivo(0);
            }
            // Every row is rewritten, not only those whose flag changed, so a call costs one
            // update per row returned.
            conexion.updateRegistroSIM("sim_usuario" ,usuario,String.valueOf(usuario.getSimUsuarioId()));
        }
        conexion.closeDB();
    }

    /**
     * Parses fechaNac with the stored yyyyMMdd-style pattern and passes it, with the current date
     * and the three unit labels, to CalculaEdad.getEdad. A birth date that fails to parse gives an
     * empty string.
     */
    public String getEdadCadena(String anio, String mes, String dia){
        SimpleDateFormat formato = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd);
        String fecha = "";
        try {
            Date fechaActual = new Date();
            Date fechaNacDate = formato.parse(fechaNac);
            fecha = CalculaEdad.getEdad(fechaNacDate,fechaActual,anio,mes,dia);
        } catch (ParseException e) {
            e.printStackTrace();
            fecha="";
        }
        return fecha;
    }

    /**
     * Re-formats the stored birth date. With the stored pattern yyyyMMdd, "20190315" becomes
     * "15/03/2019". It returns null when parsing fails.
     */
    public String getFechaNacDD_MM_YYYY(){
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatoNac = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd);
        String fecha = null;
        try {
            Date fechaDate = formatoNac.parse(fechaNac);
            fecha = formato.format(fechaDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return fecha;
    }

    /**
     * Gives the parsed birth date as a Date, or null when fechaNac does not match the stored
     * pattern.
     */
    public Date getDateFechaNacDD_MM_YYYY(){
        SimpleDateFormat formatoNac = new SimpleDateFormat(UtilSIM.formatoyyyyMMdd);
        Date fechaDate = null;
        try {
            fechaDate = formatoNac.parse(fechaNac);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fechaDate;
    }

    /**
     * sexo is used directly as the list index, so it must lie within the range of that list.
     */
    public String getSexoCadena(Activity context){
        List<String> sexos = RegistraUsuarioActivity.getSexo(context);
        return sexos.get(this.sexo);
    }
    /**
     * tipoMascota is used directly as an index into the list from
     * RegistraUsuarioActivity.getTipoMascota, so it must lie within that list's range.
     */
    public String getTipoMascotaCadena(Activity context){
        List<String> tipoMascotas = RegistraUsuarioActivity.getTipoMascota(context);
        return tipoMascotas.get(this.tipoMascota);
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getFechaNac() {
        return fechaNac;
    }

    public void setFechaNac(String fechaNac) {
        this.fechaNac = fechaNac;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getSexo() {
        return sexo;
    }

    public void setSexo(int sexo) {
        this.sexo = sexo;
    }

    public int getSimUsuarioId() {
        return simUsuarioId;
    }

    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }

    public String getNombreImagen() {
        return nombreImagen;
    }

    public void setNombreImagen(String nombreImagen) {
        this.nombreImagen = nombreImagen;
    }

    /**
     * Passes "-1" and "1" to getListaRegistro and keeps only the first result. It returns null
     * when the list is empty.
     */
    public static SimUsuario getSimUsuarioActivo(Context context){
        Conexion conexion = new Conexion(context);
        SimUsuario usuario = new SimUsuario();
        List<Object> lista = (List<Object>) conexion.getListaRegistro("sim_usuario", usuario, "-1", "1");
        usuario = lista.size() > 0 ? (SimUsuario) lista.get(0) : null;
        conexion.closeDB();
        return usuario;
    }
    /**
     * Queries by the given id turned into text and returns the first match, or null when none is
     * found.
     */
    public static SimUsuario getSimUsuario(Context context, int usuarioId){
        Conexion conexion = new Conexion(context);
        SimUsuario usuario = new SimUsuario();
        List<Object> lista = (List<Object>) conexion.getListaRegistro("sim_usuario", usuario, "" + usuarioId, null);
        usuario = lista.size() > 0 ? (SimUsuario) lista.get(0) : null;
        conexion.closeDB();
        return usuario;
    }
    /**
     * Writes every mapped column of the given object to the row whose id matches its simUsuarioId.
     */
    public static void usuarioUpdate(Context context, SimUsuario usuario){
        Conexion conexion = new Conexion(context);
        conexion.updateRegistroSIM("sim_usuario" ,usuario,String.valueOf(usuario.getSimUsuarioId()));
        conexion.closeDB();
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public int getTipoMascota() {
        return tipoMascota;
    }

    public void setTipoMascota(int tipoMascota) {
        this.tipoMascota = tipoMascota;
    }

    public String getRaza() {
        return raza;
    }

    public void setRaza(String raza) {
        this.raza = raza;
    }

    public String getAlergia() {
        return alergia;
    }

    public void setAlergia(String alergia) {
        this.alergia = alergia;
    }

    public String getHoraInicial() {
        return horaInicial;
    }

    public void setHoraInicial(String horaInicial) {
        this.horaInicial = horaInicial;
    }

    public String getHoraFinal() {
        return horaFinal;
    }

    public void setHoraFinal(String horaFinal) {
        this.horaFinal = horaFinal;
    }

    public String getIntervalor() {
        return intervalor;
    }

    public void setIntervalor(String intervalor) {
        this.intervalor = intervalor;
    }

    /**
     * @return the colorBoton
     */
    public String getColorBoton() {
        return colorBoton;
    }

    /**
     * @param colorBoton the colorBoton to set
     */
    public void setColorBoton(String colorBoton) {
        this.colorBoton = colorBoton;
    }

    /**
     * @return the colorTitulo
     */
    public String getColorTitulo() {
        return colorTitulo;
    }

    /**
     * @param colorTitulo the colorTitulo to set
     */
    public void setColorTitulo(String colorTitulo) {
        this.colorTitulo = colorTitulo;
    }

    public String getColorBarraEstado() {
        return colorBarraEstado;
    }

    public void setColorBarraEstado(String colorBarraEstado) {
        this.colorBarraEstado = colorBarraEstado;
    }

    public String getColorEncabezado() {
        return colorEncabezado;
    }

    public void setColorEncabezado(String colorEncabezado) {
        this.colorEncabezado = colorEncabezado;
    }

    public String getColorContenido() {
        return colorContenido;
    }

    public void setColorContenido(String colorContenido) {
        this.colorContenido = colorContenido;
    }

    public String getColorMenu() {
        return colorMenu;
    }

    public void setColorMenu(String colorMenu) {
        this.colorMenu = colorMenu;
    }

    public int getHabilitaTema() {
        return habilitaTema;
    }

    public void setHabilitaTema(int habilitaTema) {
        this.habilitaTema = habilitaTema;
    }
}
