/*
 * Sends one JSON request to a remote web service on a background thread and hands the outcome to a
 * listener on the UI thread. A caller constructs it with an action code and challenge data, may
 * overwrite creaRetoid, busqueda or nick, sets asyncRespuestaSIM, then executes it. doInBackground
 * builds the JSON body, resolves the server host once through getIP into the static ip shared by
 * all instances, and stores conexionws's result in resp. onPostExecute then passes resp, not the
 * returned string, to terminaProceso.
 */
package sim.veterinaria.mascotas.modelo;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.json.JSONObject;

public class RecibeDatosSIM extends AsyncTask<String, Void, String> {

    /**
     * Listener called from onPostExecute; when it is null the response is simply dropped.
     */
    AsyncRespuestaSIM asyncRespuestaSIM;
    /**
     * Written by doInBackground and read by onPostExecute; if building the JSON throws before
     * conexionws returns, the listener receives null.
     */
    private RespuestaLogeo resp;

    public AsyncRespuestaSIM getAsyncRespuestaSIM() {
        return asyncRespuestaSIM;
    }

    public void setAsyncRespuestaSIM(AsyncRespuestaSIM asyncRespuestaSIM) {
        this.asyncRespuestaSIM = asyncRespuestaSIM;
    }

    /**
     * Action codes sent in the tipoAccion field of the request body.
     */
    public static final int tipoAccionListaRetos = 2;
    public static final int tipoAccionListaParticipantes = 3;
    public static final int tipoAccionRegistraReto = 1;
    public static final int tipoAccionUnirseReto = 4;
    public static final int tipoAccionSalirseReto = 5;
    public static final int tipoAccionCancelarReto = 6;



    //dataWeb estaticos
    public static String ip;

    private int tipoAccion;
    private String retoId;
    private String nombre;
    private String fechaReto;
    private String primerPeso;
    private String ultimoPeso;
    private int tipoRetoId;
    /**
     * These three public fields get defaults in the constructor and are read only in
     * doInBackground, so callers can change them any time before execute.
     */
    public String creaRetoid;
    public String busqueda;
    public String nick;



    public RecibeDatosSIM (int tipoAccion, String retoId, String nombre, String fechaReto,String primerPeso,
                           String ultimoPeso,int tipoRetoId) {
        this.tipoAccion = tipoAccion;
        this.retoId = retoId;
        this.nombre = nombre;
        this.fechaReto = fechaReto;
        this.primerPeso = primerPeso;
        this.ultimoPeso = ultimoPeso;
        this.tipoRetoId = tipoRetoId;
        creaRetoid =  "0";
        busqueda = "0";
        nick = "";
    }

    /**
     * Builds the request from the fields and always returns an empty string; the actual result
     * travels through resp.
     */
    protected String doInBackground(String... urls) {
        resp = null;
        try {

            JSONObject jso = new JSONObject();
            jso.put("tipoAccion", tipoAccion);
            jso.put("id", retoId);
            jso.put("nombre", nombre);
            jso.put("fechaReto", fechaReto);

            jso.put("primerPeso", primerPeso);
            jso.put("ultimoPeso", ultimoPeso);
            jso.put("tipoRetoId", tipoRetoId);

            jso.put("creaRetoid", creaRetoid);
            jso.put("busqueda", busqueda);
            jso.put("nick", nick);

            if (ip == null) {
                ip = getIP();
            }
            resp = conexionws("http://" + ip + ":9090/wserviceapp/apps/rest/appwservice/verificaAcceso", jso.toString());
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return "";
    }

    /******************* Consultar ip  ****************************/
    static String getIP(){
        String line;
        String ip = "";
        try {

            URL url = new URL("http://servicio.example/datos");
            URLConnection con = url.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            while ((line = br.readLine()) != null) {
                if (line != null && line.contains("http://") && line.contains(":9090")) {
                    int finicio = line.lastIndexOf("http://") + "http://".length();
                    int ffin = line.lastIndexOf(":9090");
                    ip = line.substring(finicio, ffin);
                    break;
                }
            }
            br.close();
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        return ip;
    }

    /**
     * POSTs the JSON as UTF-8, reads the whole reply and wraps it in a RespuestaLogeo; an
     * IOException sets errorConexion and leaves the reply empty.
     */
    private RespuestaLogeo conexionws(String url, String jso) {
        RespuestaLogeo resp = new RespuestaLogeo();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        // solo se toma la respuesta cuando se leyo completa
        String respuesta = "";
        StringBuffer respu = new StringBuffer();
        URL aURL = null;
        OutputStreamWriter out = null;
        InputStream stream = null;

        try {
            aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
            BufferedWriter bwr = new BufferedWriter(out);
            // Closing the writer ends the request body, which must be complete before
            // getInputStream sends the request and waits for the reply.
            bwr.write(jso);
            bwr.close();
            stream = conn.getInputStream();
            respu = new StringBuffer();

            if (stream != null) {
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline back, so a one-line reply "[]" becomes "[]\n" with
                    // length 3.
                    respu.append(line + "\n");
                }
                respuesta = respu.toString();
            }
            out.close();
            stream.close();
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            resp.setErrorConexion(true);
        } finally {
            if (conn != null) conn.disconnect();
            if (reader != null) try {
                reader.close();
            } catch (IOException ignore) {
            }
        }
        // An empty reply or a failed connection leaves "" (length 0) and marks the user as not
        // found; the reply "[]\n" (length 3) counts as found.
        if(respuesta.length() > 2) {
            resp.setUsuarioNoEncontrado(false);
        }else{
            resp.setUsuarioNoEncontrado(true);
        }

        // The JSON is set even on failure, so getJson returns "" rather than null after this
        // method.
        resp.setJson(respuesta);
        return resp;
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole stream
     * as one token.
     */
    private static String getResponseText(InputStream stream) {
        return new Scanner(stream).useDelimiter("\\A").next();
    }

    /**
     * Runs on the UI thread after doInBackground and ignores resultado, forwarding the stored resp
     * instead.
     */
    protected void onPostExecute(String resultado) {
        // actualiza la interface de usuario.
        if(asyncRespuestaSIM!=null) {
            asyncRespuestaSIM.terminaProceso(resp);
        }
    }



}
