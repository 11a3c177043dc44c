/*
 * Plain holder filled field by field by StickerPackStore.readPacks; the sticker list is final and
 * starts empty so the parser adds to it directly, and getStickers hands out that same list.
 */
package com.example.samplestickerapp;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack of the contents file in the assets, as StickerPackStore reads it.
 */
public class StickerPack {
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
    final List<Sticker> stickers = new ArrayList<>();

    public List<Sticker> getStickers() {
        return stickers;
    }
}
