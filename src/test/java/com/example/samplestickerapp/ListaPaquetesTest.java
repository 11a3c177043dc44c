/*
 * Drives Lista_paquetes and DetallePaqueteManualActivity under Robolectric and checks the files
 * they leave in the app's files directory. Helpers open the list, create a pack through the dialog
 * of its first row, and read Stickers.json back; elegir answers the editor's pick request with an
 * image. The tests cover two packs getting sequential identifiers, cancelling without writing,
 * recovering from an empty file, and the editor saving a tray PNG and numbered WebP stickers.
 */
package com.example.samplestickerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.edensoftt.mexicanos.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The user's own packs, from the menu's second tab: the list in files/Stickers.json, the dialog
 * that creates a pack, and the editor that puts picked images into it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListaPaquetesTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * cancelarElDialogoNoEscribeNada relies on this file being absent when a test starts.
     */
    final File stickersJson = new File(app.getFilesDir(), "Stickers.json");

    Lista_paquetes abrirLista() {
        Intent intent = new Intent(app, Lista_paquetes.class);
        // setup() runs create, start and resume, so the list is built before the helper returns.
        return Robolectric.buildActivity(Lista_paquetes.class, intent).setup().get();
    }

    static String fila(ListView lista, int posicion, int vista) {
        // Builds a fresh row view through the adapter instead of reading an on-screen child, so it
        // works without a layout pass.
        return ((TextView) lista.getAdapter().getView(posicion, null, lista).findViewById(vista)).getText().toString();
    }

    void crearPaquete(Lista_paquetes lista, String nombre, String autor) {
        ListView filas = lista.findViewById(R.id.list_view);
        // Position 0 is the create row; its click opens the dialog fetched from ShadowDialog.
        filas.performItemClick(null, 0, 0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        ((EditText) dialogo.findViewById(R.id.txtnombrepaquete)).setText(nombre);
        ((EditText) dialogo.findViewById(R.id.txtautor)).setText(autor);
        dialogo.findViewById(R.id.btnpopupaceptar).performClick();
        // Accepting also finishes the list, so callers open a new list to see the saved pack.
        assertTrue(lista.isFinishing());
    }

    JSONArray paquetes() throws Exception {
        // Reads the file from disk on each call, so every assertion sees the latest write.
        return new JSONObject(new String(Files.readAllBytes(stickersJson.toPath()), "UTF-8")).getJSONArray("sticker_packs");
    }

    @Test
    public void creaPaquetesDesdeElDialogo() throws Exception {
        Lista_paquetes lista = abrirLista();
        ListView filas = lista.findViewById(R.id.list_view);
        // With no file yet, only the create row is listed.
        assertEquals(1, filas.getAdapter().getCount());
        assertEquals("Crear un nuevo paquete de Stickers", fila(filas, 0, R.id.listview_item_title));

        crearPaquete(lista, "Mis gatos", "Ana");
        JSONObject primero = paquetes().getJSONObject(0);
        // Identifiers are counters kept as strings: the first pack is "1" and the second "2".
        assertEquals("1", primero.getString("identifier"));
        assertEquals("Mis gatos", primero.getString("name"));
        // A new pack starts with three sticker entries and gets a folder named after its
        // identifier.
        assertEquals(3, primero.getJSONArray("stickers").length());
        assertTrue(new File(app.getFilesDir(), "1").isDirectory());

        crearPaquete(abrirLista(), "Memes", "Luis");
        assertEquals("2", paquetes().getJSONObject(1).getString("identifier"));
        filas = abrirLista().findViewById(R.id.list_view);
        // Three rows: the create row plus both packs in creation order.
        assertEquals(3, filas.getAdapter().getCount());
        assertEquals("Mis gatos", fila(filas, 1, R.id.listview_item_title));
        assertEquals("Ana", fila(filas, 1, R.id.listview_item_short_description));
        assertEquals("Memes", fila(filas, 2, R.id.listview_item_title));
        assertEquals("Luis", fila(filas, 2, R.id.listview_item_short_description));
    }

    @Test
    public void cancelarElDialogoNoEscribeNada() {
        Lista_paquetes lista = abrirLista();
        ((ListView) lista.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.txtnombrepaquete)).setText("Nada");
        dialogo.findViewById(R.id.btnpopupcancelar).performClick();
        assertFalse(dialogo.isShowing());
        assertFalse(stickersJson.exists());
    }

    @Test
    public void unArchivoIlegibleDejaSoloLaFilaDeCrear() throws Exception {
        // An empty file is not valid JSON, yet the list still opens with only the create row.
        Files.write(stickersJson.toPath(), new byte[0]);
        ListView filas = abrirLista().findViewById(R.id.list_view);
        assertEquals(1, filas.getAdapter().getCount());
        assertEquals("Crear un nuevo paquete de Stickers", fila(filas, 0, R.id.listview_item_title));

        // crear un paquete reemplaza el archivo que no se pudo leer
        crearPaquete(abrirLista(), "Mis gatos", "Ana");
        assertEquals("Mis gatos", paquetes().getJSONObject(0).getString("name"));
    }

    /** Picks the PNG for the slot whose view is tapped, as the gallery would answer. */
    static void elegir(Activity editor, int vista, Uri imagen) {
        editor.findViewById(vista).performClick();
        // The click must have started a pick request; answering it with RESULT_OK and the file uri
        // delivers the image to the editor.
        Intent pedido = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pedido.getAction());
        shadowOf(editor).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(imagen));
    }

    static Bitmap mostrada(Activity editor, int vista) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(vista)).getDrawable()).getBitmap();
    }

    static File imagenPng(int ancho, int alto) throws Exception {
        // The width is part of the file name, so the 40 and 512 images do not overwrite each
        // other.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gato" + ancho + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void elEditorGuardaLasImagenesElegidas() throws Exception {
        Lista_paquetes lista = abrirLista();
        crearPaquete(lista, "Mis gatos", "Ana");
        ((ListView) abrirLista().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Intent abierta = Pruebas.abierta(lista, DetallePaqueteManualActivity.class);
        // Row 1 is the first user pack, and it reaches the editor as index 1 in INDICEJSON.
        assertEquals(1, abierta.getIntExtra("INDICEJSON", 0));
        DetallePaqueteManualActivity editor = Robolectric.buildActivity(DetallePaqueteManualActivity.class, abierta).setup().get();

        Uri imagen = Uri.fromFile(imagenPng(40, 30));

        elegir(editor, R.id.IconPortada, imagen);
        // la portada es la bandeja del paquete: un PNG de verdad
        byte[] cabecera = new byte[4];
        try (FileInputStream portada = new FileInputStream(new File(app.getFilesDir(), "1/portada.png"))) {
            assertEquals(4, portada.read(cabecera));
        }
        // A PNG signature is one byte followed by the ASCII letters PNG.
        assertEquals("PNG", new String(cabecera, 1, 3, "US-ASCII"));
        assertEquals("portada.png", paquetes().getJSONObject(0).getString("tray_image_file"));
        assertEquals(40, mostrada(editor, R.id.IconPortada).getWidth());

        elegir(editor, R.id.imagen_02, imagen);
        // Sticker files are named by slot number: slot 02 saves 2_imagen.webp at array index 1.
        assertTrue(new File(app.getFilesDir(), "1/2_imagen.webp").exists());
        assertEquals("2_imagen.webp", paquetes().getJSONObject(0).getJSONArray("stickers").getJSONObject(1).getString("image_file"));

        elegir(editor, R.id.imagen_01, imagen);
        elegir(editor, R.id.imagen_03, imagen);
        elegir(editor, R.id.imagen_05, imagen);
        // el sticker 5 vive en la posición 4; elegirlo otra vez no agrega entradas
        assertEquals(5, paquetes().getJSONObject(0).getJSONArray("stickers").length());
        elegir(editor, R.id.imagen_05, imagen);
        JSONArray stickers = paquetes().getJSONObject(0).getJSONArray("stickers");
        assertEquals(5, stickers.length());
        assertEquals("5_imagen.webp", stickers.getJSONObject(4).getString("image_file"));
        assertEquals(40, mostrada(editor, R.id.imagen_05).getWidth());

        // una imagen que ya mide 512x512 se sigue mostrando
        elegir(editor, R.id.imagen_06, Uri.fromFile(imagenPng(512, 512)));
        // A 512 by 512 image still has a live bitmap in its view after being picked.
        assertFalse(mostrada(editor, R.id.imagen_06).isRecycled());

        editor.findViewById(R.id.imagen_07).performClick();
        // A cancelled pick shows the toast and leaves the six entries unchanged.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        assertEquals(6, paquetes().getJSONObject(0).getJSONArray("stickers").length());
    }
}
