/*
 * Serializable so a sticker can travel inside a RemoteStickerPack in Intent extras and storage;
 * the emojis list must serialize as well.
 */
package com.example.samplestickerapp;

import java.io.Serializable;
import java.util.List;

/**
 * A sticker of a server pack: the name of its downloaded file and its emojis.
 */
public class RemoteSticker implements Serializable {
    String imageFileName;
    List<String> emojis;

    public RemoteSticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }
}
