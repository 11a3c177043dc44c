/*
 * Runs the app's main menu. It fetches pages of sticker-pack JSON in the background, turns each
 * page into RemoteStickerPack objects cached with Hawk, and lists them in a RecyclerView through
 * StickerAdapter. onCreate resets the paging state and shared lists and calls Hawk.init, then
 * queues VersionCheckTask and MenuListLoader; the loader's onPostExecute passes the body to
 * onStickerListLoaded on the main thread. Pack buttons store an identifier and either show a ready
 * interstitial, whose dismissal callback opens the next screen, or open that screen at once.
 * Static fields such as stickersDirectory, interstitialAd, pageMode and selectedPack are shared
 * state, and the static save methods rely on onCreate having set stickersDirectory.
 */
package com.example.samplestickerapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.mexicanos.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Per-screen state lives in instance fields and cross-screen state in static fields; static ones
 * keep their values for the life of the process and are reset only where onCreate assigns them.
 */
public class MainActivity extends AppCompatActivity {
    private AdView adView;

    /**
     * Root for saved sticker files, set in onCreate to getFilesDir() + "/stickers_asset". It is
     * static so the static saveImage and saveTrayPng can build paths without an activity, which is
     * why onCreate must have run before either is called.
     */
    public  static String stickersDirectory;
    /**
     * Reused buffer: onStickerListLoaded fills it with one pack's stickers, stores it in Hawk and
     * clears it before the next pack.
     */
    List<RemoteSticker> stickerList;
    /**
     * Every pack loaded so far, in server order; each new page is appended, and the adapter is
     * built over this same list so notifyListChanged can show the additions.
     */
    ArrayList<RemoteStickerPack> packList  = new ArrayList<RemoteStickerPack>();
    /**
     * Created in onCreate but attached to the RecyclerView only when the first page arrives, at
     * which point onStickerListLoaded replaces it with a new adapter.
     */
    StickerAdapter stickerAdapter;
    public RecyclerView stickerRecyclerView;
    LinearLayoutManager layoutManager;

    /**
     * Holds a single empty string after onCreate; every RemoteSticker is given this same list.
     */
    List<String> emojiList;
    /**
     * Full image URLs of every sticker in every loaded pack, appended in parse order across pages;
     * recreated in onCreate.
     */
    static List<String> downloadFileList;

    /**
     * Body of the latest menu request, or null when reading failed; written in doInBackground and
     * read in onPostExecute.
     */
    private String menuJson;
    private String menuUrl;
    /**
     * Value of android_play_store_link from the latest page, copied onto each pack of that page.
     */
    String storeLink;
    public static String flagT = "NO";
    public static String flagU = "NO";

    /**
     * Page size, sent as LINEAS in the menu request.
     */
    public static int linesPerPage = 40;
    /**
     * Number of packs already in packList when a page is requested; sent as CANTIDAD and used as
     * the index of the page's first pack. Zero marks the first page, which makes
     * onStickerListLoaded create and attach a new adapter.
     */
    public static int packOffset = 0;


    private static String fileNameFromUrl(String urlString) {
        // ultimo segmento de la ruta, sin parametros
        return urlString.replaceFirst(".*\\/([^\\/\\?]+).*", "$1");
    }

    /**
     * Concatenates the lines without separators, so line breaks are lost. An IOException is only
     * printed and the text read up to that point is returned; the reader is closed only when
     * reading ends normally.
     */
    private StringBuilder readStream(InputStream inputStream) {
        String line;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Static counter of saveImage calls, shared across packs; it is reset when it reaches a
     * positive expected total or passes 31.
     */
    static int savedImageCount = 0;
    /**
     * Writes one sticker bitmap as WEBP at quality 90 to stickersDirectory/identifier/name,
     * replacing any file of that name, and drives the adapter's progress. mCount is the number of
     * saves expected: the save that brings savedImageCount up to it sets StickerAdapter.progress
     * to 100 and refreshes. Example with mCount = 3: calls one and two only count, and call three
     * sets progress and resets the count to 0. Any exception is logged and the method returns
     * without rethrowing.
     */
    public static void saveImage(Bitmap bitmap, String name, String identifier, int mCount) {
        try {
            Log.i("TAG", "HGHTE RUTAS: SaveImage "+ name + " "+ identifier);
            savedImageCount++;
            Log.i("TAG", "HGHTE RUTAS: SaveImage CONTADOR "+ savedImageCount);
            Log.i("TAG", "HGHTE RUTAS: SaveImage TOTAL "+ mCount);
            String saveUrl = stickersDirectory + "/" + identifier;
            File stickerFolder = new File(saveUrl);
            // mkdirs creates the pack folder and any missing parents; its false result when the
            // folder already exists is ignored.
            stickerFolder.mkdirs();
            Log.i("TAG", "HGHTE *** 4 - SE ASIGNA EL FILE **");

            File file = new File(stickerFolder, name);
            if (file.exists()) file.delete();

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);

            //refrescar la barra de progreso
            if (savedImageCount == mCount && mCount > 0) {
                // Restarting at zero lets the next batch of downloads count from the beginning.
                savedImageCount = 0;
                StickerAdapter.progress=100;
                StickerAdapter.refresh();
            }
            else if(savedImageCount > 31) {
                // Once the count passes 31 without matching mCount, it restarts at 0.
                savedImageCount = 0;
            }
            else if(mCount == 0)
            {
                // With mCount of 0, each save that does not push the count past 31 sets progress
                // to 100 and refreshes the adapter.
                StickerAdapter.progress=100;
                StickerAdapter.refresh();
            }

            Log.i("TAG", "HGHTE *** 5 - ESCRIBIENDO **");
            out.flush();
            out.close();
            Log.i("TAG", "HGHTE  *** 6 - TERMINA DE ESCRIBI **");

        } catch (Exception e) {
            Log.i("HGHTE NOMBRE ", "HGHTE error " + e.getMessage());
        }
    }

    /**
     * Writes the tray icon as PNG to stickersDirectory/identifier/try/ under a normalized name:
     * every ".png" is removed, spaces become underscores and one ".png" is appended, so "My
     * Tray.png" becomes "My_Tray.png". Android's PNG encoding is lossless and ignores the quality
     * argument 40. Failures are only printed.
     */
    public static void saveTrayPng(Bitmap bitmap, String name, String identifier) {
        String saveUrl = stickersDirectory + "/" + identifier;
        File stickerFolder = new File(saveUrl + "/try");
        stickerFolder.mkdirs();
        name = name.replace(".png", "").replace(" ","_") + ".png";

        File file = new File(stickerFolder, name);
        if (file.exists()) file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any PackageInfo result means the package is installed, and NameNotFoundException means it is
     * not. GET_ACTIVITIES only adds activity details to the info, and those are not read.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //NUEVAS FUNCIONES
    SharedPreferences.Editor prefsEditor;
    /**
     * Package id for the store buttons; each tap overwrites it before building the store intents.
     */
    private String packageName;
    /**
     * Identifier of the pack last tapped, "1" to "12". It is set before an interstitial is shown
     * because the dismissal callback reads it to open EntryActivity.
     */
    private String packIdentifier;

    //FUNCION PARA LOS ANUNCIOS INTERSTICIALES
    public static InterstitialAd interstitialAd;
    private String adsLogTag = "MainActivity Ads:";
    /**
     * Mirrors packIdentifier on each pack tap.
     */
    public static String selectedPackId = null;
    /**
     * Sent as the "stickerpack" extra when the dismissal callback takes its non-menu branch;
     * nothing in this class assigns it.
     */
    public static RemoteStickerPack selectedPack = null;

    static AdConfig adConfig;
    /**
     * The interstitial dismissal callback compares this with "menu" to choose between
     * EntryActivity with packIdentifier and StickerDetailsActivity_internet_menu with
     * selectedPack. The pack buttons here set it to "menu".
     */
    public static String pageMode = "menu";

    /**
     * Requests one interstitial. The result arrives later in a callback, so interstitialAd is not
     * set when this method returns. On success the ad gets its full-screen callback and is then
     * stored in the static field. On failure the field is set to null and the error's domain, code
     * and message are logged.
     */
    public void loadInterstitialAd(){
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(adsLogTag, loadAdError.getMessage());
                        // Clearing here makes the pack buttons fall back to opening EntryActivity
                        // directly.
                        MainActivity.interstitialAd = null;
                        String error =
                                String.format(
                                        "--ADMOB-- domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.d(adsLogTag, error);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        Log.i(adsLogTag, "onAdLoaded");
                        // The callback is attached before the ad is published in interstitialAd at
                        // the end, so any ad the buttons can show already has it.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                MainActivity.interstitialAd = null;
                                Log.d(adsLogTag, "The ad was dismissed.");
                                // Requests the next ad before navigating, so one can be ready for
                                // a later tap.
                                loadInterstitialAd();

                                //si se cierra el anuncio mandar a pantalla correspondiente
                                Intent intent;
                                // Navigation after an ad happens here, once the ad closes, rather
                                // than in the button handler; packIdentifier and pageMode must
                                // therefore be set before show() is called.
                                if (pageMode == "menu")
                                {
                                    intent = new Intent(MainActivity.this, EntryActivity.class);
                                    intent.putExtra("identificador", packIdentifier );
                                }
                                else {
                                    //Intent de detalle de stickerpack
                                    intent = new Intent(getApplicationContext(), StickerDetailsActivity_internet_menu.class);
                                    intent.putExtra("stickerpack", selectedPack);
                                }

                                startActivity(intent);
                            }

                            // After a failed show only the reference is cleared and no screen is
                            // opened; the next tap finds interstitialAd null and navigates
                            // directly.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                MainActivity.interstitialAd = null;
                                Log.d(adsLogTag, "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(adsLogTag, "The ad was shown.");
                            }
                        });
                        MainActivity.interstitialAd = interstitialAd;
                    }
                });
    }
    //FIN FUNCIONES DE ANUNCIOS INTERSTICIALES

    //for json loader
    public void onStickerListLoaded(String result) {
        // Parses one page of menu JSON on the main thread and appends it to packList; a null
        // result from a failed read changes nothing. Each pack needs identifier, name, publisher,
        // tray_image_file, publisher_email, publisher_website, privacy_policy_website,
        // license_agreement_website, descargas and a stickers array whose items have image_file.
        // getString and getJSONArray throw JSONException when any key is missing, which stops
        // parsing but keeps the packs already added. The adapter step below then still shows them,
        // while any other exception skips that step.
        try {
            Log.i("TASK", "TASK entra a onListLoaded: " + result);
            if (result != null) {
                try {
                    Log.i("TASK", "TASK json cargado");
                    JSONObject jsonObject = new JSONObject(result);
                    // android_play_store_link is required: without it nothing from this page is
                    // added.
                    storeLink = jsonObject.getString("android_play_store_link");
                    // optJSONArray returns null for a missing sticker_packs key; the length call
                    // then throws, and the outer catch ends the method without touching the
                    // adapter.
                    JSONArray packArray = jsonObject.optJSONArray("sticker_packs");
                    Log.d("TAG", "onListLoaded: " + packArray.length());
                    for (int i = 0; i < packArray.length(); i++) {
                        Log.i("TASK", "TASK entra a for");
                        JSONObject packJsonObject = packArray.getJSONObject(i);
                        Log.i("TASK", "TASK agrega el sticker: " + packJsonObject.getString("name"));
                        // The pack is appended before its stickers are parsed, so a failure inside
                        // the stickers loop leaves this pack in packList without stickers or store
                        // link. Its tray name is the URL's last segment with spaces turned into
                        // underscores.
                        packList.add(new RemoteStickerPack(packJsonObject.getString("identifier"), packJsonObject.getString("name"),
                                packJsonObject.getString("publisher"), fileNameFromUrl(packJsonObject.getString("tray_image_file")).replace(" ","_"),
                                packJsonObject.getString("publisher_email"), packJsonObject.getString("publisher_website"),
                                packJsonObject.getString("privacy_policy_website"), packJsonObject.getString("license_agreement_website"),
                                packJsonObject.getString("descargas")));

                        JSONArray detailsJsonArray = packJsonObject.getJSONArray("stickers");
                        Log.i("TASK", "TASK tamaño stickerpack: "+detailsJsonArray.length());

                        for (int j = 0; j < detailsJsonArray.length(); j++) {
                            Log.i("TASK", "TASK entra al for del detalle: ");
                            JSONObject detailJsonObject = detailsJsonArray.getJSONObject(j);
                            Log.i("TASK", "TASK agrega a mStickers: ");
                            // Each sticker keeps only the file name from its URL, plus the shared
                            // emojiList; the full URL goes to downloadFileList in the same order.
                            stickerList.add(new RemoteSticker(fileNameFromUrl(detailJsonObject.getString("image_file")), emojiList));
                            Log.i("TASK", "TASK si añade a mStickers: ");
                            downloadFileList.add(detailJsonObject.getString("image_file"));
                            Log.i("TASK", "TASK agrega a mDownloadFiles: ");
                        }
                        Log.i("TASK", "TASK tamaño detalle: "+stickerList.size());
                        // The pack's stickers are stored in Hawk under the pack identifier. The
                        // pack is then given what Hawk.get returns for that key, with an empty
                        // list as the default.
                        Hawk.put(packJsonObject.getString("identifier"), stickerList);
                        // packOffset + i points at the pack added above only while packList held
                        // exactly packOffset packs before this page. Example: with packOffset 40
                        // and 40 packs already listed, the page's third pack (i = 2) is at index
                        // 42.
                        packList.get(packOffset + i).setAndroidPlayStoreLink(storeLink);
                        packList.get(packOffset + i).setStickers(Hawk.get(packJsonObject.getString("identifier"), new ArrayList<>()));
                        // Cleared so the next pack starts with an empty buffer; this pack's
                        // stickers were taken from the Hawk lookup above.
                        stickerList.clear();

                    }
                    // The whole packList, earlier pages included, is written under "sticker_packs"
                    // after each page.
                    Hawk.put("sticker_packs", packList);

                } catch (JSONException e) {
                    Log.i("TASK", "TASK ERROR clase load " + e.getMessage());
                    e.printStackTrace();
                }

                Log.i("TASK", "TASK "+packOffset);
                // On the first page a new adapter over packList is built and attached; later pages
                // reuse the existing adapter and only notify it.
                if (packOffset == 0) {
                    Log.i("TASK", "TASK "+packOffset);
                        Log.i("TAG", "TASK SCROLL-ABS: llama adapter");
                        stickerAdapter = new StickerAdapter(getApplicationContext(), packList, this);
                        Log.i("TAG", "TASK CARGA ADAPTER: llama adapter");
                        stickerRecyclerView.setAdapter(stickerAdapter);
                        Log.i("TAG", "TASK TERMINA adapter");
                } else {
                    Log.i("TAG", "TASK: actualiza adapter");
                    stickerAdapter.notifyListChanged();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("TASK", "TASK LOADER ERROR "+ e.getMessage());
        }
    }



    /**
     * doInBackground returns null, and the body travels in the menuJson field. AsyncTask runs
     * onPostExecute on the main thread, which passes the body on to onStickerListLoaded.
     */
    class MenuListLoader extends AsyncTask<RemoteStickerPack, Void, Boolean> {

        @Override
        protected Boolean doInBackground(RemoteStickerPack... strings) {

            // The query comes from the paging state: with the defaults it is the
            // R.string.json_link_menu link followed by "?LINEAS=40&CANTIDAD=0&ESTADO=1". The
            // values are read when the task runs, so packOffset must be set before execute.
            menuUrl = getResources().getString(R.string.json_link_menu) + "?LINEAS=" + linesPerPage + "&CANTIDAD=" + packOffset + "&ESTADO=1";
            Log.i("TASK", "TASK doInBackground: " + menuUrl);

            URL url = null;
            try {
                url = new URL(menuUrl);
            } catch (MalformedURLException e) {
                Log.i("TASK", "TASK ERROR MalformedURLException: " + e.getMessage());
                e.printStackTrace();
            }
            HttpURLConnection connection = null;
            try {
                // openConnection only prepares the connection; getInputStream below sends the
                // request.
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("TASK", "SCROLL-ABS: ERROR IOException: " + e.getMessage());
            }
            try {
                // The body is kept in the menuJson field because onPostExecute reads it from
                // there. If the request fails, menuJson is cleared, so the previous page is not
                // added again.
                menuJson = readStream(connection.getInputStream()).toString();
                Log.i("TASK", "TASK resultado: " + menuJson);
                // disconnect is reached only after a complete read.
                connection.disconnect();

            } catch (IOException e) {
                menuJson = null;
                e.printStackTrace();
                Log.i("TASK", "  SCROLL-ABS: ERROR: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Log.i("TASK", "TASK llama a onListLoaded: " + menuJson);
            // Running on the main thread lets onStickerListLoaded set the RecyclerView adapter.
            onStickerListLoaded(menuJson);
        }
    }

    // Buscar la versión actual de la aplicación de tienda
    private class VersionCheckTask extends AsyncTask<Void, String, String> {

        /**
         * Installed versionName, read at the start of doInBackground.
         */
        String currentVersion = null;

        @Override
        protected String doInBackground(Void... voids) {
            // Reads the installed versionName, then downloads the store page for
            // com.example.mexicanos with Jsoup, using a 30-second timeout, a fixed user agent and
            // a referrer. It returns the own text of the first element matching the CSS selector.
            // Any exception, including get(0) on an empty match, gives null, and null shows no
            // dialog.
            try {
                currentVersion = getApplicationContext().getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;

                // Obtiene la última versión de la aplicación de play store.
                return Jsoup.connect("https://"
                        + "play.google.com/store/apps/details?id=" + "com.example.mexicanos"+ "&hl=en")
                        .timeout(30 * 1000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6)" +
                                " Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get()
                        .select(".IxB2fe .hAyfc:nth-child(4) .htlgb span").get(0).ownText();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Example: installed "1.2" against store "1.3" shows updateDialog, while "1.2" against
            // "1.2" does not.
            super.onPostExecute(result);

            // Si la versión de la tienda es distinta a la instalada, mostrar el cuadro de diálogo.
            if (result != null && !result.isEmpty()) {
                // result is non-null only when the whole try block finished, and that block reads
                // currentVersion first. So currentVersion is set whenever this comparison runs.
                // The comparison ignores case.
                // The check can end after the user has left the screen, whose window is gone.
                if (!(currentVersion.equalsIgnoreCase(result)) && !isFinishing() && !isDestroyed()){
                    // updateDialog is built later in onCreate; onPostExecute runs on the main
                    // thread only after onCreate returns, so the dialog exists by then.
                    updateDialog.show();
                }
            }
        }
    }
    //Fin for json loader

    Dialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_main);

        //INICIALIZAR GOOGLE ADMOB
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        //inicializar adview
        adView = findViewById(R.id.adView);
        // The banner request is sent right after MobileAds.initialize is called, without waiting
        // for its completion listener, which is empty.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //FUNCIONALIDAD DE ANUNCIOS
        //Inicializar anuncios intersticiales
        loadInterstitialAd();

        //CONFIG ANUNCIOS
        adConfig = new AdConfig();
        // Verbose OneSignal messages go to logcat, and none are shown on screen; initWithContext
        // runs before setAppId.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        //END CONFIG ANUNCIOS

        final LinearLayout btnpalabrasuno = findViewById(R.id.btnpalabrasuno);
        final LinearLayout btnpalabrasdos = findViewById(R.id.btnpalabrasdos);
        final LinearLayout btnfrases = findViewById(R.id.btnfrases);
        final LinearLayout btndichos = findViewById(R.id.btndichos);
        final LinearLayout btnfanaticos = findViewById(R.id.btnfanaticos);
        final LinearLayout btnfanaticas = findViewById(R.id.btnfanaticas);
        final LinearLayout btndanapaola = findViewById(R.id.btndanapaola);
        final LinearLayout btnmemesfamosos = findViewById(R.id.btnmemesfamosos);
        final LinearLayout btnllamadelamor = findViewById(R.id.btnllamadelamor);
        final LinearLayout btnpersonalidades = findViewById(R.id.btnpersonalidades);
        final LinearLayout btnstickeranita = findViewById(R.id.btnstickeranita);
        final LinearLayout btnmybabybudget = findViewById(R.id.btnmybabybudget);
        final LinearLayout btncomparte = findViewById(R.id.btncomparte);
        final LinearLayout btnstickerslatinos = findViewById(R.id.btnstickerslatinos);
        final LinearLayout btnstickersamor = findViewById(R.id.btnstickersamor);
        final LinearLayout btnfrasesconestrellas = findViewById(R.id.btnfrasesconestrellas);
        final LinearLayout btnexpresiones = findViewById(R.id.btnexpresiones);
        final LinearLayout btnstickerscolombianos = findViewById(R.id.btnstickerscolombianos);
        final LinearLayout btnperritos = findViewById(R.id.btnperritos);
        final LinearLayout btngatitos = findViewById(R.id.btngatitos);
        final LinearLayout btnvaloracion = findViewById(R.id.btnvaloracion);

        final Button tab1 = findViewById(R.id.tab1);
        final Button tab2 = findViewById(R.id.tab2);
        final Button tab3 = findViewById(R.id.tab3);

        // Fresh lists each time the activity is created; the static downloadFileList is replaced
        // as well, dropping URLs gathered by an earlier instance.
        packList = new ArrayList<>();
        packOffset = 0; // un menú abierto de nuevo empieza por la primera página
        // Must be set before any saveImage or saveTrayPng call, since both build their paths from
        // it.
        stickersDirectory = getFilesDir() + "/stickers_asset";
        stickerList = new ArrayList<>();
        emojiList = new ArrayList<>();
        downloadFileList = new ArrayList<>();
        // One empty emoji, shared by every sticker built in onStickerListLoaded.
        emojiList.add("");

        // Not attached yet; the first loaded page replaces it.
        stickerAdapter = new StickerAdapter(getBaseContext(), packList, this);
        stickerRecyclerView = findViewById(R.id.rvAnimals);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stickerRecyclerView.setLayoutManager(layoutManager);

        // Hawk must be initialized before onStickerListLoaded calls Hawk.put; the loader is
        // started later in this method, and its result arrives only after onCreate returns.
        Hawk.init(getBaseContext()).build();

        //VERIFICAR ACTUALIZACION EN LA TIENDA DE PLAY_STORE
        new VersionCheckTask().execute();

        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Lista_paquetes screen without an ad.
                final Intent intent = new Intent(MainActivity.this.getBaseContext(), Lista_paquetes.class);
                MainActivity.this.startActivity(intent);
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity_internet without an ad.
                Intent intent = new Intent(MainActivity.this, MainActivity_internet.class);
                startActivity(intent);
            }
        });


        //NUEVAS FUNCIONALIDADES
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("intro", MODE_PRIVATE);
        // Kept in a field, although only this method writes with it.
        prefsEditor = prefs.edit();
        // Null on first launch, because nothing has written the "intro" key yet.
        String introTxt = prefs.getString("intro", null);

        // AsyncTask.execute runs tasks one at a time on a serial executor. This request therefore
        // starts only after the VersionCheckTask queued above has finished its background work.
        new MenuListLoader().execute();

        // First launch only. The flag is written with commit, which writes synchronously, so it is
        // stored before NuevasFunciones opens. The flag is saved on every API level, but the
        // screen opens only above LOLLIPOP (API 21).
        if (TextUtils.isEmpty(introTxt)) {
            prefsEditor.putString("intro", "true");
            prefsEditor.commit();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Intent i = new Intent(getBaseContext(), NuevasFunciones.class);
                startActivity(i);
            }
        }

        //POPUP DE ACTUALIZACION
        updateDialog = new Dialog(MainActivity.this);
        // Built here, before any VersionCheckTask result can be delivered; touching outside the
        // dialog does not close it.
        updateDialog.setContentView(R.layout.pop_up_actualizacion);
        updateDialog.setTitle("Actualización disponible");
        updateDialog.setCanceledOnTouchOutside(false);
        // These buttons belong to the dialog's layout, so they can be found only after the
        // dialog's setContentView.
        acceptButton = updateDialog.findViewById(R.id.btnaceptar);
        updateButton = updateDialog.findViewById(R.id.btnactualizar);

        //Asignacion de identificador 1
        btnpalabrasuno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pack button "1": it sets the identifier, copies it to selectedPackId and sets
                // pageMode to "menu" before any ad is shown, because the dismissal callback reads
                // them. Each pack button below repeats these steps with its own identifier.
                MainActivity.this.packIdentifier = "1";

                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    // With an ad ready, navigation waits for the dismissal callback set up in
                    // loadInterstitialAd.
                    interstitialAd.show(MainActivity.this);
                } else {
                    // No ad is ready, so a new one is requested and EntryActivity opens at once
                    // with the same "identificador" extra.
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 2
        btnpalabrasdos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pack button "2"; same flow as button "1".
                MainActivity.this.packIdentifier= "2";

                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 3
        btndichos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btndichos maps to "3", although it is declared after btnfrases.
                MainActivity.this.packIdentifier = "3";

                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 4
        btnfrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnfrases maps to "4".
                MainActivity.this.packIdentifier = "4";

                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 5
        btnfanaticos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pack button "5"; same flow as button "1".
                MainActivity.this.packIdentifier = "5";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 6
        btnfanaticas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pack button "6"; same flow as button "1".
                MainActivity.this.packIdentifier = "6";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 7
        btnfrasesconestrellas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnfrasesconestrellas maps to "7".
                MainActivity.this.packIdentifier = "7";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 8
        btnexpresiones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnexpresiones maps to "8".
                MainActivity.this.packIdentifier = "8";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 9
        btnmemesfamosos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnmemesfamosos maps to "9".
                MainActivity.this.packIdentifier = "9";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });
        //Asignacion de identificador 10
        btndanapaola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btndanapaola maps to "10".
                MainActivity.this.packIdentifier = "10";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 11
        btnpersonalidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnpersonalidades maps to "11".
                MainActivity.this.packIdentifier = "11";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignacion de identificador 12
        btnllamadelamor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btnllamadelamor maps to "12", the last pack identifier on this screen.
                MainActivity.this.packIdentifier = "12";
                selectedPackId = packIdentifier;
                pageMode = "menu";

                //LLAMANDO Y MOSTRANDO ANUNCIO
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    loadInterstitialAd();

                    final Intent intent = new Intent(MainActivity.this, EntryActivity.class);
                    intent.putExtra("identificador", packIdentifier );
                    startActivity(intent);

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                //FIN DE LLAMAR A MOSTRAR ANUNCIO
            }
        });

        //Asignar link PLAY STORE
        btnstickersamor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                packageName = "com.example.stickersamor";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        //Compartir la app
        btncomparte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share body with the store link; the subject goes in EXTRA_SUBJECT for
                // apps that use it.
                String shareBody = "Descarga la App Stickers Mexicanos en este link: https://play.google.com/store/apps/details?id=com.example.mexicanos";
                String shareSubject= "App Stickers Mexicanos";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sendIntent.setType("text/plain");

                // The chooser, titled "Compartir vía", lets the user pick the target app each
                // time.
                MainActivity.this.startActivity(Intent.createChooser(sendIntent, "Compartir vía"));

            }

        });

        //Cerrar la app
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    MainActivity.this.finish();

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.whatsapp")));
                }

            }

        });

        //Asignar link PLAY STORE
        btnvaloracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own listing so the user can rate it.
                packageName = "com.example.mexicanos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        //Asignar link PLAY STORE
        btnstickeranita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.stickersanita.
                packageName = "com.example.stickersanita";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        //Asignar link PLAY STORE
        btnmybabybudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.mybabybudget.
                packageName = "com.example.mybabybudget";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        //Asignar link PLAY STORE
        btnstickerslatinos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.stickerslatinos.
                packageName = "com.example.stickerslatinos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        //Asignar link PLAY STORE
        btnstickerscolombianos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.stickerscolombianos.
                packageName = "com.example.stickerscolombianos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        btngatitos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.stickersgatitos.
                packageName = "com.example.stickersgatitos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });

        btnperritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store pattern, for com.example.stickersdogs.
                packageName = "com.example.stickersdogs";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }

            }

        });


        //Funcionalidades de cerrar emergente de versionamiento
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap closes the update dialog and leaves the menu open.
                updateDialog.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this app's listing so the user can install the newer version; the dialog
                // stays open behind the store screen.
                packageName = "com.example.mexicanos";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }
            }
        });
        //FIN FUNCIONES DE POPUPS CUANDO HAY ACTUALIZACIONES


        //Metodo para verificar que realmente esta instalado whatsapp
        isPackageInstalled("com.whatsapp");

        //FIN NUEVAS FUNCIONALIDADES


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both are found in updateDialog's layout rather than the activity's, so they stay null until
     * onCreate builds the dialog; their listeners are set only after that.
     */
    Button acceptButton;
    Button updateButton;
}
