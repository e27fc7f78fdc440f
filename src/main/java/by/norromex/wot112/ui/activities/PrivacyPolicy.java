/*
 * Shows the privacy policy from the app's bundled assets in a WebView.
 */
package by.norromex.wot112.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import by.norromex.wot112.R;

public class PrivacyPolicy extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar can be absent under some themes, so it is checked before the up arrow is
        // enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        setContentView(R.layout.activity_privacy_policy);

        final WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
