/*
 * Covers the launch flow and the home-side screens against cloud data read from a temporary
 * folder. Before each test, writeCloudFolder writes twelve filters and five posts as JSON plus one
 * photo under storage/contributions, and sets the cloud.dir system property to that folder.
 * Splash, intro, home (SnapTreeActivity), posts, editor and about screens are built with
 * Robolectric. Where each screen leads is read from the intents recorded by its shadow. Background
 * loads are awaited with idle(), which alternates real sleeps with advancing the main looper.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File photo;
    private File cloud;

    @Before
    public void writeCloudFolder() throws Exception {
        cloud = tmp.newFolder("cloud");
        JSONArray filters = new JSONArray();
        for (int i = 1; i <= 12; i++) {
            // Timestamps 1 to 12 give a newest-first order with Filter 12 on top. Each filter's
            // allFilters sets tool 11 to "80", a nonzero value that makes the editor change the
            // photo.
            filters.put(new JSONObject().put("id", "f" + i).put("filterName", "Filter " + i).put("path", "f.png")
                    .put("timestamp", i).put("allFilters", new JSONObject().put("11", "80")));
        }
        JSONArray posts = new JSONArray();
        for (int i = 1; i <= 5; i++) {
            // The first post gets a key unlike the others, and the help test expects that post's
            // title.
            posts.put(new JSONObject().put("title", "Post " + i).put("htmlContent", "<p>body " + i + "</p>")
                    .put("path", "f.png").put("timestamp", i).put("key", i == 1 ? "dUyXMwqI2OI2t1KBh76W" : "k" + i));
        }
        Files.write(new File(cloud, "cloudfilters.json").toPath(), filters.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(cloud, "carousel.json").toPath(), posts.toString().getBytes(StandardCharsets.UTF_8));
        File contributions = new File(cloud, "storage/contributions");
        contributions.mkdirs();
        // Every filter and post names f.png, so this one photo serves every card and thumbnail.
        photo = writePhoto(new File(contributions, "f.png"));
        System.setProperty("cloud.dir", cloud.getPath());
    }

    static File writePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                // Gradients in red and green, plus a blue checkerboard of 40 and 200, give sharp
                // edges that a filter visibly changes.
                bitmap.setPixel(x, y, Color.rgb(x * 16, y * 16, (x + y) % 2 == 0 ? 40 : 200));
            }
        }
        return EditorPhoto.write(bitmap, file);
    }

    /**
     * Fifteen rounds of a 20 ms real sleep and 100 ms of looper time. The sleep lets background
     * threads finish and post, and the looper then runs what they posted along with delayed
     * main-thread work, about 1.5 s of looper time in all.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static Intent next(Activity activity) {
        // Removes and returns the next recorded start, so repeated calls walk through started
        // screens in order; it returns null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String cardName(RecyclerView recycler, int position) {
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvItem)).getText().toString();
    }

    @Test
    public void launchShowsIntroFirstAndHomeAfter() throws Exception {
        // The same launch runs twice in one test: intro the first time, home the second. The
        // splash therefore has to remember the first launch beyond its own activity.
        for (Class<?> expected : new Class<?>[]{IntroActivity.class, SnapTreeActivity.class}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The real sleep followed by idle() lets the splash's wait run out before its next
            // screen is read.
            Thread.sleep(1100);
            idle();
            assertEquals(expected.getName(), next(splash).getComponent().getClassName());
        }
    }

    @Test
    public void introSwipedPastItsTwoPagesOpensHome() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View root = intro.findViewById(R.id.onboardingRootView);
        for (int page = 0; page < 2; page++) {
            assertEquals(null, next(intro));
            long t = android.os.SystemClock.uptimeMillis();
            // Each swipe runs from x 300 to 50 at mid-height, moving to the next page. Up to 3000
            // queued tasks are run so the page change settles before the next swipe. Nothing may
            // start until both pages are passed.
            float y = root.getHeight() / 2f;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 50, y, 0));
            for (int i = 0; i < 3000; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(SnapTreeActivity.class.getName(), next(intro).getComponent().getClassName());
    }

    @Test
    public void homeShowsNewestTenCardsCarouselAndNextPageAtBottom() throws Exception {
        SnapTreeActivity home = Robolectric.buildActivity(SnapTreeActivity.class).setup().get();
        idle();
        RecyclerView recycler = home.findViewById(R.id.recyclerCloudData);
        // The first page holds ten of the twelve filters.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals("Filter 12", cardName(recycler, 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.carousel).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.moreButton).getVisibility());

        NestedScrollView scroll = home.findViewById(R.id.scroll_view);
        // The bottom scroll offset is the content height minus the viewport height.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        scroll.scrollTo(0, bottom - 1); // up and back down before the next page comes: asked once
        scroll.scrollTo(0, bottom);
        idle();
        // Exactly twelve shows that the remaining two filters arrived once.
        assertEquals(12, recycler.getAdapter().getItemCount());

        // The carousel on its third page shrinks to two posts: a pull to refresh shows those two.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.carousel)).getChildAt(0);
        // Moves to the third page before the feed shrinks to two posts, so the refresh has to cope
        // with a current page past the new end.
        pager.setCurrentItem(2, false);
        File carousel = new File(cloud, "carousel.json");
        JSONArray posts = new JSONArray(new String(Files.readAllBytes(carousel.toPath()), StandardCharsets.UTF_8));
        Files.write(carousel.toPath(), new JSONArray().put(posts.get(0)).put(posts.get(1)).toString().getBytes(StandardCharsets.UTF_8));
        // A pull ends in the listener the screen gave the layout (Robolectric runs no spinner animation).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private to SwipeRefreshLayout, so reflection is the way to reach the
        // listener the screen installed. Clearing earlier starts makes next() return what the tap
        // below starts.
        listener.setAccessible(true);
        shadowOf(home).clearNextStartedActivities();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swiperefresh))).onRefresh();
        pager.getChildAt(0).performClick(); // a tap while the carousel reloads opens a post shown
        assertEquals(HTMLActivity.class.getName(), next(home).getComponent().getClassName());
        idle();
        // After the refresh, the pager reflects the rewritten file.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.moreButton).getVisibility());
    }

    @Test
    public void noNetworkShowsEmptyView() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the home is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        SnapTreeActivity home = Robolectric.buildActivity(SnapTreeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycleremptyview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mainview).getVisibility());
    }

    @Test
    public void emptyFeedAsksForNoNextPage() throws Exception {
        // An empty JSON array as the filters feed.
        Files.write(new File(cloud, "cloudfilters.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        SnapTreeActivity home = Robolectric.buildActivity(SnapTreeActivity.class).setup().get();
        idle();
        home.loadMoreData(); // what reaching the bottom calls
        idle();
        // Still empty after reaching the bottom, so no request for a next page added items.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerCloudData)).getAdapter().getItemCount());
    }

    @Test
    public void helpOpensTheHelpPostAsHtml() throws Exception {
        SnapTreeActivity home = Robolectric.buildActivity(SnapTreeActivity.class).setup().get();
        idle();
        // Drops a start made during loading, so the next() after the menu click returns the help
        // screen.
        next(home);
        shadowOf(home).clickMenuItem(R.id.action_help);
        idle();
        Intent html = next(home);
        assertEquals(HTMLActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("Post 1", html.getStringExtra("title"));
    }

    @Test
    public void postsListsThePostsAndOpensOne() throws Exception {
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class).setup().get();
        idle();
        RecyclerView recycler = posts.findViewById(R.id.my_recycler_view);
        assertEquals("Post 5", cardName(recycler, 0));
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.carImgView).performClick();
        Intent html = next(posts);
        assertEquals("Post 5", html.getStringExtra("title"));
        assertEquals("<p>body 5</p>", html.getStringExtra("body"));
    }

    @Test
    public void chosenCloudFilterIsAppliedInTheEditorAndSaved() throws Exception {
        SnapTreeActivity home = Robolectric.buildActivity(SnapTreeActivity.class).setup().get();
        idle();
        next(home);
        // A cancelled pick leaves nothing behind: a plain photo picked after it opens as it is.
        shadowOf(home).receiveResult(chooseFirstCard(home), Activity.RESULT_CANCELED, null);
        // The plain editor is opened on the same file before the OK result, as the reference the
        // filtered one must differ from.
        EditorActivity plain = EditorPhoto.open(photo);
        // The OK result carries a file URI, and the home starts the editor with that file's path.
        shadowOf(home).receiveResult(chooseFirstCard(home), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent open = next(home);
        assertEquals(photo.getPath(), open.getStringExtra("VIEW_TYPE_URL"));

        EditorActivity filtered = Robolectric.buildActivity(EditorActivity.class, open).setup().get();
        // The two previews differ because the chosen card's filter values are applied when the
        // editor opens.
        assertFalse(EditorPhoto.shown(filtered).sameAs(EditorPhoto.shown(plain)));

        // SAVE and the overflow dots are light on the dark toolbar.
        idle();
        Toolbar toolbar = filtered.findViewById(R.id.black_and_white_toolbar);
        assertLight(find(toolbar, ActionMenuItemView.class).getCurrentTextColor());
        Bitmap dots = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // The overflow drawable is drawn into a 48x48 bitmap, and its centre pixel is tested.
        toolbar.getOverflowIcon().setBounds(0, 0, 48, 48);
        toolbar.getOverflowIcon().draw(new Canvas(dots));
        assertLight(dots.getPixel(24, 24));
        // Granting the storage permission lets save write its file. Exactly one file is expected
        // in the Pictures/SnapTree folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(filtered).clickMenuItem(R.id.action_save);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SnapTree");
        assertEquals(1, saved.listFiles().length);
    }

    @Test
    public void aboutListsOtherAppsAndOpensTheStorePage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.otherApps).performClick();
        // The GridView is found by searching the dialog's decor view.
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(4, grid.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getChildCount()); // cells of one height, the second row below the first
        for (int i = 1; i < 4; i++) {
            assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(i).getHeight());
        }
        assertTrue(grid.getChildAt(3).getTop() >= grid.getChildAt(0).getBottom());
        // Asks for position 1 with position 0's view as convertView, to check that a reused cell
        // is rebound with the new item's label.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("MatCon", ((TextView) recycled.findViewById(R.id.grid_item_label)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Tapping the first cell starts a view intent for that app's store page.
        assertEquals("market://details?id=suspense.sunday.ari.com.sundaysuspense", next(about).getDataString());
    }

    /** Taps the first cloud card and confirms: the photo pick it starts. */
    private static Intent chooseFirstCard(SnapTreeActivity home) throws Exception {
        RecyclerView recycler = home.findViewById(R.id.recyclerCloudData);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivItem).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick;
        // Recorded starts are skipped until the first ACTION_PICK, since the screen may start
        // others before it.
        do {
            pick = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(pick.getAction()));
        return pick;
    }

    private static void assertLight(int color) {
        // Each channel has to be above 180; the hex colour is the failure message.
        assertTrue(Integer.toHexString(color), Color.red(color) > 180 && Color.green(color) > 180 && Color.blue(color) > 180);
    }

    /**
     * Depth-first search: returns the view itself when it matches, otherwise the first match among
     * its children in order, or null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
