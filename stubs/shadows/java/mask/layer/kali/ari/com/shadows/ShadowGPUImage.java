// Stand-in for the GPU (test side only): Robolectric has no OpenGL, so the real GPUImage library,
// which stays in the build, can neither start nor render here. This Robolectric shadow lets
// new GPUImage(context) pass its OpenGL ES 2.0 check and makes getBitmapWithFilterApplied(bitmap)
// return a copy of the bitmap's pixels, unchanged: no GPU filter is run.
package mask.layer.kali.ari.com.shadows;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        // Real GPUImage checks the device's GL ES version; this stub ignores the context.
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
