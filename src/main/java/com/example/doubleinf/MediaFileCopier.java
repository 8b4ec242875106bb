package com.example.doubleinf;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the media files from assets media/ to app storage, where the players open them by path.
 */
public class MediaFileCopier {

    private static final String MEDIA_DIR = "media";

    /** Copies every media file that app storage does not hold yet. */
    public static void copyMediaFilesIfNeeded(Context context) {
        try {
            copyFolder(context, MEDIA_DIR);
        } catch (IOException e) {
            Log.e("MediaFileCopier", "Не удалось скопировать медиафайлы", e);
        }
    }

    private static void copyFolder(Context context, String folder) throws IOException {
        AssetManager assets = context.getAssets();
        for (String name : assets.list(folder)) {
            String assetPath = folder + "/" + name;
            if (assets.list(assetPath).length > 0) {
                copyFolder(context, assetPath);
                continue;
            }
            File target = new File(context.getFilesDir(), assetPath);
            if (target.exists()) {
                continue;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetPath);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    /** The copied file's path for an asset path such as media/tema_1/photo.png, or null. */
    public static String getMediaFilePath(Context context, String assetPath) {
        File file = new File(context.getFilesDir(), assetPath);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
