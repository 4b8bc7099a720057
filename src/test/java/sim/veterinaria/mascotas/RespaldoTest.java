package sim.veterinaria.mascotas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;

import org.junit.Test;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import sim.veterinaria.mascotas.db.SqliteHelperSIM;

public class RespaldoTest extends PruebaApp {

    /**
     * Robolectric has none of the native code that copies the files of a FileBackupHelper: what
     * the backup service would copy is the file that the agent's helper names under vacunabak.
     */
    @Test
    public void elRespaldoNombraElArchivoDeLaBaseBajoVacunabak() {
        abreApp();
        registraMascota("Firulais", 2019, Calendar.JUNE, 1);

        MiBackupAgent agente = BackupAgentController.of(new MiBackupAgent()).create().get();
        Map<String, BackupHelper> ayudantes = ReflectionHelpers.getField(
                ReflectionHelpers.getField(agente, "mDispatcher"), "mHelpers");
        FileBackupHelper base = (FileBackupHelper) ayudantes.get("vacunabak");
        File carpeta = ReflectionHelpers.getField(base, "mFilesDir");
        String[] archivos = ReflectionHelpers.getField(base, "mFiles");

        File respaldado = new File(carpeta, archivos[0]);
        assertTrue(respaldado.isFile());
        assertEquals(new File(SqliteHelperSIM.RUTA_COMPLETA_BD).getAbsolutePath(), respaldado.getAbsolutePath());
    }
}
