/*
 * Renders a textured cube over a background square with OpenGL ES 2.0. The constructor builds the
 * vertex and texture-coordinate buffers once. onSurfaceCreated reads the preferences, builds the
 * shader program and uploads six face textures plus the background. onSurfaceChanged sets an
 * orthographic projection matched to the screen's shape. onDrawFrame draws the background with
 * depth testing off, then the six cube faces with it on. draw combines whatever modelMatrix holds
 * with the projection, so each caller must set modelMatrix right before calling it.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.ImageStore;
import com.lanlevio.a3dcubelivewallpaper.utils.StorePreference;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the cube with the six face pictures over the chosen background, on OpenGL ES 2.0. The
 * pictures and the settings are read when the surface is created, so each new preview shows the
 * latest choices; motion follows the clock.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n"
                    + "attribute vec4 a_Position;\n"
                    + "attribute vec2 a_TexCoordinate;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "    v_TexCoordinate = a_TexCoordinate;\n"
                    + "    gl_Position = u_MVPMatrix * a_Position;\n"
                    + "}\n";

    /**
     * Each fragment takes its texture colour as is, with no lighting.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D u_Texture;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
                    + "}\n";

    /**
     * The preset backgrounds, "1" to "15" in wallpaper_bgs.
     */
    private static final int[] BACKGROUNDS = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
            R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
            R.drawable.bg14, R.drawable.bg15};

    /**
     * Each face of the unit cube as its outward direction, then its right and up directions as
     * seen from outside; face n shows picture n.
     */
    private static final float[][] FACES = {
            {0, 0, 1, 1, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 0, -1, 0, 1, 0},
            {0, 0, -1, -1, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 0, 1, 0, 1, 0},
            {0, 1, 0, 1, 0, 0, 0, 0, -1},
            {0, -1, 0, 1, 0, 0, 0, 0, 1}};

    /**
     * A square's corners as (right, up) steps, in two triangles.
     */
    private static final float[] CORNERS = {-1, -1, 1, -1, -1, 1, -1, 1, 1, -1, 1, 1};

    /**
     * draw and onDrawFrame use these attribute slots directly, so they must match the order of
     * names given to createAndLinkProgram.
     */
    private static final int POSITION = 0;
    private static final int TEX_COORDINATE = 1;

    private final Context context;
    /**
     * cubePositions holds 36 vertices, six per face in FACES order. quadPositions holds six
     * vertices of a 2x2 square at z = 0. texCoordinates holds 36 pairs, and the background reuses
     * the first six.
     */
    private final FloatBuffer cubePositions, quadPositions, texCoordinates;
    private final int[] faceTextures = new int[6];
    private final int[] backgroundTexture = new int[1];
    private final float[] projectionMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    /**
     * All set in onSurfaceCreated. aspect is height over width and stays 1 until onSurfaceChanged
     * runs.
     */
    private int program, mvpHandle, textureHandle;
    private String cubeRotated, backgroundRotated;
    private float cubeSide;
    private float aspect = 1;
    private long startTime;

    public WallpaperRenderer(Context context) {
        this.context = context;
        // Six faces of six vertices each: three floats per position and two per texture
        // coordinate.
        float[] cube = new float[6 * 6 * 3];
        float[] quad = new float[6 * 3];
        float[] tex = new float[6 * 6 * 2];
        for (int f = 0; f < 6; f++) {
            float[] face = FACES[f];
            for (int c = 0; c < 6; c++) {
                float x = CORNERS[2 * c], y = CORNERS[2 * c + 1];
                for (int k = 0; k < 3; k++) {
                    // Example: face 0 with corner (-1, -1) gives 0.5 * (0 - 1, 0 - 1, 1) = (-0.5,
                    // -0.5, 0.5). Every vertex lies on a cube spanning -0.5 to 0.5, so the side
                    // length is 1 before scaling.
                    cube[(f * 6 + c) * 3 + k] = 0.5f * (face[k] + x * face[3 + k] + y * face[6 + k]);
                }
                // Bitmap rows run top down, so the top of a face is t = 0.
                tex[(f * 6 + c) * 2] = (x + 1) / 2;
                // Example: corner (-1, 1), the face's top left, maps to texture (0, 0), the
                // bitmap's first pixel.
                tex[(f * 6 + c) * 2 + 1] = (1 - y) / 2;
                // The background square copies face 0's corners flat, spanning -1 to 1 on x and y.
                if (f == 0) {
                    quad[c * 3] = x;
                    quad[c * 3 + 1] = y;
                }
            }
        }
        cubePositions = toBuffer(cube);
        quadPositions = toBuffer(quad);
        texCoordinates = toBuffer(tex);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // A direct buffer in native byte order, 4 bytes per float, because GL reads it outside the
        // Java heap. Resetting position to 0 makes reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Read on every surface creation rather than in the constructor, so a new surface picks up
        // the latest choices.
        StorePreference storePreference = new StorePreference(context);
        cubeRotated = storePreference.getString(StorePreference.CUBE_ROTATED);
        backgroundRotated = storePreference.getString(StorePreference.BACKGROUND_ROTATED);
        // The cube's side takes the same share of the screen width as in the settings preview.
        String size = storePreference.getString(StorePreference.CUBE_SIZE);
        // SMALL gives a side of 0.84 and LARGE 1.0. Any other value, null included, gives 0.9,
        // which is 45% of the 2-unit screen width before rotation.
        float share = Constants.Cube.SMALL.equals(size) ? 0.42f : Constants.Cube.LARGE.equals(size) ? 0.50f : 0.45f;
        cubeSide = 2 * share;

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        int vertexShader = SurfaceHandler.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = SurfaceHandler.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = SurfaceHandler.createAndLinkProgram(vertexShader, fragmentShader,
                new String[]{"a_Position", "a_TexCoordinate"});
        mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");

        // Names are generated in order, so picture i goes into faceTextures[i - 1] and is drawn on
        // FACES[i - 1].
        GLES20.glGenTextures(6, faceTextures, 0);
        for (int i = 1; i <= 6; i++) {
            ImageStore.folderExisting(i, context);
            // decodeFile returns null for a missing or unreadable file, and that texture is then
            // left without an image.
            loadTexture(faceTextures[i - 1], BitmapFactory.decodeFile(ImageStore.getPath(i)));
        }
        GLES20.glGenTextures(1, backgroundTexture, 0);
        loadTexture(backgroundTexture[0], loadBackground(storePreference.getString(StorePreference.IMG_BACKGROUND)));
        // The clock restarts with each surface, so the motion starts over.
        startTime = SystemClock.uptimeMillis();
    }

    /**
     * "0" is the user's own picture, "1" to "15" the presets; anything else, or a picture that
     * can't be read, is the first preset.
     */
    private Bitmap loadBackground(String background) {
        Bitmap bitmap = null;
        if ("0".equals(background)) {
            bitmap = BitmapFactory.decodeFile(Constants.Path.APP_TEMP_FOLDER + File.separator + Constants.Files.TEMP_IMG);
        } else {
            // Only the exact strings "1" to "15" match; "01" or " 1" falls through to the
            // fallback.
            for (int n = 1; n <= BACKGROUNDS.length; n++) {
                if (String.valueOf(n).equals(background)) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), BACKGROUNDS[n - 1]);
                }
            }
        }
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), BACKGROUNDS[0]);
    }

    private void loadTexture(int texture, Bitmap bitmap) {
        // The parameters are set even for a null bitmap, so the texture name exists with no image
        // uploaded.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // CLAMP_TO_EDGE with linear filtering and no mipmaps lets ES 2.0 sample textures whose
        // sizes are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The pixels now live in GL, so the bitmap is recycled and must not be used again.
            bitmap.recycle();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The screen spans x from -1 to 1, so a side of 2 * share is that share of its width.
        aspect = (float) height / width;
        // Example: a 1080x1920 surface gives aspect 1.78, so y spans -1.78 to 1.78. The depth
        // range of -10 to 10 holds the rotated cube.
        Matrix.orthoM(projectionMatrix, 0, -1, 1, -aspect, aspect, -10, 10);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Seconds since onSurfaceCreated, which drives every angle and the bounce.
        float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Every draw samples texture unit 0. The texture-coordinate pointer is set once per frame
        // because the background's six vertices use the same first six pairs as face 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glVertexAttribPointer(TEX_COORDINATE, 2, GLES20.GL_FLOAT, false, 0, texCoordinates);
        GLES20.glEnableVertexAttribArray(TEX_COORDINATE);
        GLES20.glEnableVertexAttribArray(POSITION);

        // The background is a square wide enough to cover the screen at any angle.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The half-diagonal of the screen. A square this many units from centre to edge still
        // covers every screen corner at any rotation; with aspect 1.78 it is about 2.04.
        float cover = (float) Math.sqrt(1 + aspect * aspect);
        Matrix.setIdentityM(modelMatrix, 0);
        if (!Constants.Background_Rotated.NO.equals(backgroundRotated)) {
            // 6 degrees a second, one full turn a minute, unless the setting is NO; null also
            // turns.
            Matrix.rotateM(modelMatrix, 0, seconds * 6f, 0, 0, 1);
        }
        Matrix.scaleM(modelMatrix, 0, cover, cover, 1);
        draw(quadPositions, backgroundTexture[0], 0);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        Matrix.setIdentityM(modelMatrix, 0);
        if (Constants.Cube_Rotated.SPIN.equals(cubeRotated)) {
            // SPIN turns 45 degrees a second, one turn every 8 s. Any other value except NONE,
            // null included, bounces up to 0.25 units once a second.
            Matrix.rotateM(modelMatrix, 0, seconds * 45f, 0, 1, 0);
        } else if (!Constants.Cube_Rotated.NONE.equals(cubeRotated)) {
            Matrix.translateM(modelMatrix, 0, 0, 0.25f * Math.abs((float) Math.sin(seconds * Math.PI)), 0);
        }
        // Tilted so that three faces show.
        Matrix.rotateM(modelMatrix, 0, 20f, 1, 0, 0);
        Matrix.rotateM(modelMatrix, 0, -30f, 0, 1, 0);
        Matrix.scaleM(modelMatrix, 0, cubeSide, cubeSide, cubeSide);
        for (int f = 0; f < 6; f++) {
            // Face f draws its own six vertices starting at f * 6, bound to its own texture.
            draw(cubePositions, faceTextures[f], f * 6);
        }
    }

    private void draw(FloatBuffer positions, int texture, int first) {
        // Recomputed on every draw because modelMatrix differs between the background and the
        // cube.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glVertexAttribPointer(POSITION, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, first, 6);
    }
}
