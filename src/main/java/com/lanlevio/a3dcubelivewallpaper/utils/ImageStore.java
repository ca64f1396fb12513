/*
 * Reads and writes the six cube face images on external storage, face n living at
 * FOLDER_IMAGEn/mypicn.jpg. Each method maps a face number from 1 to 6 to its folder or file
 * through an if chain and falls back to a default result for any other number. mkdirFolder and
 * folderExisting create the folders, saveImage and folderExisting write JPEGs at quality 70,
 * getPath hands back the file path for readers, and getResizedBitmap scales a bitmap so its longer
 * side equals a given size. Write errors are caught rather than thrown.
 */
package com.lanlevio.a3dcubelivewallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlevio.a3dcubelivewallpaper.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStore {
    /**
     * Deletes face i's folder and reports success; File.delete only removes an empty directory, so
     * a folder still holding its image gives false, as does a missing folder or an i outside 1 to
     * 6.
     */
    public static boolean deleteFolder(int i) {
        boolean rm = false;
        if (i == 1) {
            File f = new File(Constants.Folders.FOLDER_IMAGE1);
            rm = f.delete();
        } else if (i == 2) {
            File f = new File(Constants.Folders.FOLDER_IMAGE2);
            rm = f.delete();
        } else if (i == 3) {
            File f = new File(Constants.Folders.FOLDER_IMAGE3);
            rm = f.delete();
        } else if (i == 4) {
            File f = new File(Constants.Folders.FOLDER_IMAGE4);
            rm = f.delete();
        } else if (i == 5) {
            File f = new File(Constants.Folders.FOLDER_IMAGE5);
            rm = f.delete();
        } else if (i == 6) {
            File f = new File(Constants.Folders.FOLDER_IMAGE6);
            rm = f.delete();
        }
        return rm;
    }

    /**
     * Creates face i's folder with any missing parents; false comes from an i outside 1 to 6, a
     * folder that already exists or a failed create, so false alone does not mean the folder is
     * absent.
     */
    public static boolean mkdirFolder(int i) {
        boolean mkdir = false;
        if (i == 1) {
            File f = new File(Constants.Folders.FOLDER_IMAGE1);
            mkdir = f.mkdirs();
        } else if (i == 2) {
            File f = new File(Constants.Folders.FOLDER_IMAGE2);
            mkdir = f.mkdirs();
        } else if (i == 3) {
            File f = new File(Constants.Folders.FOLDER_IMAGE3);
            mkdir = f.mkdirs();
        } else if (i == 4) {
            File f = new File(Constants.Folders.FOLDER_IMAGE4);
            mkdir = f.mkdirs();
        } else if (i == 5) {
            File f = new File(Constants.Folders.FOLDER_IMAGE5);
            mkdir = f.mkdirs();
        } else if (i == 6) {
            File f = new File(Constants.Folders.FOLDER_IMAGE6);
            mkdir = f.mkdirs();
        }
        return mkdir;
    }

    /**
     * Writes the picture of face as JPEG at quality 70 and always recycles the bitmap, even if the
     * write fails, so callers must not use it afterwards. An out-of-range face leaves file null, the
     * stream open fails inside the try, and false is returned.
     */
    public static boolean saveImage(int face, Bitmap bitmap) {
        File file = null;
        if (face == 1) {
            file = new File(Constants.Folders.FOLDER_IMAGE1 + File.separator + Constants.Files.IMAGE1);
        } else if (face == 2) {
            file = new File(Constants.Folders.FOLDER_IMAGE2 + File.separator + Constants.Files.IMAGE2);
        } else if (face == 3) {
            file = new File(Constants.Folders.FOLDER_IMAGE3 + File.separator + Constants.Files.IMAGE3);
        } else if (face == 4) {
            file = new File(Constants.Folders.FOLDER_IMAGE4 + File.separator + Constants.Files.IMAGE4);
        } else if (face == 5) {
            file = new File(Constants.Folders.FOLDER_IMAGE5 + File.separator + Constants.Files.IMAGE5);
        } else if (face == 6) {
            file = new File(Constants.Folders.FOLDER_IMAGE6 + File.separator + Constants.Files.IMAGE6);
        }
        // Only compress's own result sets this, so a failure to open the file leaves false.
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            // An exception here still closes the stream, and the error is only logged.
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return saved;
    }

    /**
     * Returns an empty string for faces outside 1 to 6.
     */
    public static String getPath(int face) {
        // Built from the same folder and file constants as saveImage, so a reader gets exactly the
        // file a save wrote.
        String output = "";
        if (face == 1) {
            output = Constants.Folders.FOLDER_IMAGE1 + File.separator + Constants.Files.IMAGE1;
        } else if (face == 2) {
            output = Constants.Folders.FOLDER_IMAGE2 + File.separator + Constants.Files.IMAGE2;
        } else if (face == 3) {
            output = Constants.Folders.FOLDER_IMAGE3 + File.separator + Constants.Files.IMAGE3;
        } else if (face == 4) {
            output = Constants.Folders.FOLDER_IMAGE4 + File.separator + Constants.Files.IMAGE4;
        } else if (face == 5) {
            output = Constants.Folders.FOLDER_IMAGE5 + File.separator + Constants.Files.IMAGE5;
        } else if (face == 6) {
            output = Constants.Folders.FOLDER_IMAGE6 + File.separator + Constants.Files.IMAGE6;
        }

        return output;
    }

    /**
     * Makes sure face has an image, writing a 512 pixel launcher icon placeholder where none
     * exists; the result is always false whatever happens. Write errors are swallowed. The icon is
     * decoded on every call, even when nothing is written.
     */
    public static boolean folderExisting(int face, Context context) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The placeholder's longer side becomes 512, e.g. a square icon of any size comes out 512
        // by 512.
        icon = getResizedBitmap(icon, 512);
        File file;
        if (face == 1) {
            file = new File(Constants.Folders.FOLDER_IMAGE1 + File.separator + Constants.Files.IMAGE1);
            // An existing file, whatever it holds, is left untouched, so a picture saved earlier
            // is never replaced by the placeholder.
            if (!file.exists()) {
                // The folder must exist before FileOutputStream can create the file inside it; the
                // mkdirs result is ignored, and a failure shows up only as a swallowed open error.
                if (!(new File(Constants.Folders.FOLDER_IMAGE1).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE1).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        } else if (face == 2) {
            // Faces 2 to 6 repeat face 1's steps with their own folder and file constants.
            file = new File(Constants.Folders.FOLDER_IMAGE2 + File.separator + Constants.Files.IMAGE2);
            if (!file.exists()) {
                if (!(new File(Constants.Folders.FOLDER_IMAGE2).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE2).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        } else if (face == 3) {
            file = new File(Constants.Folders.FOLDER_IMAGE3 + File.separator + Constants.Files.IMAGE3);
            if (!file.exists()) {
                if (!(new File(Constants.Folders.FOLDER_IMAGE3).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE3).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        } else if (face == 4) {
            file = new File(Constants.Folders.FOLDER_IMAGE4 + File.separator + Constants.Files.IMAGE4);
            if (!file.exists()) {
                if (!(new File(Constants.Folders.FOLDER_IMAGE4).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE4).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        } else if (face == 5) {
            file = new File(Constants.Folders.FOLDER_IMAGE5 + File.separator + Constants.Files.IMAGE5);
            if (!file.exists()) {
                if (!(new File(Constants.Folders.FOLDER_IMAGE5).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE5).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        } else if (face == 6) {
            file = new File(Constants.Folders.FOLDER_IMAGE6 + File.separator + Constants.Files.IMAGE6);
            if (!file.exists()) {
                if (!(new File(Constants.Folders.FOLDER_IMAGE6).exists())) {
                    new File(Constants.Folders.FOLDER_IMAGE6).mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {

                }
            }
        }
        // Recycles the scaled icon once all branches are done, after any write has finished with
        // it.
        icon.recycle();

        // Callers cannot learn from the result whether a placeholder was written and must check
        // the file themselves.
        return false;
    }

    /**
     * Scales image so its longer side equals maxSize, keeping the aspect ratio and enlarging small
     * images too. A landscape 1000 by 500 has ratio 2 and becomes 512 by 256; a portrait 600 by
     * 800 has ratio 0.75 and becomes 384 by 512. A square takes the else branch and becomes
     * maxSize by maxSize. The int casts truncate toward zero, so the shorter side can lose a
     * pixel.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
