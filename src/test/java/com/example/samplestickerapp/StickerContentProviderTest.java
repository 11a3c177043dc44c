/*
 * Reads the app's content provider through the ContentResolver, by its authority, the way WhatsApp
 * does. It checks rows, files and MIME types for packs from three sources: bundled ones, a list
 * Hawk keeps under StickerPackRepository.LEGACY_PACKS_KEY, and server packs kept under
 * sticker_packs. It also checks that unknown paths and all writes are refused. It checks that each
 * category button opens EntryActivity, whose add button sends WhatsApp the pack's id, authority
 * and name. It does not extend Pruebas, so the pack server is not started here.
 */
package com.example.samplestickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edensoftt.mexicanos.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * What WhatsApp reads through the provider that the manifest registers: the asset packs, a pack
 * that an earlier version saved, and the category screen that offers an asset pack to WhatsApp.
 * (Server packs: MenuTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    static final String BASE = "content://" + StickerContentProvider.AUTHORITY + "/";
    final Context context = RuntimeEnvironment.getApplication();
    final ContentResolver resolver = context.getContentResolver();

    @Test
    public void sirveLosPaquetesDeLosAssets() throws Exception {
        try (Cursor packs = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            // Twelve rows, one per pack the provider lists when nothing has been stored in Hawk.
            assertEquals(12, packs.getCount());
        }
        try (Cursor pack = resolver.query(Uri.parse(BASE + "metadata/3"), null, null, null, null)) {
            assertTrue(pack.moveToFirst());
            // metadata/3 gives exactly one row, the pack whose identifier is 3.
            assertEquals(1, pack.getCount());
            assertEquals("Dichos", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("bandeja.png", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/3"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            // Position 1 is the second sticker, and its emojis come back joined by a comma.
            stickers.moveToPosition(1);
            assertEquals("sticker_2.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("😍,❤", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (AssetFileDescriptor sticker = resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/3/sticker_2.webp"), "r");
             AssetFileDescriptor bandeja = resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/3/bandeja.png"), "r")) {
            // Reads four bytes to prove the files are real images: WebP begins with RIFF, and PNG
            // with one byte followed by PNG, which substring(1) skips.
            assertEquals("RIFF", new String(leer(sticker.createInputStream(), 4), "US-ASCII"));
            assertEquals("PNG", new String(leer(bandeja.createInputStream(), 4), "US-ASCII").substring(1));
        }
        // The type depends on the file: image/png for the tray and image/webp for a sticker.
        assertEquals("image/png", resolver.getType(Uri.parse(BASE + "stickers_asset/3/bandeja.png")));
        assertEquals("image/webp", resolver.getType(Uri.parse(BASE + "stickers_asset/3/sticker_1.webp")));
    }

    @Test
    public void rechazaLoDesconocidoYLaEscritura() {
        Uri metadata = Uri.parse(BASE + "metadata");
        // Both an unknown path in query and getType for a sticker the pack does not list throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "otra/cosa"), null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(Uri.parse(BASE + "stickers_asset/3/otro.webp")));
        // The provider is read only: insert, update and delete each throw
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(metadata, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(metadata, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(metadata, null, null));
    }

    @Test
    public void sirveUnPaqueteGuardadoPorUnaVersionAnterior() throws Exception {
        // The files are written into the app's files folder and are reached only through the file
        // URIs stored in the records below.
        File bandeja = escribir("bandeja_vieja.png", "bandeja");
        File cero = escribir("cero.webp", "sticker 0");
        LegacySticker sticker = new LegacySticker();
        // imageFileName is the name WhatsApp asks for under stickers_asset/viejo, while uri points
        // at the real file, so here the name 0 leads to cero.webp.
        sticker.imageFileName = "0";
        sticker.emojis = Arrays.asList("😀", "🎉");
        sticker.uri = Uri.fromFile(cero).toString();
        LegacyStickerPack pack = new LegacyStickerPack();
        pack.identifier = "viejo";
        pack.name = "Paquete viejo";
        pack.publisher = "Eden";
        pack.trayImageFile = "trayimage";
        pack.trayImageUri = Uri.fromFile(bandeja).toString();
        pack.stickers.add(sticker);
        // Hawk must be built before put.
        Hawk.init(context).build();
        // The pack exists only under the legacy key, neither in the bundled packs nor among the
        // server packs, so every answer below comes from this record.
        Hawk.put(StickerPackRepository.LEGACY_PACKS_KEY, new ArrayList<>(Collections.singletonList(pack)));

        try (Cursor fila = resolver.query(Uri.parse(BASE + "metadata/viejo"), null, null, null, null)) {
            assertTrue(fila.moveToFirst());
            assertEquals("Paquete viejo", fila.getString(fila.getColumnIndexOrThrow("sticker_pack_name")));
        }
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/viejo"), null, null, null, null)) {
            assertTrue(stickers.moveToFirst());
            // Column 0 is the file name and column 1 the emojis joined by commas.
            assertEquals("0", stickers.getString(0));
            assertEquals("😀,🎉", stickers.getString(1));
        }
        try (AssetFileDescriptor tray = resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/viejo/trayimage"), "r");
             AssetFileDescriptor primero = resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/viejo/0"), "r")) {
            // The byte counts equal the UTF-8 lengths of the texts written above: bandeja is 7
            // bytes and sticker 0 is 9.
            assertEquals("bandeja", new String(leer(tray.createInputStream(), 7), "UTF-8"));
            assertEquals("sticker 0", new String(leer(primero.createInputStream(), 9), "UTF-8"));
        }
        // un sticker que el paquete no tiene no se encuentra
        for (String clave : new String[]{"5", "cinco"}) {
            // Neither a number the pack lacks nor a non-numeric name finds a file, and the answer
            // is a null descriptor, not an exception.
            assertNull(resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/viejo/" + clave), "r"));
        }
    }

    @Test
    public void unPaqueteDelServidorSinStickersNoTieneFilas() {
        Hawk.init(context).build();
        // A server pack with an empty sticker list, stored under sticker_packs, the key this test
        // puts server packs under.
        RemoteStickerPack pack = new RemoteStickerPack("77", "Sin stickers", "Eden", "bandeja.png", "", "", "", "", "0");
        Hawk.put("sticker_packs", new ArrayList<>(Collections.singletonList(pack)));
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/77"), null, null, null, null)) {
            // A pack with no stickers gives zero rows, not an error.
            assertEquals(0, stickers.getCount());
        }
    }

    @Test
    public void cadaCategoriaAbreSuPaqueteYLoAgregaAWhatsApp() {
        // No server runs in this class, and only the category buttons, which need no server, are
        // used.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each case pairs a pack identifier with the name EntryActivity shows, and botones[i] is
        // the button that opens it.
        String[][] casos = {{"1", "Palabras 1"}, {"4", "Frases"}};
        int[] botones = {R.id.btnpalabrasuno, R.id.btnfrases};
        for (int i = 0; i < botones.length; i++) {
            menu.findViewById(botones[i]).performClick();
            // Goes past the intro the menu starts on a first run to the entry screen the click
            // started.
            Intent abierta = Pruebas.abierta(menu, EntryActivity.class);
            assertEquals(casos[i][0], abierta.getStringExtra("identificador"));

            EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, abierta).setup().get();
            assertEquals(casos[i][1], ((TextView) entry.findViewById(R.id.txtnombre)).getText().toString());
            // the pack's five views and its three stickers
            assertEquals(8, ((ViewGroup) entry.findViewById(R.id.contenedorstickers)).getChildCount());
            entry.findViewById(R.id.btnagregar).performClick();
            Intent whatsapp = shadowOf(entry).getNextStartedActivity();
            assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", whatsapp.getAction());
            assertEquals(casos[i][0], whatsapp.getStringExtra("sticker_pack_id"));
            // The authority lets WhatsApp find this provider and then read the pack back by its
            // identifier.
            assertEquals(StickerContentProvider.AUTHORITY, whatsapp.getStringExtra("sticker_pack_authority"));
            assertEquals(casos[i][1], whatsapp.getStringExtra("sticker_pack_name"));
        }
    }

    /**
     * Writes the text as UTF-8 into the app's files folder, replacing any file of that name, and
     * returns the file so its URI can be stored.
     */
    File escribir(String nombre, String contenido) throws Exception {
        File archivo = new File(context.getFilesDir(), nombre);
        try (FileOutputStream out = new FileOutputStream(archivo)) {
            out.write(contenido.getBytes("UTF-8"));
        }
        return archivo;
    }

    static byte[] leer(InputStream in, int n) throws Exception {
        try (InputStream entrada = in) {
            byte[] bytes = new byte[n];
            // A single read call must fill all n bytes, so a shorter read, which InputStream
            // allows, fails the test; the try closes the stream passed in.
            assertEquals(n, entrada.read(bytes));
            assertNotNull(bytes);
            return bytes;
        }
    }
}
