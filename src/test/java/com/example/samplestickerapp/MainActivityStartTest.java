/*
 * Finds the launcher activity through the package manager instead of naming MainActivity, so the
 * test also fails if the manifest's launcher entry changes. It then waits for the queued
 * background tasks and checks that every menu button, tab and the ad view is visible. It checks
 * that the list holds one page of 40 packs and renders the whole window into a PNG. Pruebas
 * provides the running pack server and the waiting helpers.
 */
package com.example.samplestickerapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.edensoftt.mexicanos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: MainActivity from the manifest's launcher intent, with the pack server
 * replacement running. It also writes the first screen to target/pantalla_inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MainActivityStartTest extends Pruebas {
    @Test
    public void elLanzadorAbreElMenu() throws Exception {
        // getLaunchIntentForPackage gives null when no activity of that package answers the
        // launcher category, and the next line would then throw NullPointerException.
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.mexicanos");
        // asSubclass throws ClassCastException if the class named by the launcher entry is not an
        // Activity.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the views exist and the
        // tasks started on create are already queued.
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        // Waits for those tasks so that the list is filled before it is counted.
        esperarTareas();

        int[] vistas = {R.id.btnpalabrasuno, R.id.btnpalabrasdos, R.id.btndichos, R.id.btnfrases, R.id.btnfanaticos,
                R.id.btnfanaticas, R.id.btnfrasesconestrellas, R.id.btnexpresiones, R.id.btnmemesfamosos, R.id.btndanapaola,
                R.id.btnpersonalidades, R.id.btnllamadelamor, R.id.btnstickeranita, R.id.btnmybabybudget,
                R.id.btnstickerslatinos, R.id.btnstickersamor, R.id.btnstickerscolombianos, R.id.btnperritos,
                R.id.btngatitos, R.id.btnvaloracion, R.id.btncomparte, R.id.tab1, R.id.tab2, R.id.tab3, R.id.adView};
        for (int id : vistas) {
            // A view id missing from the layout makes findViewById return null, which fails here
            // with a NullPointerException instead of an assertion message.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        RecyclerView lista = activity.findViewById(R.id.rvAnimals);
        // 40 is one page, because the next page comes only after scrolling to the end, as MenuTest
        // checks.
        assertEquals(40, lista.getAdapter().getItemCount());

        // the first screen, as a user sees it
        View pantalla = activity.getWindow().getDecorView();
        // The window size comes from the w360dp-h720dp qualifiers, and NATIVE graphics mode makes
        // draw produce real pixels; a zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // FileOutputStream does not create the target folder and throws FileNotFoundException
        // without it; the relative path resolves against the test run's working directory.
        try (FileOutputStream out = new FileOutputStream(new File("target", "pantalla_inicio.png"))) {
            // PNG is lossless, so the quality value 100 is ignored.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
