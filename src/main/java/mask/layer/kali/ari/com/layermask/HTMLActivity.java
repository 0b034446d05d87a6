/*
 * Shows an HTML string passed in through the starting Intent inside a WebView, under a custom
 * toolbar whose title comes from the same Intent. onCreate sets up the toolbar first, then reads
 * the "title" and "body" extras, then renders the body through displayHtmlText. A swipe-to-refresh
 * gesture renders that same captured string again rather than fetching anything. The toolbar's
 * navigation button returns the user to the previous screen.
 */
package mask.layer.kali.ari.com.layermask;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HTMLActivity extends AppCompatActivity {

    WebView webView;
    Toolbar toolbar;
    TextView tootlbarTitle;
private SwipeRefreshLayout swiperefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // Must run before the title is applied below, because it is what assigns tootlbarTitle;
        // until the extras are read, the title shows "Loading...".
        toolbarOperation("Loading...");
        Intent intent=getIntent();
        String filename=intent.getStringExtra("title");
        String html_string=intent.getStringExtra("body");
        // A missing "title" extra leaves the "Loading..." text in place, and a layout without
        // toolbar_title skips this step.
        if (filename!=null &&tootlbarTitle!=null){
            tootlbarTitle.setText(filename);
        }

        WebView  webview= findViewById(R.id.webView);
        this.webView =webview;
        // With no "body" extra, nothing is loaded at this point and the WebView stays empty.
        if (webview !=null&& html_string!=null) {

            displayHtmlText(html_string, webview);
        }
        // The listener needs a final copy, so it reloads exactly the string received at creation.
        final String finalHtml_string = html_string;
        swiperefresh=findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        displayHtmlText(finalHtml_string,webView);
                        // Clears the spinner straight away, since the reload is started but not
                        // awaited.
                        swiperefresh.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Static so other screens can reuse it: it configures the given WebView, then loads the string
     * as UTF-8 text/html with no base URL.
     */
    public static void displayHtmlText(String htmlString,WebView webView) {
        WebView thisWebView=webView;

        WebSettings webSettings = thisWebView.getSettings();
        webSettings.setMinimumFontSize(18);
        // Initial scale 1, together with overview mode and a wide viewport, opens the page zoomed
        // out to fit the view's width.
        thisWebView.setInitialScale(1);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        thisWebView.setWebChromeClient(new WebChromeClient());
        String mimeType = "text/html";

        String encoding = "UTF-8";

        // The string passes through changedHeaderHtml before loading.
        thisWebView.loadDataWithBaseURL(null, changedHeaderHtml(htmlString), mimeType, encoding, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_html, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Installs black_and_white_toolbar as the action bar, with the cancel drawable as its
     * navigation icon.
     */
    private void toolbarOperation(String title){
        toolbar=findViewById(R.id.black_and_white_toolbar);

        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_cancel));
        if (toolbar.findViewById(R.id.toolbar_title)!=null) {
            tootlbarTitle=toolbar.findViewById(R.id.toolbar_title);
            tootlbarTitle.setText(title);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Turns off the action bar's built-in title so only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Returns its argument unchanged, so the HTML is loaded exactly as received.
     */
    public static String changedHeaderHtml(String HTML)
    {
        return HTML;
    }


}
