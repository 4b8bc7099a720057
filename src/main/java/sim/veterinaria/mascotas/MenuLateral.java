/*
 * Hosts the app's navigation drawer and swaps a fragment into the content frame for each menu
 * item. onCreate reads the screen size and the "esAlarma" extra, applies the active user's theme
 * colors and opens either the home screen or the profile form. onNavigationItemSelected builds the
 * fragment and records the chosen item in UtilSIM.itemSeleccionado, which setNombreBarra later
 * reads back to restore the toolbar title. When started for an alarm, getCreaDialogoAlarma loads
 * the agenda row, plays a looping ringtone and shows a dialog, while run, on a second thread,
 * vibrates until the static continuaAlarma flag is cleared or its count runs out. The player and
 * dialog fields are shared between that thread and the UI thread.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sim.veterinaria.mascotas.db.Conexion;
import sim.veterinaria.mascotas.modelo.ActualizaSistema;
import sim.veterinaria.mascotas.modelo.Alarma;
import sim.veterinaria.mascotas.modelo.DialogoCambiaPerfilSIM;
import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.Notificacion;
import sim.veterinaria.mascotas.modelo.SimAgenda;
import sim.veterinaria.mascotas.modelo.SimFechaAlarma;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.SimVacunacion;
import sim.veterinaria.mascotas.modelo.UtilSIM;
import sim.veterinaria.mascotas.widget.DialogoSIM;

public class MenuLateral extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Runnable{

	/**
	 * When set, the next onNavigationItemSelected call clears it and skips the
	 * UtilSIM.editaUsuario check.
	 */
	public static boolean esCambioOrientacionPantalla;
	private static final String NAME = "ThemeColors";
	private static final String KEY = "color";
	private Toolbar appbar;
	private NavigationView navView;
	private int fragmentoActualId;
	private List<View> listView;
	private Activity actividad;
	private boolean esAlarma;
	private MediaPlayer player;
	public FrameLayout menuEncabezado;
	public LayoutAnuncio layoutAnuncio;
	/**
	 * Set in onCreate from the display metrics, in pixels; the alarm dialog sizes its text and
	 * image to half of each.
	 */
	public static int screen_width;
	public static int screen_height;
	public DialogoSIM dialog;
	/**
	 * Shared between the UI thread and the vibration thread: set true when the alarm dialog is
	 * built, and set false by the accept button or when no dialog can be shown. run checks it once
	 * per second.
	 */
	public static boolean continuaAlarma;
	private SimUsuario simUsuario;
	DrawerLayout drawerLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actividad=this;
		listView=new ArrayList<>();
		new ActualizaSistema(1,this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();display.getMetrics(displayMetrics);
		screen_height = displayMetrics.heightPixels;screen_width = displayMetrics.widthPixels;
		Bundle extras=getIntent().getExtras();
		// The extra is read as a Serializable and cast to Boolean; a missing extra or missing
		// bundle leaves esAlarma false.
		if(extras!=null && extras.getSerializable("esAlarma")!=null){
			esAlarma=(Boolean) extras.getSerializable("esAlarma");}
		else
			esAlarma=false;
		setContentView(R.layout.actividad_navigation_menu);
		this.fragmentoActualId =0;
		appbar = findViewById(R.id.appbar);
		layoutAnuncio=findViewById(R.id.layoutAnuncioPrincipal);
		setSupportActionBar(appbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_principal);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		drawerLayout =  findViewById(R.id.drawer_layout);
		navView= findViewById(R.id.navview);
		// Header view 0 is kept so setTema can paint it in the header color.
		menuEncabezado=(FrameLayout)navView.getHeaderView(0);
		simUsuario=SimUsuario.getSimUsuarioActivo(this);
		if (UtilSIM.esTemaHabilitado(simUsuario)) this.setTema(simUsuario,this,this.layoutAnuncio);
		// itemSeleccionado is static, so 0 means no item has been chosen yet in this process. A
		// user with a nonzero id gets the home screen, and anyone else gets the profile form.
		// After recreation the current fragment is left as it is.
		if(UtilSIM.itemSeleccionado==0 ){
			if(simUsuario!=null && simUsuario.getSimUsuarioId()!=0)
				llamaPantallaInicio();
			else onNavigationItemSelected(navView.getMenu().findItem(R.id.menu_actualizar_perfil));
		}
		// The listener is attached after the initial selection, so those first selections are made
		// by direct calls.
		navView.setNavigationItemSelectedListener(this);
		// The title comes from the stored selection, so a recreated activity keeps the title of
		// the screen that was showing.
		getSupportActionBar().setTitle(setNombreBarra());
		// The dialog is only posted here and is built on a later pass of the UI thread, after the
		// home screen has been selected.
		if(esAlarma) {
			getDialogoAlarma(this);
			onNavigationItemSelected(navView.getMenu().findItem(R.id.menu_inicio));}
		// A static flag limits the temporary-image cleanup to once per process.
		if(!UtilSIM.borroArchivosTemporales) {
			borraTemporales(this);
			UtilSIM.borroArchivosTemporales=true;
		}
	}


	/**
	 * Each color is applied only when the theme is enabled and its string passes
	 * esCadenaObligatoria. The status bar color uses Window.setStatusBarColor, which exists from
	 * API 21 (LOLLIPOP) on. layoutAnuncio and actividad.menuEncabezado must already be set.
	 */
	public static void setTema(SimUsuario simUsuario, MenuLateral actividad,LayoutAnuncio layoutAnuncio){//Temas Activos
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(UtilSIM.esTemaHabilitado(simUsuario)){
				if(UtilSIM.esCadenaObligatoria(simUsuario.getColorBarraEstado())){
					Window window = actividad.getWindow();
					window.setStatusBarColor(UtilSIM.getColor(simUsuario.getColorBarraEstado()));
				}
			}
		}

		Toolbar toolbar = actividad.findViewById(R.id.appbar);
		if(UtilSIM.esTemaHabilitado(simUsuario) && toolbar!=null ){
			if(UtilSIM.esCadenaObligatoria(simUsuario.getColorTitulo()))
				toolbar.setTitleTextColor(UtilSIM.getColor(simUsuario.getColorTitulo()));
			if(UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())) {
				toolbar.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
				actividad.menuEncabezado.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
				layoutAnuncio.miMensaje.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
			}
		}
		View decorView = actividad.getWindow().getDecorView();
		// This is set whatever the theme, and setSystemUiVisibility replaces any other flags
		// already on the decor view.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		if(UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorMenu()))
			actividad.navView.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorMenu()));

		// ColorStateList uses the first state set that matches. Because every entry below gets the
		// same color, the icon tint stays the same in any state.
		int[][] states = new int[][]{
				new int[]{-android.R.attr.state_enabled}, // disabled
				new int[]{android.R.attr.state_enabled}, // enabled
				new int[]{-android.R.attr.state_checked}, // unchecked
				new int[]{android.R.attr.state_pressed}  // pressed
		};
		if(UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorBoton())) {
			int colorBoton= UtilSIM.getColor(simUsuario.getColorBoton());
			int[] colors =   new int[]{colorBoton, colorBoton,  colorBoton,  colorBoton};
			ColorStateList csl = new ColorStateList(states, colors);
			actividad.navView.setItemIconTintList(csl);


		}
	}


	/**
	 * Posts dialog creation to the UI thread. It is skipped while the activity is finishing, and
	 * a BadTokenException, from a window that is no longer valid, ends the alarm without crashing
	 * the app.
	 */
	private void getDialogoAlarma(Context context){
			 actividad.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!((Activity) context).isFinishing())
					{
						try {
							getCreaDialogoAlarma(context);
						}catch (WindowManager.BadTokenException e) {
							// No dialog can stop the alarm, so its ringtone and vibration end now.
							continuaAlarma=false;
						}
					}
				}
			});

	}

	/**Borra las imagenes temporales de perfil que no usa ninguna vacunacion ni usuario*/
	public void borraTemporales(final Activity actividad){

				// Runs off the UI thread because it reads two tables and deletes files. The
				// connection is closed before the loops because both lists are already loaded.
				final Thread thread= new Thread(new Runnable() {
					@Override
					public void run() {
						List<String> imagenes=new ArrayList<>();
							SimVacunacion simVacunacion = new SimVacunacion();
							SimUsuario simUsuario=new SimUsuario();
							Conexion conexion=new Conexion(actividad);
							String orderBy="1";
							String id="-1";
							List<SimVacunacion> vacunas=(List<SimVacunacion>)conexion.getListaRegistro("sim_vacunacion",simVacunacion,id,orderBy);
							List<SimUsuario>     usuarios  =(List<SimUsuario>)conexion.getListaRegistro("sim_usuario",simUsuario,id,null);
						conexion.closeDB();
							// Only the bare image names (from getSoloNombreImagen) of vaccination
							// proofs and profile pictures are collected. borraTemporalesPerfil
							// receives this list as the set of images still in use.
							for(SimVacunacion vacuna:vacunas){
								if(UtilSIM.esCadenaObligatoria(vacuna.getImagenComprobante()))
									imagenes.add(RegistraUsuarioActivity.getSoloNombreImagen(vacuna.getImagenComprobante()));
							}
							for(SimUsuario usuario:usuarios){
								if(UtilSIM.esCadenaObligatoria(usuario.getNombreImagen()))
									imagenes.add(RegistraUsuarioActivity.getSoloNombreImagen(usuario.getNombreImagen()));
							}
						RegistraUsuarioActivity.borraTemporalesPerfil(imagenes,actividad);
					}
				});
				thread.start();
	}

	public void llamaPantallaInicio(){
		onNavigationItemSelected(navView.getMenu().findItem(R.id.menu_inicio));
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button shows the menu icon set in onCreate and opens the drawer instead of
        // navigating up.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	/**
	 * Ends the whole process with System.exit(0).
	 */
	public  void logout() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		System.exit(0);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem){
		boolean fragmentCreate=false;
		// The orientation flag is used up by a single call. Otherwise, a pending editaUsuario flag
		// uses up this selection and returns false, so the item is not marked as selected.
		if(MenuLateral.esCambioOrientacionPantalla){
			MenuLateral.esCambioOrientacionPantalla=false;
		}else if(UtilSIM.editaUsuario){
			UtilSIM.editaUsuario=false;
			return false;
		}
		FragmentoSIM fragment=null;
		// If no user is loaded, one reload is tried and the result is cached in simUsuario. Any
		// item except the profile update is then refused (false) if there is still no user.
		if(simUsuario==null && menuItem.getItemId()!=R.id.menu_actualizar_perfil && (simUsuario=SimUsuario.getSimUsuarioActivo(this))==null) {
			return false;}
		switch (menuItem.getItemId()){
			case R.id.menu_inicio:
				fragment = new PacienteInformacionActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_actualizar_perfil:
				fragment = new RegistraUsuarioActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_acercade:
				fragment = new AcercaDeAboutActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_desparacitacion:
				fragment = new DesparacitacionActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_vacunacion:
				fragment = new VacunacionActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_agenda:
				fragment = new AgendaActivity();
				fragmentCreate = true;
				break;
			// Same fragment as menu_actualizar_perfil, but with the argument "nuevo" set to true.
			case R.id.agregar_perfil: {
				fragment = new RegistraUsuarioActivity();
				fragmentCreate = true;
				Bundle bundle = new Bundle();
				bundle.putBoolean("nuevo" ,true);
      		fragment.setArguments(bundle);
				break;
			}
			// Opens a dialog and creates no fragment, so only the drawer closes.
			case R.id.cambiar_perfil:
				new DialogoCambiaPerfilSIM(this);
				break;
			case R.id.menu_rompecabeza:
				fragment = new RompecabezaActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_manual:
				fragment = new ManualActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_resena:
					fragment = new RecomendacionesActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_condiciones:
				fragment = new TerminosActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_ley:
				fragment = new LeyAnimalActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_configuracion:
				fragment = new ConfiguracionActivity();
				fragmentCreate = true;
				break;
			case R.id.menu_salir:
				this.finish();
				System.exit(0);
				break;
		}
		if (fragmentCreate) {
			// The first replacement targets content_frame. For a fragment added by replace,
			// getId() returns its container id, so later replacements reuse that container.
			if(fragmentoActualId ==0)
				fragmentoActualId =R.id.content_frame;
			getSupportFragmentManager().beginTransaction().replace(fragmentoActualId, fragment).commit();
			menuItem.setChecked(true);
			getSupportActionBar().setTitle(menuItem.getTitle());
			fragment.Inicio(getSupportFragmentManager(),getSupportActionBar(), fragment.getId(),simUsuario);
			this.fragmentoActualId =fragment.getId();
			// Stored so that onCreate and setNombreBarra can restore the selection and the title.
			UtilSIM.itemSeleccionado =menuItem.getItemId();
		}
		// Reached by every item that does not return early, including cambiar_perfil and ids that
		// match no case.
		drawerLayout.closeDrawer(GravityCompat.START);

		return true;
	}

	/**
	 * Maps UtilSIM.itemSeleccionado to a title string. A value of 0, agregar_perfil or
	 * cambiar_perfil gives an empty title, and menu_salir ends the process.
	 */
	private String setNombreBarra() {
		String barTitulo="";
		switch (UtilSIM.itemSeleccionado){
			case R.id.menu_inicio:
				barTitulo=getResources().getString(R.string.strInicio);
				break;
			case R.id.menu_actualizar_perfil:
				barTitulo=getResources().getString(R.string.strActualizarPerfil);
				break;
			case R.id.menu_agenda:
				barTitulo=getResources().getString(R.string.strAgenda);
				break;
			case R.id.menu_desparacitacion:
				barTitulo=getResources().getString(R.string.strDesparasitacion);
				break;
			case R.id.menu_vacunacion:
				barTitulo=getResources().getString(R.string.strVacunacion);
				break;
			case R.id.menu_rompecabeza:
				barTitulo=getResources().getString(R.string.strRompecabeza);
				break;
			case R.id.menu_manual:
				barTitulo=getResources().getString(R.string.strManualUsuario);
				break;
			case R.id.menu_resena:
				barTitulo=getResources().getString(R.string.strRecomendacion);
				break;
			case R.id.menu_condiciones:
				barTitulo=getResources().getString(R.string.strTermino);
				break;
			case R.id.menu_ley:
				barTitulo=getResources().getString(R.string.strLeyTitulo);
				break;
			case R.id.menu_configuracion:
				barTitulo=getResources().getString(R.string.strConfiguración);
			break;
			case R.id.menu_acercade:
				barTitulo=getResources().getString(R.string.strAcercade);
				break;
			case R.id.menu_salir:
				this.finish();
				System.exit(0);
				break;
		}

		return barTitulo;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the class to the top and finishes the
	 * activities above it.
	 */
	public void llamaActividad(Class<?> clase){
		final Intent intent = new Intent(actividad, clase);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void getCreaDialogoAlarma(final Context context){
		// Set before the guard, so a repeated call while a dialog exists only keeps the alarm
		// running and does not build a second dialog.
		continuaAlarma=true;
		if(dialog!=null)
			return;
		// Requires the launching intent to carry extras with "tablaSimId"; the only caller path
		// comes through the esAlarma extra.
		int id= getIntent().getExtras().getInt("tablaSimId");
		Conexion conexion=new Conexion(context);
		SimAgenda simAgenda=new SimAgenda();
		String query="select * from sim_agenda "+
				"where alarma=1 and activo=1 and " +
				"sim_agenda_id=?" +
				" order by fecha";
		String[] args={id+""};
		List<SimAgenda> datosAgenda = (List<SimAgenda>)conexion.getListaTablaQuery(query, simAgenda,args);
		conexion.closeDB();
		// With no active alarm row for that id, the flag is cleared and nothing is shown.
		if(datosAgenda.size()>0) {
			simAgenda = datosAgenda.get(0);
			final SimAgenda agendaAlarma=simAgenda;
			SimUsuario simUsuario=SimUsuario.getSimUsuario(context,simAgenda.getSimUsuarioId());
			final String nombre = context.getResources().getString(R.string.app_name);
			final String msgInicio = getString(R.string.strActividadesHoy) + " ";
			SimFechaAlarma simFechaAlarma = new SimFechaAlarma(simAgenda.getFecha());
			// If the stored date cannot give a calendar, the method returns before any sound,
			// dialog or vibration is set up.
			if(simFechaAlarma.getCalendario()==null)
				return;
			String minutos = simFechaAlarma.getCalendario().get(Calendar.MINUTE) + "";
			// Pads minutes to two digits, e.g. 7 becomes "07". The hour is not padded, so 9:07 is
			// written " 9:07".
			if (minutos.length() == 1) minutos = "0" + minutos;
			// The "#" in strActividadesHoy is replaced by the alarm time.
			String mensaje = msgInicio.replace("#", " " + simFechaAlarma.getCalendario().get(Calendar.HOUR_OF_DAY) + ":" + minutos);
			dialog = new DialogoSIM(context);
			Uri notificacion = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			player = MediaPlayer.create(getApplicationContext(), notificacion);
			// With no ringtone to play, the alarm only vibrates.
			if(player!=null) {
				player.setLooping(true);
				player.start();
			}

			List<String> actividades = new ArrayList<>();
			if (simAgenda.getActividadPaseo() == 1) actividades.add(getString(R.string.strPaseo));
			if (simAgenda.getActividadBano() == 1) actividades.add(getString(R.string.strBano));
			if (simAgenda.getActividadAlimento() == 1)
				actividades.add(getString(R.string.strAlimento));
			if (simAgenda.getActividadVeterinario() == 1)
				actividades.add(getString(R.string.strVeterinario));
			if (simAgenda.getActividadOtro() == 1) actividades.add(getString(R.string.strOtro));
			// Every activity except the last is appended, separated by commas. For walk, bath and
			// food, the loop adds the first two ("A, B"), and the block below adds " <strY> C".
			// With one activity the loop does nothing and the else branch adds it; with none,
			// nothing is added.
			for (int i = 0; i < actividades.size() - 1; i++) {
				if (i == 0)
					mensaje += actividades.get(i);
				else mensaje += ", " + actividades.get(i);
			}

			if (actividades.size() > 1) {
				mensaje += " " + getResources().getString(R.string.strY) + " " + actividades.get(actividades.size() - 1);
			} else if (actividades.size() == 1) {
				mensaje += actividades.get(0);
			}
			if(simUsuario!=null)
				mensaje+= " " + getResources().getString(R.string.strPara)+" "+simUsuario.getNombre()+".";
			if(UtilSIM.esCadenaObligatoria(simAgenda.getObservaciones()))
				mensaje+=" "+simAgenda.getObservaciones();
			// A system notification is also posted with the same message, keyed by the agenda id.
			new Notificacion(simAgenda.getSimAgendaId(), nombre, mensaje, "", context, MenuLateral.class);
			TableRow tableRow=new TableRow(context);
			TextView textView=new TextView(context);
			// The text and the image are each half the screen wide and half the screen high, so
			// together they fill the row.
			textView.setLayoutParams(new TableRow.LayoutParams(screen_width /2, MenuLateral.screen_height /2));
			textView.setGravity(Gravity.CENTER);
			textView.setText(mensaje);
			tableRow.addView(textView);
			dialog.tablaWidget.addView(tableRow);
			final ImageView imagen=new ImageView(context);
			tableRow.addView(imagen);
			// The logo is used when there is no user, no image path, or no file at that path.
			if(simUsuario==null ||
					!UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
				imagen.setImageResource(R.drawable.ic_logo);
			}else{
				File file=new File(simUsuario.getNombreImagen());
				if(file.exists())
					imagen.setImageURI(Uri.fromFile(file));
				else
					imagen.setImageResource(R.drawable.ic_logo);
			}
			TableRow.LayoutParams layoutParams=new TableRow.LayoutParams(MenuLateral.screen_width /2, MenuLateral.screen_height /2);
			imagen.setLayoutParams(layoutParams);
			dialog.tablaWidget.setPadding(0,10,0,0);
			dialog.tablaWidget.setGravity(Gravity.CENTER);
			// Hiding Cancel leaves Accept as the only way to stop the alarm from the dialog.
			dialog.btnCancelar.setVisibility(View.INVISIBLE);
			Toast.makeText(context, getString(R.string.strAlarmaActivada), Toast.LENGTH_LONG).show();
			// The handler clears the flag; within about a second the vibration thread stops the
			// ringtone and dismisses the dialog. It then clears the alarm extras so a recreation
			// with this intent does not ring again, stamps fechaAplicada with the current time as
			// yyyyMMddHHmm, saves the row, and asks Alarma to cancel the scheduled alarm for this
			// agenda id.
			dialog.btnAceptar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuLateral.continuaAlarma=false;
					if(agendaAlarma==null)
						return;
					getIntent().putExtra("esAlarma", false);
					getIntent().putExtra("ejecutaAlarma", false);
					Conexion conexion = new Conexion(context);
					agendaAlarma.setFechaAplicada(SimFechaAlarma.getFecha_yyyyMMddHHmm(new Date()));
					conexion.updateRegistroSIM("sim_agenda",agendaAlarma,String.valueOf(agendaAlarma.getSimAgendaId()));
					conexion.closeDB();
					new Alarma(agendaAlarma.getSimAgendaId(),simFechaAlarma,context,Alarma.accionAlarmaCancela,
									Alarma.tipoAlarmaAgenda,agendaAlarma.getSimAgendaId());

				}
			});
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The thread runs this activity's run method, which owns the vibration and the cleanup
			// of the player and dialog.
			Thread thread= new Thread(this);
			thread.start();
			dialog.show(getResources().getString(R.string.strAlarma1));
		}else continuaAlarma=false;
	}


	@Override
	public void run() {
		Vibrator vibrator = (Vibrator)actividad.getSystemService(Context.VIBRATOR_SERVICE);
		int i=60;
		while(continuaAlarma && i>=0) {
			vibrator.vibrate(1000);
			try {
				// The sleep matches the pulse length, so the vibrations run back to back.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i--;
		}
		if(player!=null) {
			this.player.stop();
			this.player.release();
		}
		if(dialog!=null)
			dialog.dismiss();
		this.player=null;
		this.dialog=null;
	}
}
