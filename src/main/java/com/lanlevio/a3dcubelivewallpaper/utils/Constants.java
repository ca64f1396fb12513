/*
 * Groups string constants in nested classes, which are implicitly public and static inside an
 * interface. Path values are built once, when Path is first loaded, from the external storage
 * root. Folders builds on Path to give one folder per cube face, img1 to img6, each meant to hold
 * the matching file named in Files.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.os.Environment;

import java.io.File;

public interface Constants {
   /**
    * Cube, Cube_Rotated and Background_Rotated hold the string values for the size and rotation
    * options.
    */
   class Cube {
        public static final String SMALL = "small";
        public static final String MEDIUM = "medium";
        public static final String LARGE = "large";

    }

    class Cube_Rotated {
        public static final String NONE = "none";
        public static final String BOUNCE = "bounce";
        public static final String SPIN = "spin";
    }

    class Background_Rotated {
        public static final String NO = "no";
        public static final String YES = "yes";
    }

    class Path {
        public static final String APP_FOLDER_NAME = "3DMultiCubeWallpaper";
        /**
         * A relative form with a separator at both ends, e.g. /3DMultiCubeWallpaper/Cube/ on
         * Android.
         */
        public static final String APP_CUBE_SHORT_PATH = File.separator + APP_FOLDER_NAME + File.separator + "Cube" + File.separator;
        /**
         * getExternalStorageDirectory returns a File, so the concatenation uses its path string.
         */
        public static final String APP_MAIN_FOLDER = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME;
        public static final String APP_CUBE_FOLDER = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME + File.separator + "Cube";
        public static final String APP_TEMP_FOLDER = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME + File.separator + "Temp";
        public static final String APP_BG_FOLDER = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME + File.separator + "BackGround";

    }

    class Files {
        public static final String IMAGE_PREFIX = "mypic";
        /**
         * Integer concatenation gives mypic1.jpg through mypic6.jpg.
         */
        public static final String IMAGE1 = IMAGE_PREFIX + 1 + ".jpg";
        public static final String IMAGE2 = IMAGE_PREFIX + 2 + ".jpg";
        public static final String IMAGE3 = IMAGE_PREFIX + 3 + ".jpg";
        public static final String IMAGE4 = IMAGE_PREFIX + 4 + ".jpg";
        public static final String IMAGE5 = IMAGE_PREFIX + 5 + ".jpg";
        public static final String IMAGE6 = IMAGE_PREFIX + 6 + ".jpg";
        public static final String BG = "imgBG" + ".jpg";
        public static final String TEMP_IMG = "tempIMG" + ".jpg";
    }

    class Folders {
        /**
         * Face n's image path is FOLDER_IMAGEn, a separator, then IMAGEn, which is how ImageStore
         * builds it.
         */
        public static final String FOLDER_IMAGE1 = Path.APP_CUBE_FOLDER + File.separator + "img1";
        public static final String FOLDER_IMAGE2 = Path.APP_CUBE_FOLDER + File.separator + "img2";
        public static final String FOLDER_IMAGE3 = Path.APP_CUBE_FOLDER + File.separator + "img3";
        public static final String FOLDER_IMAGE4 = Path.APP_CUBE_FOLDER + File.separator + "img4";
        public static final String FOLDER_IMAGE5 = Path.APP_CUBE_FOLDER + File.separator + "img5";
        public static final String FOLDER_IMAGE6 = Path.APP_CUBE_FOLDER + File.separator + "img6";
    }
}
