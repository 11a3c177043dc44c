/*
 * Shows one pack from the bundled contents file and lets the user send it to WhatsApp. onCreate
 * parses the whole file with StickerPackStore.readPacks and keeps only the pack whose identifier
 * equals the extra. For that pack it fills the name, publisher and tray views, adds one 150 by 150
 * ImageView per sticker, and wires the add button to addToWhatsApp. All images are opened from the
 * assets folder named after the pack identifier. A read or format failure is only logged, so the
 * screen stays unfilled.
 */
package com.example.samplestickerapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A category of the menu: shows the asset pack whose identifier comes in the extra
 * "identificador" (its name, publisher, tray and stickers) and adds it to WhatsApp.
 */
public class EntryActivity extends AppCompatActivity {
    /**
     * Opened from the app's assets, not from storage, and parsed in the shape
     * StickerPackStore.readPacks expects.
     */
    public static final String CONTENT_FILE_NAME = "contents.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_paquete);
        // A missing extra gives null, which no identifier equals, so no pack is shown.
        String identificador = getIntent().getStringExtra("identificador");

        try (InputStream contenido = getAssets().open(CONTENT_FILE_NAME)) {
            for (final StickerPack pack : StickerPackStore.readPacks(contenido)) {
                // When nothing matches, the loop ends without touching the views; a second pack
                // with the same identifier would set the texts again and append its stickers to
                // the same container.
                if (!pack.identifier.equals(identificador)) continue;
                ((TextView) findViewById(R.id.txtnombre)).setText(pack.name);
                ((TextView) findViewById(R.id.txtautor)).setText(pack.publisher);
                ((ImageView) findViewById(R.id.imgbandeja)).setImageBitmap(BitmapFactory.decodeStream(getAssets().open(pack.identifier + "/" + pack.trayImageFile)));
                LinearLayout contenedor = findViewById(R.id.contenedorstickers);
                for (Sticker sticker : pack.getStickers()) {
                    ImageView imagen = new ImageView(this);
                    imagen.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(pack.identifier + "/" + sticker.imageFileName)));
                    contenedor.addView(imagen, new LinearLayout.LayoutParams(150, 150));
                }
                findViewById(R.id.btnagregar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToWhatsApp(EntryActivity.this, pack.identifier, pack.name);
                    }
                });
            }
        } catch (IOException | IllegalStateException e) {
            // IllegalStateException is how readPacks reports malformed JSON, so a bad file and a
            // failed read both end in this log line.
            Log.e("EntryActivity", "No se pudo leer " + CONTENT_FILE_NAME + ": " + e.getMessage());
        }
    }

    /**
     * Asks WhatsApp to add the pack; WhatsApp then reads it through StickerContentProvider.
     */
    static void addToWhatsApp(Activity activity, String identifier, String name) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        // The authority tells WhatsApp which content provider to query for the pack's data.
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", name);
        try {
            // The request code 200 is not read back by this class; without WhatsApp installed, the
            // catch below shows a toast instead of letting the exception escape.
            activity.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "WhatsApp no está instalado", Toast.LENGTH_LONG).show();
        }
    }
}
