package sim.veterinaria.mascotas;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;

/**
 * Backs up the SQLite database file through a single FileBackupHelper stored under BD_HELPER_KEY.
 */
public class MiBackupAgent extends BackupAgentHelper {

    static final String BD_HELPER_KEY = "vacunabak";

    /**
     * Relative fallback, kept if onCreate fails before replacing it.
     */
    private String RUTA_DATABASE="../databases/"+ SqliteHelperSIM.DB_NAME;

    @Override
    public void onCreate() {
        try {
            SqliteHelperSIM.setVariablesEntorno(getApplicationContext());
            // Absolute path, valid once setVariablesEntorno has set DB_PATH.
            RUTA_DATABASE=SqliteHelperSIM.DB_PATH + "/" + SqliteHelperSIM.DB_NAME;
            FileBackupHelper bdHelper = new FileBackupHelper(this,
                    RUTA_DATABASE);
            addHelper(BD_HELPER_KEY, bdHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        // The helper is registered again under the same key before each backup.
        FileBackupHelper bdHelper = new FileBackupHelper(this,
                RUTA_DATABASE);
        addHelper(BD_HELPER_KEY, bdHelper);
        super.onBackup(oldState, data, newState);
    }
    @Override
    public File getFilesDir() {
       File path = getDatabasePath(RUTA_DATABASE);
       return path.getAbsoluteFile();
    }
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
    }
}
