/*
 * Drives the home screen: it pages filter entries from the Firestore "cloudfilters" collection
 * into a three-column staggered grid, shows up to three banner posts from "carousel" above it, and
 * sends menu, banner and grid taps on to other screens. setUpRecyclerView loads the ten newest
 * entries plus the banner list. loadMoreData fires when the outer scroll view reaches its bottom
 * and appends the next ten after the document held in lastDoc. The swipe-refresh indicator doubles
 * as the busy flag that stops paging while a query runs. Tapping a grid item stores its filter
 * settings in the ImagesCache singleton and opens the image picker; onActivityResult turns the
 * picked URI into a file path and hands it to EditorActivity.
 */
package mask.layer.kali.ari.com.layermask;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import mask.layer.kali.ari.com.api.CarouselData;
import mask.layer.kali.ari.com.api.CloudData;
import mask.layer.kali.ari.com.api.EditorImagePojo;
import mask.layer.kali.ari.com.api.ImagesCache;
import mask.layer.kali.ari.com.api.RealPathUtil;
import mask.layer.kali.ari.com.api.SpacesItemDecoration;
import mask.layer.kali.ari.com.api.Util;

/**
 * Being an inner class, MyAdapter reaches mStorageRef, mCache and startActivityForResult of this
 * activity directly from its bind and click callbacks.
 */
public class SnapTreeActivity extends AppCompatActivity {


    private static final String TAG = "SnapTreeActivity";
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    LinearLayout recycleremptyview;
    private SwipeRefreshLayout swiperefresh;
    private LinearLayout mainView;
    Button moreButton;
    CarouselView carouselView;
    private RecyclerView recyclerCloudData;
    MyAdapter adapter;
    /**
     * Set once in onCreate to the "cloudfilters" collection; both the first-page and next-page
     * queries are built on it.
     */
    CollectionReference cloudData;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    FloatingActionButton editPhoto;
    boolean isRefreshing = false;
    /**
     * Rows for the grid. onCreate hands its first instance to the adapter, and each online load in
     * setUpRecyclerView replaces it with a fresh list.
     */
    ArrayList<CloudData> allData = new ArrayList<>();
    /**
     * Banner rows, read by position in the carousel image and click listeners.
     */
    ArrayList<CarouselData> allCarouselData = new ArrayList<>();
    private NestedScrollView mScrollView;
    /**
     * Holds the cache singleton taken when a filter is applied, so the next apply can clear it
     * first.
     */
    ImagesCache mCache;
    /**
     * Paging cursor: the last document of the most recent non-empty page. It is null until a first
     * page arrives, which keeps loadMoreData idle.
     */
    QueryDocumentSnapshot lastDoc;
    /**
     * Set false before each next-page query and true once that query returns at least one
     * document.
     */
    boolean isLoaded = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Progress dialog shown while the help post is fetched and dismissed in either outcome.
     */
    Dialog pd;
    /**
     * Storage root; every grid and banner image is looked up under "contributions/" plus the
     * entry's path.
     */
    StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_tree);
        // Installs the toolbar as the action bar, which is what makes its navigation icon arrive
        // in onOptionsItemSelected as android.R.id.home.
        toolbarOperation();

        recycleremptyview = findViewById(R.id.recycleremptyview);
        mainView = findViewById(R.id.mainview);

        swiperefresh = findViewById(R.id.swiperefresh);
        // A pull reloads both the first page and the banners from scratch.
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setUpRecyclerView();
                    }
                }
        );

        // Opens the full post list; the button is shown only when there are more than three
        // banners.
        moreButton = findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SnapTreeActivity.this, PostsActivity.class);
                startActivity(intent);
            }
        });

        carouselView = findViewById(R.id.carousel);
        editPhoto = findViewById(R.id.editPhoto);
        editPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 permissions are granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        checkForPermissions();
                    } else {
                        // Request code 111 is the one onActivityResult matches; this path puts
                        // nothing into ImagesCache before the pick.
                        Intent intentPickPic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intentPickPic, 111);
                    }
                } else {
                    Intent intentPickPic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentPickPic, 111);
                }
            }
        });
        recyclerCloudData = findViewById(R.id.recyclerCloudData);
        // The adapter keeps this list instance as its own; later reassignments of allData do not
        // change what it holds.
        adapter = new MyAdapter(allData);
        recyclerCloudData.setItemAnimator(new DefaultItemAnimator());
        recyclerCloudData.setAdapter(adapter);
        // Three vertical columns; GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the manager shift
        // items between columns to close gaps left by cells of unequal height.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerCloudData.setLayoutManager(mStaggeredGridLayoutManager);
        SpacesItemDecoration	itemDecoration = new SpacesItemDecoration(1);
        recyclerCloudData.addItemDecoration(itemDecoration);
        // We need to setNestedScrollingEnabled to false
        ViewCompat.setNestedScrollingEnabled(recyclerCloudData, false);
        // The grid sits inside mScrollView, so with nested scrolling off the outer view does all
        // the scrolling, and its offset is what the paging check below watches.
        recyclerCloudData.setNestedScrollingEnabled(false);
        recyclerCloudData.setHasFixedSize(true);
        // Keeps up to 20 off-screen holders bound, so scrolling back to them does not rebind them
        // and fetch their download URLs again.
        recyclerCloudData.setItemViewCacheSize(20);
        cloudData = db.collection("cloudfilters");

        // First load; it relies on cloudData, which is assigned just above.
        setUpRecyclerView();
        // Asks for storage permissions at startup, whatever the outcome of the load.
        checkForPermissions();

        mScrollView = findViewById(R.id.scroll_view);

        // View.setOnScrollChangeListener exists only from API 23, so below that level nothing here
        // calls loadMoreData.
        if (mScrollView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    NestedScrollView nestedScrollView = (NestedScrollView) view;
                    // scrollY is the new vertical scroll offset. It equals content height minus
                    // viewport height only at the very bottom. For example, content 3000 and
                    // viewport 1800 trigger at offset 1200, and every time the view lands there
                    // again.
                    if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                        // Scrolled to the bottom: fetch the next page
                        loadMoreData();
                    }
                }
            });
        }

        // AdMob Initialization
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner ad is requested right after initialize is started, without waiting for its
        // callback.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records the screen name and logs one select_content event each time this activity is
        // created.
        mFirebaseAnalytics.setCurrentScreen(this, "SnapTreeHome", null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SNHOME001");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SnapTreeHome001");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TRACKHOME");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    /**
     * Reloads the first page and the banners; when offline it only switches to the empty view.
     */
    private void setUpRecyclerView() {
        if (!Util.isNetworkAvailable(this)) {
            // Turning the indicator on and then off leaves it off, which also ends the pull
            // gesture that may have triggered this call.
            swiperefresh.setRefreshing(true);
            recycleremptyview.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            swiperefresh.setRefreshing(false);
        } else {
            // A new list is created here, not cleared. The adapter still holds the previous list,
            // and swap() clears its own list before copying, so it must never receive that same
            // list instance or it would end up empty. The carousel's list is replaced only when
            // its query completes, as its pages still show the old one.
            allData = new ArrayList<>();
            recycleremptyview.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            swiperefresh.setRefreshing(true);
            // Ten newest entries by descending timestamp; loadMoreData uses the same order, so its
            // cursor continues this page.
            cloudData.orderBy("timestamp", Query.Direction.DESCENDING).limit(10).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        // Advancing lastDoc per document leaves it on the last document of the
                        // page, the one the next page starts after.
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CloudData cloudData = document.toObject(CloudData.class);
                            allData.add(cloudData);
                            lastDoc = document;
                        }
                        // An empty result leaves the adapter showing what it had, and lastDoc
                        // keeps its earlier value.
                        if (allData != null && allData.size() > 0) {
                            adapter.swap(allData);
                        }
                        // Each of the two callbacks switches the indicator off, so it stops when
                        // the first of the two queries completes.
                        swiperefresh.setRefreshing(false);
                    } else {
                        Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                        swiperefresh.setRefreshing(false);
                    }
                }
            });

            // Banners are read in full, newest first, with no limit.
            db.collection("carousel").orderBy("timestamp", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        allCarouselData = new ArrayList<>();
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CarouselData carouselData = document.toObject(CarouselData.class);
                            allCarouselData.add(carouselData);
                        }
                        if (carouselView != null && allCarouselData != null && allCarouselData.size() > 0) {
                            carouselView.setVisibility(View.VISIBLE);
                            // Example: six banners give three pages and a visible more button; two
                            // banners give two pages and no button.
                            if (allCarouselData.size() > 3) {
                                // The image listener is installed before the page count is set,
                                // and it reads the list just built.
                                populaueCarousel();
                                carouselView.setPageCount(3);
                                moreButton.setVisibility(View.VISIBLE);
                            } else {
                                populaueCarousel();
                                carouselView.setPageCount(allCarouselData.size());
                                moreButton.setVisibility(View.GONE);
                            }
                        } else {
                            carouselView.setVisibility(View.GONE);
                            moreButton.setVisibility(View.GONE);
                        }
                        swiperefresh.setRefreshing(false);
                    } else {
                        Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                        swiperefresh.setRefreshing(false);
                    }
                }
            });
        }
    }


    /**
     * Appends the next ten entries after lastDoc; the scroll listener calls it each time the
     * scroll view lands on its bottom offset.
     */
    public void loadMoreData() {
        // No page shown yet has nothing to start after, and a page still loading would come twice.
        if (lastDoc == null || swiperefresh.isRefreshing()) {
            return;
        }
        // Kept apart from the adapter's list so addMore can report exactly the inserted range.
        final ArrayList<CloudData> newData = new ArrayList<>();
            isLoaded = false;
            // With the indicator on, the guard above rejects further calls until this query
            // finishes.
            swiperefresh.setRefreshing(true);
            // Example: after 20 entries are shown, lastDoc is the twentieth, and this query asks
            // for the 21st to the 30th in the same descending timestamp order.
            cloudData.orderBy("timestamp", Query.Direction.DESCENDING).startAfter(lastDoc).limit(10).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CloudData cloudData = document.toObject(CloudData.class);
                            newData.add(cloudData);
                            // lastDoc ends on the last document of this page, ready for the
                            // following request.
                            lastDoc = document;
                            isLoaded = true;
                        }
                        // An empty page adds nothing and keeps lastDoc, so the next bottom hit
                        // asks for the same range again.
                        if (newData != null && newData.size() > 0 && isLoaded) {
                            adapter.addMore(newData);
                        }
                        swiperefresh.setRefreshing(false);
                    } else {
                        Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                        swiperefresh.setRefreshing(false);
                    }
                }
            });
            // Logged once per issued next-page query, whatever its result.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SNHOMELOADMORE002");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SnapTreeHomeLoadMore002");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LOADMORE");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }


    /**
     * CarouselView calls setImageForPosition for each page it builds; the listener shows a
     * placeholder, then fetches that banner's download URL and loads the image.
     */
    private void populaueCarousel() {
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, final ImageView imageView) {
                // The placeholder stays when the URL lookup fails or the banner has no path.
                imageView.setImageResource(R.drawable.img_sand_glass);
                // position indexes allCarouselData directly; the page count is at most the list
                // size, so it stays in range.
                final CarouselData carouselData = allCarouselData.get(position);
                if (carouselData != null && carouselData.getPath() != null) {
                    mStorageRef.child("contributions/" + carouselData.getPath()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            if (uri != null) {
                                // fit() scales the image to the ImageView's measured size.
                                Picasso.with(SnapTreeActivity.this).load(uri).fit().into(imageView);
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            imageView.setImageResource(R.drawable.img_sand_glass);
                        }
                    });


                    // The click listener is set again on every page bind, replacing the earlier
                    // one, and it looks the banner up by the clicked position rather than the one
                    // captured here.
                    carouselView.setImageClickListener(new ImageClickListener() {
                        @Override
                        public void onClick(int position) {
                            CarouselData data = allCarouselData.get(position);
                            Intent intent = new Intent(SnapTreeActivity.this, HTMLActivity.class);
                            // HTMLActivity receives the banner title and its HTML body as extras.
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("body", data.getHtmlContent());
                            startActivity(intent);

                        }
                    });
                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_snap supplies the action items that onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.menu_snap, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Not cancelable, so only Exit or Stay closes the dialog; Stay has a null listener and
        // just dismisses.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "SNHOMEEXIT003");
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SnapTreeHomeEXIT003");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "EXITHOME");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        finishAndRemoveTask();
                        // finishAndRemoveTask drops the task from recents, and System.exit(0) then
                        // ends the process.
                        System.exit(0);
                    }
                })
                .setNegativeButton("Stay", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the toolbar's cancel icon; it asks the same exit question as back,
        // but logs no event.
        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishAndRemoveTask();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("Stay", null)
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.action_exit) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishAndRemoveTask();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("Stay", null)
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.action_help) {
            pd = Util.showLayerMaskDialog(this, "Loading...", "Please wait while we bring help !!");
            // Fetches the help post by a fixed key; every matching document opens its own
            // HTMLActivity.
            db.collection("carousel").whereEqualTo("key", "dUyXMwqI2OI2t1KBh76W").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            CarouselData helpPost = document.toObject(CarouselData.class);
                            if (helpPost != null) {
                                Intent intent = new Intent(SnapTreeActivity.this, HTMLActivity.class);
                                intent.putExtra("title", helpPost.getTitle());
                                intent.putExtra("body", helpPost.getHtmlContent());
                                startActivity(intent);
                            }
                        }
                        // pd is dismissed in both branches, including when no document matches.
                        pd.dismiss();
                    } else {
                        Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                        pd.dismiss();
                    }
                }
            });
            return true;
        }

        if (item.getItemId() == R.id.action_new) {
            // Below API 23 the picker opens with no permission check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intentPickPic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentPickPic, 111);
                return true;
            }
            // Without the grant it only requests permissions and then falls through to the super
            // call at the end, so the user has to choose the item again.
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                checkForPermissions();
            } else {
                Intent intentPickPic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentPickPic, 111);
                return true;
            }
        }
        if (item.getItemId() == R.id.action_rate) {
            // The market: scheme opens the store app; if no app handles it, the catch falls back
            // to the web listing.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // To count with Play market back stack, After pressing back button,
            // to taken back to our application, we need to add following flags to intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
            return true;
        }
        if (item.getItemId() == R.id.action_abouts) {
            Intent intentAbout = new Intent(this, AboutActivity.class);
            startActivity(intentAbout);
            return true;
        }



        // Unmatched items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid adapter over a list it shares with the activity: swap replaces all rows and addMore
     * appends a page.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        /**
         * Overwritten by the constructor, so the adapter works on the caller's list instance.
         */
        private ArrayList<CloudData> mDataset = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;
            private ImageView ivItem;

            public MyViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tvItem);
                ivItem = itemView.findViewById(R.id.ivItem);
            }
        }

        public MyAdapter(ArrayList<CloudData> mDataset) {
            this.mDataset = mDataset;
        }

        public void swap(ArrayList<CloudData> datas) {
           mDataset.clear();
           mDataset.addAll(datas);
           notifyDataSetChanged();
        }

        public void addMore(ArrayList<CloudData> datas) {
            // Example: with 10 rows and a page of 10, notifyItemRangeInserted(10, 10) animates in
            // positions 10 to 19 without rebinding rows 0 to 9.
            int before = mDataset.size();
            mDataset.addAll(datas);
            notifyItemRangeInserted(before, datas.size());
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false; RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Rows that are null or have a null path get nothing set.
            if(mDataset != null && mDataset.get(position) != null){
            final CloudData data = mDataset.get(position);
            if(data != null && data.getPath() != null){
            holder.textView.setText(data.getFilterName());
            // The loading animation runs as the background, and the downloaded image is drawn over
            // it; on failure the animation is stopped and a placeholder is shown.
            holder.ivItem.setBackgroundResource(R.drawable.progress_drawable_loading);
            AnimationDrawable frameAnimation
                    = (AnimationDrawable) holder.ivItem.getBackground();
            frameAnimation.start();
            // A holder rebound to another item before the URL comes must not take this image.
            holder.ivItem.setTag(data);
            mStorageRef.child("contributions/"+data.getPath()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri downloadUrl) {
                    if(downloadUrl != null && holder.ivItem.getTag() == data) {
                        Picasso.with(SnapTreeActivity.this).load(downloadUrl).into(holder.ivItem);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    frameAnimation.stop();
                    holder.ivItem.setImageResource(R.drawable.img_sand_glass);
            }
            });

                // The listener captures this row's data, so each rebind sets a fresh one for the
                // new item.
                holder.ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(SnapTreeActivity.this)
                            .setMessage("Apply this filter ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Each apply starts from a new cache instance; any earlier
                                    // instance has clearInstance called on it first.
                                    if(mCache != null){
                                        mCache.clearInstance();
                                    }
                                    mCache = ImagesCache.getInstance();
                                    // The filter map, the four curve lists and the glitch setting
                                    // go into the cache before the picker opens; onActivityResult
                                    // clears them if the pick is cancelled.
                                    mCache.setFilePojo(returnEditorPojo(data.getFilterName(), data.getAllFilters()));
                                    mCache.setControlPoints(convertControlPoints(data));
                                    mCache.setGlitchFilter(data.getGlitchFilter());
                                    Intent intentPickPic = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // Same request code 111 as every other pick path, so
                                    // onActivityResult handles them all alike.
                                    startActivityForResult(intentPickPic, 111);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();


                }
            });
            }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if(mDataset != null){
                return mDataset.size();
            }
            return 0;
        }
    }


    /**
     * At API 23 and above, if WRITE is missing it requests phone state with WRITE (code 12). If
     * READ is also missing it then requests READ as well (code 11) and returns false; if READ is
     * granted it returns true. Below API 23 it returns true.
     */
    private boolean checkForPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
                        return false;
                    } else {
                        Log.d(TAG, "Permission alrady Granted");
                        return true;
                    }
                } else {
                    Log.d(TAG, "Continue work if below API 23");
                    return true;
                }
            }
            // Reached when WRITE is already granted; it returns true without looking at READ.
            Log.d(TAG, "Permission alrady Granted");
            return true;
        } else {
            Log.d(TAG, "Continue work if below API 23");
            return true;
        }
    }

    /**
     * Collects the four point lists, in order zero to three (an empty list where a curve is
     * missing), into a serializable list for the cache. It returns null only for a null input.
     */
    private Serializable convertControlPoints(CloudData cloudData){
        if(cloudData != null){
            ArrayList<ArrayList<String>> newCurves = new ArrayList<>();
            // Four empty slots first, so indices 0 to 3 all exist even when a curve is absent.
            for (int i = 0; i < 4; i++) {
                newCurves.add(new ArrayList<String>());
            }
            // Example: zero holding three points, one null, two empty and three holding two points
            // give [zero's list, [], [], three's list].
            if(cloudData.getZeroCnt() != null && cloudData.getZeroCnt().size() > 0){
                newCurves.set(0,cloudData.getZeroCnt());
            }
            if(cloudData.getOneCnt() != null && cloudData.getOneCnt().size() > 0){
                newCurves.set(1,cloudData.getOneCnt());
            }
            if(cloudData.getTwoCnt() != null && cloudData.getTwoCnt().size() > 0){
                newCurves.set(2,cloudData.getTwoCnt());
            }
            if(cloudData.getThreeCnt() != null && cloudData.getThreeCnt().size() > 0){
                newCurves.set(3,cloudData.getThreeCnt());
            }
            return  newCurves;
        }

        return null;
    }

    /**
     * Converts the string keys of a stored filter map to integers for EditorImagePojo; a null or
     * empty map gives null.
     */
    public EditorImagePojo returnEditorPojo(String filterName, HashMap<String, String> allfilters) {
        if(allfilters !=null && allfilters.size() > 0){
            HashMap<Integer, String> allFilters = new HashMap<>();
            Set<String> codes = allfilters.keySet();
            for(String code: codes){
                if(code != null){
                    // Example: {"2": "a", "5": "b"} becomes {2: "a", 5: "b"}. A non-numeric key
                    // makes parseInt throw NumberFormatException, and "5" and "05" both map to 5,
                    // with the one visited later in HashMap's unspecified order winning.
                    allFilters.put(Integer.parseInt(code), allfilters.get(code));
                }
            }
            return new EditorImagePojo(filterName, allFilters);
        }
        return null;
    }

    @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code of every pick intent in this activity.
        final int PICK_IMAGE = 111;
        if(requestCode == PICK_IMAGE) {
            // Only a successful pick carrying a URI opens the editor; anything else goes to the
            // else branch.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data.getData() != null) {
                Uri actualUri = data.getData();
                String realPath = null;
                if (actualUri != null) {
                    // RealPathUtil has one resolver per API range (below 11, 11 to 18, 19 and up),
                    // and exactly one branch runs.
                    if (Build.VERSION.SDK_INT < 11) {
                        realPath = RealPathUtil.getRealPathFromURI_BelowAPI11(getApplicationContext(), actualUri);
                    }
                    // SDK >= 11 && SDK < 19
                    else if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 18) {
                        realPath = RealPathUtil.getRealPathFromURI_API11to18(getApplicationContext(), actualUri);
                    }
                    // SDK 19 (Android 4.4) and up
                    else if (Build.VERSION.SDK_INT >= 19) {
                        realPath = RealPathUtil.getRealPathApi19Plus(getApplicationContext(), actualUri);
                    }
                }
                // The editor gets "HOME" as its origin and the resolved path, which is null if the
                // resolver returned null.
                Intent intent = new Intent(this, EditorActivity.class);
                intent.putExtra("VIEW_TYPE_FROM", "HOME");
                intent.putExtra("VIEW_TYPE_URL", realPath);
                startActivity(intent);
            } else {
                // A cancelled pick leaves nothing of a chosen cloud filter for a later pick.
                ImagesCache.clearInstance();
            }
        }
    }
    /**
     * Installs the toolbar as the action bar, with a cancel icon for navigation and a custom title
     * view.
     */
    private void toolbarOperation() {

        Toolbar toolbar = findViewById(R.id.black_and_white_toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_cancel));


        if (toolbar.findViewById(R.id.toolbar_title) != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("SnapTree");
        }

        setSupportActionBar(toolbar);
        // Display-home-as-up shows the navigation icon and routes its taps to
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Hides the action bar's own title so that only the toolbar_title view shows "SnapTree".
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }
}
