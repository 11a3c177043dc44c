/*
 * Answers sticker pack metadata and sticker list queries and opens sticker image files, drawing on
 * three pack sources. One is packs parsed from a contents file in assets and cached in
 * stickerPacks. Another is remote packs kept in Hawk storage under "sticker_packs", whose files
 * live in the app's files directory. The third is legacy packs from StickerPackRepository.
 * onCreate initializes Hawk, checks the authority and registers URI patterns; query and getType
 * dispatch on the matched code. Lookups try contents-file packs, then remote packs, and legacy
 * packs only when neither matched, except in openAssetFile, which tries a legacy pack first.
 */
package com.example.samplestickerapp;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves sticker pack metadata and sticker files to WhatsApp.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Static, so every instance shares the patterns that onCreate adds. Any URI that fits no
     * pattern yields NO_MATCH, which both query and getType reject with IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);    //uri matcher to match incoming uri with bunch of defined uri
    //some constants for incoming requests
    private static final int METADATA = 1;
    private static final int METADATA_FOR_PACKAGE = 2;
    private static final int STICKERS = 3;
    /**
     * FILES marks sticker image paths and FILES_FOR_PACKAGE marks tray image paths; getType maps
     * them to image/webp and image/png respectively.
     */
    private static final int FILES = 4;
    private static final int FILES_FOR_PACKAGE = 5;
    private static final String logTag = StickerContentProvider.class.getSimpleName(); //for logging purposes

    /**
     * onCreate throws unless this value starts with the app's package name.
     */
    public static final String AUTHORITY = "com.example.mexicanos.stickercontentprovider";  //content provider authority
    public static final String METADATA_URI_STRING = "metadata";
    public static final String STICKERS_URI_STRING = "stickers";
    public static final String STICKERS_ASSET_URI_STRING = "stickers_asset";
    /**
     * Name of the asset file that loadStickerPacks parses into stickerPacks.
     */
    public static final String CONTENT_FILE_NAME = EntryActivity.CONTENT_FILE_NAME;
    public static Uri METADATA_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(METADATA_URI_STRING).build();

    //list of sticker packages that are added so far
    private List<StickerPack> stickerPacks;

    /**
     * Replaced on every getLegacyPacks call, so it holds only the latest repository snapshot.
     */
    private List<LegacyStickerPack> legacyPacks;


    /**
     * These keys are the column names of the cursors this provider returns.
     */
    private static final String EMOJI_KEY = "sticker_emoji";
    private static final String FILE_NAME_KEY = "sticker_file_name";
    private static final String PACK_NAME_KEY = "sticker_pack_name";
    private static final String PACK_PUBLISHER_KEY = "sticker_pack_publisher";
    private static final String PACK_IDENTIFIER_KEY = "sticker_pack_identifier";
    private static final String TRAY_IMG_FILE_KEY = "sticker_pack_icon";
    private static final String ANDROID_PS_LINK = "android_play_store_link";
    private static final String IOS_DL_LINK = "ios_app_download_link";
    private static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    private static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    private static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    private static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";

    @Override
    public boolean onCreate() {
        // Must run before getRemotePacks below, which reads from Hawk storage during this same
        // method.
        Hawk.init(getContext()).build();


        final String authority = AUTHORITY;
        // For example, a package named com.example.mexicanos would pass, while com.example.other
        // would stop provider creation here.
        if (!authority.startsWith(getContext().getPackageName())) {
            throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
        }


        //the call to get the metadata for the sticker packs.
        uriMatcher.addURI(authority, METADATA_URI_STRING, METADATA);

        //the call to get the metadata for single sticker pack. * represent the identifier
        uriMatcher.addURI(authority, METADATA_URI_STRING + "/*", METADATA_FOR_PACKAGE);

        //gets the list of stickers for a sticker pack, * represent the identifier.
        uriMatcher.addURI(authority, STICKERS_URI_STRING + "/*", STICKERS);

        for (StickerPack pack : getStickerPacks()) {
            uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + pack.trayImageFile, FILES_FOR_PACKAGE);
            for (Sticker sticker : pack.getStickers()) {
                uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + sticker.imageFileName, FILES);
            }

        }


        for (LegacyStickerPack pack : getLegacyPacks()) {
            uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + pack.trayImageFile, FILES_FOR_PACKAGE);
            for (LegacySticker sticker : pack.getStickers()) {
                uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + sticker.imageFileName, FILES);
            }
        }

        for (RemoteStickerPack pack : getRemotePacks()) {
            Log.e("StickerPack_internet","ProviderEncontradoID: "+ pack.identifier);
            uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + pack.trayImageFile, FILES_FOR_PACKAGE);
            // A remote pack with no sticker list registers only its tray image path.
            if (pack.getStickers() == null) continue;
            for (RemoteSticker sticker : pack.getStickers()) {
                uriMatcher.addURI(authority, STICKERS_ASSET_URI_STRING + "/" + pack.identifier + "/" + sticker.imageFileName, FILES);
            }
        }


        return true;
    }

    /**
     * Parses the contents file lazily on first use and keeps the result for later calls.
     */
    public List<StickerPack> getStickerPacks() {
        if (stickerPacks == null) {
            loadStickerPacks(getContext());
        }
        return stickerPacks;
    }

    /**
     * This fetches from the repository again on every call and overwrites legacyPacks.
     */
    public List<LegacyStickerPack> getLegacyPacks() {

        // query calls StickerPackRepository.initialize when this list comes back empty, so that
        // legacy packs are present before answers are built.
        legacyPacks = StickerPackRepository.getPacks();

        return legacyPacks;
    }

    public List<RemoteStickerPack> getRemotePacks() {
        // Falls back to a new empty list when nothing is stored under the key, so callers can
        // iterate without a null check.
        return Hawk.get("sticker_packs", new ArrayList<>());
    }

    /**
     * Both IOException and IllegalStateException from opening or parsing are rethrown as
     * RuntimeException. A missing or malformed contents file therefore fails the caller instead of
     * leaving stickerPacks null.
     */
    private synchronized void loadStickerPacks(Context context) { //since this can be called from multiple threads
        //parse the contents file from the assets directory into *stickerPacks*
        try (InputStream contentsInputStream = context.getAssets().open(CONTENT_FILE_NAME)) {
            stickerPacks = StickerPackStore.readPacks(contentsInputStream);
        } catch (IOException | IllegalStateException e) {
            throw new RuntimeException(CONTENT_FILE_NAME + " file has some issues: " + e.getMessage(), e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {


        // Matched before the repository check, so the code depends only on the patterns registered
        // in onCreate.
        final int code = uriMatcher.match(uri);

        // Runs on each query while the repository is still empty, not just the first time.
        if (StickerPackRepository.getPacks().isEmpty()) {
            StickerPackRepository.initialize(getContext());  //make sure the legacy packs are loaded before answering
        }

        // The all-packs listing covers only contents-file packs. Single-pack and sticker queries
        // also search remote and legacy packs.
        if (code == METADATA) {
            return getPackInfo(uri);
        } else if (code == METADATA_FOR_PACKAGE) {
            return queryPackDetails(uri);
        } else if (code == STICKERS) {
            return getStickersForAStickerPack(uri);
        } else {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    //metadata of all sticker packs from the contents file
    private Cursor getPackInfo(Uri uri) {
        // Remote and legacy packs are left out of this listing.
        return buildPackCursor(uri, getStickerPacks());
    }

    /**
     * Resolves remote pack files inside the app's files directory. Names ending in .png go to
     * stickers_asset/<identifier>/try/, for example stickers_asset/abc/try/tray.png. Any other
     * name goes to stickers_asset/<identifier>/, for example stickers_asset/abc/1.webp. The uri
     * and assetManager arguments are not used.
     */
    private AssetFileDescriptor openStoredFile(Uri uri, AssetManager assetManager, String fileName, String identifier){
        try {

            File dir;
            //tray images are kept in a separate "try" folder
            if (fileName.endsWith(".png")){
                dir = new File(getContext().getFilesDir() + "/stickers_asset/"  + identifier + "/try/" , fileName);
            } else {
                dir = new File(getContext().getFilesDir() + "/stickers_asset/"  + identifier + "/" , fileName);
            }
            // This check only logs. A missing file then fails in ParcelFileDescriptor.open, and
            // the catch below returns null.
            if (!dir.exists()){
                Log.d("fetFile", "StickerPack_internet dir not found");
           }
            Log.d("fetchFile", "StickerPack_internet "+ dir.getPath());
            ParcelFileDescriptor files = ParcelFileDescriptor.open(dir,ParcelFileDescriptor.MODE_READ_ONLY);
            // Offset 0 with UNKNOWN_LENGTH exposes the whole file.
            return new AssetFileDescriptor(files, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }catch (IOException e){
            return null;
        }
    }

    /**
     * Opens the asset at <identifier>/<fileName>. Any IOException, such as a missing asset, is
     * logged and ends in null.
     */
    private AssetFileDescriptor openAsset(Uri uri, AssetManager assetManager, String fileName, String identifier){
        try {
            return assetManager.openFd(identifier + "/" + fileName );
        } catch (IOException io){
            Log.e(Objects.requireNonNull(getContext()).getPackageName(), "IOException when getting asset file, uri:" + uri, io);
        }
        return null;
    }

    private AssetFileDescriptor openStickerAsset(Uri uri){
        final AssetManager assetManager = Objects.requireNonNull(getContext()).getAssets();

        String[] fileNameSegments = uri.getPathSegments().toArray(new String[0]);
        if (fileNameSegments.length != 3) {
            throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
        }
        String fileName = fileNameSegments[fileNameSegments.length - 1];
        String identifier = fileNameSegments[fileNameSegments.length - 2];

        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        }
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        }

        // A file is served only when the pack lists it as its tray or as a sticker. Any other name
        // under a known identifier falls through to null.
        for (StickerPack pack : getStickerPacks()) {
            if (identifier.equals(pack.identifier)) {
                if (fileName.equals(pack.trayImageFile)) {
                    return openAsset(uri, assetManager, fileName, identifier);
                }
                for (Sticker sticker : pack.getStickers()) {
                    if (fileName.equals(sticker.imageFileName)) {
                        return openAsset(uri, assetManager, fileName, identifier);
                    }
                }
            }
        }

        // Remote pack files come from the files directory rather than assets, through
        // openStoredFile.
        for (RemoteStickerPack pack : getRemotePacks()) {
            if (identifier.equals(pack.identifier)) {
                if (fileName.equals(pack.trayImageFile)) {
                    return openStoredFile(uri, assetManager, fileName, identifier);
                }
                // a remote pack can have a null sticker list (see onCreate): it has only its tray
                for (RemoteSticker sticker : pack.getStickers() == null ? new ArrayList<RemoteSticker>() : pack.getStickers()) {
                    if (fileName.equals(sticker.imageFileName)) {
                        return openStoredFile(uri, assetManager, fileName, identifier);
                    }
                }
            }
        }

        // Returned when no contents-file or remote pack lists this identifier and file.
        return null;
    }

    /**
     * Returns one row per sticker, holding the file name and the emojis joined by commas; for
     * example emojis ["a","b"] become "a,b". rc records what matched: 0 for nothing, 1 for a
     * contents-file pack, 2 for a remote pack. When the same identifier exists in both, rows from
     * both are appended. An unknown identifier yields an empty cursor.
     */
    private Cursor getStickersForAStickerPack(Uri uri) {
        String identifier = uri.getLastPathSegment();
        int rc = 0;
        MatrixCursor cursor = new MatrixCursor(new String[]{FILE_NAME_KEY, EMOJI_KEY});
        for (StickerPack pack : getStickerPacks()) {
            if (identifier.equals(pack.identifier)) {
                for (Sticker sticker : pack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});

                }
                rc = 1;
            }
        }


        for (RemoteStickerPack pack : getRemotePacks()) {
            if (identifier.equals(pack.identifier)) {
                // a remote pack can have a null sticker list (see onCreate): it adds no rows
                for (RemoteSticker sticker : pack.getStickers() == null ? new ArrayList<RemoteSticker>() : pack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});

                }
                rc = 2;
            }
        }
        //legacy packs are only searched when no other pack matched
        if (rc==0){
            for (LegacyStickerPack pack : getLegacyPacks()) {
                if (identifier.equals(pack.identifier)) {
                    for (LegacySticker sticker : pack.getStickers()) {
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});

                    }
                }
            }
        }

        // Ties the cursor to this URI, so a change notified on it reaches observers of the cursor.
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.w("TESTING THIS", "IS IT OPENING FILE REGULARLY?");
        // Delegates to the base ContentProvider behaviour. File reads for stickers are handled by
        // openAssetFile below.
        return super.openFile(uri, mode);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {

        // Only the non-legacy fallback at the end of this method uses this code.
        final int code = uriMatcher.match(uri);
        Log.w("ASSETFILE QUERY URI", "" + uri);
        Log.w("ASSETFILE QUERY PATH", "" + uri.getPath());

        // For stickers_asset/abc/3 the pack identifier is "abc" and the key is "3". A URI with
        // fewer than two segments throws IndexOutOfBoundsException before any lookup.
        List<String> fileNameSegments = uri.getPathSegments();

        LegacyStickerPack current_sticker_pack = StickerPackRepository.findPack(fileNameSegments.get(fileNameSegments.size() - 2), getContext());

        if (current_sticker_pack != null){

            // For legacy packs the key is either "trayimage" or a decimal sticker index, and not a
            // file name.
            String sticker_key = fileNameSegments.get(fileNameSegments.size() - 1);
            ParcelFileDescriptor parcelFileDescriptor  = null;
            try {
                // If the tray URI is null, "trayimage" takes the else branch. There
                // Integer.valueOf throws NumberFormatException, the outer catch takes it, and the
                // result is null.
                if (sticker_key.equals("trayimage") && current_sticker_pack.getTrayImageUri() != null){
                    parcelFileDescriptor = Objects.requireNonNull(getContext()).getContentResolver().openFileDescriptor(current_sticker_pack.getTrayImageUri(), "r");
                    Log.w("ASSETFILE ACTUAL URI", "" + current_sticker_pack.getTrayImageUri());
                } else {

                    try{
                        // Opens the stored sticker URI read-only. A NullPointerException anywhere
                        // in this chain is logged with the key and leaves the descriptor null.
                        parcelFileDescriptor =  Objects.requireNonNull(getContext()).getContentResolver().openFileDescriptor(current_sticker_pack.getSticker(Integer.valueOf(sticker_key)).getUri(), "r");
                        Log.w("ASSETFILE ACTUAL URI", "" + current_sticker_pack.getSticker(Integer.valueOf(sticker_key)).getUri());
                    }catch (NullPointerException e){
                        Log.e("StickerMaker", "WhatsApp tried to access a non existent sticker, id: "+sticker_key);
                    }
                }

            }catch (Exception e){
                // On any failure parcelFileDescriptor stays null, and the sticker is not found.
                e.printStackTrace();
            }
            // A null descriptor is passed back as null rather than wrapped.
            return parcelFileDescriptor == null ? null : new AssetFileDescriptor(parcelFileDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);

        } else {
            // Not a legacy pack, so the file is looked up among contents-file and remote packs. A
            // URI that does not have three segments makes openStickerAsset throw
            // IllegalArgumentException.
            if (code == FILES || code == FILES_FOR_PACKAGE){
                return openStickerAsset(uri);

            } else {
                return openStickerAsset(uri);
            }

        }
    }

    @Override
    public String getType(Uri uri) {
        // Directory types for list queries, item type for a single pack, and image types for the
        // file codes registered in onCreate.
        switch (uriMatcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA_URI_STRING;
            case METADATA_FOR_PACKAGE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA_URI_STRING;
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS_URI_STRING;
            case FILES_FOR_PACKAGE:
                return "image/png";
            case FILES:
                return "image/webp";
            default: //URI does not match any pattern that we accept.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; insert, update and delete all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Writes one row per pack, with values in the same order as the ten columns declared here. An
     * empty list gives a cursor with columns and no rows.
     */
    private Cursor buildPackCursor(Uri uri, List<StickerPack> stickerPackList) {
        final MatrixCursor cursor = new MatrixCursor(
                new String[]{PACK_IDENTIFIER_KEY, PACK_NAME_KEY, PACK_PUBLISHER_KEY, TRAY_IMG_FILE_KEY, ANDROID_PS_LINK, IOS_DL_LINK, PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE}
        );
        for (StickerPack sp : stickerPackList) {
            final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            rowBuilder.add(sp.identifier);
            rowBuilder.add(sp.name);
            rowBuilder.add(sp.publisher);
            rowBuilder.add(sp.trayImageFile);
            rowBuilder.add(sp.androidPlayStoreLink);
            rowBuilder.add(sp.iosAppDownloadLink);
            rowBuilder.add(sp.publisherEmail);
            rowBuilder.add(sp.publisherWebsite);
            rowBuilder.add(sp.privacyPolicyWebsite);
            rowBuilder.add(sp.licenseAgreementWebsite);
        }
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    /**
     * Builds the same ten columns as buildPackCursor, filled from legacy pack fields.
     */
    private Cursor buildLegacyPackCursor(Uri uri, List<LegacyStickerPack> stickerPackList) {
        final MatrixCursor cursor = new MatrixCursor(
                new String[]{PACK_IDENTIFIER_KEY, PACK_NAME_KEY, PACK_PUBLISHER_KEY, TRAY_IMG_FILE_KEY, ANDROID_PS_LINK, IOS_DL_LINK, PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE}
        );
        for (LegacyStickerPack sp : stickerPackList) {
            final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            rowBuilder.add(sp.identifier);
            rowBuilder.add(sp.name);
            rowBuilder.add(sp.publisher);
            rowBuilder.add(sp.trayImageFile);
            rowBuilder.add(sp.androidPlayStoreLink);
            rowBuilder.add(sp.iosAppDownloadLink);
            rowBuilder.add(sp.publisherEmail);
            rowBuilder.add(sp.publisherWebsite);
            rowBuilder.add(sp.privacyPolicyWebsite);
            rowBuilder.add(sp.licenseAgreementWebsite);
        }
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    /**
     * Builds the same ten columns again, filled from remote pack fields, and logs how many packs
     * it received.
     */
    private Cursor buildRemotePackCursor(Uri uri, List<RemoteStickerPack> stickerPackList) {
        final MatrixCursor cursor = new MatrixCursor(
                new String[]{PACK_IDENTIFIER_KEY, PACK_NAME_KEY, PACK_PUBLISHER_KEY, TRAY_IMG_FILE_KEY, ANDROID_PS_LINK, IOS_DL_LINK, PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE}
        );
        for (RemoteStickerPack sp : stickerPackList) {
            final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
            rowBuilder.add(sp.identifier);
            rowBuilder.add(sp.name);
            rowBuilder.add(sp.publisher);
            rowBuilder.add(sp.trayImageFile);
            rowBuilder.add(sp.androidPlayStoreLink);
            rowBuilder.add(sp.iosAppDownloadLink);
            rowBuilder.add(sp.publisherEmail);
            rowBuilder.add(sp.publisherWebsite);
            rowBuilder.add(sp.privacyPolicyWebsite);
            rowBuilder.add(sp.licenseAgreementWebsite);
        }
        Log.d(logTag, "getStickerPackInfo: " + stickerPackList.size());
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    //metadata of the single sticker pack whose identifier is the last path segment
    private Cursor queryPackDetails(Uri uri) {
        String identifier = uri.getLastPathSegment();
        int rc = 0;
        for (StickerPack pack : getStickerPacks()) {
            if (identifier.equals(pack.identifier)) {
                return buildPackCursor(uri, Collections.singletonList(pack));
            }
        }
        for (RemoteStickerPack pack : getRemotePacks()) {
            if (identifier.equals(pack.identifier)) {
                return buildRemotePackCursor(uri, Collections.singletonList(pack));
            }
        }

        if (rc == 0){
            for (LegacyStickerPack pack : getLegacyPacks()) {
                if (identifier.equals(pack.identifier)) {
                    return buildLegacyPackCursor(uri, Collections.singletonList(pack));
                }
            }
        }
        // Reached when no source has the identifier, and the caller gets an empty cursor with the
        // usual ten columns rather than an exception.
        if (rc==0) {
            return buildLegacyPackCursor(uri, new ArrayList<LegacyStickerPack>());
        } else if (rc==2){
            return buildRemotePackCursor(uri, new ArrayList<RemoteStickerPack>());
        } else {
            return buildPackCursor(uri, new ArrayList<StickerPack>());
        }
    }
}
