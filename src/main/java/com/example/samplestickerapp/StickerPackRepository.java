/*
 * Keeps older saved packs in a static list loaded from Hawk. findPack loads the list when it is
 * empty and then searches it by identifier; initialize replaces the whole list.
 */
package com.example.samplestickerapp;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * The packs that an earlier version of the app saved in its storage (Hawk, under
 * "legacy_sticker_packs"). This version writes none: it only loads them so that
 * StickerContentProvider keeps serving them.
 */
public class StickerPackRepository {
    static final String LEGACY_PACKS_KEY = "legacy_sticker_packs";
    private static List<LegacyStickerPack> packs = new ArrayList<>();

    public static List<LegacyStickerPack> getPacks() {
        return packs;
    }

    /**
     * Hawk must be built already; StickerContentProvider builds it when it starts.
     */
    public static void initialize(Context context) {
        packs = Hawk.get(LEGACY_PACKS_KEY, new ArrayList<LegacyStickerPack>());
    }

    public static LegacyStickerPack findPack(String identifier, Context context) {
        // An empty list, whether never loaded or loaded with no packs, reads storage again on
        // every call.
        if (packs.isEmpty()) {
            initialize(context);
        }
        for (LegacyStickerPack pack : packs) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        // Null when no saved pack has that identifier.
        return null;
    }
}
