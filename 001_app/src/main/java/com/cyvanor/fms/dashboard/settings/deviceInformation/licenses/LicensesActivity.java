/*
 * Displays a raw HTML resource in a WebView that is built in code and inserted into the layout's
 * container. onCreate creates and attaches the view and then loads the text; onDestroy detaches
 * and destroys it, so container and webView must both have been set by onCreate.
 */
package com.cyvanor.fms.dashboard.settings.deviceInformation.licenses;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.RawRes;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicensesActivity extends AppCompatActivity {

    private WebView webView;
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_licences);

        webView = new WebView(this.getApplicationContext());

        // Returning true consumes every long click, so the web content's default long-press
        // behaviour never starts.
        webView.setOnLongClickListener(v -> true);

        container = findViewById(R.id.activity_licences);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Index 0 puts the WebView first among the container's children, beneath any others.
        container.addView(webView, 0, params);

        loadLicenseText(this, R.raw.licences, webView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        container.removeAllViews();
        webView.destroy();
    }

    // Helpers

    public static void loadLicenseText(Context context,  @RawRes int licenseRawFileId, WebView webView) {

        try(InputStream is = context.getResources().openRawResource(licenseRawFileId);
            BufferedReader reader = new BufferedReader( new InputStreamReader( is ))) {
            StringBuilder out = new StringBuilder();
            String line;
            // readLine strips line endings, so each line gets a newline added back; the last line
            // gains one even if the file had none.
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append("\n");
            }

            String data = out.toString();

            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (IOException e) {
            // On IOException the WebView is left without content and the error is only logged.
            logging.Logger.error(e);
        }
    }
}
