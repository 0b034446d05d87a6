/*
 * Lets the user pick one glitch effect from a horizontal list, tune it with two sliders and see it
 * rendered on the shared working image. On accept, it hands the filter back through the cache. On
 * create, it takes the glitch filter and the "WORKING_COPY" bitmap from the ImagesCache singleton,
 * creating a filter if none is stored, and renders a first preview. Tapping a row sets the shared
 * mode string, moves the sliders to the filter's stored values and calls applyFilter, which
 * switches the filter's effect and re-renders the preview. Slider moves then write an X or Y value
 * through the setter that matches mode. Paid rows are applied only after a rewarded ad grants its
 * reward.
 */
package mask.layer.kali.ari.com.layermask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;

import mask.layer.kali.ari.com.api.GlitchPojo;
import mask.layer.kali.ari.com.api.ImagesCache;
import mask.layer.kali.ari.com.api.LabelLayout;
import mask.layer.kali.ari.com.api.RenderUtil;
import mask.layer.kali.ari.com.api.RoundRectCornerImageView;
import mask.layer.kali.ari.com.api.Util;
import mask.layer.kali.ari.com.api.ZoomableImageView;
import mask.layer.kali.ari.com.filters.GlichStoreFilter;

public class GlitchActivity extends AppCompatActivity{
    /**
     * Name of the effect chosen in the list; the slider listeners, applyFilter and updateSeekbars
     * all branch on it by case-insensitive match. It holds "NONE" until a row is tapped, which
     * matches no slider branch, so moving a slider changes nothing before a selection.
     */
    String mode="NONE";
    /**
     * seekIntense drives the filter's X value and seekY its Y value, for whichever effect family
     * mode names.
     */
    private BubbleSeekBar seekY, seekIntense;
    private LinearLayout seekbarlay;
    /**
     * Replaced by a fresh load after each closed ad; a paid row can only be used while this ad
     * reports isLoaded.
     */
    private RewardedAd rewardedAd;

    RenderUtil renderUtil;
    /**
     * Image the preview is rendered from; it stays null when the cache holds no working copy.
     */
    Bitmap workingBMP;
    private ImageButton goback;
    private ArrayList<GlitchPojo> listData;
    private RecyclerView recyclerView;
    private FilterAdapter mAdapter;
    /**
     * Filter being edited; the slider listeners change it through its setters and applyFilter
     * re-renders from it.
     */
    GlichStoreFilter currentFilter;
    ZoomableImageView iconPreview;
    ImagesCache mCache ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitch);
        toolbarOperation();

        renderUtil          = new RenderUtil(this);
        recyclerView        = findViewById(R.id.recycler_view_filters);
        seekbarlay          = findViewById(R.id.seekbarlay);
        seekY               = findViewById(R.id.seekY);
        seekIntense         = findViewById(R.id.seekIntense);

        // Both sliders run 0 to 10; the listeners divide the int progress by 10 to get 0.0 to 1.0,
        // and updateSeekbars multiplies by 10 to map back.
        seekY.getConfigBuilder()
                .max(10f)
                .min(0f)
                .progress(0)
                .build();

        seekIntense.getConfigBuilder()
                .max(10f)
                .min(0f)
                .progress(0)
                .build();

        goback              = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Maps progress to the X value of the current family and re-renders, e.g. progress 7 sets
        // 0.7. The five channel-pair modes share setRGBX, Noise uses setWaveX and Flicker uses
        // setScaleX.
        seekIntense.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if(mode!=null && ("RGB Glitch".equalsIgnoreCase(mode) || ("GB Glitch".equalsIgnoreCase(mode)) || ("RB Glitch".equalsIgnoreCase(mode)) || ("GR Glitch".equalsIgnoreCase(mode)) || ("RG Glitch".equalsIgnoreCase(mode)))) {
                    currentFilter.setRGBX(progress/10f);
                    applyFilter(currentFilter,mode);
                }else if(mode!=null && "Noise".equalsIgnoreCase(mode)){
                    currentFilter.setWaveX(progress/10f);
                    applyFilter(currentFilter,mode);
                }else if(mode!=null && "Flicker".equalsIgnoreCase(mode)){
                    currentFilter.setScaleX(progress/10f);
                    applyFilter(currentFilter,mode);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // Same routing as the intensity slider, but for the Y values: setRGBY, setWaveY or
        // setScaleY, followed by a re-render.
        seekY.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if(mode!=null && ("RGB Glitch".equalsIgnoreCase(mode) || ("GB Glitch".equalsIgnoreCase(mode)) || ("RB Glitch".equalsIgnoreCase(mode)) || ("GR Glitch".equalsIgnoreCase(mode)) || ("RG Glitch".equalsIgnoreCase(mode)))) {
                    currentFilter.setRGBY(progress/10f);
                    applyFilter(currentFilter,mode);
                }else if(mode!=null && "Noise".equalsIgnoreCase(mode)){
                    currentFilter.setWaveY(progress/10f);
                    applyFilter(currentFilter,mode);
                }else if(mode!=null && "Flicker".equalsIgnoreCase(mode)){
                    currentFilter.setScaleY(progress/10f);
                    applyFilter(currentFilter,mode);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        iconPreview         = findViewById(R.id.iconPreview);

        if (mCache != null && mCache.getFilePojo() != null) {
            Snackbar.make(iconPreview, "Setting selected filters...", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        // A filter already stored in the cache is reused, so earlier settings carry over;
        // otherwise createGlitchFilter supplies one.
        mCache = ImagesCache.getInstance();
        if (mCache != null) {
            if (mCache.getGlitchFilter() != null) {
                currentFilter       = mCache.getGlitchFilter();
                // The preview is rendered only when a working copy exists; otherwise workingBMP
                // stays null and the preview is left unset.
                if (mCache.getImageFromWarehouse("WORKING_COPY") != null) {
                    workingBMP = mCache.getImageFromWarehouse("WORKING_COPY");
                    iconPreview.setImageBitmap(renderUtil.renderGltchEffects(this, currentFilter, workingBMP));
                }
            } else {
                currentFilter       = mCache.createGlitchFilter();
                if (mCache.getImageFromWarehouse("WORKING_COPY") != null) {
                    workingBMP      = mCache.getImageFromWarehouse("WORKING_COPY");
                    iconPreview.setImageBitmap(renderUtil.renderGltchEffects(this, currentFilter, workingBMP));
                }
            }
        }

        // Rows come from Util.getListOfGlitches; the adapter keeps this same list, so its size is
        // the row count.
        listData                    = Util.getListOfGlitches();
        mAdapter                    = new FilterAdapter(listData, this,"glitch");
        LinearLayoutManager layoutManager   = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Starts loading the first ad up front so it can be ready by the time a paid row is
        // tapped.
        createAndLoadRewardedAd();
    }

    /**
     * Builds a new RewardedAd and starts loading it. The load callbacks do nothing, so readiness
     * is checked later through isLoaded. The ad is both stored in rewardedAd and returned.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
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


    /**
     * Uses the layout's toolbar as the action bar with a cancel icon for navigation. The built-in
     * title is hidden and the custom title view, if present, reads "Glitch". Enabling home makes
     * the icon send android.R.id.home, which is handled as back.
     */
    private void toolbarOperation() {
        Toolbar toolbar = findViewById(R.id.black_and_white_toolbar);
        Drawable icon = ContextCompat.getDrawable(GlitchActivity.this,R.drawable.ic_cancel);
        toolbar.setNavigationIcon(icon);
        if (toolbar.findViewById(R.id.toolbar_title) != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Glitch");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_abouts, menu);
        return true;
    }

    /**
     * Home leaves like back, without writing the filter to the cache. Accept stores currentFilter
     * in the cache and returns RESULT_OK with the launching intent; nothing is added to the
     * intent, so the filter travels only through the cache.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        } else if (item.getItemId() == R.id.action_accept) {

            if (mCache != null) {
                mCache.setGlitchFilter(currentFilter);
            }

            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds glitch names to rows, each with a rendered thumbnail, a paid label and a selection
     * state. Selection is tracked by selectedPosition, read at bind time, and by lastSelectedView,
     * the row view that is unselected on the next pick.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {
        private ArrayList<GlitchPojo> glitches;
        String type;
        /**
         * Marks that nothing is selected: no row matches it while the list is shorter than this
         * value.
         */
        int selectedPosition = 200000;
        /**
         * Can still point at a view that has since been recycled to show another row; bind resets
         * each row's state from selectedPosition.
         */
        RelativeLayout lastSelectedView;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView filter_name;
            RoundRectCornerImageView filter_type;
            RelativeLayout selectionrelative;
            LabelLayout label_layout;
            // Picasso holds a Target only weakly: the row keeps the one of its thumbnail.
            Target thumbnail;

            public MyViewHolder(View view) {
                super(view);
                selectionrelative = view.findViewById(R.id.selectionrelative);
                filter_name = view.findViewById(R.id.filter_name);
                filter_type = view.findViewById(R.id.filter_type);
                label_layout = view.findViewById(R.id.label_layout);
            }
        }

        @Override
        public int getItemCount() {
            return glitches.size();
        }

        public FilterAdapter(ArrayList<GlitchPojo> listData, Context context, String type) {
            this.glitches = listData;
            this.type = type;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_circle, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final GlitchPojo pojo = glitches.get(position);
            holder.filter_name.setText(pojo.getName());

            // Paid rows show the label and others hide it; setting both ways matters because a
            // recycled row may have shown it before.
            if (pojo.isPaid()) {
                holder.label_layout.setVisibility(View.VISIBLE);
            } else {
                holder.label_layout.setVisibility(View.GONE);
            }

            // Rebinding sets the highlight from selectedPosition, so a recycled view does not keep
            // another row's highlight.
            if (selectedPosition == position) {
                holder.selectionrelative.setSelected(true);
            } else {
                holder.selectionrelative.setSelected(false);
            }

            // Each thumbnail renders the same asset with its own effect at a fixed 0.5/0.5. The
            // thumbnail shows the look, not the user's settings. A recycled row's earlier load is
            // cancelled, so it cannot paint the row it now shows.
            if (holder.thumbnail != null) {
                Picasso.with(GlitchActivity.this).cancelRequest(holder.thumbnail);
            }
            // The new Target is assigned to the holder inside the call, so it is stored before
            // Picasso starts with it and the next bind can cancel it. Once the asset loads,
            // addGltchEffects renders this row's effect by name.
            Picasso.with(GlitchActivity.this).load("file:///android_asset/filters/glitch.jpg").into(holder.thumbnail = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    holder.filter_type.setImageBitmap(renderUtil.addGltchEffects(GlitchActivity.this, pojo.getName(), 0.5f,0.5f,bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });

            // Free rows apply at once. Paid rows first ask to watch an ad, and only
            // onUserEarnedReward performs the same selection steps.
            holder.filter_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pojo.isPaid()) {
                        final AlertDialog dialog = new AlertDialog.Builder(GlitchActivity.this)
                                .setMessage("PRO FILTER: Do you want to watch a short video to use this Glitch Filter once?")
                                .setCancelable(false)
                                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // If no ad is loaded yet, the tap only logs and nothing is
                                        // selected; the row must be tapped again later.
                                        if (rewardedAd.isLoaded()) {
                                            RewardedAdCallback adCallback = new RewardedAdCallback() {
                                                @Override
                                                public void onRewardedAdOpened() {
                                                    // Ad opened.
                                                }

                                                @Override
                                                public void onRewardedAdClosed() {
                                                    // Replaces the used ad with a fresh load when the ad
                                                    // closes, whether or not the reward was earned.
                                                    rewardedAd = createAndLoadRewardedAd();
                                                }

                                                @Override
                                                public void onUserEarnedReward(RewardItem reward) {
                                                    // Same steps as the free branch: move the highlight,
                                                    // record the position, then set mode before
                                                    // updateSeekbars and applyFilter, since both branch
                                                    // on it.
                                                    Snackbar.make(seekbarlay, "Congrats !!! Applied PRO feature.", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                    if (lastSelectedView != null) {
                                                        lastSelectedView.setSelected(false);
                                                    }
                                                    holder.selectionrelative.setSelected(true);
                                                    lastSelectedView = holder.selectionrelative;
                                                    selectedPosition = position;
                                                    mode = pojo.getName();
                                                    updateSeekbars(mode);
                                                    applyFilter(currentFilter,pojo.getName());
                                                }

                                                @Override
                                                public void onRewardedAdFailedToShow(int errorCode) {
                                                    // Ad failed to display.
                                                }
                                            };
                                            rewardedAd.show(GlitchActivity.this, adCallback);
                                        } else {
                                            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                                        }
                                    }
                                })
                                .setNegativeButton("Discard", null)
                                .create();

                        // Content comes from the pro_dialog layout, set before show so it becomes
                        // part of the dialog's view.
                        dialog.setView(getLayoutInflater().inflate(R.layout.pro_dialog, null));


                        // A window feature has to be requested before the content is built, which
                        // show triggers, so this precedes show.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Registered before show(), so onShow fires; by then the buttons and the
                        // image view exist.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                                ImageView dialogImage   = dialog.findViewById(R.id.goProDialogImage);
                                // Resizes the image view to its measured width and a height that
                                // keeps the drawable's aspect ratio, e.g. a 600 px wide view and a
                                // 1200×800 image give 600×400.
                                final Bitmap originalImage  = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ad_dialog_img);
                                float viewWidth         = dialogImage.getWidth();
                                dialogImage.setLayoutParams(new LinearLayout.LayoutParams(Math.round(viewWidth),Math.round(viewWidth * originalImage.getHeight() / originalImage.getWidth())));
                            }
                        });
                        dialog.show();
                    } else {

                        // Clears the previous row's highlight before marking this one and
                        // remembering it.
                        if (lastSelectedView != null) {
                            lastSelectedView.setSelected(false);
                        }
                        holder.selectionrelative.setSelected(true);
                        lastSelectedView = holder.selectionrelative;
                        selectedPosition = position;

                        // mode is set before updateSeekbars so the sliders read the stored values
                        // of the newly chosen family.
                        mode  = pojo.getName();
                        updateSeekbars(mode);
                        applyFilter(currentFilter, pojo.getName());
                    }
                }
            });
        }
    }

    /**
     * Switches the filter's active effect by name and re-renders the preview from workingBMP.
     * "NONE" resets the filter and hides the sliders; the five channel-pair names go to
     * setRGBMode, Noise to setWaveMode and Flicker to setScaleMode, and each of these shows both
     * sliders. An unknown name changes nothing but still re-renders.
     */
    private void applyFilter(GlichStoreFilter currentFilter,  String mode){

        if(mode!=null && "NONE".equalsIgnoreCase(mode)) {
            currentFilter.reset();
            seekbarlay.setVisibility(View.GONE);
            seekIntense.setVisibility(View.GONE);
            seekY.setVisibility(View.GONE);
        }else if(mode!=null && "RGB Glitch".equalsIgnoreCase(mode)){
            currentFilter.setRGBMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }else if(mode!=null && "GB Glitch".equalsIgnoreCase(mode)){
            currentFilter.setRGBMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }else if(mode!=null && "RG Glitch".equalsIgnoreCase(mode)){
            currentFilter.setRGBMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }else if(mode!=null && "RB Glitch".equalsIgnoreCase(mode)){
            currentFilter.setRGBMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }else if(mode!=null && "GR Glitch".equalsIgnoreCase(mode)){
            currentFilter.setRGBMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }

        if(mode!=null && "Noise".equalsIgnoreCase(mode)){
            currentFilter.setWaveMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }

        if(mode!=null && "Flicker".equalsIgnoreCase(mode)){
            currentFilter.setScaleMode(mode);
            seekbarlay.setVisibility(View.VISIBLE);
            seekIntense.setVisibility(View.VISIBLE);
            seekY.setVisibility(View.VISIBLE);
        }

        // Runs on every call, including every progress step of a slider drag, so a full render
        // happens per change.
        iconPreview.setImageBitmap(renderUtil.renderGltchEffects(this, currentFilter, workingBMP));
    }

    /**
     * Moves the sliders to the chosen family's stored values scaled by 10, e.g. a stored 0.5 shows
     * as 5; any other name leaves the sliders as they are.
     */
    private void updateSeekbars(String mode){
        if(mode!=null && ("RGB Glitch".equalsIgnoreCase(mode) || ("GB Glitch".equalsIgnoreCase(mode)) || ("RB Glitch".equalsIgnoreCase(mode)) || ("GR Glitch".equalsIgnoreCase(mode)) || ("RG Glitch".equalsIgnoreCase(mode)))) {
            seekY.setProgress(currentFilter.getRGBY()*10);
            seekIntense.setProgress(currentFilter.getRGBX()*10);
        }else if(mode!=null && "Noise".equalsIgnoreCase(mode)){
            seekY.setProgress(currentFilter.getWaveY()*10);
            seekIntense.setProgress(currentFilter.getWaveX()*10);
        }else if(mode!=null && "Flicker".equalsIgnoreCase(mode)){
            seekY.setProgress(currentFilter.getScaleY()*10);
            seekIntense.setProgress(currentFilter.getScaleX()*10);
        }
    }

}
