// Stand-in for GPUImage: no OpenGL here, so a filter is applied on the CPU with android.graphics;
// the GLSurfaceView and camera are only kept, nothing is rendered to them.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

public class GPUImage {
    private GLSurfaceView surfaceView;
    private Camera camera;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    /**
     * Does nothing here, whereas GPUImage redraws its surface view with the current filter.
     */
    public void requestRender() {
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.render(bitmap);
    }
}
