/*
 * Lets the user fill one sticker pack by hand: the cover and 28 sticker slots each open the system
 * image picker, and the picked image is scaled to 512x512 and saved in a folder named after
 * Lista_paquetes.IndiceElegido. A click handler stores the tapped slot in selectedImageIndex, and
 * onActivityResult reads it to choose the file name, the JSON entry to update and the view that
 * shows the image. Before the image is written, the pack list in Stickers.json under the app's
 * files directory is read with readStickersFile, the matching pack's tray image or sticker entry
 * is renamed, and the whole file is rewritten with writeStickersFile. The cover is stored as PNG
 * and stickers as WebP.
 */
package com.example.samplestickerapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.edensoftt.mexicanos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields shared between the click handlers and onActivityResult, so
 * the handler that launched the picker and the result callback talk only through
 * selectedImageIndex.
 */
public class DetallePaqueteManualActivity extends AppCompatActivity
{
    /**
     * Plain file name resolved against getFilesDir() by both static helpers and by
     * onActivityResult. It is static so the static read and write methods can use it without an
     * instance.
     */
    static String stickersFileName = "Stickers.json";
    /**
     * Root object parsed from Stickers.json in onActivityResult and written back after the edit.
     */
    JSONObject stickerPacksJson;
    /**
     * The "sticker_packs" array of stickerPacksJson, searched for the pack whose identifier
     * matches the chosen index.
     */
    JSONArray stickerPacksArray;
    /**
     * Sticker slot views 1 to 28. Slot n is bound to layout id imagen_n in onCreate, its click
     * sets selectedImageIndex to n, and onActivityResult shows the picked image in
     * stickerImageViewn.
     */
    ImageView stickerImageView1;
    ImageView stickerImageView2;
    ImageView stickerImageView3;
    ImageView stickerImageView4;
    ImageView stickerImageView5;
    ImageView stickerImageView6;
    ImageView stickerImageView7;
    ImageView stickerImageView8;
    ImageView stickerImageView9;
    ImageView stickerImageView10;
    ImageView stickerImageView11;
    ImageView stickerImageView12;
    ImageView stickerImageView13;
    ImageView stickerImageView14;
    ImageView stickerImageView15;
    ImageView stickerImageView16;
    ImageView stickerImageView17;
    ImageView stickerImageView18;
    ImageView stickerImageView19;
    ImageView stickerImageView20;
    ImageView stickerImageView21;
    ImageView stickerImageView22;
    ImageView stickerImageView23;
    ImageView stickerImageView24;
    ImageView stickerImageView25;
    ImageView stickerImageView26;
    ImageView stickerImageView27;
    ImageView stickerImageView28;

    /**
     * Cover view, slot 0. A picked image shown here is also saved as portada.png.
     */
    ImageView coverImageView;
    /**
     * Passed to startActivityForResult by every click handler. onActivityResult does not compare
     * requestCode with it, so any result reaching this activity is handled as an image pick.
     */
    private static int pickImageRequestCode = 1;
    /**
     * 0 means the cover, 1 to 28 mean sticker slots. It must be set before the picker starts,
     * because onActivityResult reads it to name the file and choose the view.
     */
    int selectedImageIndex;
    /**
     * Bound to layout id btnimagen_04 and made non-clickable and disabled in onCreate.
     */
    LinearLayout disabledImageButton;

    /**
     * Stickers array of the matched pack. It is reassigned on each image result and edited in
     * place before being stored back under "stickers".
     */
    JSONArray stickersArray;
    /**
     * These three hold the first three entries of the matched pack's stickers. They are used only
     * in the condition that decides whether new entries are appended.
     */
    JSONObject firstSticker = null;
    JSONObject secondSticker = null;
    JSONObject thirdSticker = null;

    /**
     * Replaces the whole content of Stickers.json with the given string. Errors are logged and not
     * thrown, so callers cannot tell whether the write succeeded.
     */
    public static void writeStickersFile(Context context, String jsonStringToStore) {
        // every branch writes the same file in internal storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The condition is true only when both storage permissions are denied. If either one
            // is granted, the else branch runs.
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                try {
                    // FileWriter creates the file or truncates an existing one and encodes with
                    // the platform default charset, the same charset readStickersFile decodes
                    // with.
                    FileWriter file = new FileWriter(context.getFilesDir().getPath() + "/" + stickersFileName);
                    file.write(jsonStringToStore);
                    // flush then close pushes all buffered characters to disk. If write throws,
                    // close is skipped and only the log line records the failure.
                    file.flush();
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
                }
            }else{
                try {
                    FileWriter file = new FileWriter(context.getFilesDir().getPath() + "/" + stickersFileName);
                    file.write(jsonStringToStore);
                    file.flush();
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
                }
            }
        }else{
            try {
                FileWriter file = new FileWriter(context.getFilesDir().getPath() + "/" + stickersFileName);
                file.write(jsonStringToStore);
                file.flush();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Error Save File", "Error escribiendo el archivo: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the full text of Stickers.json, or null when the file is missing or any step of
     * opening, mapping or decoding fails.
     */
    public static String readStickersFile(Context context){
        // every branch reads the same file from internal storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                try {
                    // A missing file makes the FileInputStream constructor throw
                    // FileNotFoundException. It lands in the outer IOException catch, and the
                    // method ends with null.
                    File file = new File(context.getFilesDir(), stickersFileName);
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        FileChannel fc = stream.getChannel();
                        // The whole file is mapped read-only from offset 0 to its current size. A
                        // zero-length file yields an empty string, which the JSONObject
                        // constructor in onActivityResult then rejects with a JSONException.
                        MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                        // Decoding uses the platform default charset, matching the FileWriter used
                        // by writeStickersFile, so text written there reads back unchanged.
                        String json = Charset.defaultCharset().decode(mbb).toString();
                        // The entire file content is logged at error level on every successful
                        // read.
                        Log.e("DATA", "Informaci\u00f3n: " + json);
                        return json;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // If close throws after a successful decode, the outer catch handles it
                        // and the method returns null instead of the decoded text.
                        stream.close();
                    }
                }
                catch (IOException e) {
                    Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());
                }
            }else{
                try {
                    File file = new File(context.getFilesDir(), stickersFileName);
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        FileChannel fc = stream.getChannel();
                        MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                        String json = Charset.defaultCharset().decode(mbb).toString();
                        Log.e("DATA", "Informaci\u00f3n: " + json);
                        return json;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        stream.close();
                    }
                }
                catch (IOException e) {
                    Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());
                }
            }
        }else{
            try {
                File file = new File(context.getFilesDir(), stickersFileName);
                FileInputStream stream = new FileInputStream(file);
                try {
                    FileChannel fc = stream.getChannel();
                    MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    String json = Charset.defaultCharset().decode(mbb).toString();
                    Log.e("DATA", "Informaci\u00f3n: " + json);
                    return json;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stream.close();
                }
            }
            catch (IOException e) {
                Log.e("ERROR LEYENDO ARCHIVO", ": " + e.getMessage());
            }
        }
        // Reached only when the try in the taken branch did not return, meaning the file was
        // missing or could not be read.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not inspected. The only thing used to tell the cover from a sticker slot
        // is selectedImageIndex.
        super.onActivityResult(requestCode, resultCode, data);
        // Set only on the failing paths. The successful path returns before the toast at the end.
        String Message = "";
        if (resultCode == RESULT_OK) {
            try {
                // When the file does not exist, the JSON update is skipped entirely, and the
                // picked image is still decoded, saved and shown.
                File archivoStickers = new File(getApplicationContext().getFilesDir(), stickersFileName);
                if (archivoStickers.exists()) {
                    try {
                        // The file is read twice, once for the null check and once to parse, and
                        // each read maps and logs the whole content.
                        if (readStickersFile(this.getBaseContext()) != null) {
                            stickerPacksJson = new JSONObject(readStickersFile(this.getBaseContext()));
                            // A missing "sticker_packs" key throws JSONException. The catch below
                            // logs it, the file is left untouched, and the image is still saved.
                            stickerPacksArray = stickerPacksJson.getJSONArray("sticker_packs");
                            // The pack is matched by comparing its "identifier" string with the
                            // text form of Lista_paquetes.IndiceElegido. The same text
                            // names the image folder below.
                            String StickerPackCarga = String.valueOf(Lista_paquetes.IndiceElegido);
                            // Every pack is checked, so if several packs share the identifier,
                            // each one gets the same edit.
                            for (int i = 0; i < stickerPacksArray.length(); i++) {
                                JSONObject stickerPackActivo = (JSONObject) stickerPacksArray.get(i);
                                // getString throws JSONException when a pack lacks "identifier",
                                // which abandons the JSON update for this pick. For example,
                                // IndiceElegido 3 gives "3", which matches only a pack whose
                                // identifier is the string "3".
                                if (stickerPackActivo.getString("identifier").equals(StickerPackCarga)) {
                                    // The value "portada.png" is the same name the cover bitmap is
                                    // saved under further down, so the JSON points at the file
                                    // this call writes.
                                    if(selectedImageIndex == 0){ //the cover was picked, so the pack's tray image is set
                                        ((JSONObject) stickerPacksArray.get(i)).put("tray_image_file", "portada.png");
                                    }
                                    // Taken from the matched pack object itself, so changes to its
                                    // entries also change that pack.
                                    stickersArray = stickerPackActivo.getJSONArray("stickers");
                                    // A pack with fewer than three sticker entries makes get throw
                                    // JSONException here. The catch below logs it, nothing is
                                    // written back, and the image is still saved.
                                    firstSticker = (JSONObject) stickersArray.get(0);
                                    secondSticker = (JSONObject) stickersArray.get(1);
                                    thirdSticker = (JSONObject) stickersArray.get(2);
                                    //when the first three stickers have images and a slot past the end was picked, entries are appended up to that slot
                                    while(!firstSticker.getString("image_file").isEmpty() && !secondSticker.getString("image_file").isEmpty() && !thirdSticker.getString("image_file").isEmpty() && selectedImageIndex > stickersArray.length()){
                                        // Each pass appends one entry and re-checks the length, so
                                        // the loop stops once the length equals
                                        // selectedImageIndex. Example: three filled entries and
                                        // slot 5 picked; two entries are appended, length becomes
                                        // 5, and the loop below renames entry 4. The loop never
                                        // runs for the cover (0) or for a slot inside the array.
                                        JSONObject newSticker = new JSONObject();
                                        JSONArray emojis = new JSONArray();
                                        // Each new entry starts with an empty image_file and two
                                        // fixed emojis. The loop below then names the picked slot's.
                                        newSticker.put("image_file", ""); //adding the new item configuration for the JSON
                                        emojis.put("\u2615");
                                        emojis.put("\ud83d\ude42");
                                        newSticker.put("emojis", emojis);
                                        stickersArray.put(newSticker); //adding the new sticker item
                                    }
                                    // Slots are numbered from 1, so slot ii lives at array
                                    // position ii - 1. When the slot is within the array, only
                                    // that entry is renamed. When the slot is past the end, an
                                    // empty last entry takes the name instead. The cover (index 0) never
                                    // matches any ii, so no sticker entry is touched.
                                    for (int ii = 1; ii <= stickersArray.length(); ii++) { //replace the new captured Image
                                        // Example of the past-the-end case: three entries with the
                                        // first one empty, slot 5 picked. No entries were
                                        // appended, so at ii 3 the else branch checks entry 2. If
                                        // its image_file is empty it becomes "5_imagen.webp";
                                        // otherwise nothing in the array changes.
                                        if(selectedImageIndex <= stickersArray.length()) { //replace existing item with new URI
                                            // For slot 2 with five entries, only ii 2 matches, so
                                            // entry 1 gets "2_imagen.webp".
                                            if (ii == selectedImageIndex) { //look for the specific Sticker
                                                ((JSONObject) stickersArray.get(ii - 1)).put("image_file", String.valueOf(selectedImageIndex) + "_imagen" + ".webp"); //replacing image name
                                                ((JSONObject) stickerPacksArray.get(i)).put("stickers", stickersArray); //replacing everything on the Stickers packs
                                            }
                                        }else if (ii == stickersArray.length() && ((JSONObject) stickersArray.get(ii - 1)).getString("image_file").isEmpty()) { //an empty last sticker gets the image
                                            ((JSONObject) stickersArray.get(ii - 1)).put("image_file", String.valueOf(selectedImageIndex) + "_imagen" + ".webp"); //replacing image name
                                            ((JSONObject) stickerPacksArray.get(i)).put("stickers", stickersArray); //replacing everything on the Stickers packs
                                        }
                                    }
                                }
                            }
                            // This runs even when no identifier matched, and the file is then
                            // rewritten with the same content it was read with.
                            stickerPacksJson.put("sticker_packs", stickerPacksArray); //updating the JSON data
                            // The old file is removed before writing. writeStickersFile then
                            // creates a new file at the same path with the serialized packs.
                            archivoStickers.delete();
                            // The JSON is written before the image is saved, so the entry names
                            // the image file before that file exists.
                            writeStickersFile(this.getBaseContext(), stickerPacksJson.toString());
                        }
                    }
                    catch (JSONException e){
                        // After logging, control leaves the JSON step and continues to decode and
                        // save the picked image.
                        Log.e("TAG", "JSON: Error leyendo JSON");
                    }
                }
                // openInputStream throws FileNotFoundException when the picked URI cannot be
                // opened. That case, like a failed close, ends in the "Something went wrong" toast.
                Uri imageUri = data.getData();
                // The content resolver opens the URI the picker returned. Any IOException from
                // here to the close below skips saving and display and ends in the failure toast.
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // decodeStream returns null for data it cannot decode. The scaling step then fails
                // inside the try below and is reported by its toast.
                Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
                // The stream is closed once the bitmap is fully decoded; the later steps work only
                // on the in-memory bitmap.
                imageStream.close();
                try {
                    // Images go into a subfolder of the files directory named after the chosen
                    // index, for example files/3 for index 3. The folder is not created here, so
                    // it must already exist, or opening the output stream fails and the toast
                    // below reports it.
                    String path = new File(getApplicationContext().getFilesDir(), String.valueOf(Lista_paquetes.IndiceElegido)).getPath();
                    String fileName = "";
                    // Width and height are both forced to 512 whatever the source proportions, so
                    // a 1024x768 picture is squeezed to 512x512. Filtering is off, which selects
                    // nearest-neighbour sampling.
                    Bitmap bm = Bitmap.createScaledBitmap(imageBitmap, 512, 512, false);
                    // The names built here match the names written into the JSON above. Slot 7,
                    // for example, gives "7_imagen.webp" in both places.
                    if(selectedImageIndex == 0){
                        fileName = "portada" + ".png";
                    }else{
                        fileName = String.valueOf(selectedImageIndex) + "_imagen" + ".webp";
                    }
                    File file = new File(path, fileName);
                    FileOutputStream out = new FileOutputStream(file); // la portada se guarda como portada.png, las demás como <índice>_imagen.webp
                    // Quality 100 is the top of the 0 to 100 range that compress accepts. The cover,
                    // the pack's tray image, is a real PNG.
                    bm.compress(selectedImageIndex == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP, 100, out);
                    out.flush();
                    out.close();
                    // an image that is already 512x512 is not copied: it is shown below
                    if (bm != imageBitmap) bm.recycle();
                }catch(Exception e){
                    // A save failure shows this toast and then still shows the image in its view
                    // and returns, so the "Something went wrong" toast is not shown for it.
                    Toast.makeText(this, "ERROR GUARDANDO IMAGEN" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

                // The view shows the original decoded bitmap, not the 512x512 copy. Index 0
                // selects the cover and 1 to 28 select the matching sticker view; any other value
                // changes no view.
                if(selectedImageIndex == 0)
                    coverImageView.setImageBitmap(imageBitmap);
                else if(selectedImageIndex == 1)
                    stickerImageView1.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 2)
                    stickerImageView2.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 3)
                    stickerImageView3.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 4)
                    stickerImageView4.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 5)
                    stickerImageView5.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 6)
                    stickerImageView6.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 7)
                    stickerImageView7.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 8)
                    stickerImageView8.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 9)
                    stickerImageView9.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 10)
                    stickerImageView10.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 11)
                    stickerImageView11.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 12)
                    stickerImageView12.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 13)
                    stickerImageView13.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 14)
                    stickerImageView14.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 15)
                    stickerImageView15.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 16)
                    stickerImageView16.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 17)
                    stickerImageView17.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 18)
                    stickerImageView18.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 19)
                    stickerImageView19.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 20)
                    stickerImageView20.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 21)
                    stickerImageView21.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 22)
                    stickerImageView22.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 23)
                    stickerImageView23.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 24)
                    stickerImageView24.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 25)
                    stickerImageView25.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 26)
                    stickerImageView26.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 27)
                    stickerImageView27.setImageBitmap(imageBitmap);
                else if (selectedImageIndex == 28)
                    stickerImageView28.setImageBitmap(imageBitmap);
                // Returning here skips the toast at the end, so a successful pick shows no
                // message.
                return;
            }
            catch (IOException e) {
                // Reached only from opening or closing the picked image stream, since the JSON and
                // save steps catch their own exceptions.
                e.printStackTrace();
                Message = "Something went wrong";
            }
        }else{
            // Any result other than RESULT_OK, such as the user backing out of the picker, ends
            // here.
            Message = "You haven't picked Image";
        }
        Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must contain every id bound below. findViewById returns null for a missing
        // id, and the setOnClickListener or setClickable call on that view would then throw.
        setContentView(R.layout.detalle_paquete_manual);

        // The cover and the 28 sticker views are bound before their listeners are attached, since
        // each listener is set on these fields.
        this.coverImageView = findViewById(R.id.IconPortada);
        this.stickerImageView1 = findViewById(R.id.imagen_01);
        this.stickerImageView2= findViewById(R.id.imagen_02);
        this.stickerImageView3= findViewById(R.id.imagen_03);
        this.stickerImageView4= findViewById(R.id.imagen_04);
        this.stickerImageView5= findViewById(R.id.imagen_05);
        this.stickerImageView6= findViewById(R.id.imagen_06);
        this.stickerImageView7= findViewById(R.id.imagen_07);
        this.stickerImageView8= findViewById(R.id.imagen_08);
        this.stickerImageView9= findViewById(R.id.imagen_09);
        this.stickerImageView10= findViewById(R.id.imagen_10);
        this.stickerImageView11= findViewById(R.id.imagen_11);
        this.stickerImageView12= findViewById(R.id.imagen_12);
        this.stickerImageView13= findViewById(R.id.imagen_13);
        this.stickerImageView14= findViewById(R.id.imagen_14);
        this.stickerImageView15= findViewById(R.id.imagen_15);
        this.stickerImageView16= findViewById(R.id.imagen_16);
        this.stickerImageView17= findViewById(R.id.imagen_17);
        this.stickerImageView18= findViewById(R.id.imagen_18);
        this.stickerImageView19= findViewById(R.id.imagen_19);
        this.stickerImageView20= findViewById(R.id.imagen_20);
        this.stickerImageView21= findViewById(R.id.imagen_21);
        this.stickerImageView22= findViewById(R.id.imagen_22);
        this.stickerImageView23= findViewById(R.id.imagen_23);
        this.stickerImageView24= findViewById(R.id.imagen_24);
        this.stickerImageView25= findViewById(R.id.imagen_25);
        this.stickerImageView26= findViewById(R.id.imagen_26);
        this.stickerImageView27= findViewById(R.id.imagen_27);
        this.stickerImageView28= findViewById(R.id.imagen_28);
        // This view is bound only to be made non-clickable and disabled; the activity attaches no
        // listener to it.
        this.disabledImageButton = findViewById(R.id.btnimagen_04);
        disabledImageButton.setClickable(false);
        disabledImageButton.setEnabled(false);

        // Cover handler: it records slot 0 so the result is saved as portada.png and sets the
        // pack's tray_image_file.
        coverImageView.setOnClickListener(new View.OnClickListener() { //botón portada
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 0;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // If no installed app handles this intent, startActivityForResult throws
                    // ActivityNotFoundException. The empty catch swallows it, so the tap has no
                    // visible effect.
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });

        // Each sticker handler below follows the cover's pattern and differs only in the slot
        // number it stores. That number becomes the n_imagen.webp file name and the JSON position
        // n - 1.
        stickerImageView1.setOnClickListener(new View.OnClickListener() { //imagen #1
            @Override
            public void onClick(View view) {
                try {
                    // Set before the picker starts, because onActivityResult runs later and reads
                    // only this field to know which slot the image belongs to.
                    selectedImageIndex = 1;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        // Slot 2: a result renames JSON entry 1 and writes 2_imagen.webp.
        stickerImageView2.setOnClickListener(new View.OnClickListener() { //imagen #2
            @Override
            public void onClick(View view)
            {
                try {
                    selectedImageIndex = 2;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }
                catch (Exception e){

                }
            }
        });
        // Slot 3 is the last of the three entries that the append loop in onActivityResult checks
        // before it adds entries.
        stickerImageView3.setOnClickListener(new View.OnClickListener() { //imagen #3
            @Override public void onClick(View view) {
                try {
                    selectedImageIndex = 3;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        // Slot 4: if the pack already has four or more entries, entry 3 is renamed in place.
        stickerImageView4.setOnClickListener(new View.OnClickListener() { //imagen #4
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 4;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView5.setOnClickListener(new View.OnClickListener() { //imagen #5
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 5;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView6.setOnClickListener(new View.OnClickListener() { //imagen #6
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 6;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView7.setOnClickListener(new View.OnClickListener() { //imagen #7
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 7;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView8.setOnClickListener(new View.OnClickListener() { //imagen #8
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 8;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView9.setOnClickListener(new View.OnClickListener() { //imagen #9
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 9;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView10.setOnClickListener(new View.OnClickListener() { //imagen #10
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 10;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView11.setOnClickListener(new View.OnClickListener() { //imagen #11
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 11;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView12.setOnClickListener(new View.OnClickListener() { //imagen #12
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 12;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView13.setOnClickListener(new View.OnClickListener() { //imagen #13
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 13;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView14.setOnClickListener(new View.OnClickListener() { //imagen #14
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 14;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView15.setOnClickListener(new View.OnClickListener() { //imagen #15
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 15;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView16.setOnClickListener(new View.OnClickListener() { //imagen #16
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 16;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView17.setOnClickListener(new View.OnClickListener() { //imagen #17
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 17;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView18.setOnClickListener(new View.OnClickListener() { //imagen #18
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 18;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView19.setOnClickListener(new View.OnClickListener() { //imagen #19
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 19;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView20.setOnClickListener(new View.OnClickListener() { //imagen #20
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 20;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView21.setOnClickListener(new View.OnClickListener() { //imagen #21
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 21;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView22.setOnClickListener(new View.OnClickListener() { //imagen #22
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 22;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView23.setOnClickListener(new View.OnClickListener() { //imagen #23
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 23;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView24.setOnClickListener(new View.OnClickListener() { //imagen #24
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 24;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView25.setOnClickListener(new View.OnClickListener() { //imagen #25
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 25;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView26.setOnClickListener(new View.OnClickListener() { //imagen #26
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 26;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        stickerImageView27.setOnClickListener(new View.OnClickListener() { //imagen #27
            @Override
            public void onClick(View view) {
                try {
                    selectedImageIndex = 27;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
        // Slot 28 is the highest index this activity sets. Picking it for a pack with three filled
        // entries appends entries until the stickers array holds 28.
        stickerImageView28.setOnClickListener(new View.OnClickListener() { //imagen #28
            @Override
            public void onClick(View view) {
                try {
                    // The value 28 matches the last branch of the display chain in
                    // onActivityResult, so the image is shown in stickerImageView28.
                    selectedImageIndex = 28;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, pickImageRequestCode);
                }catch (Exception e){

                }
            }
        });
    }
}
