/*
 * Starts HTMLActivity with a title and an HTML body as intent extras. It checks that the title
 * becomes the toolbar text and that the body is exactly the data last passed to the WebView's
 * loadDataWithBaseURL.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HTMLActivityTest {

    @Test
    public void showsTitleInToolbarAndBodyInWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTMLActivity.class)
                .putExtra("title", "Help").putExtra("body", "<p>How to mask</p>");
        HTMLActivity activity = Robolectric.buildActivity(HTMLActivity.class, intent).setup().get();

        assertEquals("Help", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last loadDataWithBaseURL call, so the body is compared as given,
        // without rendering it.
        assertEquals("<p>How to mask</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
