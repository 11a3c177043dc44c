/*
 * Shows the sticker packs saved in a JSON file in the app's private files folder as a list, and
 * lets the user add a new pack to that file. onCreate reads and parses the file through
 * readStickersFile, builds three parallel arrays whose first entry is a fixed "create" row, and
 * feeds them to a SimpleAdapter. Tapping the first row opens a dialog, and tapping any other row
 * stores the position and opens the pack's detail screen. Accepting the dialog builds a pack
 * object, writes it with writeStickersFile, then relaunches this activity and finishes the current
 * one so the list is rebuilt from the file.
 */
package com.example.samplestickerapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lista_paquetes extends AppCompatActivity {

    /**
     * Parallel arrays indexed by list row: row 0 is the "create" entry, and row i (i ≥ 1) shows
     * pack i−1 of the file's sticker_packs array.
     */
    String[] packNames;
    int[] packImages;
    /**
     * Name of the file inside getFilesDir(), shared by the static writer, the reader and
     * onCreate's existence check.
     */
    static String stickersFileName = "Stickers.json";
    String [] packPublishers;
    /**
     * Parsed root of the file, kept with its sticker_packs array so the dialog's Accept button can
     * append to them. stickerPacks stays null when the file is missing or the root can't yield
     * that array, and that null sends Accept down the new-file branch.
     */
    JSONObject rootJson;
    /**
     * Last row position tapped (1 or more), the same value sent as the INDICEJSON extra; being
     * static, it outlives this instance.
     */
    public static int IndiceElegido=0;
    JSONArray stickerPacks;

    /**
     * Replaces the whole file with contenido, since FileWriter opens it without append. All three
     * branches write the same way, so the SDK and permission checks don't change the outcome. An
     * IOException is only logged, and the caller gets no signal.
     */
    public static void writeStickersFile(Context context, String contenido) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {

                    FileWriter fichero = new FileWriter(context.getFilesDir().getPath()+"/" +stickersFileName);
                    fichero.write(contenido);
                    fichero.flush();
                    fichero.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
                }
            } else {
                try {

                    FileWriter fichero = new FileWriter(context.getFilesDir().getPath()+"/" +stickersFileName);
                    fichero.write(contenido);
                    fichero.flush();
                    fichero.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
                }
            }
        } else {
            try {

                FileWriter fichero = new FileWriter(context.getFilesDir().getPath()+"/" +stickersFileName);
                fichero.write(contenido);
                fichero.flush();
                fichero.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
            }

        }

    }

    /**
     * Returns the file's full text, or null when it can't be opened or decoded. The file is
     * memory-mapped read-only from offset 0 to its size and decoded with the platform default
     * charset. The path comes from getApplicationContext(), the context argument is used only for
     * the permission check, and every branch reads the same way.
     */
    public String readStickersFile(Context context) {
        String miData = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    File f = new File(getApplicationContext().getFilesDir(), stickersFileName);


                    FileInputStream stream = new FileInputStream(f);
                    try {
                        FileChannel fc = stream.getChannel();
                        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                        miData = Charset.defaultCharset().decode(bb).toString();
                        // cargar el json a string
                        Log.e("DATA", "Informaci\u00f3n: " + miData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the stream whether or not mapping or
                        // decoding threw; an IOException from close lands in the outer catch.
                        stream.close();
                    }
                } catch (IOException e) {
                    Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());

                }
            } else {
                try {
                    File f = new File(getApplicationContext().getFilesDir(), stickersFileName);

                    FileInputStream stream = new FileInputStream(f);
                    try {
                        FileChannel fc = stream.getChannel();
                        MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                        miData = Charset.defaultCharset().decode(bb).toString();
                        // cargar el json a string
                        Log.e("DATA", "Informaci\u00f3n: " + miData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());
                }
            }
        } else {
            try {
                File f = new File(getApplicationContext().getFilesDir(), stickersFileName);

                FileInputStream stream = new FileInputStream(f);
                try {
                    FileChannel fc = stream.getChannel();
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    miData = Charset.defaultCharset().decode(bb).toString();
                    // cargar el json a string
                    Log.e("DATA", "Informaci\u00f3n: " + miData);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());

            }
        }
        return miData;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_paquetes);
        // The fullscreen flag is added to the window after the layout is set, hiding the status
        // bar for this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //JSON
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        // The existence check keeps readStickersFile from running on a first start; a file that
        // exists but can't be read still returns null, and parsing is skipped.
        if(new File(getApplicationContext().getFilesDir(), stickersFileName).exists()) {

            try {
                String jsonData = readStickersFile(getBaseContext());
                if (jsonData != null) {
                    // Getting sticker pack information
                    rootJson = new JSONObject(readStickersFile(getBaseContext()));
                    stickerPacks = rootJson.getJSONArray("sticker_packs");
                    // Arrays get one extra slot for the "create" row. Example: with 2 packs in the
                    // file the arrays have length 3, row 1 shows pack 0 and row 2 shows pack 1.
                    packNames = new String[stickerPacks.length()+1];
                    packPublishers=new String[stickerPacks.length()+1];
                    packImages = new int[stickerPacks.length()+1];
                    for (int i = 0; i < stickerPacks.length()+1; i++) {

                        if (i==0){

                            packNames[0]= "Crear un nuevo paquete de Stickers";
                            packPublishers[0]="Crear un nuevo paquete de Stickers";
                            packImages[0]=R.drawable.sticker_3rdparty_add;
                        }else {
                            packNames[i]=stickerPacks.getJSONObject(i-1).getString("name");
                            packPublishers[i]=stickerPacks.getJSONObject(i-1).getString("publisher");
                            // Every saved pack shows the same default drawable; no image is read
                            // from the pack.
                            packImages[i]=R.drawable.defaul;
                        }
                    }


                }
            } catch (JSONException e) {

                // On a parse error no pack rows are built from the file: the arrays stay null and
                // are filled below as if there were no file.
                Log.e("TAG","JSON: Error leyendo JSON");

            }
        }
        if (packNames == null)
        {
            Log.e("ARCHIVO","JSON: NO EXISTE");
            // With no file, or one that can't be read, the list has only the "create" row.
            packNames = new String[]{"Crear un nuevo paquete de Stickers"};
            packImages = new int[]{R.drawable.sticker_3rdparty_add};
            packPublishers= new String[]{"Autor del paquete"};
        }



        // Each row becomes a map keyed by the names in from below, so the three arrays must have
        // equal length.
        for (int i = 0; i < packNames.length; i++) {
            Map<String, String> datum = new HashMap<String, String>();
            datum.put("listview_title", packNames[i]);
            datum.put("listview_discription", packPublishers[i]);
            // The drawable id goes in as text: SimpleAdapter, given a String for an ImageView,
            // parses it as an integer resource id.
            datum.put("listview_image", Integer.toString(packImages[i]));
            data.add(datum);
        }

        // The dialog is built once per onCreate and reused on every tap of row 0.
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.pop_up_crear_paquete);
        d.setTitle("Crear paquete de stickers nuevo");
        // Outside taps don't close it, so only its buttons or the back key do.
        d.setCanceledOnTouchOutside(false);

        // The window size is set after setContentView so the dialog spans the screen width and
        // wraps its content height.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button AceptarPopUp = d.findViewById(R.id.btnpopupaceptar);
        Button CancelarPopUp = d.findViewById(R.id.btnpopupcancelar);

        final EditText txtNombrePaquete = d.findViewById(R.id.txtnombrepaquete);
        final EditText txtAutor = d.findViewById(R.id.txtautor);

        AceptarPopUp.setBackgroundColor(Color.TRANSPARENT);
        CancelarPopUp.setBackgroundColor(Color.TRANSPARENT);
        String[] from = {"listview_image", "listview_title", "listview_discription"};
        int[] to = {R.id.listview_image, R.id.listview_item_title, R.id.listview_item_short_description};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), data, R.layout.content_lista_paquetes, from, to);
        final ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Row 0 opens the dialog, and any other row hands its position to
        // DetallePaqueteManualActivity. The position counts the create row, so the pack index in
        // sticker_packs is position − 1; for example, tapping row 2 sends 2 for pack 1.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Paquete NUEVO
                if (position==0) {
                    d.show();

                }else{
                    IndiceElegido=position;
                    Intent intent = new Intent(Lista_paquetes.this, DetallePaqueteManualActivity.class);
                    intent.putExtra("INDICEJSON", position);
                    startActivity(intent);

                }



            }
        });

        CancelarPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // cancel() only hides the dialog; the activity and its list stay as they are.
                    d.cancel();
                } catch (Exception e) {
                    Log.e("TAG","JSON: Error escribiendo JSON");
                }
            }
        });

        AceptarPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //Creo los json NUEVOS
                    JSONObject rootJsonNEW = new JSONObject();
                    JSONObject packPaqueteNEW = new JSONObject();
                    JSONObject packImagePaqueteNEW = new JSONObject();
                    JSONObject stickerPaqueteNEW = new JSONObject();
                    JSONArray packPaquetesNEW=new JSONArray() ;
                    JSONArray ImagePaqueteNEW=new JSONArray() ;
                    JSONArray emojiPaqueteNEW =new JSONArray() ;
                    //Datos Para guardar
                    //Datos Generales
                    rootJsonNEW.put("android_play_store_link", "https://play.google.com/store/apps/details?id=com.example.stickerpack");
                    rootJsonNEW.put("ios_app_store_link", "");
                    //Otros detalles por paquete NUEVO
                    packPaqueteNEW.put("identifier", String.valueOf(data.size()));
                    // Name and publisher are stored as typed; an empty field is stored as an empty
                    // string.
                    packPaqueteNEW.put("name", txtNombrePaquete.getText().toString());
                    packPaqueteNEW.put("tray_image_file", "");
                    packPaqueteNEW.put("publisher", txtAutor.getText().toString());
                    packPaqueteNEW.put("publisher_email", "contact@publisher.example");
                    packPaqueteNEW.put("publisher_website", "http://www.publisher.example");
                    packPaqueteNEW.put("privacy_policy_website", "");
                    packPaqueteNEW.put("license_agreement_website", "");

                    //sticker1
                    stickerPaqueteNEW.put("image_file", "");
                    emojiPaqueteNEW.put("\u2615");
                    emojiPaqueteNEW.put("\ud83d\ude42");
                    stickerPaqueteNEW.put("emojis", emojiPaqueteNEW);
                    ImagePaqueteNEW.put(stickerPaqueteNEW);
                    ImagePaqueteNEW.put(stickerPaqueteNEW);
                    ImagePaqueteNEW.put(stickerPaqueteNEW);

                    packPaqueteNEW.put("stickers", ImagePaqueteNEW);
                    // A folder named after the identifier is created under getFilesDir() if it
                    // doesn't exist yet.
                    File folder = new File(getApplicationContext().getFilesDir(), String.valueOf(data.size()));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(getApplicationContext().getFilesDir(), stickersFileName);
                    // a file that onCreate couldn't read is replaced by a new one
                    if (file.exists() && stickerPacks != null)
                    {//escribir en el existente
                        file.delete();
                        packPaquetesNEW.put(packPaqueteNEW);
                        stickerPacks.put(packPaqueteNEW);
                        rootJson.put("sticker_packs", stickerPacks);
                        writeStickersFile(getBaseContext(), rootJson.toString());
                        // This activity is launched again before finish() so the new instance
                        // re-reads the file and shows the added row.
                        Intent intent = new Intent(Lista_paquetes.this, Lista_paquetes.class);
                        startActivity(intent);
                    }else
                    {//escribir en uno nuevo
                        // In the new-file branch the root written holds only this pack, so
                        // anything in a file that couldn't be parsed is replaced.
                        packPaquetesNEW.put(packPaqueteNEW);
                        rootJsonNEW.put("sticker_packs", packPaquetesNEW);
                        writeStickersFile(getBaseContext(), rootJsonNEW.toString());
                        Intent intent = new Intent(Lista_paquetes.this, Lista_paquetes.class);
                        startActivity(intent);
                    }
                    finish();
                } catch (JSONException e) {
                    // On a JSONException nothing is written, the dialog stays open and the
                    // activity is not restarted.
                    Log.e("TAG","JSON: Error escribiendo JSON");
                }
            }
        });
    }
}
