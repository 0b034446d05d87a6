package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Sharpening that changes with the distance from the centre: the sharpness ramps from startValue
 * inside vignetteStart to endValue beyond vignetteEnd. Positive values sharpen against the four
 * neighbouring pixels, negative values soften, 0 leaves the pixel.
 */
public class GPUImageVignetteSharpenFilter extends GPUImageVignetteAdjustFilter {

    /**
     * The weights always add up to 1, so flat areas stay the same. A value of -0.2 gives a plain
     * average of the pixel and its four neighbours.
     */
    public static final String VIGNETTE_SHARPEN_FRAGMENT_SHADER = fragmentShader(
            "vec2 dx = vec2(texelWidth, 0.0);\n" +
            "    vec2 dy = vec2(0.0, texelHeight);\n" +
            "    vec3 neighbours = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate - dy).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n" +
            "    color.rgb = color.rgb * (1.0 + 4.0 * value) - neighbours * value;");

    private int texelWidthLocation;
    private int texelHeightLocation;

    public GPUImageVignetteSharpenFilter(PointF center, float startValue, float endValue, float vignetteStart, float vignetteEnd) {
        super(VIGNETTE_SHARPEN_FRAGMENT_SHADER, center, startValue, endValue, vignetteStart, vignetteEnd);
    }

    @Override
    public void onInit() {
        super.onInit();
        // These locations exist because the shared shader declares both uniforms.
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    /**
     * The neighbour offsets are one pixel of the output size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One pixel in texture units. For example, a width of 1000 gives 0.001.
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }
}
