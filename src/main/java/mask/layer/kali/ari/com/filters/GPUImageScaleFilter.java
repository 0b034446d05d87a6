/*
 * Cuts the image into horizontal bands and slides each band sideways by its own amount, then
 * separates the colour channels horizontally, all in a fragment shader. intensityX scales the band
 * displacement and intensityY scales the channel separation. The constructor stores both values,
 * onInit looks up their uniform locations, and onInitialized sends them through the setters, which
 * record each value and forward it with setFloat.
 */
package mask.layer.kali.ari.com.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageScaleFilter extends GPUImageFilter {
    private float intensityX, intensityY;
    /**
     * Set by onInit; values sent by the setters before that point are sent again from
     * onInitialized.
     */
    private int intensityXLocation, intensityYLocation;
    
    
    
    public float getIntensityX() {
        return intensityX;
    }
    
    public void setIntensityX(float intensity) {
        this.intensityX = intensity;
        setFloat(intensityXLocation, intensity);
    }
    
    public float getIntensityY() {
        return intensityY;
    }
    
    public void setIntensityY(float intensity) {
        this.intensityY = intensity;
        setFloat(intensityYLocation, intensity);
    }
    
    public GPUImageScaleFilter() {
        // With both intensities at 0 there is no band shift and no channel offset, so the default
        // keeps colours and positions unchanged, though the shader forces alpha to 1.
        this(0f, 0f);
    }
    
    /**
     * Construct slice-shift filter
     *
     * @param intensityX strength of the horizontal slice displacement
     * @param intensityY strength of the colour channel separation
     */
    public GPUImageScaleFilter(  final float intensityX, final float intensityY) {
        super(NO_FILTER_VERTEX_SHADER, SLICE_SHIFT_FRAGMENT_SHADER);
        
        this.intensityX = intensityX;
        this.intensityY = intensityY;
        
    }
    
    @Override
    public void onInit() {
        super.onInit();
        intensityXLocation = GLES20.glGetUniformLocation(getProgram(), "intensityX");
        intensityYLocation = GLES20.glGetUniformLocation(getProgram(), "intensityY");
    }
    
    @Override
    public void onInitialized() {
        super.onInitialized();
        
        // Runs after onInit, so the stored values reach valid uniform locations.
        setIntensityX(this.intensityX);
        setIntensityY(this.intensityY);
    }
    
    /**
     * Band edges slice_y are running sums of h, so band i spans slice_y[i] to slice_y[i+1], and
     * the last edge checked is 0.78; rows at or above 0.78, or lying exactly on an edge, keep
     * their x. Example: y = 0.1 lies in band 1 (0.05 to 0.14, h 0.09), giving a shift of
     * sin(4.5)·0.2·intensityX ≈ -0.196 at intensityX 1, so x 0.1 becomes -0.096 and mod wraps it
     * to 0.904. Bands don't overlap, so at most one shift applies per pixel. Red, green and blue
     * are then sampled at +0.15, +0.05 and +0.1 times intensityY along x, and these offsets are
     * not passed through mod.
     */
    public static final String SLICE_SHIFT_FRAGMENT_SHADER = "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform float scale;\n" +
            "uniform float intensityX;\n" +
            "uniform float intensityY;\n" +
            "\n" +
            "void main() {\n" +
            "\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    const int num = 22;\n" +
            "    float h[22];\n" +
            "    h[0] = 0.05;\n" +
            "    h[1] = 0.09;\n" +
            "    h[2] = 0.005;\n" +
            "    h[3] = 0.025;\n" +
            "    h[4] = 0.05;\n" +
            "    h[5] = 0.03;\n" +
            "    h[6] = 0.002;\n" +
            "    h[7] = 0.004;\n" +
            "    h[8] = 0.014; //0.27\n" +
            "    h[9] = 0.003;\n" +
            "    h[10] = 0.007; //0.28\n" +
            "    h[11] = 0.002;\n" +
            "    h[12] = 0.07;\n" +
            "    h[13] = 0.001; //0.353\n" +
            "    h[14] = 0.062;\n" +
            "    h[15] = 0.003;\n" +
            "    h[16] = 0.08;\n" +
            "    h[17] = 0.002; //0.5\n" +
            "    h[18] = 0.1;\n" +
            "    h[19] = 0.15;\n" +
            "    h[20] = 0.03;\n" +
            "    h[21] = 0.09;\n" +
            "\n" +
            "    float slice_y[num];\n" +
            "    slice_y[0] = 0.0;\n" +
            "    for(int i = 1; i < num; ++i)\n" +
            "    {\n" +
            "        slice_y[i] = slice_y[i-1] + h[i-1];\n" +
            "    }\n" +
            "\n" +
            "    for(int i = 0; i < (num-1); ++i)\n" +
            "    {\n" +
            "       \tif((uv.y > slice_y[i]) && (uv.y < slice_y[i+1]))\n" +
            "        {\n" +
            "            uv.x = uv.x +  sin(50.0 * h[i]) * 0.2 * intensityX;\n" +
            "            uv.x = mod(uv.x, 1.0);\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "         // Output to screen\n" +
            "    vec3 texColor;// = texture2D(inputImageTexture, uv).rgb;\n" +
            "\n" +
            "    texColor.r = texture2D(inputImageTexture, uv + vec2(0.15, 0.0) * intensityY).r;\n" +
            "    texColor.g = texture2D(inputImageTexture, uv + vec2(0.05, 0.0) * intensityY).g;\n" +
            "    texColor.b = texture2D(inputImageTexture, uv + vec2(0.1, 0.0) * intensityY).b;\n" +
            "    \n" +
            "    gl_FragColor = vec4(texColor.rgb, 1.0);\n" +
            "}\n";
}
