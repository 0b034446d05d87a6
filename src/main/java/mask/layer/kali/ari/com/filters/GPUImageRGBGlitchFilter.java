/*
 * Splits an image's colour channels on the GPU for a glitch look: the fragment shader resamples
 * red, green or blue from offset texture coordinates chosen by a mode number and two intensities.
 * The constructor only stores those three values. onInit looks up the shader's uniform locations,
 * and onInitialized then pushes the stored values through the setters, so values chosen before the
 * program exists still reach the shader. Each setter both records its value and forwards it with
 * setFloat.
 */
package mask.layer.kali.ari.com.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageRGBGlitchFilter extends GPUImageFilter {
    private int mode; // selects one of the shader's channel-shift variants (1 - 8)
    private float intensityX, intensityY;
    /**
     * Uniform handles filled in by onInit; values sent by the setters before that point are sent
     * again from onInitialized once these handles are set.
     */
    private int modeLocation, intensityXLocation, intensityYLocation;
   
    public int getMode() {
        return mode;
    }
    
    public void setMode(int mode) {
        // The int is sent to a float uniform, and the shader picks its branch with exact
        // comparisons such as mode == 1.0, so any value outside 1 to 8 matches no branch and the
        // pixel passes through unchanged.
        this.mode = mode;
        setFloat(modeLocation, mode);
    }
    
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
    
    public GPUImageRGBGlitchFilter() {
        // Mode 1 with both intensities at 0 gives zero offsets, so the default filter leaves the
        // image as it is.
        this(1, 0f, 0f);
    }
    
    /**
     * Construct RGB glitch filter
     *
     * @param mode       channel-shift variant used by the shader
     * @param intensityX strength of the horizontal shift
     * @param intensityY strength of the vertical shift (rotation in mode 1)
     */
    public GPUImageRGBGlitchFilter(final int mode, final float intensityX, final float intensityY) {
        super(NO_FILTER_VERTEX_SHADER, RGB_GLITCH_FRAGMENT_SHADER);
        this.mode = mode;
        this.intensityX = intensityX;
        this.intensityY = intensityY;
        
    }
    
    @Override
    public void onInit() {
        super.onInit();
        // These names must match the uniform declarations in RGB_GLITCH_FRAGMENT_SHADER.
        modeLocation = GLES20.glGetUniformLocation(getProgram(), "mode");
        intensityXLocation = GLES20.glGetUniformLocation(getProgram(), "intensityX");
        intensityYLocation = GLES20.glGetUniformLocation(getProgram(), "intensityY");
    }
    
    @Override
    public void onInitialized() {
        super.onInitialized();
        
        // Runs after onInit, so the locations are valid here; this sends the values given to the
        // constructor or to earlier setter calls to the program.
        setMode(this.mode);
        setIntensityX(this.intensityX);
        setIntensityY(this.intensityY);
    }
   
    /**
     * Offsets are in texture units, 0.05 times an intensity, so intensity 1 moves a channel by 5%
     * of the image. In mode 1 the offset vector (0.05·intensityX, 0) is turned by intensityY·π: at
     * intensityY 0, red is sampled 0.05 toward +x and blue 0.05 toward -x, while at 0.5 the shift
     * becomes vertical; green stays put. Modes 2 to 6 shift one or two channels diagonally, mode 7
     * shifts green and zeroes red, and mode 8 shifts red and zeroes blue. Alpha always comes from
     * the unshifted sample.
     */
    public static final String RGB_GLITCH_FRAGMENT_SHADER = "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform float mode;\n" +
            "uniform float intensityX;\n" +
            "uniform float intensityY;\n" +
            "\n" +
            "mat2 rotate(float r)\n" +
            "{\n" +
            "//    float r = radians(angle);\n" +
            "    return mat2(cos(r), -sin(r),\n" +
            "                sin(r),  cos(r)\n" +
            "                );\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    \n" +
            "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "\n" +
            "    if (mode == 1.0) {\n" +
            "        const float PI = 3.141592653;\n" +
            "        mat2 rotmat = rotate(intensityY * PI);\n" +
            "        textureColor.r = texture2D(inputImageTexture, textureCoordinate + vec2(0.05 * intensityX, 0.0) * rotmat).r;\n" +
            "        textureColor.g = texture2D(inputImageTexture, textureCoordinate).g;\n" +
            "        textureColor.b = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, 0.0) * rotmat).b;\n" +
            "    }\n" +
            "    else if(mode == 2.0)\n" +
            "    {\n" +
            "        textureColor.g = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, -0.05 * intensityY)).g;\n" +
            "        textureColor.b = texture2D(inputImageTexture, textureCoordinate + vec2(0.05 * intensityX, 0.05 * intensityY)).b;\n" +
            "    }\n" +
            "    else if(mode == 3.0)\n" +
            "    {\n" +
            "        textureColor.r = texture2D(inputImageTexture, textureCoordinate + vec2(0.05 * intensityX, -0.05 * intensityY)).r;\n" +
            "        textureColor.g = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, 0.05 * intensityY)).g;\n" +
            "    }\n" +
            "    else if(mode == 4.0)\n" +
            "    {\n" +
            "        textureColor.r = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, -0.05 * intensityY)).r;\n" +
            "        textureColor.b = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, 0.05 * intensityY)).b;\n" +
            "    }\n" +
            "    else if(mode == 5.0)\n" +
            "    {\n" +
            "        textureColor.r = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, -0.05 * intensityY)).r;\n" +
            "    }\n" +
            "    else if(mode == 6.0)\n" +
            "    {\n" +
            "        textureColor.b = texture2D(inputImageTexture, textureCoordinate + vec2(0.05 * intensityX, -0.05 * intensityY)).b;\n" +
            "    }\n" +
            "    else if(mode == 7.0)\n" +
            "    {\n" +
            "        textureColor.g = texture2D(inputImageTexture, textureCoordinate + vec2(0.05 * intensityX, -0.05 * intensityY)).g;\n" +
            "        textureColor.r = 0.0;\n" +
            "    }\n" +
            "    else if(mode == 8.0)\n" +
            "    {\n" +
            "        textureColor.r = texture2D(inputImageTexture, textureCoordinate + vec2(-0.05 * intensityX, -0.05 * intensityY)).r;\n" +
            "        textureColor.b = 0.0;\n" +
            "    }\n" +
            "   \n" +
            "    gl_FragColor = vec4(textureColor.rgb, textureColor.a);\n" +
            "}\n";
}
