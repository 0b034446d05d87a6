/*
 * Warps an image horizontally in a fragment shader: each pixel row is shifted by a wave-shaped
 * amount plus per-pixel noise, and mode 2 adds a colour lookup and a red/blue channel split. The
 * constructor only stores the mode and both intensities in fields. onInit looks up the shader's
 * uniform locations. onInitialized then passes the stored values through the setters, so values
 * given before the program exists still reach the shader. Later setter calls update both the field
 * and its uniform.
 */
package mask.layer.kali.ari.com.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageWaveGlitchFilter extends GPUImageFilter {

    /**
     * The row shift is 0.3 * intensityX * cos(...) * exp(-5 * |cos(uv.y * 5 + intensityY * 10)|).
     * This makes intensityY both move the wave phase and choose which rows bend strongly: where
     * the inner cosine is 0 the exp factor is 1, and where it is ±1 the factor is about 0.0067.
     * The noise from rand2 depends only on pixel position and is multiplied by the shift, so with
     * intensityX = 0 mode 1 returns the unchanged image. Mode 2 also maps the colour through a
     * 64-entry lookup texture and takes red and blue from samples 0.02 to either side. Any mode
     * other than 1 or 2 outputs the original, unshifted pixel.
     */
    public static final String WAVE_GLITCH_FRAGMENT_SHADER = "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputLutTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform float mode;\n" +
            "\n" +
            "uniform float intensityX;\n" +
            "uniform float intensityY;\n" +
            "\n" +
            "\n" +
            "float rand3(vec3 p)\n" +
            "{\n" +
            "    return fract(sin(dot(p, vec3(78.233, 12.9898, 172.864))) * 437585.453123) * 2.0 - 1.0;\n" +
            "}\n" +
            "\n" +
            "vec2 rand2(vec2 v)\n" +
            "{\n" +
            "    const float PI = 3.141592653;\n" +
            "    float a = 100.0;\n" +
            "    float b = 0.1;\n" +
            "    float seed = 100.0;\n" +
            "    vec2 noise = vec2(\n" +
            "                      rand3(vec3(v.x * a, v.y * a, cos(fract(seed * 0.66) * 2.0 * PI) * b)),\n" +
            "                      rand3(vec3(v.x * a, v.y * a, sin(fract(seed * 1.25) * 2.0 * PI) * b))\n" +
            "                      );\n" +
            "    return noise;\n" +
            "}\n" +
            "\n" +
            "vec4 lut(vec4 textureColor, sampler2D lutTexture, float lookupDimension)\n" +
            "{\n" +
            "    float blueColor = textureColor.b * (lookupDimension - 1.0);\n" +
            "    float lookupDimensionSqrt = sqrt(lookupDimension);\n" +
            "\n" +
            "    vec2 quad1;\n" +
            "    quad1.y = floor(floor(blueColor) / lookupDimensionSqrt);\n" +
            "    quad1.x = floor(blueColor) - (quad1.y * lookupDimensionSqrt);\n" +
            "\n" +
            "    vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blueColor) / lookupDimensionSqrt);\n" +
            "    quad2.x = ceil(blueColor) - (quad2.y * lookupDimensionSqrt);\n" +
            "\n" +
            "    vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x / lookupDimensionSqrt) + 0.5/lookupDimensionSqrt/lookupDimension + ((1.0/lookupDimensionSqrt - 1.0/lookupDimensionSqrt/lookupDimension) * textureColor.r);\n" +
            "    texPos1.y = (quad1.y / lookupDimensionSqrt) + 0.5/lookupDimensionSqrt/lookupDimension + ((1.0/lookupDimensionSqrt - 1.0/lookupDimensionSqrt/lookupDimension) * textureColor.g);\n" +
            "\n" +
            "    vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x / lookupDimensionSqrt) + 0.5/lookupDimensionSqrt/lookupDimension + ((1.0/lookupDimensionSqrt - 1.0/lookupDimensionSqrt/lookupDimension) * textureColor.r);\n" +
            "    texPos2.y = (quad2.y / lookupDimensionSqrt) + 0.5/lookupDimensionSqrt/lookupDimension + ((1.0/lookupDimensionSqrt - 1.0/lookupDimensionSqrt/lookupDimension) * textureColor.g);\n" +
            "\n" +
            "    vec4 newColor1 = texture2D(lutTexture, texPos1);\n" +
            "    vec4 newColor2 = texture2D(lutTexture, texPos2);\n" +
            "\n" +
            "    vec4 newColor = vec4(mix(newColor1.rgb, newColor2.rgb, fract(blueColor)), textureColor.a);\n" +
            "    \n" +
            "    return newColor;\n" +
            "}\n" +
            "\n" +
            "\n" +
            "void main() {\n" +
            "    \n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    vec4 textureColor = texture2D(inputImageTexture, uv);\n" +
            "    \n" +
            "    float PI = 3.141592653;\n" +
            "    vec2 noise = rand2(uv);\n" +
            "    float time = -5.0 * intensityY;\n" +
            "\n" +
            "    float deltaX = 0.3 * intensityX;\n" +
            "    //deltaX *= sin(time);\n" +
            "    deltaX *= cos(time * 2.0 * PI  + uv.y * 30.0 + 20.0);\n" +
            "    //deltaX *= cos(time * 3.0 * PI  + (1.0 - uv.y) * 50.0 + 10.0);\n" +
            "    //deltaX *= sin(time * 5.0 + uv.y * 30.0 + 15.0);\n" +
            "    //deltaX *= cos(time * 10.0);\n" +
            "    //deltaX *= cos(time * 5.0);\n" +
            "    deltaX *= exp(-5.0*(abs(cos(uv.y*5.0  + intensityY*10.0))));\n" +
            "\n" +
            "    //deltaX *= step(0.2, cos(time * 10.0));\n" +
            "    //deltaX *= step(0.6, uv.y);\n" +
            "    //deltaX *= smoothstep(0.2, 0.4, uv.y);\n" +
            "    uv.x += deltaX;\n" +
            "      \n" +
            "    //uv.x += abs(sin(uv.y * 200.0) + sin(uv.y * 250.0) + sin(uv.y * 300.0)) * 0.01;\n" +
            "    \n" +
            "    \n" +
            "    noise *= deltaX;\n" +
            "    \n" +
            "    if (mode == 1.0) {\n" +
            "        textureColor = texture2D(inputImageTexture, uv + noise);\n" +
            "    }\n" +
            "    else if(mode == 2.0)\n" +
            "    {\n" +
            "        textureColor = texture2D(inputImageTexture, uv + noise);\n" +
            "        \n" +
            "        textureColor = lut(textureColor, inputLutTexture, 64.0);\n" +
            "        \n" +
            "        vec2 offset = vec2(0.02, 0.0);\n" +
            "        textureColor.r = texture2D(inputImageTexture, uv + offset + noise).r;\n" +
            "        textureColor.b = texture2D(inputImageTexture, uv - offset + noise).b;\n" +
            "    }\n" +
            "    \n" +
            "    \n" +
            "    gl_FragColor = vec4(textureColor.rgb, textureColor.a);\n" +
            "}\n";

    public int getMode() {
        return mode;
    }

    /**
     * The int is sent as a float, and the shader compares it exactly with 1.0 and 2.0, so only
     * those two values change the output.
     */
    public void setMode(int m) {
        mode = m;
        setFloat(modeLocation, mode);
    }

    public float getIntensityX() {
        return intensityX;
    }

    /**
     * Scales the largest horizontal shift: at 1.0 a row can move up to 0.3 of the texture width.
     * Its sign only mirrors the wave, because the cosine factor already swings both ways.
     */
    public void setIntensityX(float i) {
        intensityX = i;
        setFloat(intensityXLocation, i);
    }

    public float getIntensityY() {
        return intensityY;
    }

    /**
     * Unlike intensityX, this does not scale the shift. It sets the wave phase (time = -5 *
     * intensityY) and moves the band of strongly bent rows, so the picture does not change in
     * proportion as it grows.
     */
    public void setIntensityY(float i) {
        intensityY = i;
        setFloat(intensityYLocation, i);
    }

    /**
     * Each value field is paired with the uniform location that onInit fills in. The values are
     * kept so onInitialized can resend them once the program is built.
     */
    private int mode;
    private int modeLocation;
    private float intensityX;
    private int intensityXLocation;
    private float intensityY;
    private int intensityYLocation;

    /**
     * Defaults to mode 1 with both intensities at 0, which renders the input unchanged until
     * intensityX is raised.
     */
    public GPUImageWaveGlitchFilter() {
        this(1, 0f, 0f);
    }

    /**
     * Only records the values and makes no GL call here, because the shader program and its
     * uniform locations do not exist yet.
     */
    public GPUImageWaveGlitchFilter(int m, float ix, float iy) {
        super(NO_FILTER_VERTEX_SHADER, WAVE_GLITCH_FRAGMENT_SHADER);
        mode = m;
        intensityX = ix;
        intensityY = iy;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The uniform names must match the declarations in WAVE_GLITCH_FRAGMENT_SHADER exactly. A
        // mismatch returns location -1, and the setters then have no effect.
        modeLocation = GLES20.glGetUniformLocation(getProgram(), "mode");
        intensityXLocation = GLES20.glGetUniformLocation(getProgram(), "intensityX");
        intensityYLocation = GLES20.glGetUniformLocation(getProgram(), "intensityY");
    }

    @Override
    public void onInitialized() {
        // Runs after onInit has filled in the locations, so each setter sends its stored value to
        // the correct uniform instead of an unset location.
        super.onInitialized();
        setMode(mode);
        setIntensityX(intensityX);
        setIntensityY(intensityY);
    }
}
