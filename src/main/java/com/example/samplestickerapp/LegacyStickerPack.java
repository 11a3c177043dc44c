/*
 * Data holder for a pack saved by an earlier version; its fields are filled from storage, not by
 * code here, and its images are reached through the stored uri strings.
 */
package com.example.samplestickerapp;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack that an earlier version of the app saved. WhatsApp asks for its tray as "trayimage"
 * and for its stickers by their number; the images are opened from the uris kept here.
 */
public class LegacyStickerPack {
    String identifier;
    String name;
    String publisher;
    String trayImageFile;
    String androidPlayStoreLink;
    String iosAppDownloadLink;
    String publisherEmail;
    String publisherWebsite;
    String privacyPolicyWebsite;
    String licenseAgreementWebsite;
    String trayImageUri;
    List<LegacySticker> stickers = new ArrayList<>();

    public List<LegacySticker> getStickers() {
        return stickers;
    }

    public Uri getTrayImageUri() {
        // A missing tray uri stays null instead of being parsed.
        return trayImageUri == null ? null : Uri.parse(trayImageUri);
    }

    /**
     * Null when the pack has no sticker with that number.
     */
    public LegacySticker getSticker(int index) {
        // An index past the end gives null, e.g. index 3 of a three-sticker list.
        return index < stickers.size() ? stickers.get(index) : null;
    }
}
