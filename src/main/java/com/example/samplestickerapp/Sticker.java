/*
 * One sticker of an asset pack; the constructor is package-private, so it is made inside this
 * package, as StickerPackStore's parser does.
 */
package com.example.samplestickerapp;

import java.util.List;

/**
 * A sticker of an asset pack: its file in assets/<identifier>/ and its emojis.
 */
public class Sticker {
    String imageFileName;
    List<String> emojis;

    Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
