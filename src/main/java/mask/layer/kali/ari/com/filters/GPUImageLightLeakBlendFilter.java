package mask.layer.kali.ari.com.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Lays a light-leak or flare image (the second input, given with setBitmap) over the photo with a
 * screen blend, weighted by the flare's alpha, so the leak only ever brightens.
 */
public class GPUImageLightLeakBlendFilter extends GPUImageTwoInputFilter {

    /**
     * Screen gives 1 - (1 - a)(1 - b), so it is never darker than the base. For example, 0.5 over
     * 0.5 gives 0.75. A leak alpha of 0 leaves the base unchanged, and the base alpha is always
     * kept.
     */
    public static final String LIGHT_LEAK_BLEND_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 leak = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    lowp vec3 screen = vec3(1.0) - (vec3(1.0) - base.rgb) * (vec3(1.0) - leak.rgb);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, screen, leak.a), base.a);\n" +
            "}";

    public GPUImageLightLeakBlendFilter() {
        super(LIGHT_LEAK_BLEND_FRAGMENT_SHADER);
    }
}
