/*
 * Runs a timed picture puzzle. The chosen image is cut into a factor×factor grid of numbered
 * pieces and shuffled into a tray. The player taps a tray piece, then a board cell, to place it. A
 * cell counts as correct when its own number matches the placed piece's number, both assigned in
 * row-major order. A countdown chronometer gives factor × 30 seconds and restarts at the full
 * amount whenever a row first becomes fully correct; once time runs out or every cell is correct,
 * jugoTerminado blocks further taps. The cancel path restores the preview image and the
 * previous/next buttons so another picture can be picked.
 */
package sim.veterinaria.mascotas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import sim.veterinaria.mascotas.modelo.FragmentoSIM;
import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class RompecabezaActivity extends FragmentoSIM {

    /**
     * Pieces per side of the board, drawn as 2 to 6 by random.nextInt(5) + 2; it sets the grid,
     * the piece count (factor squared, e.g. 4 gives 16) and the time budget.
     */
    private int factor;
    private TableLayout tablero;
    private Chronometer cronometro;
    private LinearLayout layoutPiezas, layoutContieneTablero;
    private ImageView imgPrototipo,
            btnIniciar, btnSiguiente, btnAnterior, btnCancelar, btnBarajar;
    private ScrollView layoutPiezasScroll, tableroScroll;

    private long tiempoJuego, offset;
    private TextView etiquetaTiempo;
    private Random random;
    private List<Pieza> lstPieza;
    /**
     * Tray piece selected and waiting for a board cell; null when nothing is selected, and cleared
     * again as soon as it is placed.
     */
    private Pieza piezaActiva;
    private List<String> listAnimal;
    private List<View> lstImageView;
    private int indexImagen;
    private int screen_height;
    private int screen_width;
    /**
     * Once true, both piece click handlers return at once, freezing the board after a win or a
     * timeout.
     */
    private boolean jugoTerminado;
    private boolean juegoGano;
    /**
     * Gates the tick listener so ticks that arrive after stopCronometro are ignored.
     */
    private boolean startCronometro;
    /**
     * Rows that have already earned the time reset, so each row grants it once; rows from an
     * earlier board never match the new TableRow objects built by creaTablero.
     */
    private List<TableRow> listFilaBonus;

    private final String tipoImagenPerfil = "";
    private final String tipoImagenHamster = "hamster.jpg";
    private final String tipoImagenAve = "ave.jpg";
    private final String tipoImagenPecera = "pecera.jpg";
    private final String tipoImagenPerro = "perro.jpg";
    private final String tipoImagenPerro2 = "perro2.jpg";
    private final String tipoImagenGato = "gato.jpg";
    private final String tipoImagenGato2 = "gato2.jpg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_rompecabeza, container, false);
        imgPrototipo = view.findViewById(R.id.imgPrototipo);
        layoutPiezas = view.findViewById(R.id.layoutPiezas);
        layoutContieneTablero = view.findViewById(R.id.layoutContieneTablero);
        layoutPiezasScroll = view.findViewById(R.id.layoutPiezasScroll);
        tableroScroll = view.findViewById(R.id.tableroScroll);
        etiquetaTiempo = view.findViewById(R.id.etiquetaTiempo);
        btnSiguiente = view.findViewById(R.id.btnSiguiente);
        btnAnterior = view.findViewById(R.id.btnAnterior);
        btnCancelar = view.findViewById(R.id.btnCancelar);
        btnBarajar = view.findViewById(R.id.btnBarajar);
        //tiempo
        offset = 0;
        piezaActiva = null;
        listAnimal = new ArrayList<>();
        lstImageView = new ArrayList<>();
        startCronometro = false;

        // The screen size is handed to ImagenRompecabeza when the board is built.
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dm.getMetrics(displayMetrics);
        this.screen_height = displayMetrics.heightPixels;
        this.screen_width = displayMetrics.widthPixels;

        btnIniciar = view.findViewById(R.id.btnIniciar);
        tablero = view.findViewById(R.id.tablero);
        cronometro = view.findViewById(R.id.cronometro);
        btnIniciar.setOnClickListener(eventoOpcion);
        btnCancelar.setOnClickListener(eventoOpcion);
        btnBarajar.setOnClickListener(eventoOpcion);
        this.simUsuario = SimUsuario.getSimUsuarioActivo(getContext());
        listFilaBonus = new ArrayList<>();
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorContenido())) {
            view.setBackgroundColor(UtilSIM.getColor(simUsuario.getColorContenido()));
        }
        lstImageView.add(btnIniciar);
        lstImageView.add(btnSiguiente);
        lstImageView.add(btnAnterior);
        lstImageView.add(btnBarajar);
        lstImageView.add(btnCancelar);
        if (UtilSIM.esTemaHabilitado(simUsuario)) {
            UtilSIM.setTema(lstImageView, simUsuario);
        }
        btnAnterior.setOnClickListener(eventoCambiaImagen);
        btnSiguiente.setOnClickListener(eventoCambiaImagen);

        // The user's own image, when set, becomes the first entry and is later loaded straight
        // from its path rather than from the cache.
        if (UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
            listAnimal.add(simUsuario.getNombreImagen());
        }
        // Entries without an extension are drawable resource ids
        listAnimal.add("perro.jpg");
        listAnimal.add("2131230886");
        listAnimal.add("gato.jpg");
        listAnimal.add("hamster.jpg");
        listAnimal.add("2131230869");
        listAnimal.add("ave.jpg");
        listAnimal.add("gato2.jpg");
        listAnimal.add("2131230884");
        listAnimal.add("pecera.jpg");
        listAnimal.add("2131230852");
        listAnimal.add("perro2.jpg");
        listAnimal.add("2131230870");

        random = new Random();
        // The starting picture is random; the list holds 13 entries with the user image and 12
        // without it.
        this.indexImagen = random.nextInt(listAnimal.size());
        setColocaImagen(this.indexImagen);
        juegoGano = false;
        jugoTerminado = false;
        // Initial grid size: the start button reuses it, while the shuffle button draws a new one.
        factor = random.nextInt(5) + 2;
        this.tiempoJuego = 3;
        cambiaPantallaDireccion();
        return view;
    }

    private void setVisibleBoton(boolean b) {
        if (b) {
            btnAnterior.setVisibility(View.VISIBLE);
            btnSiguiente.setVisibility(View.VISIBLE);
        } else {
            btnAnterior.setVisibility(View.GONE);
            btnSiguiente.setVisibility(View.GONE);
        }
    }

    /**
     * Steps through listAnimal with wrap-around: with 12 entries, previous from 0 goes to 11 and
     * next from 11 goes to 0.
     */
    private View.OnClickListener eventoCambiaImagen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnAnterior)) {
                indexImagen--;
                if (indexImagen < 0) {
                    indexImagen = listAnimal.size() - 1;
                }
            } else if (v.equals(btnSiguiente)) {
                indexImagen++;
                if (indexImagen > listAnimal.size() - 1) {
                    indexImagen = 0;
                }
            }
            setColocaImagen(indexImagen);
        }
    };

    /**
     * Resolves an entry by one of three routes: the user image as a direct file path, a numeric
     * name as a drawable id, or any other name as a cached copy of an asset.
     */
    private void setColocaImagen(int index) {
        String cadena = listAnimal.get(index);
        File imgFile = null;
        if (UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen()) && cadena.equals(simUsuario.getNombreImagen())) {
            imgFile = new File(cadena);
        } else {
            // A name with no dot that parses to a positive int is used directly as a drawable id.
            if (!cadena.contains(".") && UtilSIM.getIntCadena(cadena) > 0) {
                imgPrototipo.setImageResource(UtilSIM.getIntCadena(cadena));
            } else {
                // Other names are looked up in the cache directory and copied there from the
                // assets on first use.
                imgFile = new File(getContext().getCacheDir(), cadena);
                if (!imgFile.exists()) {
                    imgFile = getImagenCacheFile(getContext(), cadena);
                }
            }
        }

        // The view changes only when a file was found; a failed copy leaves the previous picture
        // showing.
        if ((imgFile != null && imgFile.exists())) {
            imgPrototipo.setImageURI(Uri.fromFile(imgFile));
        }
    }

    /**
     * Returns a piece to its unselected, unplaced state: drops the highlight padding and border,
     * and clears the correct flag and the link to a placed tray piece.
     */
    private void setPiezaNormal(Pieza pieza) {
        pieza.setPadding(0, 0, 0, 0);
        pieza.setBackgroundResource(0);
        pieza.setColocada(false);
        pieza.setCorrecta(false);
        pieza.setReferencia(null);
    }

    /**
     * Walks every cell row by row and stops at the first one not marked correct. Only when all
     * factor² cells are correct (e.g. 9 for factor 3) does it record the win, stop the clock and
     * fire the cancel button to show the picture again.
     */
    private boolean valida(int tamanioPieza) {
        int cantidadCorrectas = 0;
        for (int i = 0; i < tablero.getChildCount(); i++) {
            TableRow fila = (TableRow) tablero.getChildAt(i);
            for (int k = 0; k < fila.getChildCount(); k++) {
                Pieza pieza = (Pieza) fila.getChildAt(k);
                if (!pieza.isCorrecta()) {
                    return false;
                }
                cantidadCorrectas++;
            }
        }
        if ((tamanioPieza * tamanioPieza) == cantidadCorrectas) {
            juegoGano = true;
            jugoTerminado = true;
            stopCronometro();
            etiquetaTiempo.setText(getString(R.string.strCompletado));
            btnCancelar.callOnClick();
        }
        return false;
    }

    /**
     * Selects a tray piece; the previously selected one loses its highlight first, so at most one
     * piece is marked at a time.
     */
    private View.OnClickListener eventoPiezaActiva = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (jugoTerminado) {
                return;
            }

            if (piezaActiva != null) {
                setPiezaNormal(piezaActiva);
            }

            piezaActiva = (Pieza) v;
            piezaActiva.setPadding(5, 15, 5, 15);
            piezaActiva.setBackgroundResource(R.drawable.border_tabla);
        }
    };

    /**
     * Places the selected tray piece into the tapped board cell, then checks for a row bonus and a
     * win.
     */
    private View.OnClickListener eventoPiezaTablero = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (jugoTerminado) {
                return;
            }
            int cantidad = 0;
            boolean encontrado = false;
            Pieza pieza = (Pieza) v;
            // An occupied cell first gives its piece back to the tray, visible again, and shows
            // its own blank bitmap. Tapping a filled cell with nothing selected therefore just
            // empties it.
            if (pieza.getReferencia() != null) {
                setPiezaNormal(pieza.getReferencia());
                pieza.getReferencia().setVisibility(LinearLayout.VISIBLE);
                setPiezaNormal(pieza);
                pieza.setImageBitmap(pieza.getBitmap());
            }
            if (piezaActiva == null) {
                return;
            }

            // Correctness is a number match: the cell's row-major index against the index the
            // piece got when it was cut.
            if (pieza.getNumeroPieza() == piezaActiva.getNumeroPieza()) {
                pieza.setCorrecta(true);
            }

            pieza.setImageBitmap(piezaActiva.getBitmap());
            pieza.setColocada(true);
            pieza.setReferencia(piezaActiva);
            setPiezaNormal(piezaActiva);
            // The placed piece is hidden in the tray rather than removed, so it can be shown again
            // when the cell is emptied.
            piezaActiva.setVisibility(LinearLayout.GONE);
            piezaActiva = null;

            TableRow fila = (TableRow) pieza.getParent();
            for (TableRow item : listFilaBonus) {
                if (item.equals(fila)) {
                    encontrado = true;
                    break;
                }
            }

            // Counts correct cells from the left and stops at the first wrong one; only a fully
            // correct row, whose count equals its child count, earns the bonus.
            if (!encontrado) {
                int index = 0;
                while (index < fila.getChildCount()) {
                    Pieza aux = (Pieza) fila.getChildAt(index);
                    if (aux.isCorrecta()) {
                        cantidad++;
                    } else {
                        break;
                    }
                    index++;
                }
                if (cantidad == fila.getChildCount()) {
                    listFilaBonus.add(fila);
                    // The bonus resets the countdown to the full factor × 30 s from now, e.g. 120
                    // s for factor 4, instead of adding to the time left.
                    cronometro.setBase(getTimpoFilaCompleta());
                    Toast.makeText(getContext(), R.string.strLineaCorrecta, Toast.LENGTH_LONG).show();
                }
            }
            valida(factor);
        }
    };

    private View.OnClickListener eventoOpcion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(btnIniciar)) {
                inicia(false);
            } else if (v.equals(btnCancelar)) {
                setVisibleBoton(true);
                // Removing before adding puts the preview back at the end of the container.
                // addView rejects a view that still has a parent, and removeView does nothing when
                // creaTablero has already taken the view out.
                layoutContieneTablero.removeView(imgPrototipo);
                layoutContieneTablero.addView(imgPrototipo);
                layoutPiezasScroll.setVisibility(View.GONE);
                tableroScroll.setVisibility(View.GONE);
                stopCronometro();
            } else if (v.equals(btnBarajar)) {
                inicia(true);
            }
        }

    };

    /**
     * Starts a round: barajar draws a new grid size, otherwise the current one is kept. The board
     * is rebuilt and the clock reset, and then a new tick listener replaces any earlier one.
     */
    private void inicia(boolean barajar) {
        cronometro.setVisibility(View.VISIBLE);
        etiquetaTiempo.setTextColor(Color.BLACK);
        if (barajar) {
            factor = random.nextInt(5) + 2;
        }
        setVisibleBoton(false);
        juegoGano = false;
        jugoTerminado = false;
        etiquetaTiempo.setText(getString(R.string.strTiempo));
        creaTablero(factor);
        stopCronometro();
        startCronometro();
        cronometro.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (!startCronometro) {
                    return;
                }
                // The chronometer counts up toward a base set in the future, so its text starts
                // negative; once UtilSIM.esNumeroNegativo no longer accepts it, time is up and the
                // round is marked lost.
                String cad = chronometer.getText().toString();
                if (!UtilSIM.esNumeroNegativo(cad)) {
                    stopCronometro();
                    etiquetaTiempo.setText(getString(R.string.strNoCompletado) + "         " + etiquetaTiempo.getText() + " 0");
                    etiquetaTiempo.setTextColor(Color.RED);
                    jugoTerminado = true;
                }
            }
        });
    }

    private void stopCronometro() {
        this.cronometro.stop();
        offset = SystemClock.elapsedRealtime() - this.cronometro.getBase();
        startCronometro = false;
    }

    private void startCronometro() {
        this.cronometro.setBase(SystemClock.elapsedRealtime());
        // A base in the future makes the display run from minus the budget up toward zero.
        this.cronometro.setBase(getTimpoFilaCompleta());
        this.cronometro.start();
        startCronometro = true;
    }

    /**
     * The budget lies factor × 30 000 ms ahead of now: 60 s for factor 2 and 180 s for factor 6.
     */
    private long getTimpoFilaCompleta() {
        int tiempoTotal = factor * 30 * 1000;
        long tiempo = SystemClock.elapsedRealtime() + tiempoTotal;
        return tiempo;
    }

    /**
     * Builds the tray and the board: cuts the current preview drawable, shuffles the pieces so the
     * tray order is random while each keeps its number, then fills a factor×factor TableLayout
     * with blank cells numbered 0 to factor² − 1 row by row.
     */
    private void creaTablero(int factor) {
        layoutPiezasScroll.setVisibility(View.VISIBLE);
        tableroScroll.setVisibility(View.VISIBLE);
        layoutPiezas.removeAllViews();
        tablero.removeAllViews();

        ImagenRompecabeza imagenRompecabeza = new ImagenRompecabeza(imgPrototipo.getDrawable(), screen_width, screen_height);
        this.lstPieza = getPiezas(imagenRompecabeza, factor);
        Collections.shuffle(lstPieza);

        // An empty list leaves the tray and the board empty and keeps the preview in place.
        if (this.lstPieza.size() == 0) {
            return;
        }

        for (int index = 0; index < this.lstPieza.size(); index++) {
            Pieza pieza = this.lstPieza.get(index);
            layoutPiezas.addView(pieza);
            // Layout params exist only once the piece has been added, so the sizes are set after
            // addView.
            pieza.getLayoutParams().width = pieza.getWidthPieza();
            pieza.getLayoutParams().height = pieza.getHeightPieza();
        }

        // Every piece is cut with the same width and height, so the first one sizes all the cells.
        Pieza pieza = this.lstPieza.get(0);
        int numeroPieza = 0;
        for (int fila = 0; fila < factor; fila++) {
            TableRow tableRow = new TableRow(getContext());
            for (int columna = 0; columna < factor; columna++) {
                Pieza celda = getPiezaBlanco(numeroPieza, pieza.getWidthPieza(), pieza.getHeightPieza());
                celda.setOnClickListener(eventoPiezaTablero);
                tableRow.addView(celda);
                numeroPieza++;
            }
            tablero.addView(tableRow);
        }
        layoutContieneTablero.removeView(imgPrototipo);
    }

    /**
     * Makes an empty board cell: the border_tabla drawable, tinted with the header color when the
     * theme is on, is rendered into a new bitmap of piece size.
     */
    private Pieza getPiezaBlanco(int numeroPieza, int width, int height) {
        Drawable draw = getResources().getDrawable(R.drawable.border_tabla);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())
                && draw instanceof GradientDrawable) {
            ((GradientDrawable) draw).setColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, width, height, new Paint());
        draw.setBounds(0, 0, width, height);
        draw.draw(canvas);
        Pieza pieza = new Pieza(getContext());
        pieza.initView(numeroPieza, bitmap, width, height);
        return pieza;
    }

    /**
     * Gives a view the border_tabla background. It is tinted with the user's header color when the
     * theme is enabled and the drawable is a GradientDrawable; otherwise the plain resource is
     * used.
     */
    public void getCambiaColor(View view, SimUsuario simUsuario, Context context) {
        if (UtilSIM.esTemaHabilitado(simUsuario) && UtilSIM.esCadenaObligatoria(simUsuario.getColorEncabezado())) {
            Drawable draw = AppCompatResources.getDrawable(context, R.drawable.border_tabla);
            if (draw instanceof GradientDrawable) {
                ((GradientDrawable) draw).setColor(UtilSIM.getColor(simUsuario.getColorEncabezado()));
            }
            view.setBackground(draw);
        } else {
            view.setBackgroundResource(R.drawable.border_tabla);
        }
    }

    //Aqui cortaremos las imagenes
    private List<Pieza> getPiezas(ImagenRompecabeza imagenRompecabeza, int tamanio) {
        // Cuts the image into tamanio² tiles row by row. Each tile is canvasWidth/tamanio by
        // canvasHeight/tamanio, so a 900×600 canvas with tamanio 3 gives 300×200 tiles taken at
        // (300·columna, 200·fila); integer division drops leftover edge pixels. Each tile is
        // rescaled to bitmapWidth/(tamanio+1) wide and numbered in the same order as the board
        // cells.
        List<Pieza> lstPieza = new ArrayList<>();
        Bitmap imagen = imagenRompecabeza.getBitmap();
        Canvas canvas = imagenRompecabeza.getCanvas();
        int anchoCanvas = canvas.getWidth();
        int altoCanvas = canvas.getHeight();

        int width, height;
        width = anchoCanvas / tamanio;
        height = altoCanvas / tamanio;
        int index = 0;
        for (int fila = 0; fila < tamanio; fila++) {
            for (int columna = 0; columna < tamanio; columna++) {
                Bitmap bitmap = Bitmap.createBitmap(imagen, width * columna, height * fila, width, height);
                int anchoImagen = imagen.getWidth();
                Canvas canvasPieza = new Canvas();
                Bitmap escalado = Bitmap.createScaledBitmap(bitmap, anchoImagen / (tamanio + 1), height, false);
                canvasPieza.drawBitmap(escalado, width * (columna + 1), height * (fila + 1), null);
                Pieza pieza = new Pieza(getContext());
                pieza.initView(index, escalado, anchoImagen / (tamanio + 1), height);
                pieza.setOnClickListener(this.eventoPiezaActiva);
                lstPieza.add(pieza);
                index++;
                bitmap.recycle();
            }
        }

        return lstPieza;
    }

    /**
     * Copies assets/imagenes/fileName into the cache directory in 1 KB chunks and returns the
     * target file. Any failure is only printed, so callers must check exists().
     */
    public static File getImagenCacheFile(Context context, String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open("imagenes/" + fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    // The finally blocks close both streams even when the copy throws.
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheFile;
    }

}
