/*
 * Data holder for a server pack: the constructor takes the listing fields, then
 * setAndroidPlayStoreLink and setStickers complete it. Being Serializable lets it pass through
 * Intent extras and Hawk, and every field, the sticker list included, is written along with it.
 */
package com.example.samplestickerapp;

import java.io.Serializable;
import java.util.List;

/**
 * A pack of the pack server, as MainActivity reads it. It is kept in storage (Hawk, under
 * "sticker_packs") for StickerContentProvider and travels in the Intent extra "stickerpack".
 */
public class RemoteStickerPack implements Serializable {
    String identifier;
    String name;
    String publisher;
    String trayImageFile;
    String androidPlayStoreLink;
    /**
     * Defaults to an empty string because the constructor never sets it and there is no setter.
     */
    String iosAppDownloadLink = "";
    String publisherEmail;
    String publisherWebsite;
    String privacyPolicyWebsite;
    String licenseAgreementWebsite;
    /**
     * Download count kept as text and shown as-is after "Descargas: ".
     */
    String descargas;
    private List<RemoteSticker> stickers;

    public RemoteStickerPack(String identifier, String name, String publisher, String trayImageFile,
                             String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                             String licenseAgreementWebsite, String descargas) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.descargas = descargas;
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setStickers(List<RemoteSticker> stickers) {
        this.stickers = stickers;
    }

    /**
     * Null until setStickers is called; the details screen sizes its bitmap array from this list.
     */
    public List<RemoteSticker> getStickers() {
        return stickers;
    }
}
