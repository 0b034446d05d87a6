package mask.layer.kali.ari.com.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Applies a fragment shader that scales each pixel's colour by the ratio of an adjusted luminance
 * to its original luminance, so hue is kept while brightness moves. Both adjustments are computed
 * only when their uniform leaves its neutral value.
 */
public class GPUImageHighlightFilter extends GPUImageFilter {
    private float mShadows;
    private float mHighlights;
    private int mShadowLocation;
    private int mHighlightLocation;

    /**
     * The shader's neutral points differ: shadows is neutral at 0.0, highlights at 1.0. A neutral
     * value leaves its adjustment at 0.0, and a black pixel (luminance 0.0) stays black.
     */
    public static final String HIGHLIGHT_FRAGMENT_SHADER = "precision mediump float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform lowp float shadows;\n" +
            "uniform lowp float highlights;\n" +
            "\n" +
            "const vec3 luminanceWeighting = vec3(0.3, 0.3, 0.3);\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump float luminance = dot(source.rgb, luminanceWeighting);\n" +
            "    mediump float shadow = 0.0;\n" +
            "    mediump float temp;\n" +
            "    temp = shadows;\n" +
            "    if (shadows > 0.0){\n" +
            "        shadow = clamp((pow(luminance, 1.0/(temp+1.0)) + (-0.76)*pow(luminance, 2.0/(temp+1.0))) - luminance, 0.0, 1.0);\n" +
            "    } else if (shadows < 0.0){\n" +
            "        temp = -temp;\n" +
            "        shadow = clamp((1.0 - (pow(1.0-luminance, 1.0/(1.0+temp)) - (-0.15)*pow(1.0-luminance, 2.0/(2.0+temp)))) - luminance, -1.0, 0.0);\n" +
            "    }\n" +
            "    mediump float highlight = 0.0;\n" +
            "    if (highlights < 1.0){\n" +
            "        highlight = clamp((1.0 - (pow(1.0-luminance, 1.0/(2.0-highlights)) + (-0.8)*pow(1.0-luminance, 2.0/(2.0-highlights)))) - luminance, -1.0, 0.0);\n" +
            "    } else if (highlights > 1.0){\n" +
            "        highlight = clamp((pow(luminance, 1.0/(highlights)) - (-0.005)*pow(luminance, 2.0/(highlights))) - luminance, 0.0, 1.0);\n" +
            "    }\n" +
            "    lowp vec3 result = vec3(0.0, 0.0, 0.0) + ((luminance + shadow + highlight) - 0.0) * ((source.rgb - vec3(0.0, 0.0, 0.0))/max(luminance - 0.0, 0.0001));\n" +
            "\n" +
            "    gl_FragColor = vec4(result.rgb, source.a);\n" +
            "}";

    /**
     * The default is neutral: shadows 0.0 and highlights 1.0.
     */
    public GPUImageHighlightFilter() {
        this(0.0f,1.0f);

    }

    /**
     * Construct Highlight filter
     *
     * @param shadows    default is 0. Increase to lighten shadows, decrease to
     *                   darken shadows.
     * @param highlights default is 1. Decrease to bring down highlights, increase
     *                   for more        contrast.
     */
    public GPUImageHighlightFilter(final float  shadows, final float highlights) {
        super(NO_FILTER_VERTEX_SHADER, HIGHLIGHT_FRAGMENT_SHADER);
        mHighlights = highlights;
        mShadows = shadows;

    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations exist only once the program is linked, so they are looked up here
        // rather than in the constructor.
        mHighlightLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        mShadowLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHighlight(mHighlights);
        setShadows(mShadows);
    }

    /**
     * Change the shadows. Positive values lighten shadows, negative values
     * darken them.
     */
    public void setShadows(float shadows) {
        mShadows = shadows;
        setFloat(mShadowLocation, shadows);
    }

    /**
     * Change the highlights. Values below 1.0 bring highlights down, values
     * above 1.0 raise them.
     */
    public void setHighlight(float highlight) {
        mHighlights = highlight;
        setFloat(mHighlightLocation, highlight);
    }
}
