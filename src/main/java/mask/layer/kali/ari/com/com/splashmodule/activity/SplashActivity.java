/*
 * Lets the user paint colour back onto a greyscale copy of an image, then returns the edited
 * bitmap to the caller. setImageFromCache reads the "HIGH_QUALITY" bitmap from ImagesCache and
 * builds a colour layer, a greyscale layer and a tinted layer, each used as a BitmapShader so a
 * stroke copies that layer's pixels into the editable greyscale bitmap shown by mainImage. Touches
 * are mapped through the inverse of the shared image matrix into bitmap pixels; in zoom mode they
 * pan and pinch that matrix instead, and it is applied to all four image views. Each finished
 * stroke is stored in a history list that UndoAsyncTask replays. Accepting writes the bitmap back
 * to the cache under the same key and finishes with RESULT_OK.
 */
package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kali.ari.com.snaptree.R;
import com.xw.repo.BubbleSeekBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.api.FontChangeCrawler;
import mask.layer.kali.ari.com.api.ImagesCache;
import mask.layer.kali.ari.com.com.editormodulecommon.IEditorMainPhoto;
import mask.layer.kali.ari.com.com.editormodulecommon.ImageViewTouch;
import mask.layer.kali.ari.com.com.editormodulecommon.ImageViewTouchBase;
import mask.layer.kali.ari.com.com.splashmodule.utils.UndoRedoHistory;
import mask.layer.kali.ari.com.common.Utils;

public class SplashActivity extends AppCompatActivity {


    /**
     * Dismissed, when non-null, at the end of onCreate and after a background save completes.
     */
    Dialog pd;
    /**
     * Tint for the custom-colour layer: starts from a colour resource, is replaced by the picker,
     * is saved with each custom stroke and is overwritten while undo replays custom strokes.
     */
    public int initialColor;



    /**
     * Previous touch point in bitmap coordinates; touch_move uses it as the quadratic control
     * point.
     */
    private float lastTouchX;
    private float lastTouchY;


    mRecyclerAdapter adapter;
    /**
     * Shown only while the zoom tool is active.
     */
    public RelativeLayout whiteArea;
    /**
     * Exactly one of the three slider containers is visible in each painting tool and none in
     * zoom.
     */
    public RelativeLayout rSliderColor;
    public RelativeLayout rSliderErase;
    public RelativeLayout rSliderCustomColor;

    private static final float TOUCH_TOLERANCE = 0;
    /**
     * Set only for the length of startSplashActivity and cleared again there.
     */
    private static Activity mainPhotoActivity;
    String savedItemClicked;
    RecyclerView recyclerView;
    int defaulticon;
    TypedArray titlelist;
    /**
     * Adapter position of the highlighted tool row; the adapter constructor resets it to 0, the
     * colour tool.
     */
    static int currentSelection;
    int offsetX = 40;
    int offsetY = 40;
    /**
     * Tool position from the list; setCurrentProgress uses it to choose which width and paint to
     * update.
     */
    public int MODE_TAB = 0;

    float radius = 40;

    /**
     * bwBitmap holds the cached image scaled to its own size and still in colour; sourceBitmap
     * refers to the same object and colorBitmap is made from it at the greyscale bitmap's size.
     */
    Bitmap sourceBitmap = null, colorBitmap = null, bwBitmap = null;

    /**
     * Draws into mBitmap; rebuilt each time mBitmap is replaced, including by the undo callback.
     */
    Canvas canvas = null;

    /**
     * These values double as tool-list positions and as history entry types; zoom never reaches
     * the history because drawing touches are not routed while zooming.
     */
    public static final int MODE_COLOR = 0;
    public static final int MODE_BW = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_CUSTOM_COLOR = 3;
    /**
     * Incremented each time the colour picker opens.
     */
    public int count = 0;


    /**
     * Slider widths in screen pixels before zoom compensation; 40 dp matches the sliders' starting
     * progress of 40.
     */
    public int currentProgressB = Utils.dpToPx(40);
    public int currentProgressC = Utils.dpToPx(40);
    public int currentProgressCC = Utils.dpToPx(40);


    /**
     * Greyscale layer tinted with initialColor; shader source for the custom-colour paint.
     */
    Bitmap customColorBitmap = null;
    private Paint hPaint = null;
    private Paint tPaint;

    /**
     * Lets the global-layout setup run only once.
     */
    int layoutPassCount = 0;
    TypedArray iconlist = null;

    ImageView imageBW = null;
    ImageView imageColor = null;
    ImageView imageCustomColor = null;
    /**
     * Touch view holding the original bitmap fitted to the screen; its image matrix is copied to
     * the other views.
     */
    ImageViewTouch imageViewCenter = null;

    int index = 1;
    /**
     * After itemClicked exactly one of these four flags is true; touch_up checks custom, then
     * colour, then greyscale.
     */
    public boolean isBWMode = false;
    boolean isCall = false;
    public boolean isColorMode = true;
    public boolean isCustomColorMode = false;

    public boolean isZoomMode = false;

    private boolean lastMod = true;
    private int lastPos = 0;


    /**
     * Number of oldest history entries baked into the undo base; passed on to UndoAsyncTask.
     */
    int lastUndoIndex = 0;


    float last_x = -1, last_y = -1;
    /**
     * Editable greyscale bitmap that strokes paint into and mainImage shows; it is newBitmap until
     * undo swaps in another.
     */
    Bitmap mBitmap = null;


    public Paint mColorPaint = null;
    public Paint mCurrentPaint = null;
    public Paint mCustomColorPaint = null;
    public Paint mErasePaint = null;

    /**
     * One entry per completed stroke, oldest first.
     */
    private ArrayList<UndoRedoHistory> mHistoryContainer = new ArrayList<UndoRedoHistory>();

    /**
     * Paint used only by applyChanges, coloured from a resource.
     */
    private Paint mPaint = null;
    /**
     * Stroke in progress, in bitmap coordinates; reset on each finger-down and after each
     * finger-up.
     */
    private Path mPath = null;

    private BubbleSeekBar mStokenWidthSeekBarColor = null;
    private BubbleSeekBar mStokenWidthSeekBarCustomColor = null;
    private BubbleSeekBar mStokenWidthSeekBarErase = null;
    ImageView mainImage = null;


    /**
     * Pan and zoom matrix; when first assigned it is the same object as matriximageViewCenter, so
     * zooming changes the matrix that onDrawTouch inverts and touches keep landing on the right
     * pixels.
     */
    public Matrix matrix = null;
    /**
     * Image-to-view matrix of the centre view, inverted in onDrawTouch to turn a touch into bitmap
     * pixels.
     */
    Matrix matriximageViewCenter = null;
    /**
     * Midpoint of the two fingers at pinch start, used as the scale pivot.
     */
    PointF mid = new PointF();

    /**
     * Gesture state in zoom mode: NONE, one-finger DRAG or two-finger ZOOM.
     */
    int mode = NONE;
    static final int NONE = 0, DRAG = 1, ZOOM = 2;

    /**
     * newBitmap is the desaturated image that becomes mBitmap; newBitmapBW is made from it and
     * feeds the erase shader and the tint.
     */
    Bitmap newBitmap = null;
    Bitmap newBitmapBW = null;

    /**
     * Finger spacing at pinch start; each move scales by new spacing divided by this.
     */
    float oldDist = 1f;

    int oldPos = 0;
    private Bitmap overLayBitmap = null;

    /**
     * Matrix at gesture start; each move rebuilds from it so changes do not accumulate across
     * events.
     */
    Matrix savedMatrix = null;
    /**
     * First finger position when a drag starts.
     */
    PointF start = new PointF();


    /**
     * Bitmap handed to UndoAsyncTask and replaced by the one its callback returns.
     */
    Bitmap tempBitmap = null;
    int test = 1;

    /**
     * Mutable copy of mBitmap taken before any stroke; undo rebuilds from it.
     */
    Bitmap undoStartBitmap = null;

    /**
     * Installs the toolbar as the action bar with a cancel icon as its up button and hides the
     * default title, writing the text into the layout's own title view when it exists; the up
     * press arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void toolbarOperation() {
        Toolbar toolbar = findViewById(R.id.black_and_white_toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_cancel));
        if (toolbar.findViewById(R.id.toolbar_title) != null){
            ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("Color Splash");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Applies the bundled font to every text view under the content root.
        FontChangeCrawler fontChangeCrawler = new FontChangeCrawler(getAssets(),"fonts/lm.otf");
        fontChangeCrawler.replaceFonts((ViewGroup)this.findViewById(android.R.id.content)); //Reference to root view of the layout
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbarOperation();
        // These three find the slider containers, so they must run before the visibility calls
        // below, which use those fields.
        setStokeWidthColor();
        setStokeWidthErase();
        setStokeWidthCustomColor();


        rSliderErase.setVisibility(View.GONE);
        rSliderColor.setVisibility(View.VISIBLE);
        rSliderCustomColor.setVisibility(View.GONE);
        // Default custom tint, used until the user picks a colour.
        initialColor = ContextCompat.getColor(this,R.color.splash_color_chooser_default);

        imageViewCenter = findViewById(R.id.imageViewCenter);
        imageColor = findViewById(R.id.imageColor);
        imageCustomColor = findViewById(R.id.imageCustomColor);
        imageBW = findViewById(R.id.imageBW);
        mainImage = findViewById(R.id.mainImage);
        whiteArea = findViewById(R.id.whiteArea);
        recyclerView = findViewById(R.id.rvDispersionFilters);


        // Horizontal tool strip; tapping a row changes the painting tool via itemClicked.
        recyclerView.setLayoutManager(new LinearLayoutManager(SplashActivity.this, LinearLayoutManager.HORIZONTAL, false));
         adapter = new mRecyclerAdapter();
        recyclerView.setAdapter(adapter);


        // The width of 50 is a placeholder; initColorErase keeps it and setCurrentProgress
        // replaces it once the layout pass knows the zoom scale.
        mColorPaint = null;
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorPaint.setStrokeWidth(50);
        // The colour tool is active at start.
        mCurrentPaint = mColorPaint;

        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(50);


        mCustomColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCustomColorPaint.setAntiAlias(true);
        mCustomColorPaint.setStyle(Paint.Style.STROKE);
        mCustomColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mCustomColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mCustomColorPaint.setStrokeWidth(50);


        mPath = null;
        mPath = new Path();
        mPaint = null;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(this,R.color.splash_transparent_2));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);

        hPaint = null;
        hPaint = new Paint(mPaint);
        tPaint = null;
        tPaint = new Paint();
        // Nothing is loaded unless the cache holds a "HIGH_QUALITY" bitmap; then every layer is
        // built from it.
        mCache = ImagesCache.getInstance();
        if (mCache != null && mCache.getImageFromWarehouse("HIGH_QUALITY") != null) {
            setImageFromCache(mCache.getImageFromWarehouse("HIGH_QUALITY"));
        }
    }

    private ImagesCache mCache;

    /**
     * Builds every layer from the given bitmap, fixed at its pixel size, points each paint's
     * shader at its layer, makes newBitmap the canvas target, snapshots it for undo, and defers
     * matrix sharing until the centre view has been laid out.
     */
    public void setImageFromCache(Bitmap bitmap) {


        bwBitmap = null;
        bwBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);


        // The centre view fits the original to the screen; its matrix becomes the shared matrix
        // after layout.
        imageViewCenter.setImageBitmap(bitmap);
        imageViewCenter.invalidate();
        imageViewCenter.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        newBitmap = null;
        // Drawing through a ColorMatrix with saturation 0 writes a greyscale version into a new
        // ARGB_8888 bitmap of the same size.
        newBitmap = Bitmap.createBitmap(bwBitmap.getWidth(), bwBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bwBitmap, 0, 0, paint);
        newBitmapBW = null;
        newBitmapBW = Bitmap.createScaledBitmap(newBitmap, newBitmap.getWidth(), newBitmap.getHeight(), true);
        sourceBitmap = bwBitmap;


        colorBitmap = null;
        colorBitmap = Bitmap.createScaledBitmap(sourceBitmap, newBitmap.getWidth(), newBitmap.getHeight(), true);
        imageColor.setImageBitmap(colorBitmap);
        imageColor.invalidate();

        imageBW.setImageBitmap(newBitmapBW);
        imageBW.invalidate();

        // initColorErase creates new paints without shaders, so the shaders must be set after it;
        // setting them first would lose them.
        initColorErase();
        // Shaders sample their layer at the same pixel coordinates as the canvas, so a stroke
        // copies the layer's pixels beneath it; CLAMP repeats edge pixels for points outside the
        // bitmap.
        mColorPaint.setShader(new BitmapShader(colorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mErasePaint.setShader(new BitmapShader(newBitmapBW, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Until a colour is picked, custom strokes paint in the default colour, which their
        // history records.
        customColorBitmap = Utils.getFilteredBitmap(newBitmapBW, initialColor);
        mCustomColorPaint.setShader(new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));


        mBitmap = null;
        // The canvas draws straight into the greyscale bitmap that mainImage displays.
        mBitmap = newBitmap;
        canvas = null;
        canvas = new Canvas(mBitmap);
        mainImage.setImageBitmap(mBitmap);
        mainImage.invalidate();


        undoStartBitmap = null;
        // Taken before any stroke, so undo can rebuild from a clean image.
        undoStartBitmap = mBitmap.copy(mBitmap.getConfig(),true);


        imageColor.setVisibility(View.VISIBLE);
        imageBW.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("value_tree", "0");


        mainImage.invalidate();
        imageColor.invalidate();
        imageBW.invalidate();
        mainImage.invalidate();

        // The centre view's matrix is only meaningful after layout, so sharing waits for the first
        // global layout; the listener removes itself under the method name available on the
        // running API level.
        imageViewCenter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageViewCenter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imageViewCenter.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Guard so the setup below runs at most once even if the listener fires again.
                if (layoutPassCount == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("value_tree", "1");

                    // Giving every overlay view this matrix keeps all layers aligned pixel for
                    // pixel with the centre view.
                    matriximageViewCenter = imageViewCenter.getImageViewMatrix();

                    layoutPassCount++;
                    mainImage.setImageMatrix(matriximageViewCenter);
                    imageBW.setImageMatrix(matriximageViewCenter);
                    imageColor.setImageMatrix(matriximageViewCenter);
                    imageCustomColor.setImageMatrix(matriximageViewCenter);

                    // Paints are recreated again here, so their shaders are reapplied; the custom
                    // paint is not touched and keeps its shader.
                    initColorErase();
                    mColorPaint.setShader(new BitmapShader(colorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    mErasePaint.setShader(new BitmapShader(newBitmapBW, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

                    imageColor.setImageBitmap(colorBitmap);
                    imageBW.setImageBitmap(newBitmapBW);

                    mBitmap = newBitmap;
                    // The shared matrix is only adopted if zooming has not already set one.
                    if (matrix == null) {
                        matrix = matriximageViewCenter;
                    }

                    // Selects the colour tool so setCurrentProgress converts its 40 dp width using
                    // the fitted scale.
                    MODE_TAB = MODE_COLOR;
                    setCurrentProgress();

                    mainImage.setImageBitmap(mBitmap);
                    canvas = new Canvas(mBitmap);

                    mainImage.invalidate();
                    imageColor.invalidate();
                    imageBW.invalidate();
                    mainImage.invalidate();

                    imageColor.setVisibility(View.VISIBLE);
                    imageBW.setVisibility(View.GONE);

                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.VISIBLE);
                    rSliderCustomColor.setVisibility(View.GONE);
                }
            }
        });


        // Fallback so mBitmap is set even if the assignment above left it null.
        if (mBitmap == null) {
            mBitmap = newBitmap;
        }

        // Routes touches to drawing or to pan and zoom; IllegalArgumentException, which
        // MotionEvent throws for a missing pointer index such as midPoint reading pointer 1, is
        // swallowed, and returning true keeps later move and up events coming.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {

                try {
                    if (!isZoomMode) {
                        onDrawTouch(view, motionEvent);
                    } else {
                        onZoomTouch(view, motionEvent);
                    }
                } catch (IllegalArgumentException ex) {

                }

                return true;
            }
        });
        // Closes any progress dialog once the screen is set up.
        if (pd != null) {
            pd.dismiss();
        }

    }


    //    -----------------------Paint Colors --------------------------------------
    public void initColorErase() {
        // Recreates the colour and erase paints with their current widths, or 50 when absent, with
        // no shader, and makes the colour paint current, so callers must set the shaders again
        // afterwards.
        float width = 50;
        if (mColorPaint != null) {
            width = mColorPaint.getStrokeWidth();
        }
        float widthErase = 50;
        if (mErasePaint != null) {
            widthErase = mErasePaint.getStrokeWidth();
        }
        mColorPaint = null;
        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.STROKE);
        mColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mColorPaint.setStrokeCap(Paint.Cap.ROUND);

        mColorPaint.setStrokeWidth(width);
        mCurrentPaint = mColorPaint;
        mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mErasePaint.setAntiAlias(true);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(widthErase);
    }

    /**
     * Recreates the custom paint with its current width and no shader; the caller sets the shader.
     * isChecked true also makes it the active paint, and undo replay passes false.
     */
    public void initCustomPaint(boolean isChecked) {
        float widthColor = 50;
        if (mCustomColorPaint != null) {
            widthColor = mCustomColorPaint.getStrokeWidth();
        }

        mCustomColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCustomColorPaint.setStyle(Paint.Style.STROKE);
        mCustomColorPaint.setStrokeJoin(Paint.Join.ROUND);
        mCustomColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mCustomColorPaint.setStrokeWidth(widthColor);
        if (isChecked) {
            mCurrentPaint = mCustomColorPaint;
        }
    }
    //    -----------------------Paint Colors --------------------------------------


    //    TOuch Operation Start  ------------------------------------------
    public boolean onDrawTouch(View view, MotionEvent event) {
        Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww");
        Log.d("motionEvent.getY()=", "" + event.getY());

        int[] viewCoords = new int[2];
        view.getLocationInWindow(viewCoords);
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        Rect imageBounds = drawable.getBounds();
        Log.d("viewCoords=", "" + viewCoords[0]);
        Log.d("viewCoords=", "" + viewCoords[1]);

        Log.d("wwwwtop=", "" + event.getRawX());
        Log.d("wwwwsssstop2=", "" + Utils.scaleX);


        // Inverting the matrix maps a view touch to bitmap pixels; with scale 2 and translation
        // (100, 50), a touch at (300, 250) maps to ((300 − 100) / 2, (250 − 50) / 2) = (100, 100).
        // The result is truncated to int.
        Matrix inverse = new Matrix();
        matriximageViewCenter.invert(inverse);

        float[] touchPoint = new float[] {  event.getX(), event.getY() };
        inverse.mapPoints(touchPoint);
        int xCoord = (int)touchPoint[0];
        int yCoord = (int)touchPoint[1];
        // The action is compared unmasked, so secondary-pointer events match no case and only the
        // first finger's down, move and up draw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww1");


                touch_start(xCoord,yCoord);
                // The path so far is drawn into mBitmap on every event, so the stroke shows while
                // the finger moves.
                drawCurrentPath();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww2");


                touch_move(xCoord,yCoord);
                drawCurrentPath();
                break;

            case MotionEvent.ACTION_UP:
                Log.d("aaaaaaaaaaaaaa", "wwwwwwwwww3");


                touch_up(xCoord,yCoord);
                drawCurrentPath();
                break;
        }
        return true;
    }

    /**
     * Starts a new stroke at the given point, discarding any previous path.
     */
    public boolean touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    /**
     * Adds a quadratic segment that uses the previous point as control and ends halfway to the new
     * one; from (10, 10) to (20, 30) it curves to (15, 20), which rounds corners between samples.
     */
    public boolean touch_move(float x, float y) {
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        mPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    /**
     * Ends the stroke at the last move point rather than the up point, draws the whole path once
     * more and records it for undo.
     */
    public boolean touch_up(float x, float y) {
        // real painting
        mPath.lineTo(lastTouchX, lastTouchY);
        canvas.drawPath(mPath, mCurrentPaint);


        UndoRedoHistory historyEntry = new UndoRedoHistory();
        // The path is copied because mPath is reset at the end of this method.
        historyEntry.path = new Path(mPath);
        if (isCustomColorMode) {
            historyEntry.type = MODE_CUSTOM_COLOR;
            // The tint is stored so replay can redraw this stroke in the colour active when it was
            // drawn.
            historyEntry.color = initialColor;
        } else if (isColorMode) {
            historyEntry.type = MODE_COLOR;
        } else if (isBWMode) {
            historyEntry.type = MODE_BW;
        }
        // Stored width is already in bitmap pixels, so replay reproduces the stroke regardless of
        // the zoom at replay time.
        historyEntry.paintStrokeWidth = mCurrentPaint.getStrokeWidth();
        mHistoryContainer.add(historyEntry);

        index = 1;

        // Triggers onPrepareOptionsMenu, which enables undo now that the history has an entry.
        invalidateOptionsMenu();

        // kill this so we don't double draw
        mPath.reset();
        return true;
    }

    /**
     * Draws a path with mPaint into mBitmap and refreshes the view.
     */
    private void applyChanges(Path path) {
        canvas.drawPath(path, mPaint);
        mainImage.invalidate();
    }

    private void applyChanges() {
        canvas.drawPath(mPath, mPaint);
        mainImage.invalidate();

    }

    /**
     * Does nothing in zoom mode, where the current paint is null.
     */
    private void drawCurrentPath() {
        if (mCurrentPaint != null) {
            canvas.drawPath(mPath, mCurrentPaint);
            mainImage.setImageBitmap(mBitmap);
            mainImage.invalidate();
        }
    }

    /**
     * Sets the active tool's stroke width in bitmap pixels as slider pixels divided by the
     * matrix's x scale, so on-screen thickness stays the same while zoomed; 40 dp at density 2 is
     * 80 px, and at scale 0.5 that becomes 160 bitmap pixels. matrix must already be set, and only
     * x scale is read.
     */
    public void setCurrentProgress() {
        float[] val = new float[9];
        matrix.getValues(val);

        float scale = (val[Matrix.MSCALE_X]);

        if (MODE_TAB == MODE_COLOR) {
            mColorPaint.setStrokeWidth(currentProgressC / scale);
        } else if (MODE_TAB == MODE_BW) {
            mErasePaint.setStrokeWidth(currentProgressB / scale);
        } else if (MODE_TAB == MODE_CUSTOM_COLOR) {
            mCustomColorPaint.setStrokeWidth(currentProgressCC / scale);
        }

    }


    //    TOuch Operation End  ------------------------------------------

    //    SliderSeekbar Start ------------------------------------------
    public void setStokeWidthColor() {
        // Sets up the slider once: finds it and its container, sets range 0 to 100 starting at 40,
        // and on change converts dp to pixels, raises values below 1 to 1 so the width stays
        // positive, and recomputes the paint width; the change only reaches the colour paint while
        // MODE_TAB is the colour tool.
        if (mStokenWidthSeekBarColor == null) {
            mStokenWidthSeekBarColor = findViewById(R.id.sliderColor);
            rSliderColor = findViewById(R.id.rSliderColor);
            // Made visible here; onCreate hides the containers that do not belong to the colour
            // tool.
            rSliderColor.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarColor.getConfigBuilder()
                    .max(100)
                    .progress(40)
                    .build();
            mStokenWidthSeekBarColor.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    currentProgressC = Utils.dpToPx(progress);
                    if (currentProgressC <= 0) {
                        currentProgressC = 1;
                    }
                    setCurrentProgress();
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }
    }


    public void setStokeWidthCustomColor() {
        // Same setup as the colour slider, for the custom-colour width.
        if (mStokenWidthSeekBarCustomColor == null) {
            mStokenWidthSeekBarCustomColor = findViewById(R.id.sliderCustomColor);
            rSliderCustomColor = findViewById(R.id.rSliderCustomColor);
            rSliderCustomColor.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarCustomColor.getConfigBuilder()
                    .max(100)
                    .progress(40)
                    .build();
            mStokenWidthSeekBarCustomColor.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    currentProgressCC = Utils.dpToPx(progress);
                    if (currentProgressCC <= 0) {
                        currentProgressCC = 1;
                    }
                    setCurrentProgress();
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }
    }


    public void setStokeWidthErase() {
        // Same setup as the colour slider, for the greyscale width.
        if (mStokenWidthSeekBarErase == null) {
            mStokenWidthSeekBarErase = findViewById(R.id.sliderErase);
            rSliderErase = findViewById(R.id.rSliderErase);
            rSliderErase.setVisibility(View.VISIBLE);
            mStokenWidthSeekBarErase.getConfigBuilder()
                    .max(100)
                    .progress(40)
                    .build();
            mStokenWidthSeekBarErase.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    currentProgressB = Utils.dpToPx(progress);
                    if (currentProgressB <= 0) {
                        currentProgressB = 1;
                    }
                    setCurrentProgress();
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }
    }

    //    SliderSeekbar END ------------------------------------------
    class mRecyclerAdapter extends RecyclerView.Adapter<mRecyclerAdapter.mViewHolder> {

        /**
         * Loads the icon and title arrays; the row count comes from the titles, and a missing icon
         * falls back to defaulticon.
         */
        mRecyclerAdapter() {
            currentSelection = 0;
            defaulticon = R.drawable.ic_photo_filter;
            iconlist = getResources().obtainTypedArray(R.array.splash_filter_icons);
            titlelist = getResources().obtainTypedArray(R.array.splash_titles);
        }


        @Override
        public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new mViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_splash_filter, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(mViewHolder holder, final int position) {
            holder.icon.setImageResource(iconlist.getResourceId(position, defaulticon));
            int size = (int) getResources().getDimension(R.dimen.icon_item_image_size_recycler);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            holder.icon.setLayoutParams(lp);
            holder.title.setText(titlelist.getString(position));


            holder.wrapper.setBackgroundColor(Color.TRANSPARENT);
            // Rows are recycled, so the background is cleared first and only the selected position
            // is highlighted.
            if (currentSelection == position) {
                holder.wrapper.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.canvas_tool_bg));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlighting runs before the tool switch.
                    highlightSelectedOption(position, v);
                    itemClicked(position, v);
                }
            });
        }

        /**
         * Clears the old highlight if that row is on screen and highlights the tapped row;
         * position 5 never becomes the selection.
         */
        public void highlightSelectedOption(int position, View v) {

            int color = ContextCompat.getColor(getApplicationContext(),R.color.canvas_tool_bg);

            if (currentSelection != -1 &&
                    recyclerView.findViewHolderForAdapterPosition(currentSelection) != null
                    ) {
                ((mViewHolder) recyclerView.findViewHolderForAdapterPosition(currentSelection)).wrapper.setBackgroundColor(Color.TRANSPARENT);
            }
            if (position != 5) {
                ((mViewHolder) recyclerView.findViewHolderForAdapterPosition(position)).wrapper.setBackgroundColor(color);
                currentSelection = position;
            }
        }

        @Override
        public int getItemCount() {
            return titlelist.length();
        }


        /**
         * Holds the row's icon, title and highlight wrapper.
         */
        class mViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            LinearLayout wrapper;
            View view;

            mViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                icon = itemView.findViewById(R.id.filters_img);
                title = itemView.findViewById(R.id.filters_txt);
                wrapper = itemView.findViewById(R.id.ll_effect_wrapper);
            }
        }

        /**
         * Uses the row position directly as the tool; MODE_TAB is set and the width recomputed
         * before the switch. Each case chooses the paint, shows the matching slider and sets
         * exactly one mode flag; positions outside 0 to 3 change MODE_TAB but keep the previous
         * paint and flags.
         */
        public void itemClicked(int position, View v) {
            test = 2;
            MODE_TAB = position;
            setCurrentProgress();
            switch (position) {
                case MODE_COLOR:
                    mCurrentPaint = mColorPaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.VISIBLE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = false;
                    isBWMode = false;
                    isColorMode = true;
                    isCustomColorMode = false;

                    break;

                case MODE_BW:
                    mCurrentPaint = mErasePaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.VISIBLE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = false;
                    isBWMode = true;
                    isColorMode = false;
                    isCustomColorMode = false;
                    break;

                case MODE_ZOOM:
                    // No paint in zoom, so drawCurrentPath draws nothing.
                    mCurrentPaint = null;
                    whiteArea.setVisibility(View.VISIBLE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.GONE);
                    isZoomMode = true;
                    isBWMode = false;
                    isColorMode = false;
                    isCustomColorMode = false;
                    break;

                case MODE_CUSTOM_COLOR:

                    mCurrentPaint = mCustomColorPaint;
                    whiteArea.setVisibility(View.GONE);
                    rSliderErase.setVisibility(View.GONE);
                    rSliderColor.setVisibility(View.GONE);
                    rSliderCustomColor.setVisibility(View.VISIBLE);

                    isZoomMode = false;
                    isBWMode = false;
                    isColorMode = false;
                    isCustomColorMode = true;
                    // The picker opens each time the custom tool is chosen, even when it is
                    // already selected.
                    openColorDialog();

                    break;
            }
            oldPos = position;
        }


    }

    //    Bitmap Undo Operation

    public Bitmap proccessBitmapForUndo(Bitmap bm, int start, int end) {
        // Replays history entries start to end − 1 onto bm in order with each entry's recorded
        // width; bm must be mutable for a Canvas. Custom entries with color −1 are skipped, and
        // the others rebuild the tint and custom paint, so afterwards initialColor and the custom
        // paint hold the last replayed colour.
        Canvas tempCanvas = new Canvas(bm);

        for (int i = start; i < end; i++) {
            Paint fill = null;
            if (mHistoryContainer.get(i).type == MODE_COLOR) {
                mColorPaint.setStrokeWidth(mHistoryContainer.get(i).paintStrokeWidth);
                fill = mColorPaint;
            } else if (mHistoryContainer.get(i).type == MODE_BW) {
                mErasePaint.setStrokeWidth(mHistoryContainer.get(i).paintStrokeWidth);
                fill = mErasePaint;
            } else if (mHistoryContainer.get(i).type == MODE_CUSTOM_COLOR) {
                if (mHistoryContainer.get(i).color != -1) {
                    initialColor = mHistoryContainer.get(i).color;
                    customColorBitmap = newBitmapBW.copy(newBitmapBW.getConfig(), true);
                    customColorBitmap = Utils.getFilteredBitmap(customColorBitmap, initialColor);
                    initCustomPaint(false);
                    mCustomColorPaint.setShader(new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    mCustomColorPaint.setStrokeWidth(mHistoryContainer.get(i).paintStrokeWidth);
                    fill = mCustomColorPaint;
                }
            }
            if (fill != null) {
                tempCanvas.drawPath(mHistoryContainer.get(i).path, fill);
            }
        }


        return bm;
    }

    /**
     * Returns a new undo base, or null with no history, and sets lastUndoIndex; only the last 10
     * strokes stay separate. With 14 entries lastUndoIndex is 4 and entries 0 to 3 are baked onto
     * a copy of undoStartBitmap; with 10 or fewer it returns a plain copy.
     */
    public Bitmap getInternalBitmapForUndo() {
        if (mHistoryContainer.size() <= 0) {
            return null;
        }
        if (mHistoryContainer.size() > 10) {
            lastUndoIndex = mHistoryContainer.size() - 10;
        } else {
            lastUndoIndex = 0;
        }
        if (lastUndoIndex > 0) {
            return proccessBitmapForUndo(undoStartBitmap.copy(undoStartBitmap.getConfig(),true), 0, lastUndoIndex);
        } else {
            return undoStartBitmap.copy(undoStartBitmap.getConfig(),true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pop, menu);
        return true;
    }

    /**
     * Undo is enabled only while history exists; its icon is dimmed to alpha 80 otherwise.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem undoMenu = menu.findItem(R.id.undo);
        if (mHistoryContainer.size() > 0) {
            undoMenu.setEnabled(true);
            undoMenu.getIcon().setAlpha(255);
        } else {
            undoMenu.setEnabled(false);
            undoMenu.getIcon().setAlpha(80);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the shared change flag, then leaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            Log.d("uuuuuuuuuu", "pppppppppp");
            Utils.isChanged = false;
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.undo) {  // If the undo button was pressed
            // The task gets the current state; its callback installs the returned bitmap and
            // canvas so later strokes draw on the undone result.
            UndoAsyncTask undoAsyncTask = new UndoAsyncTask(new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Bitmap returnBitmap, Bitmap destinationBitmap, Canvas destinationCanvas) {
                    tempBitmap = returnBitmap;
                    mBitmap = destinationBitmap;
                    canvas = destinationCanvas;
                }
            }, tempBitmap, mHistoryContainer, lastUndoIndex, mBitmap, adapter, canvas, mainImage, SplashActivity.this);
            undoAsyncTask.execute();


        } else if (item.getItemId() == R.id.action_accept) {// if img done selected
            // The edited bitmap replaces the cache entry it was loaded from and the caller's
            // intent is returned with RESULT_OK; if mBitmap is null the screen stays open.
            if (mBitmap != null) {
                mCache.setImageToWarehouse("HIGH_QUALITY",mBitmap);
                setResult(RESULT_OK, getIntent());
                if (mBitmap != null) {
                    mBitmap = null;
                }
                if (bwBitmap != null) {
                    bwBitmap = null;
                }
                if (customColorBitmap != null) {
                    customColorBitmap = null;
                }
                System.gc();
                finish();
            }

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mBitmap != null) {
            mBitmap = null;
        }
        if (bwBitmap != null) {
            bwBitmap = null;
        }
        if (customColorBitmap != null) {
            customColorBitmap = null;
        }
        System.gc();
        finish();
    }

    /**
     * Writes the bitmap as PNG to Downloads/LayerMask/temp/<filename>.png, creating the folders;
     * IO errors are printed, not thrown.
     */
    public static void saveSingleFile(String filename, Bitmap finalBitmap) {

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "LayerMask/temp";
        File myDir = new File(root);
        myDir.mkdirs();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask/temp/" + filename + ".png");
        try {
            Log.d("CircleFragment", "File path::" + file.getPath());
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        byte[] byteArray = bs.toByteArray();
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            outStream.write(byteArray);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pans with one finger and pinch-zooms with two by editing matrix, then applies it to all four
     * views so layers stay aligned.
     */
    public boolean onZoomTouch(View view, MotionEvent event) {
        if (null == matrix) {
            matrix = matriximageViewCenter;
        }
        if (null == savedMatrix) {
            savedMatrix = new Matrix();
        }

        Log.d("hhhhhhhhhhh2=", "" + newBitmap.getHeight());
        Log.d("hhhhhhhhhhh3=", "" + ((ImageView) view).getHeight());
        if (isZoomMode) {
            isCall = false;
            // Masking the action lets pointer-down and pointer-up be recognised for any finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture, so a finger left down after a pinch does
                // not pan until a new down.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // The 10 px minimum avoids scale factors from fingers almost touching.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        // Each move starts again from the gesture-start matrix, so the offset is
                        // the total movement since the finger went down.
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, // create the transformation in the matrix of points
                                event.getY() - start.y);
                    } else if (mode == ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // Ratio of current to starting spacing: fingers 100 px apart growing
                            // to 150 px give 1.5, about the pinch midpoint.
                            scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);
                            Log.d("aaaaaaascale=", "" + scale);
                            // Brush width follows the new zoom so strokes keep their on-screen
                            // size.
                            setCurrentProgress();
                        }
                    }
                    break;
            }


            mainImage.setImageMatrix(matrix);
            imageColor.setImageMatrix(matrix);
            imageBW.setImageMatrix(matrix);
            imageCustomColor.setImageMatrix(matrix);
        }

        return true;
    }

    /**
     * Most recent pinch ratio.
     */
    float scale;

    /**
     * Distance between the first two pointers: (0, 0) and (30, 40) give 50. Returns 0 when a
     * second pointer is missing.
     */
    private float spacing(MotionEvent event) {
        float x = 0;
        try {
            x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            return 0;
        }

    }

    /**
     * Stores the average of the first two pointer positions.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    //    Custom Color Assign.
    public void openColorDialog() {
        // Opens the picker at the current tint; OK accepts the hex field only when it matches the
        // pattern, and otherwise the dialog stays open with nothing changed.
        count++;
        final ColorPicker cp = new ColorPicker(this, Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor));
        cp.show();
        Button okColor = cp.findViewById(R.id.okColorButton);

        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText hex_EDT = cp.findViewById(R.id.codHex);
                if (hex_EDT != null) {
                    String colorHex = hex_EDT.getText().toString();
                    String pattern = "-?[0-9a-fA-F]+";
                    if (colorHex != null && !"".equalsIgnoreCase(colorHex) && colorHex.matches(pattern)) {
                        colorHex = colorHex.toString();
                        int colour = 0;
                        // Parsed as a long and cast to int; the RGB channels come from the low 24
                        // bits and alpha is dropped, so "FF8800" gives r 255, g 136, b 0, as does
                        // "80FF8800".
                        colour = (int) Long.parseLong(colorHex, 16);
                        int r = (colour >> 16) & 0xFF;
                        int g = (colour >> 8) & 0xFF;
                        int b = (colour >> 0) & 0xFF;
                        int newColor = Color.rgb(r, g, b);

                        initialColor = newColor;

                        // The tint is rebuilt from the greyscale layer, shown in imageCustomColor,
                        // and a new custom paint with that shader becomes the active paint.
                        customColorBitmap = newBitmapBW.copy(newBitmapBW.getConfig(), true);
                        customColorBitmap = Utils.getFilteredBitmap(customColorBitmap, initialColor);
                        imageCustomColor.setImageBitmap(customColorBitmap);
                        imageCustomColor.invalidate();
                        initCustomPaint(true);
                        mCustomColorPaint.setShader(new BitmapShader(customColorBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        cp.dismiss();
                    }
                }

            }
        });
    }


    /**
     * Request code callers match in onActivityResult.
     */
    public static final int REQUEST_SPLASH = 1712;

    /**
     * Launches this screen for a result (REQUEST_SPLASH) and passes on the from_collage extra; the
     * caller stays open to take the result. The caller must be an Activity.
     */
    public static void startSplashActivity(IEditorMainPhoto iEditorMainPhoto){
        mainPhotoActivity = (Activity) iEditorMainPhoto;
        Intent splashIntent = new Intent(mainPhotoActivity,SplashActivity.class);
        // Forwards the caller's from_collage flag, false when the caller lacks it.
        splashIntent.putExtra("from_collage",mainPhotoActivity.getIntent().getBooleanExtra("from_collage",false));
        mainPhotoActivity.startActivityForResult(splashIntent, REQUEST_SPLASH);
        mainPhotoActivity = null; // the caller is not held after the start
    }

    //////To Save output Image
    private class imageSaveByAsync extends AsyncTask<String, Void, Boolean> {
        /**
         * Name passed to saveSingleFile and returned as the result extra.
         */
        String fileName;
        Bitmap bmp;

        private imageSaveByAsync(String fileName, Bitmap bmp) {
            this.fileName = fileName;
            this.bmp = bmp;
        }

        @Override
        protected void onPreExecute() {
            // Blocks touches while saving; onPostExecute clears the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // saveSingleFile handles IO errors itself, so false only comes from other exceptions,
            // such as from compress.
            boolean result = true;
            try {
                SplashActivity.saveSingleFile(fileName, bmp);
            } catch (Exception ex) {
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The success flag is not checked; the file name as given, without folder or
            // extension, goes back under "cutImagePath" with RESULT_OK.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (mBitmap != null) {
                mBitmap = null;
            }
            if (bwBitmap != null) {
                bwBitmap = null;
            }
            if (customColorBitmap != null) {
                customColorBitmap = null;
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("cutImagePath", fileName);
            setResult(RESULT_OK, returnIntent);
            if (pd != null) {
                pd.dismiss();
            }
            finish();
        }
    }

}
