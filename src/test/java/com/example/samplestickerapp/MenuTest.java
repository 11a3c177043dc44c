/*
 * Drives MainActivity against the local pack server started by Pruebas and follows each user path
 * to its visible result. The paths are paging of server packs, installing one into WhatsApp, the
 * tabs and first-run intro, the store and share buttons, and the update dialog. Every test opens a
 * fresh menu through abrirMenu, which waits for its background loads. Started screens are read off
 * Robolectric's queue through abierta, which drops the intents before the one asked for. All tests
 * share one static server, so the test that stops it starts it again in finally.
 */
package com.example.samplestickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.mexicanos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The menu with the pack server replacement running: its pages of server packs, a pack's
 * download into WhatsApp, the tabs, the intro, the store and share buttons and the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends Pruebas {
    /**
     * The application Robolectric builds for the test: a downloaded pack is saved in its files
     * folder and read back through its content resolver.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup drives the activity to resumed, and esperarTareas then lets the list's background load
     * finish, so callers can count rows at once.
     */
    static MainActivity abrirMenu() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperarTareas();
        return menu;
    }

    /**
     * A set drops repeats, so when its size equals the adapter's count, no pack was added twice,
     * for example by a page asked for more than once.
     */
    static Set<String> identificadores(MainActivity menu) {
        Set<String> ids = new HashSet<>();
        for (RemoteStickerPack pack : menu.packList) ids.add(pack.identifier);
        return ids;
    }

    @Test
    public void muestraLaPrimeraPaginaYLaSiguienteAlLlegarAlFinal() throws Exception {
        MainActivity menu = abrirMenu();
        RecyclerView lista = menu.findViewById(R.id.rvAnimals);
        assertEquals(40, lista.getAdapter().getItemCount());
        assertEquals(40, identificadores(menu).size());
        // A holder exists only for a row that has been laid out, so this relies on row 0 being on
        // screen.
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Saludos 1", ((TextView) fila.findViewById(R.id.txtnombre)).getText().toString());
        assertEquals("Eden", ((TextView) fila.findViewById(R.id.txtautor)).getText().toString());

        // Scrolling to the last row of the first page is what should bring the next page: esperar
        // waits until row 39 is bound, and esperarTareas waits for the page's load.
        lista.scrollToPosition(39);
        esperar(() -> lista.findViewHolderForAdapterPosition(39) != null);
        esperarTareas();
        // The second page adds five packs, 40 + 5 = 45, and the identifier set also has 45, so no
        // pack repeats across pages.
        assertEquals(45, lista.getAdapter().getItemCount());
        assertEquals(45, identificadores(menu).size());
        // Index 40 is the first pack of the second page.
        assertEquals("143", menu.packList.get(40).identifier);
        assertEquals(3, menu.packList.get(44).getStickers().size());

        // a menu opened again starts from the first page
        MainActivity otra = abrirMenu();
        // The new menu has 40 packs, not 45, and starts at 101, so the list is not carried over
        // from the earlier menu.
        assertEquals(40, otra.packList.size());
        assertEquals("101", otra.packList.get(0).identifier);
    }

    @Test
    public void sinServidorElMenuAbreConLaListaVacia() throws Exception {
        RecyclerView primera = abrirMenu().findViewById(R.id.rvAnimals);
        // Stops the shared server only after the first menu has loaded its page, so only the later
        // requests fail.
        server.stop(0);
        try {
            // la página siguiente no llega: la lista se queda con la primera
            primera.scrollToPosition(39);
            esperar(() -> primera.findViewHolderForAdapterPosition(39) != null);
            esperarTareas();
            // The failed next page leaves the count at 40 instead of clearing the list or crashing
            // it.
            assertEquals(40, primera.getAdapter().getItemCount());

            MainActivity menu = abrirMenu();
            // A menu opened with no server stays open and shows no rows.
            assertFalse(menu.isFinishing());
            assertEquals(0, ((RecyclerView) menu.findViewById(R.id.rvAnimals)).getChildCount());
        } finally {
            // Restarts on the same port even when an assertion failed, because the rest of the
            // class uses the same static server.
            iniciarServidor();
        }
    }

    @Test
    public void unPaqueteDelServidorSeDescargaYSeAgregaAWhatsApp() throws Exception {
        MainActivity menu = abrirMenu();
        RecyclerView lista = menu.findViewById(R.id.rvAnimals);
        // Clicking a row starts the detail screen with the row's pack in the serializable extra
        // stickerpack.
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detalle = abierta(menu, StickerDetailsActivity_internet_menu.class);
        assertEquals("101", ((RemoteStickerPack) detalle.getSerializableExtra("stickerpack")).identifier);

        // The detail screen is built from the very intent the menu started, so it receives the
        // same pack.
        StickerDetailsActivity_internet_menu pantalla = Robolectric.buildActivity(StickerDetailsActivity_internet_menu.class, detalle).setup().get();
        assertEquals("Saludos 1", ((TextView) pantalla.findViewById(R.id.txtnombre)).getText().toString());
        View agregar = pantalla.findViewById(R.id.btnagregar);
        // The add button becomes enabled later, from work posted to the main thread, so the test
        // polls instead of clicking at once.
        esperar(agregar::isEnabled);
        agregar.performClick();
        Intent[] whatsapp = new Intent[1];
        // The one-slot array lets the lambda hand the peeked intent out, since a lambda cannot
        // assign a local variable; peek leaves the intent in the queue.
        esperar(() -> (whatsapp[0] = shadowOf(pantalla).peekNextStartedActivity()).getAction() != null);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", whatsapp[0].getAction());
        assertEquals("101", whatsapp[0].getStringExtra("sticker_pack_id"));

        // Each file must be non-empty, and File.length gives 0 for a missing file, so a file that
        // was not written also fails; the tray image sits in the try subfolder.
        File carpeta = new File(app.getFilesDir(), "stickers_asset/101");
        for (String nombre : new String[]{"rojo.webp", "verde.webp", "amarillo.webp", "try/bandeja_azul.png"}) {
            assertTrue(nombre, new File(carpeta, nombre).length() > 0);
        }
        // progress is a static field of StickerAdapter, shared by every row, and it holds the last
        // download's value.
        assertEquals(100, StickerAdapter.progress);
        // The progress shows in the menu's row for the pack, not on the detail screen.
        ProgressBar barra = lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.barraprogreso);
        assertEquals(View.VISIBLE, barra.getVisibility());
        assertEquals(100, barra.getProgress());

        // WhatsApp reads it back through the provider
        ContentResolver resolver = app.getContentResolver();
        String base = "content://" + StickerContentProvider.AUTHORITY + "/";
        try (Cursor pack = resolver.query(Uri.parse(base + "metadata/101"), null, null, null, null);
             Cursor stickers = resolver.query(Uri.parse(base + "stickers/101"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            // The icon column holds the tray file's bare name, without the try folder it is stored
            // in.
            assertEquals("bandeja_azul.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(3, stickers.getCount());
        }
        assertNotNull(resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/101/verde.webp"), "r"));
        assertNotNull(resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/101/bandeja_azul.png"), "r"));
    }

    @Test
    public void lasPestanasYLaIntroduccionDelPrimerArranque() throws Exception {
        MainActivity menu = abrirMenu();
        // Asked for first because abierta drops every intent before its match, and on a first run
        // the intro is started ahead of the tab screens.
        assertNotNull(abierta(menu, NuevasFunciones.class));
        menu.findViewById(R.id.tab2).performClick();
        assertNotNull(abierta(menu, Lista_paquetes.class));
        menu.findViewById(R.id.tab3).performClick();
        // Tab 3 opens the server packs as a separate screen, which is built next from this intent.
        Intent internet = abierta(menu, MainActivity_internet.class);

        MainActivity_internet pestana = Robolectric.buildActivity(MainActivity_internet.class, internet).setup().get();
        ListView paquetes = pestana.findViewById(R.id.list_view);
        assertEquals(40, paquetes.getAdapter().getCount());
        // Position 2 opens pack 103 while position 0 in the menu is 101, so this tab lists the
        // packs in the menu's order.
        paquetes.performItemClick(null, 2, 2);
        Intent detalle = abierta(pestana, StickerDetailsActivity_internet_menu.class);
        assertEquals("103", ((RemoteStickerPack) detalle.getSerializableExtra("stickerpack")).identifier);

        // A second menu in the same test must not show the intro again: the loop drains every
        // started screen and checks that none of them is the intro.
        MainActivity otra = abrirMenu();
        Intent siguiente;
        while ((siguiente = shadowOf(otra).getNextStartedActivity()) != null) {
            assertFalse(siguiente.getComponent().getClassName().equals(NuevasFunciones.class.getName()));
        }
    }

    @Test
    public void tiendasCompartirYActualizacion() throws Exception {
        MainActivity menu = abrirMenu();
        // Buttons and app ids are paired by index; the last pair points at this app's own id,
        // mexicanos.
        int[] botones = {R.id.btnstickeranita, R.id.btnmybabybudget, R.id.btnstickerslatinos, R.id.btnstickersamor,
                R.id.btnstickerscolombianos, R.id.btnperritos, R.id.btngatitos, R.id.btnvaloracion};
        String[] paquetes = {"stickersanita", "mybabybudget", "stickerslatinos", "stickersamor",
                "stickerscolombianos", "stickersdogs", "stickersgatitos", "mexicanos"};
        for (int i = 0; i < botones.length; i++) {
            menu.findViewById(botones[i]).performClick();
            // Peeks first to read the data, then takes the same intent to check its package, which
            // also empties the queue before the next click.
            Intent tienda = shadowOf(menu).peekNextStartedActivity();
            assertEquals("market://details?id=com.example." + paquetes[i], tienda.getDataString());
            assertEquals("com.android.vending", shadowOf(menu).getNextStartedActivity().getPackage());
        }

        // with no store app, the web page of the same id
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickersdogs"));
        ResolveInfo navegador = new ResolveInfo();
        navegador.activityInfo = new ActivityInfo();
        navegador.activityInfo.packageName = "com.example.navegador";
        navegador.activityInfo.name = "Navegador";
        // Only the web intent gets a handler, so the market intent, limited to the store's
        // package, still fails first and forces the fallback.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, navegador);
        menu.findViewById(R.id.btnperritos).performClick();
        assertEquals(web.getDataString(), shadowOf(menu).getNextStartedActivity().getDataString());
        // Turned off again so that the share and update intents below need no registered handler.
        shadowOf(app).checkActivities(false);

        menu.findViewById(R.id.btncomparte).performClick();
        Intent selector = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Descarga la App Stickers Mexicanos"));

        // The dialog is a field of the menu and is shown by hand here: accept must dismiss it, and
        // update must open this app's store page.
        menu.updateDialog.show();
        menu.updateDialog.findViewById(R.id.btnaceptar).performClick();
        assertFalse(menu.updateDialog.isShowing());
        menu.updateDialog.show();
        menu.updateDialog.findViewById(R.id.btnactualizar).performClick();
        assertEquals("market://details?id=com.example.mexicanos", shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
