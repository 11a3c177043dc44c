/*
 * Holds one stored sticker of an older saved pack; getUri parses the kept string into a Uri on
 * every call, with nothing cached.
 */
package com.example.samplestickerapp;

import android.net.Uri;

import java.util.List;

/**
 * A sticker of a pack that an earlier version of the app saved: its name for WhatsApp (its
 * number in the pack), its emojis and where its image is.
 */
public class LegacySticker {
    String imageFileName;
    List<String> emojis;
    String uri;

    public Uri getUri() {
        return Uri.parse(uri);
    }
}
