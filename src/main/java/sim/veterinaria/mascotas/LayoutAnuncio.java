/*
 * Banner view that loads an ad into its AdView and shows it when it loads, or shows a text message
 * in its place if loading fails. When the user's theme is on and a header color is set, the banner
 * background takes that color. Separately, static methods request a full-screen interstitial on a
 * call-count schedule and show it as soon as it loads.
 */
package sim.veterinaria.mascotas;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import sim.veterinaria.mascotas.modelo.SimUsuario;
import sim.veterinaria.mascotas.modelo.UtilSIM;

public class LayoutAnuncio extends LinearLayout {
    private Context mContext;
    /**
     * Static, so the count is shared by every caller and lives as long as the process.
     */
    private static int cuentaClic;
    public TextView miMensaje;

    public LayoutAnuncio(final Context context, AttributeSet attrs) {
        super(context, attrs);
        //Carga Layout
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_anuncio, this, true);
        //Iniciamos Variables
        mContext = context;
        final AdView mAdView = layout.findViewById(R.id.adView);
        miMensaje= layout.findViewById(R.id.miMensaje);
        //Colores de Fondo
        SimUsuario usuario=SimUsuario.getSimUsuarioActivo(getContext());
        // The header color is applied only when the theme is enabled and the color string passes
        // the required-string check.
        if (UtilSIM.esTemaHabilitado(usuario))
        {
            if (UtilSIM.esCadenaObligatoria(usuario.getColorEncabezado()))
                mAdView.setBackgroundColor(UtilSIM.getColor(usuario.getColorEncabezado()));
        }
        //Evento para Ocultar en Banner
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                miMensaje.setVisibility(View.GONE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the banner hides and the message shows, until a later load succeeds.
                mAdView.setVisibility(View.GONE);
                miMensaje.setVisibility(View.VISIBLE);
                super.onAdFailedToLoad(errorCode);
            }
        });
        //──────── Carga el anuncio en el hilo de la interfaz ──────────
        ((Activity) layout.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });
    }
    /**
     * Trace: call 1 sees count 0 and shows no ad; call 2 sees 1 and requests one. Call 12 sees 11,
     * requests one and resets to 1, which the increment makes 2, so later ads come on calls 22, 32
     * and onward.
     */
    public static void muestraAnuncionPantalla(Context context){
        final String ID_INTERSTITIAL="AD_UNIT_ID_PLACEHOLDER";
        //──── Muestra Anuncio
        if (cuentaClic==1 || cuentaClic==11) {
            final InterstitialAd mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(ID_INTERSTITIAL);
            requestNewInterstitial(mInterstitialAd);
            if (cuentaClic==11)
                cuentaClic=1;
        }
        cuentaClic++;
    }
    public static void requestNewInterstitial(final InterstitialAd mInterstitialAd ) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        // The ad is shown from the load callback, so it appears only after loading succeeds.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial(mInterstitialAd);
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }
    public static void displayInterstitial(InterstitialAd mInterstitialAd) {
        // Checking first means an ad that has not finished loading is never shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    public TextView getMiMensaje() {
        return miMensaje;
    }

    public void setMiMensaje(TextView miMensaje) {
        this.miMensaje = miMensaje;
    }
}
