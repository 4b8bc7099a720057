/*
 * Represents one sim_licencia row and bundles its persistence. The mapper pair converts between
 * fields and columns. getSimLicenciaActivo and licenciaUpdate each open a Conexion, run one read
 * or update, and close it before returning.
 */
package sim.veterinaria.mascotas.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;

public class SimLicencia implements InterfaceObjetoSim, Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -3074358557775288832L;
	public static final int SEXO_MASCULINO = 0;
	public static final int SEXO_FEMENINO = 1;

	private int simLicenciaId = 0;
	private String licencia = "";
	private int activo = 1;

	@Override
	public ContentValues getMapperContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("sim_licencia_id", this.simLicenciaId);
		contentValues.put("licencia", this.licencia);
		contentValues.put("activo", this.activo);
		return contentValues;
	}

	@Override
	public List<Object> getListaObjetoSIM(Cursor cursor) {
		List<Object> lista = new ArrayList<Object>();
		if (cursor != null && cursor.getCount() > 0) {
			for (int linea = 0; linea < cursor.getCount(); linea++) {
				SimLicencia simLicencia = new SimLicencia();
				// Advances before reading each row, so the cursor should start before its first
				// row. Because of the count check, an empty cursor gives an empty list.
				cursor.moveToNext();
				simLicencia.setSimLicenciaId(cursor.getInt(cursor.getColumnIndex("sim_licencia_id")));
				simLicencia.setLicencia(cursor.getString(cursor.getColumnIndex("licencia")));
				simLicencia.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
				lista.add(simLicencia);
			}
		}
		cursor.close();
		return lista;
	}


	/**
	 * A throwaway SimLicencia serves only as the row mapper. The method returns the first record
	 * the query yields, or null when it yields none, so callers must handle null.
	 */
	public static SimLicencia getSimLicenciaActivo(Context context) {
		SimLicencia r = null;
		Conexion conexion = new Conexion(context);
		List lista = (List) conexion.getListaRegistro("sim_licencia",new SimLicencia(),"-1","1");
		if(lista.size() > 0){
			r = (SimLicencia) lista.get(0);
		}
		conexion.closeDB();
		return r;
	}

	/**
	 * Sends every mapped column, sim_licencia_id included, to Conexion.updateRegistroSIM with the
	 * id as a string. The connection is closed before returning.
	 */
	public static void licenciaUpdate(Context context, SimLicencia licencia){
		Conexion conexion = new Conexion(context);
		conexion.updateRegistroSIM("sim_licencia",licencia,String.valueOf(licencia.getSimLicenciaId()));
		conexion.closeDB();
	}



	public int getSimLicenciaId() {
		return simLicenciaId;
	}

	public void setSimLicenciaId(int simLicenciaId) {
		this.simLicenciaId = simLicenciaId;
	}

	public String getLicencia() {
		return licencia;
	}

	public void setLicencia(String licencia) {
		this.licencia = licencia;
	}

	public int getActivo() {
		return activo;
	}

	public void setActivo(int activo) {
		this.activo = activo;
	}



}
