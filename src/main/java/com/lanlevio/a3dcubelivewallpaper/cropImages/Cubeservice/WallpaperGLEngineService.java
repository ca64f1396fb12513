/*
 * Wallpaper service whose engines build an OpenGL ES 2.0 view and install the renderer a subclass
 * returns from getNewRenderer, when the device reports GLES 2 support.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class WallpaperGLEngineService extends WallpaperSurfaceService {

    abstract GLSurfaceView.Renderer getNewRenderer();

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new OpenGLES2Engine();
    }

    class OpenGLES2Engine extends GLEngine {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            ActivityManager   manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info    = manager.getDeviceConfigurationInfo();

            // The major version sits in the upper 16 bits, so 0x20000 means 2.0.
            final boolean supportsGLES2 = info.reqGlEsVersion >= 0x20000;

            if (supportsGLES2) {
                // These work on the view super.onCreate made, and the version must be set before
                // setRenderer; without GLES2 no renderer is set.
                setEGLContextClientVersion(2);
                setPreserveEGLContextOnPause(true);
                setRenderer(getNewRenderer());
            }
        }
    }
}
