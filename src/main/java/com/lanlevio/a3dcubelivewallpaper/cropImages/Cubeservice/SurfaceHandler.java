/*
 * Static helpers for OpenGL ES 2.0 setup: compileShader turns source text into a shader handle,
 * and createAndLinkProgram joins a vertex and a fragment shader into a program. Shaders must be
 * compiled first, since their handles are the program call's inputs, and both methods throw a
 * RuntimeException instead of returning a zero handle.
 */
package com.lanlevio.a3dcubelivewallpaper.cropImages.Cubeservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

@SuppressLint("NewApi")
public class SurfaceHandler {

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static int compileShader(int type, String source) {
        // A zero handle from creation means failure, and GL_FALSE is also zero, so that case
        // reaches the throw below too.
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            // Starting at GL_FALSE means a query that writes nothing counts as a failed compile.
            int[] compileStatus = new int[]{GLES20.GL_FALSE};
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteShader(shader);
                shader = GLES20.GL_FALSE;
            }
        }
        if (shader == GLES20.GL_FALSE) {
            throw new RuntimeException("Error creating shader.");
        }
        return shader;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static int createAndLinkProgram(int vShader, int fShader, String[] attributes) {
        int prog = GLES20.glCreateProgram();
        if (prog != 0) {
            GLES20.glAttachShader(prog, vShader);
            GLES20.glAttachShader(prog, fShader);
            if (attributes != null) {
                int size = attributes.length;
                // Each name is bound to its array index, so {"a_Position", "a_Color"} get
                // locations 0 and 1; the bindings only take effect at the link below.
                for (int i = 0; i < size; i++) {
                    GLES20.glBindAttribLocation(prog, i, attributes[i]);
                }
            }
            GLES20.glLinkProgram(prog);
            int[] linkStatus = new int[]{GLES20.GL_FALSE};
            GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] == GLES20.GL_FALSE) {
                prog = GLES20.GL_FALSE;
            }
        }
        if (prog == GLES20.GL_FALSE) {
            throw new RuntimeException("Error creating program.");
        }
        return prog;
    }
}
