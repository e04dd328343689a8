/*
 * Starts WebActivity with a title and an asset URL in its extras. It checks that the action bar
 * shows the title and that the WebView's shadow recorded that URL as its last load. The recorded
 * URL alone does not show the file exists, so the test then opens the asset itself.
 */
package bramevel.VacReminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeWebPageTest {

    @Test
    public void vaccineTilePageOpensItsAssetUnderItsTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Covishield Vaccine")
                .putExtra("weburl", "file:///android_asset/covishield.htm");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Covishield Vaccine", activity.getSupportActionBar().getTitle());
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/covishield.htm", shadowOf(web).getLastLoadedUrl());
        // the page ships with the app
        activity.getAssets().open("covishield.htm").close();
    }
}
