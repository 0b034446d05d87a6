/*
 * Runs an editing screen with two modes, chosen by the intent extra "type". In "fill" mode a
 * bundled pattern is the background and the cached image floats over it as a movable sticker. In
 * "sticker" mode the cached image is the background and the user adds image and text stickers on
 * top. Pack and font lists are parsed from bundled JSON assets, plus a server file when the
 * fills.url property is set, into fills and textFonts, and shown in three horizontal lists: packs,
 * the images of one opened pack, and fonts. The flags isSubOpen, isText and isEdit track which
 * panel or editor is open. Pressing done renders the sticker view and stores the bitmap in
 * ImagesCache under "HIGH_QUALITY", the key also read at start.
 */
package mask.layer.kali.ari.com.layermask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mask.layer.kali.ari.com.api.AutofitEdittext;
import mask.layer.kali.ari.com.api.ColorPicker;
import mask.layer.kali.ari.com.api.FillStickerPojo;
import mask.layer.kali.ari.com.api.ImagesCache;
import mask.layer.kali.ari.com.api.LabelLayout;
import mask.layer.kali.ari.com.api.RealPathUtil;
import mask.layer.kali.ari.com.api.RoundRectCornerImageView;
import mask.layer.kali.ari.com.api.TextStickerPojo;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.photoview.PhotoView;
import mask.layer.kali.ari.com.sticker.BitmapStickerIcon;
import mask.layer.kali.ari.com.sticker.DeleteIconEvent;
import mask.layer.kali.ari.com.sticker.DrawableSticker;
import mask.layer.kali.ari.com.sticker.FlipHorizontallyEvent;
import mask.layer.kali.ari.com.sticker.Sticker;
import mask.layer.kali.ari.com.sticker.StickerIconEvent;
import mask.layer.kali.ari.com.sticker.StickerView;
import mask.layer.kali.ari.com.sticker.TextSticker;
import mask.layer.kali.ari.com.sticker.ZoomIconEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner adapters, the ad callbacks and ReadJsonTask.onPostExecute read and write this
 * activity's fields directly rather than receiving them as parameters, so the fields below act as
 * shared state for the whole screen.
 */
public class StickerActivity extends AppCompatActivity {


    /**
     * Holds every sticker, both image and text. On done, its createBitmap output becomes the
     * edited image handed back through the cache.
     */
    private StickerView stickerView;
    private TextSticker sticker;
    private PhotoView background_img;
    /**
     * Process-wide image store taken in onCreate. The key "HIGH_QUALITY" carries the starting
     * image in and the edited image out.
     */
    private ImagesCache mCache;
    private ImageButton goback, backgroungImagePick,textPick;
    private RecyclerView recyclerView, recycler_view_inner, recycler_view_Text;
    private FillAdapter mAdapter;
    private InnerFillAdapter mInnerAdapter;
    private TextFillAdapter textAdapter;
    private AutofitEdittext tv_input;
    Button tv_done;
    /**
     * isSubOpen means the pack-image list or the font list has replaced the pack list, and isText
     * means that sub-panel is the font list. isEdit means a double tap opened the text editor.
     * onBackPressed checks them in the order isEdit, isSubOpen, isText.
     */
    private boolean isSubOpen = false, isText = false, isEdit;
    private Dialog pd;
    View edit_text_lay;
    /**
     * Mode string, compared case-insensitively with "fill" and "sticker". Any other value, or a
     * missing extra, makes nearly every mode branch below do nothing.
     */
    String type;
    List<FillStickerPojo> allData = new ArrayList<>();

    /**
     * Pack entries parsed from the asset JSON, with server entries appended later by ReadJsonTask.
     * FillAdapter keeps this same list by reference, so appended entries appear once the list is
     * rebound.
     */
    ArrayList<FillStickerPojo> fills = new ArrayList<>();
    /**
     * Filled only in sticker mode, from fontJson.json. TextFillAdapter shows it directly.
     */
    ArrayList<TextStickerPojo> textFonts = new ArrayList<>();

    /**
     * Swapped for a freshly loaded ad each time one is closed. Every paid click checks isLoaded on
     * whatever instance is current at that moment.
     */
    private RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // Read first, because toolbarOperation and every mode check after it branch on this value.
        type = getIntent().getStringExtra("type");
        toolbarOperation();
        mCache = ImagesCache.getInstance();
        background_img = findViewById(R.id.background_img);
        // Set up before setForeground runs, since that method may add the cached image to this
        // view as a sticker.
        initializeStickerView();
        tv_input = findViewById(R.id.tv_input);
        tv_done = findViewById(R.id.tv_done);
        edit_text_lay = findViewById(R.id.edit_text_lay);

        recyclerView = findViewById(R.id.recycler_view_filters);
        recycler_view_inner = findViewById(R.id.recycler_view_inner);
        recycler_view_Text = findViewById(R.id.recycler_view_Text);

        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unwinds one level per tap. From the font list it returns to the pack images and
                // the pack list. From the pack images it returns to a rebuilt pack list. Only when
                // no panel is open does it leave the screen.
                if (isSubOpen) {
                    if (isText) {
                        isText = false;
                        recycler_view_inner.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recycler_view_Text.setVisibility(View.GONE);
                    }else{
                        isSubOpen = false;
                        recycler_view_inner.setVisibility(View.GONE);
                        // Rebuilt over the same fills list, so any entries appended by the
                        // download since the last build are shown.
                        mAdapter = new FillAdapter(fills, StickerActivity.this, "\"fills\"");
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // StickerActivity.super skips this class's onBackPressed override, so the
                    // isEdit state is not consulted on this path.
                    StickerActivity.super.onBackPressed();
                }
            }
        });

        backgroungImagePick = findViewById(R.id.backgroungImagePick);
        backgroungImagePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 111 ties this gallery pick to the branch in onActivityResult. If
                // Util.checkForPermissions returns false, nothing is started.
                if (Util.checkForPermissions(StickerActivity.this)) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111);

                }
            }
        });

        textPick = findViewById(R.id.textPick);
        // Text stickers exist only in sticker mode. For any other type the button keeps whatever
        // visibility the layout gives it.
        if(type!=null && "fill".equalsIgnoreCase(type)){
            textPick.setVisibility(View.GONE);
        }else if(type!=null && "sticker".equalsIgnoreCase(type)){
            textPick.setVisibility(View.VISIBLE);

        }

        textPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_view_inner.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                recycler_view_Text.setVisibility(View.VISIBLE);
                isText = true;
                isSubOpen = true;
            }
        });
        LinearLayoutManager mInnerRecycleLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager mRecycleLayoutText = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

       // fontJson stays null in fill mode, and json stays null for an unknown type. Both readers
       // treat null as nothing to parse.
       String fontJson = null,json = null;
        if(type!=null && "fill".equalsIgnoreCase(type)){
            json = loadJSONFromAsset(this,"fillJson.json");
        }else if(type!=null && "sticker".equalsIgnoreCase(type)){
            json = loadJSONFromAsset(this,"stickerJson.json");
            fontJson = loadTextJSONFromAsset(this,"fontJson.json");
            textPick.setVisibility(View.VISIBLE);
        }

        // Must run before FillAdapter is built below, because the adapter shows fills as it stands
        // at that moment.
        readAssetJsonData(json);
        if(type!=null && "sticker".equalsIgnoreCase(type)){
            readAssetTextJsonData(fontJson);
            recycler_view_Text.setLayoutManager(mRecycleLayoutText);
            recycler_view_Text.setItemAnimator(new DefaultItemAnimator());

            textAdapter = new TextFillAdapter(textFonts, StickerActivity.this);
            recycler_view_Text.setAdapter(textAdapter);

            recycler_view_Text.setHasFixedSize(true);
            recycler_view_Text.setNestedScrollingEnabled(false);
        }

        // Sets the starting background for the mode: the bundled pattern in fill mode, or the
        // cached image in sticker mode.
        generateBG();


        // The pack list starts with the parsed fills. The inner adapter starts on an empty array,
        // so the inner list shows no rows until a pack is opened.
        mAdapter = new FillAdapter(fills, StickerActivity.this, type);
        mInnerAdapter = new InnerFillAdapter(new String[0], StickerActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recycler_view_inner.setLayoutManager(mInnerRecycleLayout);
        recycler_view_inner.setItemAnimator(new DefaultItemAnimator());
        recycler_view_inner.setAdapter(mInnerAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recycler_view_inner.setHasFixedSize(true);
        recycler_view_inner.setNestedScrollingEnabled(false);
        // Runs after the sticker view and all adapters exist, since it may add a sticker and start
        // the download that replaces mAdapter.
        setForeground();

        // Starts loading an ad so paid items can be offered. Until loading finishes, the WATCH
        // button only logs a message.
        createAndLoadRewardedAd();
    }

    /**
     * Creates a new RewardedAd, stores it in the field and starts loading it. The return value is
     * that same object. Both load callbacks are empty, so readiness is seen only through isLoaded
     * when a paid item is clicked.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(this,
                "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only the gallery pick started with code 111 is handled. A cancelled pick has a result
        // other than RESULT_OK and falls through with no message.
        if (requestCode == 111) {
            if (requestCode == 111 && resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Uri mImageUri = data.getData();
                    if (mImageUri != null) {
                        String path = null;
                        // The file path is resolved through RealPathUtil by platform level: below
                        // 11, 11 to 18, and 19 and above. A null or empty result leads to the
                        // failure snackbar further down.
                        if (Build.VERSION.SDK_INT < 11)
                            path = RealPathUtil.getRealPathFromURI_BelowAPI11(getApplicationContext(), mImageUri);
                        else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18)
                            path = RealPathUtil.getRealPathFromURI_API11to18(getApplicationContext(), mImageUri);
                        else if (Build.VERSION.SDK_INT >= 19)
                            path = RealPathUtil.getRealPathApi19Plus(getApplicationContext(), mImageUri);

                        // In fill mode the picked file replaces the background. In sticker mode it
                        // is added as a new image sticker. Both loads wrap their Target in keep so
                        // it survives until Picasso calls back.
                        if (path != null && !"".equalsIgnoreCase(path)) {
                            if(type!=null && "fill".equalsIgnoreCase(type)){
                                Picasso.with(this).load("file://" + path).into(keep(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        background_img.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                }));
                            }else if(type!=null && "sticker".equalsIgnoreCase(type)){

                                Picasso.with(this).load("file://" + path).into(keep(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        loadStickerBitmap("sticker",bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                }));
                            }
                        } else {
                            // Reached when a Uri came back but no usable file path could be
                            // derived from it. The message wording depends on the mode.
                            if(type!=null && "fill".equalsIgnoreCase(type)) {
                                Snackbar.make(background_img, "Failed to load background image", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }else if(type!=null && "sticker".equalsIgnoreCase(type)) {
                                Snackbar.make(background_img, "Failed to load sticker", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        }
                    }
                } else {

                    // Reached when the returned intent carries no Uri at all.
                    if(type!=null && "fill".equalsIgnoreCase(type)) {
                        Snackbar.make(background_img, "No background image selected", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }else if(type!=null && "sticker".equalsIgnoreCase(type)) {
                        Snackbar.make(background_img, "No sticker selected", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            }
        }
    }

    /**
     * In fill mode, the image cached under "HIGH_QUALITY" becomes a movable sticker over the
     * pattern background. In either known mode, the matching pack file is also requested from the
     * server when fills.url is set.
     */
    private void setForeground() {
        if(type!=null && "fill".equalsIgnoreCase(type)) {
            if (mCache != null && background_img!=null && mCache.getImageFromWarehouse("HIGH_QUALITY") != null) {
                loadStickerBitmap("fill",mCache.getImageFromWarehouse("HIGH_QUALITY"));
            }

            addMOreFills("fillJson.json");
        }else if(type!=null && "sticker".equalsIgnoreCase(type)) {
            addMOreFills("stickerJson.json");
        }
    }

    /**
     * Fill mode starts on the bundled wall1.jpg asset. Sticker mode uses the cached image itself
     * as the fixed background, so stickers sit over it. With no cached image in sticker mode, the
     * background stays as the layout leaves it.
     */
    private void generateBG(){
        if(type!=null && "fill".equalsIgnoreCase(type)) {
            Picasso.with(this).load("file:///android_asset/fill/Pattern/wall1.jpg").into(keep(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    background_img.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            }));
        }else if(type!=null && "sticker".equalsIgnoreCase(type)) {
            if (mCache != null && background_img!=null && mCache.getImageFromWarehouse("HIGH_QUALITY") != null) {
                background_img.setImageBitmap(mCache.getImageFromWarehouse("HIGH_QUALITY"));
            }
        }
    }

    private void addMOreFills(String file) {
        // The server's folder is the setting fills.url (e.g. http://127.0.0.1:8080/); unset, nothing is fetched.
        String server = System.getProperty("fills.url");
        if (server != null) {
            // The file name is appended with no separator, so the property value must end with
            // one, as in its example.
            new ReadJsonTask(true).execute(server + file);
        }
    }

    // Picasso holds a Target only weakly: each is kept here, or a collection may drop it before the image comes.
    private final List<Target> targets = new ArrayList<>();

    /**
     * Returns its argument so it can wrap a Target inline inside into(). Entries are only ever
     * added, so every Target passed here stays referenced while the activity lives.
     */
    private Target keep(Target target) {
        targets.add(target);
        return target;
    }

    /**
     * Parses a JSON object whose array key depends on the mode, "Fills" or "Stickers", and appends
     * one FillStickerPojo per element to fills. Each element needs name, path, thumbnailPath,
     * isPaid and images. A missing or mistyped key throws JSONException, which stops the loop but
     * keeps entries already appended. Both asset text and downloaded text pass through here, so a
     * later call adds to fills rather than replacing it.
     */
    private void readAssetJsonData(String json) {
        if (json != null && !"".equalsIgnoreCase(json)) {
            JSONArray m_jArry = null;
            try {
                JSONObject obj = new JSONObject(json);
                // An unknown type leaves m_jArry null, and the method then adds nothing.
                if(type!=null && "fill".equalsIgnoreCase(type)){
                    m_jArry = obj.getJSONArray("Fills");
                }else if(type!=null && "sticker".equalsIgnoreCase(type)){
                    m_jArry = obj.getJSONArray("Stickers");
                }

                if (m_jArry != null) {
                    for (int i = 0; i < m_jArry.length(); i++) {
                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                        FillStickerPojo pojo = new FillStickerPojo();
                        pojo.setName(jo_inside.getString("name"));
                        pojo.setPath(jo_inside.getString("path"));
                        pojo.setThumbnailPath(jo_inside.getString("thumbnailPath"));
                        pojo.setPaid(jo_inside.getBoolean("isPaid"));
                        // These paths become the rows of InnerFillAdapter when the pack is opened.
                        pojo.setImages(toStringArray(jo_inside.getJSONArray("images")));
                        fills.add(pojo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the "Fonts" array into textFonts. Each element's path is later given to
     * Typeface.createFromAsset, so it must name a font file inside the assets folder. A bad
     * element ends the loop as in readAssetJsonData.
     */
    private void readAssetTextJsonData(String json) {
        if (json != null && !"".equalsIgnoreCase(json)) {
            JSONArray m_jArry = null;
            try {
                JSONObject obj = new JSONObject(json);
                m_jArry = obj.getJSONArray("Fonts");

                if (m_jArry != null) {
                    for (int i = 0; i < m_jArry.length(); i++) {
                        JSONObject jo_inside = m_jArry.getJSONObject(i);
                        TextStickerPojo pojo = new TextStickerPojo(jo_inside.getString("name"),
                                jo_inside.getString("path"),
                                jo_inside.getBoolean("isPaid"));
                        textFonts.add(pojo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies a JSONArray into a String array of the same length using optString, so a non-string
     * element becomes its string form: ["a.png", 3] gives {"a.png", "3"}. A null array gives null,
     * not an empty array.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null)
            return null;

        String[] arr = new String[array.length()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = array.optString(i);
        }
        return arr;
    }


    /**
     * Sizes the buffer from available(), fills it with a single read and decodes it as UTF-8. Any
     * IOException, such as a missing asset, prints the trace and returns null, which both JSON
     * readers treat as nothing to parse.
     */
    public String loadJSONFromAsset(Activity activity, String jsonFile) {
        String json = null;
        try {

            InputStream is = activity.getAssets().open(jsonFile);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Same steps as loadJSONFromAsset. Called only for the font list.
     */
    public String loadTextJSONFromAsset(Activity activity, String jsonFile) {
        String json = null;
        try {

            InputStream is = activity.getAssets().open(jsonFile);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Rebuilds the sticker view's icon set on every call. Delete, zoom and horizontal flip are
     * always included. The color picker icon is added only when isTextDrawable is true. The
     * listener in initializeStickerView calls this on add, click and touch-down, so the icon set
     * follows the kind of sticker last handled.
     */
    public void setIcons(boolean isTextDrawable) {
        Drawable drawableClose = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon close = new BitmapStickerIcon(drawableClose,
                0);
        close.setIconEvent(new DeleteIconEvent());

        Drawable drawableZoom = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_scale_white_18dp);
        BitmapStickerIcon zoom = new BitmapStickerIcon(drawableZoom,
                3);
        zoom.setIconEvent(new ZoomIconEvent());

        Drawable drawableFilp = ContextCompat.getDrawable(this,
                R.drawable.sticker_ic_flip_white_18dp);
        BitmapStickerIcon flip = new BitmapStickerIcon(drawableFilp,
                1);
        flip.setIconEvent(new FlipHorizontallyEvent());

        // Only text stickers can be recolored, so ColorIconEvent is reachable only through this
        // branch.
        if(isTextDrawable){
            Drawable drawableColorPicker = ContextCompat.getDrawable(this,
                    R.drawable.ic_color_picker);
            BitmapStickerIcon colorPications = new BitmapStickerIcon(drawableColorPicker,
                    2);
            colorPications.setIconEvent(new ColorIconEvent());
            stickerView.setIcons(Arrays.asList(close, zoom, flip, colorPications));
        }else{
            stickerView.setIcons(Arrays.asList(close, zoom, flip));
        }
    }


    /**
     * Shows the ColorPicker dialog and takes over its OK button's click handling. The hex text in
     * codHex is applied to the given sticker. Empty or non-hex text leaves the dialog open and
     * changes nothing.
     */
    public void showColorPicker(final TextSticker sticker){

       final ColorPicker cp = new ColorPicker(StickerActivity.this, 255, 255, 255);

        cp.show();
        final Button okColor = cp.findViewById(R.id.okColorButton);
        okColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText Hext = cp.findViewById(R.id.codHex);
                if (Hext != null) {
                    String text = Hext.getText().toString();
                    if (text != null && !"".equalsIgnoreCase(text) && text.matches("-?[0-9a-fA-F]+")) {
                        // Parsed as a long and cast to int, which keeps the low 32 bits. Only the
                        // low three bytes are used below, so any alpha digits written in front are
                        // dropped.
                        long color = Long.parseLong(text, 16);
                        int v1 = (int) color;

                        // Splits the value into channels: "FF8800" gives red 0xFF = 255, green
                        // 0x88 = 136, blue 0x00 = 0. Color.rgb then sets full opacity.
                        int colorPicked = Color.rgb((v1 >> 16) & 0xFF, (v1 >> 8) & 0xFF, (v1 >> 0) & 0xFF);

                        updateTextStickerColor(sticker, colorPicked);
                        cp.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Looks up the sticker view and sets it up with the image-sticker icon set, unlocked and
     * constrained. It then installs the listener that swaps icon sets and opens the text editor.
     */
    private void initializeStickerView() {
        //Initialize Sticker View
        stickerView = findViewById(R.id.sticker_view);
        setIcons(false);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            // Add, click and touch-down each pick the icon set by sticker class, so the color icon
            // shows only while a TextSticker is the one being handled.
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    setIcons(true);
                } else if (sticker instanceof DrawableSticker) {
                    setIcons(false);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    setIcons(true);
                } else if (sticker instanceof DrawableSticker) {
                    setIcons(false);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    setIcons(true);
                } else if (sticker instanceof DrawableSticker) {
                    setIcons(false);
                }
            }

            @Override
            public void onStickerDoubleTapped(final Sticker sticker) {
                // Opens the editor only for a text sticker and only while the editor is hidden, so
                // a double tap during editing is ignored.
                if (sticker instanceof TextSticker  && edit_text_lay!=null && edit_text_lay.getVisibility()==View.GONE) {
                    isEdit = true;
                    edit_text_lay.setVisibility(View.VISIBLE);
                    edit_text_lay.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard up. The Done handler hides it again.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    if (tv_input != null && tv_done != null) {
                        // The Done listener is replaced on every double tap and captures that
                        // sticker, so Done always edits the text sticker that was double-tapped
                        // last.
                        tv_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isEdit = false;
                                // The trimmed text must be non-empty. Otherwise a snackbar asks
                                // for text and the editor stays visible for another try.
                                if(tv_input.getText()!=null && !"".equalsIgnoreCase(tv_input.getText().toString().trim())) {
                                    ((TextSticker) sticker).setText(tv_input.getText().toString().trim()).resizeText();
                                    // resizeText refits the sticker to its new text. replace then
                                    // puts it back into the view, and invalidate forces a redraw.
                                    stickerView.replace(sticker);
                                    stickerView.invalidate();
                                    edit_text_lay.setVisibility(View.GONE);
                                }else{
                                    Snackbar.make(edit_text_lay, "Please provide some text", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }

                                // Runs on both outcomes, so the keyboard closes even when the text
                                // was rejected.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(tv_input.getWindowToken(), 0);

                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stcikers, menu);
        return true;
    }


    /**
     * Returns the absolute path of the named folder under the public Pictures directory, creating
     * it if needed. When mkdirs fails it returns an empty string rather than null.
     */
    public static String getFolderName(String folder) {
        File albumFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);

        if (!albumFile.exists()) {
            if (!albumFile.mkdirs()) {
                return "";
            }
        }

        return albumFile.getAbsolutePath();
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Names the file from the current time, with pattern yyyyMMdd_HHmmss plus ".jpg", so two calls
     * within the same second give the same name. It goes in the Pictures subfolder when storage is
     * mounted, otherwise in the app's internal files directory. Only the File object is built;
     * nothing is written to disk.
     */
    public static File getNewFile(Context context, String folderName) {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String date = s.format(new Date());
        String filePath;
        if (isSDAvailable()) {
            filePath = getFolderName(folderName) + File.separator + date + ".jpg";
        } else {
            filePath = context.getFilesDir().getPath() + File.separator + date + ".jpg";
        }

        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        return new File(filePath);
    }


    /**
     * Closes one layer per press in a fixed order: the text editor first, then the font list, then
     * the pack-image list, and only then the activity. The pack list is rebuilt on the way out so
     * downloaded entries are shown.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            isEdit = false;
            edit_text_lay.setVisibility(View.GONE);
        }else if (isSubOpen) {
            if (isText) {
                isText = false;
                recycler_view_inner.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recycler_view_Text.setVisibility(View.GONE);
            }else{
                isSubOpen = false;
                recycler_view_inner.setVisibility(View.GONE);
                mAdapter = new FillAdapter(fills, StickerActivity.this, "\"fills\"");
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar navigation icon calls the superclass directly. It leaves at once without
        // unwinding any panel or the editor, and without setting a result.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        // Only sets CENTER_CROP on the background. Nothing in this screen switches it back.
        if (id == R.id.action_fit) {
            background_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return true;
        }

        // Asks for confirmation first, because the cached image gets overwritten. "Discard" only
        // closes the dialog.
        if (id == R.id.action_done) {
            new AlertDialog.Builder(this)
                    .setMessage("Do you want to apply changes ? This cannot be undone.")
                    .setCancelable(false)
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            pd = Util.showLayerMaskDialog(StickerActivity.this, "Processing...", "Please wait while we process the image");
                            if (mCache != null) {


                                // The rendered sticker view replaces the "HIGH_QUALITY" image,
                                // which is how the caller receives the edit, and the original
                                // intent comes back with RESULT_OK. If mCache is null or
                                // createBitmap returns null, nothing is stored and the activity
                                // stays open.
                                Bitmap resultBitmap = stickerView.createBitmap();

                                if (resultBitmap != null) {
                                    mCache.setImageToWarehouse("HIGH_QUALITY", resultBitmap);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                    if(pd != null)
                                        pd.dismiss();
                                }
                            }


                        }
                    })
                    .setNegativeButton("Discard", null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the bitmap in a BitmapDrawable with this activity's resources and adds it as a new
     * DrawableSticker with position argument 1. Every image sticker on this screen, from the
     * cache, the gallery or a pack, is added through here.
     */
    private void loadStickerBitmap(String type,Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        stickerView.addSticker(new DrawableSticker(drawable), 1);
    }

    /**
     * Reads the type field, so onCreate must set type before calling this. The title text is set
     * only when the toolbar has toolbar_title and the mode is known. The built-in title is hidden
     * so only that view shows.
     */
    private void toolbarOperation() {
        Toolbar toolbar = findViewById(R.id.black_and_white_toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_cancel));
        if (toolbar.findViewById(R.id.toolbar_title) != null) {
            TextView mToolBartitle = toolbar.findViewById(R.id.toolbar_title);
            if(type!=null && "fill".equalsIgnoreCase(type)){
                mToolBartitle.setText("Fill");
            }else if(type!=null && "sticker".equalsIgnoreCase(type)) {
                mToolBartitle.setText("Stickers");
            }
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void testReplace(View view) {
        if (stickerView.replace(sticker)) {
            Toast.makeText(StickerActivity.this, "Replace Sticker successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(StickerActivity.this, "Replace Sticker failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the lock state on each call.
     */
    public void testLock(View view) {
        stickerView.setLocked(!stickerView.isLocked());
    }

    public void testRemove(View view) {
        if (stickerView.removeCurrentSticker()) {
            Toast.makeText(StickerActivity.this, "Remove current Sticker successfully!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(StickerActivity.this, "Remove current Sticker failed!", Toast.LENGTH_SHORT).show();
        }
    }

    public void testRemoveAll(View view) {
        stickerView.removeAllStickers();
    }

    /**
     * Same effect as testRemoveAll: every sticker is removed, and the background view is not
     * touched.
     */
    public void reset(View view) {
        stickerView.removeAllStickers();
    }

    /**
     * Creates a white, centered text sticker in the given typeface, with a hint to double tap that
     * the handler in initializeStickerView answers. resizeText runs after the text and style are
     * set so the size fits them. The local variable shadows the sticker field.
     */
    public void addNewTextSticker(Typeface typeface) {
        final TextSticker sticker = new TextSticker(StickerActivity.this);
        sticker.setTypeface(typeface);
        sticker.setText("Double Tap to change text");
        sticker.setTextColor(Color.WHITE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /**
     * Applies the color, then calls replace and invalidate so the view redraws the changed
     * sticker. Called from the color picker's OK button.
     */
    public void updateTextStickerColor(TextSticker sticker, int color) {
        sticker.setTextColor(color);
        stickerView.replace(sticker);
        stickerView.invalidate();
    }


    /**
     * Lists the packs in fills. A click on a free pack, or on a paid pack after a reward, hides
     * this list and shows the pack's images in the inner list with isSubOpen set.
     */
    class FillAdapter extends RecyclerView.Adapter<FillAdapter.MyViewHolder> {

        String type;

        private List<FillStickerPojo> packs;

        public class MyViewHolder extends RecyclerView.ViewHolder {
             RoundRectCornerImageView fill_Sections;
            private final TextView fill_sec_name;
            LabelLayout label_layout;

            public MyViewHolder(View view) {
                super(view);
                fill_Sections =  view.findViewById(R.id.fill_Sections);
                fill_sec_name = view.findViewById(R.id.fill_sec_name);
                label_layout = view.findViewById(R.id.label_layout);

            }
        }

        public FillAdapter(List<FillStickerPojo> packs, Context mContext, String type) {
            this.packs = packs;
            this.type = type;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fill_bg_layout, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // packs is the activity's own fills list, so entries appended by the download appear
            // here after the adapter is rebuilt.
            final FillStickerPojo pack = packs.get(position);
            if(pack!=null) {
                holder.fill_sec_name.setText(pack.getName());
                holder.fill_sec_name.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE keeps the label's space, so paid and free rows share
                // the same layout.
                if (pack.isPaid()) {
                    holder.label_layout.setVisibility(View.VISIBLE);
                }else{
                    holder.label_layout.setVisibility(View.INVISIBLE);
                }

                holder.fill_Sections.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Paid packs go through the rewarded-ad dialog. Free packs open straight
                        // away in the else branch below.
                        if (pack.isPaid()) {

                            // Paid packs are unlocked once by watching a rewarded video
                            final AlertDialog dialog = new AlertDialog.Builder(StickerActivity.this)
                                    .setMessage("PRO PACK: Do you want to watch a video to use this pack once?")
                                    .setCancelable(false)
                                    .setPositiveButton("WATCH", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // With no loaded ad, WATCH only logs, and the dialog
                                            // closes with no effect.
                                            if (rewardedAd.isLoaded()) {
                                                RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                    @Override
                                                    public void onRewardedAdClosed() {
                                                        // A shown ad is not shown again. A new one is
                                                        // created and loaded for the next paid click.
                                                        rewardedAd = createAndLoadRewardedAd();
                                                    }

                                                    @Override
                                                    public void onUserEarnedReward(RewardItem reward) {
                                                        Snackbar.make(background_img, "Congrats !!! Applied PRO feature.", Snackbar.LENGTH_LONG)
                                                                .setAction("Action", null).show();
                                                        // The reward opens the pack exactly as a free click
                                                        // does. Nothing records the unlock, so the next
                                                        // click on the pack asks again, matching the "once"
                                                        // in the message.
                                                        isSubOpen = true;
                                                        recyclerView.setVisibility(View.GONE);
                                                        mInnerAdapter = new InnerFillAdapter(pack.getImages(), StickerActivity.this);
                                                        recycler_view_inner.setAdapter(mInnerAdapter);
                                                        FillAdapter.this.notifyDataSetChanged();
                                                        recycler_view_inner.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onRewardedAdFailedToShow(int errorCode) {

                                                    }

                                                    @Override
                                                    public void onRewardedAdOpened() {

                                                    }
                                                };
                                                rewardedAd.show(StickerActivity.this, adCallback);
                                            } else {
                                                Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                                            }
                                        }
                                    })
                                    .setNegativeButton("Discard", null)
                                    .create();
                            dialog.setView(getLayoutInflater().inflate(R.layout.pro_dialog, null));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

                                    ImageView dialogImage = dialog.findViewById(R.id.goProDialogImage);
                                    Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ad_dialog_img);
                                    // Keeps the banner drawable's aspect ratio at the view's
                                    // current width. For a 600 px wide view and a 400 by 200
                                    // bitmap, the height is 600 × 200 / 400 = 300.
                                    float imageWidthInPX = dialogImage.getWidth();
                                    dialogImage.setLayoutParams(new LinearLayout.LayoutParams(Math.round(imageWidthInPX),
                                            Math.round(imageWidthInPX * bitmap.getHeight() / bitmap.getWidth())));
                                }
                            });
                            dialog.show();


                        } else {
                            isSubOpen = true;
                            recyclerView.setVisibility(View.GONE);
                            mInnerAdapter = new InnerFillAdapter(pack.getImages(), StickerActivity.this);
                            recycler_view_inner.setAdapter(mInnerAdapter);
                            FillAdapter.this.notifyDataSetChanged();
                            recycler_view_inner.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Loads the pack thumbnail into the row. The Target goes through keep so Picasso's
                // weak reference does not let it be dropped.
                Picasso.with(StickerActivity.this).load(pack.getThumbnailPath()).into(keep(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        holder.fill_Sections.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                }));
            }
        }

        @Override
        public int getItemCount() {
            return packs.size();
        }
    }

    /**
     * Shows the images of one opened pack. Tapping one sets it as the background in fill mode, or
     * adds it as an image sticker in sticker mode. The type read below is the activity's field,
     * since this adapter has none of its own.
     */
    class InnerFillAdapter extends RecyclerView.Adapter<InnerFillAdapter.MyViewHolder> {
        private String[] paths;
        /**
         * Holds the tapped row's index, which onBindViewHolder compares to restore the highlight
         * on rebind. lastSelectedView lets a new tap clear the old highlight without a rebind.
         */
        int selectedPosition = 200000;
        RelativeLayout lastSelectedView;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RoundRectCornerImageView fill_Sections ;
            private final TextView fill_sec_name;
            RelativeLayout selectionrelative;

            public MyViewHolder(View view) {
                super(view);
                fill_Sections =  view.findViewById(R.id.fill_Sections);
                fill_sec_name = view.findViewById(R.id.fill_sec_name);
                selectionrelative = view.findViewById(R.id.selectionrelative);

            }
        }

        public InnerFillAdapter(String[] paths, Context mContext) {
            this.paths = paths;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fill_bg_layout, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            if (paths != null) {
                // The click handler below keeps this path, so the tap loads the full image the row
                // was bound to.
                final String path = paths[position];
                if (path != null) {
                    holder.fill_sec_name.setText("");
                    holder.fill_sec_name.setVisibility(View.GONE);

                    if (selectedPosition == position) {
                        holder.selectionrelative.setSelected(true);
                    } else {
                        holder.selectionrelative.setSelected(false);
                    }
                    holder.fill_Sections.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lastSelectedView != null) {
                                lastSelectedView.setSelected(false);
                            }

                            holder.selectionrelative.setSelected(true);
                            lastSelectedView = holder.selectionrelative;
                            selectedPosition = position;

                            // Clears the previous highlight and marks this row before loading, so
                            // the selection shows even if the load fails.
                            if(type!=null && "fill".equalsIgnoreCase(type)){
                                Picasso.with(StickerActivity.this).load(path).into(keep(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        background_img.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                }));
                            }else if(type!=null && "sticker".equalsIgnoreCase(type)){
                                Picasso.with(StickerActivity.this).load(path).into(keep(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        loadStickerBitmap("sticker",bitmap);
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                }));
                            }
                        }
                    });
                    // Row previews are decoded at 100 by 100 pixels. The full-size image is loaded
                    // only on tap.
                    Picasso.with(StickerActivity.this).load(path).resize(100,100).into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.fill_Sections.setImageBitmap(bitmap);
                        }
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    }));
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty array, as passed in at start, gives zero rows.
            return paths.length;
        }
    }

    /**
     * Shows one "Aa" sample per font in textFonts, drawn in that font. A tap adds a new text
     * sticker in it; paid fonts first go through the rewarded ad.
     */
    class TextFillAdapter extends RecyclerView.Adapter<TextFillAdapter.MyViewHolder> {
        private ArrayList<TextStickerPojo> textFonts;
        int selectedPosition = 200000;
        RelativeLayout lastSelectedRelative;

        public class MyViewHolder extends RecyclerView.ViewHolder {
             private final TextView fill_sec_name;
            private LabelLayout label_layout;
            private  RelativeLayout selectionRecyclerviewText;

            public MyViewHolder(View view) {
                super(view);
                fill_sec_name = view.findViewById(R.id.fill_sec_name);
                label_layout =  view.findViewById(R.id.label_layout);
                selectionRecyclerviewText =  view.findViewById(R.id.selectionRecyclerviewText);
            }
        }

        public TextFillAdapter(ArrayList<TextStickerPojo> fills, Context mContext) {
            this.textFonts = fills;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fill_text_layout, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The highlight uses the same pair of selectedPosition and last-selected view as
            // InnerFillAdapter.
            if(textFonts!=null){
                final TextStickerPojo pojo = textFonts.get(position);
                if(pojo!=null){

                    if (selectedPosition == position) {
                        holder.selectionRecyclerviewText.setSelected(true);
                    } else {
                        holder.selectionRecyclerviewText.setSelected(false);
                    }

                    holder.fill_sec_name.setText("Aa");
                    holder.fill_sec_name.setVisibility(View.VISIBLE);

                    // The Typeface is created from the asset on each bind and captured for the
                    // click, so the new sticker gets the same face the sample shows.
                    final Typeface face= Typeface.createFromAsset(getAssets(), pojo.getPath());
                    holder.fill_sec_name.setTypeface(face);
                    if (pojo.isPaid()) {
                        holder.label_layout.setVisibility(View.VISIBLE);
                    }else{
                        holder.label_layout.setVisibility(View.INVISIBLE);
                    }
                    holder.fill_sec_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pojo.isPaid()) {
                                // Paid fonts are unlocked once by watching a rewarded video
                                final AlertDialog dialog = new AlertDialog.Builder(StickerActivity.this)
                                        .setMessage("PRO PACK: Do you want to watch a video to use this pack once?")
                                        .setCancelable(false)
                                        .setPositiveButton("WATCH", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                if (rewardedAd.isLoaded()) {
                                                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                        @Override
                                                        public void onRewardedAdClosed() {
                                                            rewardedAd = createAndLoadRewardedAd();
                                                        }

                                                        @Override
                                                        public void onUserEarnedReward(RewardItem reward) {
                                                            Snackbar.make(background_img, "Congrats !!! Applied PRO feature.", Snackbar.LENGTH_LONG)
                                                                    .setAction("Action", null).show();
                                                            // Sets isText only. isSubOpen was already set when
                                                            // textPick opened this list.
                                                            isText = true;
                                                            if (lastSelectedRelative != null) {
                                                                lastSelectedRelative.setSelected(false);
                                                            }

                                                            holder.selectionRecyclerviewText.setSelected(true);
                                                            lastSelectedRelative = holder.selectionRecyclerviewText;
                                                            selectedPosition = position;

                                                            addNewTextSticker(face);
                                                        }

                                                        @Override
                                                        public void onRewardedAdFailedToShow(int errorCode) {

                                                        }

                                                        @Override
                                                        public void onRewardedAdOpened() {

                                                        }
                                                    };
                                                    rewardedAd.show(StickerActivity.this, adCallback);
                                                } else {
                                                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                                                }
                                            }
                                        })
                                        .setNegativeButton("Discard", null)
                                        .create();
                                dialog.setView(getLayoutInflater().inflate(R.layout.pro_dialog, null));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

                                        ImageView dialogImage = dialog.findViewById(R.id.goProDialogImage);
                                        Bitmap bitmap=BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ad_dialog_img);
                                        float imageWidthInPX=dialogImage.getWidth();
                                        dialogImage.setLayoutParams(new LinearLayout.LayoutParams(Math.round(imageWidthInPX),
                                                Math.round(imageWidthInPX*bitmap.getHeight()/bitmap.getWidth())));

                                    }
                                });
                                dialog.show();

                            }else{
                                isText = true;
                                if (lastSelectedRelative != null) {
                                    lastSelectedRelative.setSelected(false);
                                }

                                holder.selectionRecyclerviewText.setSelected(true);
                                lastSelectedRelative = holder.selectionRecyclerviewText;
                                selectedPosition = position;

                                addNewTextSticker(face);
                            }
                        }
                    });


                }
            }
        }

        @Override
        public int getItemCount() {
            return textFonts.size();
        }
    }

    /**
     * Downloads one URL off the main thread, then on the main thread appends the parsed packs to
     * fills and rebuilds the pack list adapter.
     */
    public class ReadJsonTask extends AsyncTask<String, Void, String> {

        boolean isRefresh = false;

        public ReadJsonTask(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... urls) {
            // urls comes from the execute() call: urls[0] is the url.
            try {
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                // Only the stream close in downloadUrl's finally block can throw here, because
                // downloadUrl catches everything else and returns null. This message is not JSON,
                // so the parse in readAssetJsonData fails and fills stays unchanged.
                return "Unable to download the requested page.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null result from a failed download skips the rebuild. Any text is parsed with
                // the mode's array key, so the server file must follow the same "Fills" or
                // "Stickers" layout as the asset.
                if (result != null && !"".equalsIgnoreCase(result)) {
                    readAssetJsonData(result);
                    mAdapter = new FillAdapter(fills, StickerActivity.this, "\"fills\"");
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {

            }
        }

        private String downloadUrl(String myurl) throws IOException {
            InputStream is = null;

            try {
                URL url = new URL(myurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Waits up to 15 s to connect and 10 s for each read. On a timeout or any other
                // error, the exception message is logged and null is returned.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Starts the query
                conn.connect();
                // getInputStream throws for HTTP error statuses of 400 and above, and the catch
                // turns that into null.
                conn.getResponseCode();
                is = conn.getInputStream();

                return convertStreamToString(is);
            } catch (Exception e) {
                Log.e("HomeActivity", "In connect exception :" + e.getMessage());

                return null;
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }

        /**
         * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n". A
         * read error keeps the lines read so far. The stream is closed in the finally block here.
         */
        private String convertStreamToString(InputStream is) {

            // No charset is passed, so the reader decodes with the platform default, which is
            // UTF-8 on Android.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

    }

    /**
     * Action for the text-only color icon added by setIcons(true). It does nothing on down or
     * move, and acts only on release.
     */
    public class ColorIconEvent implements StickerIconEvent {
        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {

        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            // The current sticker is checked again on release, so the picker opens only when it is
            // still a TextSticker.
            if(stickerView.getCurrentSticker()!=null && stickerView.getCurrentSticker() instanceof TextSticker){
                showColorPicker((TextSticker)stickerView.getCurrentSticker());
            }
        }
    }

}
