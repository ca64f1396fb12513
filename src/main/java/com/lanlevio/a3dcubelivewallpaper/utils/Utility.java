package com.lanlevio.a3dcubelivewallpaper.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Helpers shared by the screens, and the static values they hand to each other.
 */
public class Utility {
    /**
     * The picture picked last, handed from a screen to the crop screen and back.
     */
    public static Bitmap tempBitmap;
    /**
     * The cube face, 1 to 6, that the picked picture is for.
     */
    public static int photonumber;

    /**
     * The other-apps feed, one index an app; the splash screen fills them together.
     */
    public static ArrayList<String> listName = new ArrayList<>();
    /**
     * Index i of listName, listIcon, listUrl and listStatus all describe the same app.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listStatus = new ArrayList<>();

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name. The result is 0 when the platform has
        // none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null when no network is active.
        return info != null && info.isConnected();
    }

    public static void createApplicationFolder() {
        // Can be called again. Folders that already exist are left as they are.
        new File(Constants.Path.APP_MAIN_FOLDER).mkdirs();
        new File(Constants.Path.APP_CUBE_FOLDER).mkdirs();
        new File(Constants.Path.APP_TEMP_FOLDER).mkdirs();
    }

    /**
     * The file path of a picked picture: a file Uri's own path, or a content Uri's DATA column.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri carries its path directly, with no query needed.
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. The result stays null when the query gives no cursor
                // or no row.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
