package mask.layer.kali.ari.com.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Tone curves taken from an image: the second input is a curve strip whose column x holds, in
 * each channel, the output for input x/width. Every channel of the photo is looked up by its own
 * value; alpha is kept.
 */
public class GPUImageToneCurveMapFilter extends GPUImageTwoInputFilter {

    /**
     * Each lookup reads the strip's middle row, so a strip of any height works. A red of 0.25
     * reads the red of the column a quarter of the way across. Each channel uses only its own
     * curve.
     */
    public static final String TONE_CURVE_MAP_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float red = texture2D(inputImageTexture2, vec2(color.r, 0.5)).r;\n" +
            "    lowp float green = texture2D(inputImageTexture2, vec2(color.g, 0.5)).g;\n" +
            "    lowp float blue = texture2D(inputImageTexture2, vec2(color.b, 0.5)).b;\n" +
            "    gl_FragColor = vec4(red, green, blue, color.a);\n" +
            "}";

    public GPUImageToneCurveMapFilter() {
        super(TONE_CURVE_MAP_FRAGMENT_SHADER);
    }
}
