/*
 * Turns on Crashlytics crash collection, then starts MainActivity and finishes itself so that Back
 * does not return to the splash screen.
 */
package by.norromex.wot112.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class SplashActivity extends AppCompatActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    startActivity(new Intent(SplashActivity.this, MainActivity.class));
    finish();
  }
}
