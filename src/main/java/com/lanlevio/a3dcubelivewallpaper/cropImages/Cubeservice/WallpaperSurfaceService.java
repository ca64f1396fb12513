/*
 * Adapts GLSurfaceView to a live wallpaper engine: each GLEngine creates a view in onCreate that
 * draws into the engine's own surface holder. Subclasses configure that view through the protected
 * setters, and once a renderer is set, visibility changes pause and resume rendering. onDestroy
 * tears the view down before the engine itself.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class WallpaperSurfaceService extends WallpaperService {

    public WallpaperSurfaceService( ) {
        super();
    }

    public class GLEngine extends WallpaperService.Engine {
        // Each engine (the wallpaper and any preview) has its own view.
        WallpaperSurfaceService.GLEngine.WallpaperGLSurfaceView wallSurfaceView;
        boolean boolRender;

        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * Points the view at the wallpaper's surface rather than one of its own, so GL output
             * lands on the wallpaper.
             */
            @Override
            public SurfaceHolder getHolder() {
                return GLEngine.this.getSurfaceHolder();
            }

            /**
             * Calls the detach hook directly; in GLSurfaceView that stops the render thread.
             */
            public void onDestroy( ) {
                super.onDetachedFromWindow();
            }
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            wallSurfaceView = new WallpaperGLSurfaceView(WallpaperSurfaceService.this);
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // onResume and onPause act on the render thread that setRenderer starts, so they are
            // skipped until a renderer is set.
            if (boolRender) {
                if (visible) {
                    wallSurfaceView.onResume();
                } else {
                    wallSurfaceView.onPause();
                }
            }
        }

        @Override
        public void onDestroy( ) {
            wallSurfaceView.onDestroy();
            super.onDestroy();
        }

        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            wallSurfaceView.setRenderer(renderer);
            // From here on, visibility changes may pause and resume the view.
            boolRender = true;
        }

        protected void setPreserveEGLContextOnPause(boolean preserve) {
            wallSurfaceView.setPreserveEGLContextOnPause(preserve);
        }

        protected void setEGLContextClientVersion(int version) {
            wallSurfaceView.setEGLContextClientVersion(version);
        }
    }
}
