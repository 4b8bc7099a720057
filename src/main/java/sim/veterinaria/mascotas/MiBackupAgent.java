/*
 * Backs up the app's SQLite database file through Android's key/value backup, using a
 * FileBackupHelper registered under the key "vacunabak". Restore is left to BackupAgentHelper,
 * which hands the data to the helper registered under that key.
 */
package sim.veterinaria.mascotas;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;

public class MiBackupAgent extends BackupAgentHelper {

    /**
     * Ties the stored backup data to its helper on restore, so it must not change between
     * releases.
     */
    static final String BD_HELPER_KEY = "vacunabak";

    /**
     * The database file relative to the files folder, which FileBackupHelper resolves names
     * against: SqliteHelperSIM keeps it in the databases folder there.
     */
    private String RUTA_DATABASE="databases/"+ SqliteHelperSIM.DB_NAME;

    @Override
    public void onCreate() {
        try {
            SqliteHelperSIM.setVariablesEntorno(getApplicationContext());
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
        FileBackupHelper bdHelper = new FileBackupHelper(this,
                RUTA_DATABASE);
        // Registering again under the same key replaces the earlier helper, so only one copy of
        // the file is backed up.
        addHelper(BD_HELPER_KEY, bdHelper);
        super.onBackup(oldState, data, newState);
    }
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
    }
}
