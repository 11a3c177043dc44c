/*
 * Shows a server pack and installs it into WhatsApp in two background steps. A thread matches each
 * sticker's file name against the ends of MainActivity.downloadFileList, downloads the matches and
 * takes the tray from the folder of the last match; the UI thread then shows the bitmaps and
 * enables the button. The button resets StickerAdapter.progress, saves every bitmap and the tray
 * through MainActivity's static helpers on another thread, and only then calls
 * EntryActivity.addToWhatsApp.
 */
package com.example.samplestickerapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A pack of the pack server (the extra "stickerpack"). Its images are downloaded from the full
 * addresses that MainActivity keeps in downloadFileList, the tray from the same folder, and shown;
 * the add button saves them where StickerContentProvider opens them and adds the pack to WhatsApp.
 */
public class StickerDetailsActivity_internet_menu extends AppCompatActivity {
    RemoteStickerPack stickerPack;
    /**
     * Written by the download thread, then read on the UI thread and by the save thread once the
     * button is enabled.
     */
    Bitmap[] stickerImages;
    Bitmap trayImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_paquete);
        stickerPack = (RemoteStickerPack) getIntent().getSerializableExtra("stickerpack");
        ((TextView) findViewById(R.id.txtnombre)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.txtautor)).setText(stickerPack.publisher);
        ((TextView) findViewById(R.id.txtdescargas)).setText("Descargas: " + stickerPack.descargas);
        final Button btnagregar = findViewById(R.id.btnagregar);
        // Enabled only after all downloads finish; if one fails, the thread returns first and the
        // button stays disabled.
        btnagregar.setEnabled(false);
        // One slot per sticker in pack order, so index i pairs with getStickers().get(i) in both
        // threads.
        stickerImages = new Bitmap[stickerPack.getStickers().size()];

        //descargar las imagenes fuera del hilo principal
        new Thread(new Runnable() {
            @Override
            public void run() {
                String folderUrl = null;
                try {
                    for (int i = 0; i < stickerImages.length; i++) {
                        for (String url : MainActivity.downloadFileList) {
                            // Matching on a slash plus the name keeps "x1.png" from matching a
                            // sticker named "1.png".
                            if (url.endsWith("/" + stickerPack.getStickers().get(i).imageFileName)) {
                                stickerImages[i] = download(url);
                                // Keeps everything up to and including the last slash, e.g.
                                // "a/b/1.png" gives "a/b/".
                                folderUrl = url.substring(0, url.lastIndexOf('/') + 1);
                                break;
                            }
                        }
                    }
                    trayImage = download(folderUrl + stickerPack.trayImageFile);
                } catch (IOException e) {
                    Log.e("StickerDetails", "Error descargando el paquete: " + e.getMessage());
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) findViewById(R.id.imgbandeja)).setImageBitmap(trayImage);
                        LinearLayout contenedor = findViewById(R.id.contenedorstickers);
                        for (Bitmap bitmap : stickerImages) {
                            ImageView imagen = new ImageView(StickerDetailsActivity_internet_menu.this);
                            imagen.setImageBitmap(bitmap);
                            contenedor.addView(imagen, new LinearLayout.LayoutParams(150, 150));
                        }
                        btnagregar.setEnabled(true);
                    }
                });
            }
        }).start();

        btnagregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the shared progress and redrawing starts the selected row's bar at
                // zero until saveImage sets it to 100.
                StickerAdapter.progress = 0;
                StickerAdapter.refresh();
                //guardar las imagenes donde las lee el proveedor, luego agregar a WhatsApp
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < stickerImages.length; i++) {
                            MainActivity.saveImage(stickerImages[i], stickerPack.getStickers().get(i).imageFileName, stickerPack.identifier, stickerImages.length);
                        }
                        MainActivity.saveTrayPng(trayImage, stickerPack.trayImageFile, stickerPack.identifier);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // WhatsApp is asked only after every save call has returned, so
                                // the files exist when it queries the provider.
                                EntryActivity.addToWhatsApp(StickerDetailsActivity_internet_menu.this, stickerPack.identifier, stickerPack.name);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Decodes straight from the connection; a response that is not an image makes BitmapFactory
     * return null rather than throw.
     */
    private static Bitmap download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
