/*
 * Displays a bundled HTML licence page in a WebView that the activity builds in code instead of
 * declaring in its layout. onCreate adds the WebView as the first child of the root layout and
 * fills it from the raw resource. onDestroy detaches the WebView from the layout and then destroys
 * it.
 */
package com.cyvanor.fms.dashboard.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicencesActivity extends AppCompatActivity {
    private WebView mWebView;
    private ViewGroup mRootLayout;

    /**
     * Reads the resource line by line and rejoins each line with "\n", so every line ending
     * becomes a single newline. It loads the result with a null base URL. On an IOException it
     * only logs, and the WebView stays blank.
     */
    public static void loadRawHtml(Context context, int htmlId, WebView webView) {
        try (InputStream raw = context.getResources().openRawResource(htmlId);
             BufferedReader buffer = new BufferedReader(new InputStreamReader(raw))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = buffer.readLine()) != null) {
                builder.append(line).append("\n");
            }
            webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
        } catch (IOException e) {
            Log.e("LActivity", e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licences);
        // Built with the application context rather than the activity.
        mWebView = new WebView(getApplicationContext());
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(v -> true);

        mRootLayout = findViewById(R.id.activity_licences);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the WebView before any children the layout already declares.
        mRootLayout.addView(mWebView, 0, params);
        LicencesActivity.loadRawHtml(this, R.raw.licences, mWebView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(), so it is no longer attached to
        // the hierarchy when it is torn down.
        mRootLayout.removeAllViews();
        mWebView.destroy();
    }

}
