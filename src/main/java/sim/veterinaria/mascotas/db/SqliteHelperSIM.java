package sim.veterinaria.mascotas.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uses a prebuilt database shipped in assets under DB_NAME and copies it to DB_PATH on first run.
 * onCreate and onUpgrade are empty, so the schema comes from that copy plus ActualizaSistema.
 */
public class SqliteHelperSIM extends SQLiteOpenHelper {
    // Path for android device
    public static String DB_PATH;
    /**
     * All static paths stay null until setVariablesEntorno runs, which must happen before the
     * constructor.
     */
    public static String RUTA_COMPLETA_BD;

    public static String RAIZ_PATH;

    public static String IMG_PATH;

    /**
     * The same name is used for the asset file and for the file copied under DB_PATH.
     */
    public static String DB_NAME = "dbase.db";

    public SQLiteDatabase myDataBase;
    private Context mycontext;

    /**
     * The handle in use is myDataBase, opened directly by path. The version 1 given to the base
     * class does not drive any upgrade here.
     */
    public SqliteHelperSIM(Context context) throws java.io.IOException {
        super(context, DB_NAME, null, 1);
        this.mycontext = context;

        if (checkdatabase()) {
            System.out.println("Database exists");
            opendatabase();
        } else {
            System.out.println("Database doesn't exist");
            createdatabase();
            opendatabase();
        }
    }

    // Crea la base de datos copiandola desde assets si no existe
    public void createdatabase() throws IOException {
        boolean dbexist = checkdatabase();
        if (dbexist) {
            System.out.println(" Database exists.");
        } else {
            this.getReadableDatabase().close();
            try {
                copydatabase();
            } catch (IOException e) {
                // An IOException from the copy is turned into an Error. Callers that catch only
                // IOException, such as Conexion, do not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    // Verifica si existe la base de datos
    private boolean checkdatabase() {
        // Only checks that the file exists, so a partially copied file also counts as present.
        boolean checkdb = false;
        try {
            String myPath = DB_PATH + "/" + DB_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    // Copia la base de datos desde asset a la base del dispositivo
    private void copydatabase() throws IOException {

        // Creacion carpeta de imagenes
        File carpetaImgenes = new File(IMG_PATH);
        // The image folder is created only here, which means only on the first copy.
        if (!carpetaImgenes.exists()) {
            //noinspection ResultOfMethodCallIgnored
            carpetaImgenes.mkdirs();
        }
        String outfilename = DB_PATH + "/" + DB_NAME;
        // Carpeta donde se guarda la bd dentro del dispositivo
        File carpetaBd = new File(DB_PATH);
        if (!carpetaBd.exists()) {
            //noinspection ResultOfMethodCallIgnored
            carpetaBd.mkdirs();
        }
        // Open your local db as the input stream
        InputStream myinput = mycontext.getAssets().open(DB_NAME);
        // Open the empty db as the output stream
        OutputStream myoutput = new FileOutputStream(outfilename);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in chunks of up to 1024 bytes until read reports end of stream.
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }
        // Close the streams
        myoutput.flush();
        myoutput.close();
        myinput.close();

    }

    // Abre la base de datos
    public void opendatabase() throws SQLException {
        // Open the database
        String mypath = DB_PATH + "/" + DB_NAME;
        // Opened read-write by full path, outside the base class's version handling.
        myDataBase = SQLiteDatabase.openDatabase(mypath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle opened by path as well as any handle the base class holds.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String getBaseDatosURL() {
        String myPath = DB_PATH + "/" + DB_NAME;
        return myPath;
    }

    // Carga variables de rutas dentro del dispositivo
    public static void setVariablesEntorno(Context context) {
        // Paths are computed once per process. Later calls keep the first values even with another
        // context.
        if (SqliteHelperSIM.RAIZ_PATH == null) {
            ContextWrapper cw = new ContextWrapper(context);
            SqliteHelperSIM.RAIZ_PATH = cw.getFilesDir().getAbsolutePath();
            // For example, a files dir F gives DB_PATH F/databases and RUTA_COMPLETA_BD
            // F/databases/dbase.db.
            SqliteHelperSIM.DB_PATH = cw.getFilesDir().getAbsolutePath() + "/databases";
            SqliteHelperSIM.IMG_PATH = SqliteHelperSIM.RAIZ_PATH + "/imagenes";
            SqliteHelperSIM.RUTA_COMPLETA_BD = SqliteHelperSIM.DB_PATH + "/" + SqliteHelperSIM.DB_NAME;
        }
    }
}
