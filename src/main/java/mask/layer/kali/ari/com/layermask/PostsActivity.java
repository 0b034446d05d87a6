/*
 * Lists posts from the Firestore "carousel" collection, newest first by "timestamp", two documents
 * per fetch. onCreate attaches an adapter that wraps the activity's own allCarouselData list,
 * loads the first page with populateData, then adds a scroll listener that calls loadMore once the
 * last row is fully visible. lastDoc is the paging cursor that each fetch moves to its last
 * document, and isLoading keeps at most one loadMore request open at a time. Each row shows a
 * title and an image whose URL is fetched from Firebase Storage, and tapping the image opens
 * HTMLActivity with the post's title and HTML body.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mask.layer.kali.ari.com.api.CarouselData;

public class PostsActivity  extends AppCompatActivity {

    /**
     * Both Firebase handles are obtained when the activity object is built, before onCreate runs.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView recyclerView;
    RecyclerViewAdapter recyclerViewAdapter;
    StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
    /**
     * Null until a page returns at least one document; the scroll listener treats null as nothing
     * to page after.
     */
    QueryDocumentSnapshot lastDoc;
    CollectionReference carouselPosts;
    /**
     * True from the moment loadMore issues a query until its completion callback runs, success or
     * failure.
     */
    boolean isLoading = false;
    /**
     * The same list object the adapter holds, so rows appended here are the rows the adapter
     * shows.
     */
    ArrayList<CarouselData> allCarouselData = new ArrayList<CarouselData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_posts);
        toolbarOperation();

        recyclerView = findViewById(R.id.my_recycler_view);

        // The adapter keeps a reference to allCarouselData, not a copy, which is why populateData
        // can append to the activity's list and only notify.
        recyclerViewAdapter = new RecyclerViewAdapter(allCarouselData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerViewAdapter);
        // The adapter is attached before the first query so the later notify reaches a live list;
        // the scroll listener comes last and does nothing until lastDoc is set.
        populateData();
        initScrollListener();
    }

    private void populateData() {
        carouselPosts = db.collection("carousel");
        // Two documents per page; with posts stamped 5, 4 and 3, this returns 5 and 4, and
        // loadMore later starts after 4 and returns 3.
        Query query = carouselPosts.orderBy("timestamp",Query.Direction.DESCENDING).limit(2);
        query.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Results arrive in query order, so after the loop lastDoc is the
                            // oldest document on this page.
                            for (QueryDocumentSnapshot document : task.getResult()){
                                CarouselData data = document.toObject(CarouselData.class);
                                allCarouselData.add(data);
                                lastDoc = document;
                            }
                            // With no rows lastDoc stays null, and the scroll listener asks for
                            // no further page.
                            if (allCarouselData != null && allCarouselData.size() > 0) {
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure the list stays empty and lastDoc stays null, so scrolling
                            // never triggers loadMore.
                            Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast matches the LinearLayoutManager set in onCreate; the null check below
                // covers a missing manager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Scroll events that arrive while a page is in flight are ignored, so repeated
                // events at the bottom do not send duplicate queries.
                if (!isLoading) {
                    // Fires when the last row is fully shown, once a page has come: with an empty
                    // list the target is -1, which also matches when no row is visible.
                    if (lastDoc != null && linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == allCarouselData.size() - 1) {
                        //bottom of list!
                        loadMore();
                        // Set after the query is issued; the completion callback is delivered
                        // later, so it is this flag, not a race, that the callback clears.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // New rows are collected separately so addMore knows where the insertion starts and how
        // many rows it adds.
        final ArrayList<CarouselData> newDtata = new ArrayList<>();
        // The ordering must match populateData's for startAfter(lastDoc) to continue the same
        // sequence; lastDoc is non-null here because the scroll listener checks it before calling.
        Query query = carouselPosts.orderBy("timestamp", Query.Direction.DESCENDING).startAfter(lastDoc).limit(2);
        query.get()
            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()){
                            CarouselData data = document.toObject(CarouselData.class);
                            newDtata.add(data);
                            // An empty page leaves lastDoc where it was, so the next scroll to the
                            // bottom repeats this same query.
                            lastDoc = document;
                        }
                        if (newDtata != null && newDtata.size() > 0) {
                            // addMore appends to the shared list and reports the inserted range;
                            // the notifyDataSetChanged that follows then has every row rebound.
                            recyclerViewAdapter.addMore(newDtata);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d("snaptreeactivity", "Error getting documents: ", task.getException());
                    }
                    // Cleared in both branches, so a failed fetch does not stop paging; the next
                    // bottom scroll retries.
                    isLoading = false;
                }
        });
    }

    private void toolbarOperation(){
        Toolbar myToolbar = findViewById(R.id.black_and_white_toolbar);
        myToolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_cancel));

        // The title is set only when the toolbar layout contains that TextView.
        if(myToolbar.findViewById(R.id.toolbar_title) != null){
            TextView title_tv = myToolbar.findViewById(R.id.toolbar_title);
            title_tv.setText("Posts");
        }
        // Must come before getSupportActionBar, which returns this toolbar only once it is
        // installed.
        setSupportActionBar(myToolbar);
        // Enabling up navigation is what makes the navigation icon deliver android.R.id.home to
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_html, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's cancel icon acts as back and closes the list.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A null entry in the list gets the loading layout and every non-null entry gets the item
         * layout, as chosen by getItemViewType.
         */
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        public ArrayList<CarouselData>  allCarouselData;

        public RecyclerViewAdapter(ArrayList<CarouselData> allCarouselData) {
            this.allCarouselData = allCarouselData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
                vh = new ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                vh = new LoadingViewHolder(view);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ItemViewHolder) {
                populateItemRows((ItemViewHolder) viewHolder, position);
            } else if (viewHolder instanceof LoadingViewHolder) {
                showLoadingView((LoadingViewHolder) viewHolder, position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return allCarouselData == null ? 0 : allCarouselData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Null entries map to VIEW_TYPE_LOADING, and onCreateViewHolder inflates a progress
            // row for them.
            return allCarouselData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        /**
         * The size taken before addAll is the first new position: with 2 rows and 2 new ones,
         * positions 2 and 3 are reported as inserted.
         */
        public void addMore(ArrayList<CarouselData> newDtata) {
            int index = allCarouselData.size();
            allCarouselData.addAll(newDtata);
            notifyItemRangeInserted(index,newDtata.size());
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvItem;
            ImageView carImgView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                carImgView =  itemView.findViewById(R.id.carImgView);
                tvItem = itemView.findViewById(R.id.tvItem);
            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;
            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }

        private void populateItemRows(ItemViewHolder viewHolder, int position) {
            final CarouselData data = allCarouselData.get(position);
            if(data != null){
                viewHolder.tvItem.setText(data.getTitle());
                // The placeholder goes in first so a recycled view does not keep showing the
                // previous row's picture while the download URL is fetched.
                viewHolder.carImgView.setImageResource(R.drawable.img_sand_glass);
                // The tag is the row's data object, compared by reference in the success callback
                // to detect reuse.
                viewHolder.carImgView.setTag(data);
                // The storage object is found under "contributions/" followed by the post's path
                // field.
                mStorageRef.child("contributions/" + data.getPath()).getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri downloadedUri) {
                                // A recycled holder may by now show another row: a late
                                // download for this one is dropped.
                                if (downloadedUri != null && viewHolder.carImgView.getTag() == data) {
                                    // fit() scales the picture to the ImageView's measured size.
                                    Picasso.with(PostsActivity.this).load(downloadedUri).fit().into(viewHolder.carImgView);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    // Failures are ignored, so the row keeps the placeholder image.
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                    }
                });

                // The listener is replaced on each bind, so it always opens the post currently
                // bound to this view.
                viewHolder.carImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PostsActivity.this, HTMLActivity.class);
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("body", data.getHtmlContent());
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Loading rows need no data; they show whatever the item_loading layout holds.
         */
        private void showLoadingView(LoadingViewHolder viewHolder, int position) { }
    }
}
