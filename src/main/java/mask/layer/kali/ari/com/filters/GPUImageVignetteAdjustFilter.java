/*
 * Wraps a subclass's one-line GLSL adjustment in a shared fragment shader and feeds it five fixed
 * uniforms. GPUImageFilter's init runs onInit, which looks up each uniform's location in the
 * compiled program, and then onInitialized, which uploads the values. That order is needed because
 * the set calls use those locations. After the adjustment the colour is clamped to 0..1, so
 * offsets and gains cannot push channels out of range.
 */
package mask.layer.kali.ari.com.filters;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shared part of the vignette adjustment filters: an adjustment whose value ramps from startValue
 * at the centre to endValue, smoothly between vignetteStart and vignetteEnd (distances in texture
 * units from the centre). Each subclass gives the GLSL line that applies "value" to "color".
 */
abstract class GPUImageVignetteAdjustFilter extends GPUImageFilter {
    private final PointF center;
    private final float startValue;
    private final float endValue;
    private final float vignetteStart;
    private final float vignetteEnd;
    /**
     * These locations come from onInit and belong to the program it compiled.
     */
    private int centerLocation, startValueLocation, endValueLocation, vignetteStartLocation, vignetteEndLocation;

    /**
     * The value is startValue up to vignetteStart and endValue from vignetteEnd outward. With 0,
     * -0.3, 0.3 and 0.75, a pixel at distance 0.2 gets 0 and one at 0.8 gets -0.3. Between those
     * distances a smoothstep eases from one to the other. texelWidth and texelHeight are declared
     * for every subclass, and the sharpen subclass sets them.
     */
    static String fragmentShader(String adjustment) {
        return "precision highp float;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform vec2 vignetteCenter;\n" +
                "uniform float startValue;\n" +
                "uniform float endValue;\n" +
                "uniform float vignetteStart;\n" +
                "uniform float vignetteEnd;\n" +
                "uniform float texelWidth;\n" +
                "uniform float texelHeight;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float d = distance(textureCoordinate, vignetteCenter);\n" +
                "    float value = mix(startValue, endValue, smoothstep(vignetteStart, vignetteEnd, d));\n" +
                "    " + adjustment + "\n" +
                "    gl_FragColor = vec4(clamp(color.rgb, 0.0, 1.0), color.a);\n" +
                "}";
    }

    /**
     * The centre point object is kept, not copied.
     */
    GPUImageVignetteAdjustFilter(String fragmentShader, PointF center, float startValue, float endValue,
                                 float vignetteStart, float vignetteEnd) {
        // The pass-through vertex shader leaves texture coordinates as they are, so distances are
        // in texture units of the input.
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.center = center;
        this.startValue = startValue;
        this.endValue = endValue;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    @Override
    public void onInit() {
        super.onInit();
        // getProgram is valid here because super.onInit has just built it.
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        startValueLocation = GLES20.glGetUniformLocation(getProgram(), "startValue");
        endValueLocation = GLES20.glGetUniformLocation(getProgram(), "endValue");
        vignetteStartLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        vignetteEndLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The centre is read from the kept PointF when the filter is initialized.
        setPoint(centerLocation, center);
        setFloat(startValueLocation, startValue);
        setFloat(endValueLocation, endValue);
        setFloat(vignetteStartLocation, vignetteStart);
        setFloat(vignetteEndLocation, vignetteEnd);
    }
}
