/*
 * Turns the bundled JSON contents file into StickerPack objects. readPacks first reads the whole
 * stream into one string, then walks the sticker_packs array. Required fields are copied with
 * getString and optional ones with optString, and each stickers entry becomes one Sticker. Any
 * JSON problem is rethrown as IllegalStateException, so callers need to catch only that and
 * IOException.
 */
package com.example.samplestickerapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the contents file of the assets, in the format that Lista_paquetes also writes.
 */
public class StickerPackStore {

    /**
     * A read error is an IOException; a file that is not that JSON (a key missing, a wrong type)
     * is an IllegalStateException.
     */
    public static List<StickerPack> readPacks(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The stream is not closed here; the caller owns it, as EntryActivity does with
        // try-with-resources.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line;
        while ((line = br.readLine()) != null) {
            // Line breaks are put back so the parser sees the text as written.
            sb.append(line).append('\n');
        }
        List<StickerPack> stickerPacks = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(sb.toString());
            JSONArray packArray = root.getJSONArray("sticker_packs");
            for (int i = 0; i < packArray.length(); i++) {
                JSONObject packJson = packArray.getJSONObject(i);
                StickerPack pack = new StickerPack();
                pack.identifier = packJson.getString("identifier");
                pack.name = packJson.getString("name");
                pack.publisher = packJson.getString("publisher");
                pack.trayImageFile = packJson.getString("tray_image_file");
                // These two links are read from the root object, so every pack gets the same
                // value, an empty string when the key is absent.
                pack.androidPlayStoreLink = root.optString("android_play_store_link");
                pack.iosAppDownloadLink = root.optString("ios_app_store_link");
                // optString gives an empty string for a missing key, so these fields are never
                // null.
                pack.publisherEmail = packJson.optString("publisher_email");
                pack.publisherWebsite = packJson.optString("publisher_website");
                pack.privacyPolicyWebsite = packJson.optString("privacy_policy_website");
                pack.licenseAgreementWebsite = packJson.optString("license_agreement_website");
                JSONArray stickerArray = packJson.getJSONArray("stickers");
                for (int j = 0; j < stickerArray.length(); j++) {
                    JSONObject stickerJson = stickerArray.getJSONObject(j);
                    List<String> emojis = new ArrayList<>();
                    // A sticker with no emojis array gets an empty list, not null.
                    JSONArray emojiArray = stickerJson.optJSONArray("emojis");
                    for (int k = 0; emojiArray != null && k < emojiArray.length(); k++) {
                        emojis.add(emojiArray.getString(k));
                    }
                    pack.stickers.add(new Sticker(stickerJson.getString("image_file"), emojis));
                }
                stickerPacks.add(pack);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return stickerPacks;
    }
}
