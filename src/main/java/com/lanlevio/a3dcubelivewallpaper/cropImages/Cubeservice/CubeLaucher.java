/*
 * Concrete wallpaper service whose engines each render through a new WallpaperRenderer built on
 * the application context.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.opengl.GLSurfaceView;

public class CubeLaucher extends WallpaperGLEngineService {

    @Override
    GLSurfaceView.Renderer getNewRenderer() {
        return new WallpaperRenderer(getApplicationContext());
    }
}
