/*
 * Runs the game screen and connects it to Google Play Games, AdMob ads, Firebase reporting and
 * stored preferences. onCreate picks the theme, builds a CustomGameView from the saved nation and
 * vehicle choice, loads the three ad kinds and starts sign-in, while the game and the dialogs call
 * back through the listener methods. Score and win milestones become flags in an AchievementState
 * outbox; syncAccomplishments sends them to the games clients when those exist and otherwise only
 * persists them. The board is written to the default preferences on pause and on state save and
 * read back on each resume. Ads are reloaded after each show, and again when connectivity returns.
 */
package by.norromex.wot112.ui.activities;

import by.norromex.wot112.R;

import dialogs.RateDialog;
import dialogs.RewardDialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.game.AnalyticsHelper;
import app.game.GameMode;
import app.game.Nation;
import app.game.VehicleType;
import app.theme.DrawablePalette;
import app.theme.GradientPalette;
import app.theme.PaletteBase;

import by.norromex.wot112.ui.views.CustomGameView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import engine.Tile;
import events.GameEventListener;

/**
 * Implements the three listener interfaces so RateDialog, RewardDialog and the game view can call
 * rateApp, showRewardedAd, onWin, onTileReached, showInterstitial and requestReward here.
 */
public final class MainActivity extends AppCompatActivity implements
        RateDialog.RateDialogListener, GameEventListener, RewardDialog.RewardDialogListener {

    /**
     * The games clients are assigned only in onSignedIn and reset to null in onSignedOut, so
     * achievement and leaderboard code must null-check them before use.
     */
    private AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;
    private PlayersClient playersClient;
    private GoogleSignInClient signInClient;
    /**
     * Outbox of milestones not yet sent; filled from preferences in onCreate and saved again after
     * each sync attempt.
     */
    private final AchievementState accomplishments = new AchievementState();
    /**
     * Set by the reward listener while the rewarded ad is on screen and consumed in onResume; it
     * is also put in the saved-instance bundle under "s23fs", so a recreated activity still
     * applies the reward.
     */
    private boolean rewardGranted = false;

    private SharedPreferences prefs;

    private CustomGameView gameView;

    /**
     * Null while no interstitial is loaded and again right after one is shown, which is how
     * callers know a reload is needed.
     */
    private InterstitialAd interstitialAd;
    /**
     * Static, so the count carries over when the activity is recreated within the same process;
     * showInterstitial skips showing only while it is 0.
     */
    private static int interstitialCounter;

    private RewardedAd rewardedAd;

    /**
     * In-memory copy of the "wins" preference, read in onCreate and written back on every
     * increment.
     */
    private int wins = 0;

    /**
     * Cached so updateTankSelection can tell whether the stored choice changed and rebuild the
     * cell drawables only then.
     */
    private int nationIndex, tankTypeIndex;

    // Loads missing ads once the network becomes available.
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only runs while the activity is resumed, because the receiver is registered in
            // onResume and unregistered in onPause.
            if (isNetworkConnected()) {
                if (rewardedAd == null) {
                    loadRewardedAd();
                }
                if (interstitialAd == null) {
                    loadInterstitialAd();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Handles the interactive sign-in started by startSignIn; a successful result creates the
        // games clients, and any other result ends in onSignedOut.
        if (requestCode == RC_SIGN_IN && resultCode != 16) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            if (result != null && result.isSuccess()) {
                onSignedIn(result.getSignInAccount());
            } else {
                if (result != null) {
                    String message = result.getStatus().getStatusMessage();
                    if (message == null || message.isEmpty()) {
                        message = getString(R.string.signin_other_error);
                    }

                    // A cancelled sign-in is silent, SIGN_IN_REQUIRED starts the status
                    // resolution, and any other code shows the message in a dialog and records it
                    // in Crashlytics.
                    switch (result.getStatus().getStatusCode()) {
                        case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                            break;
                        case CommonStatusCodes.SIGN_IN_REQUIRED:
                            try {
                                // The resolution's outcome returns to this method with
                                // RC_SIGN_IN_REQUIRED and is handled in the block below.
                                result.getStatus().startResolutionForResult(this, RC_SIGN_IN_REQUIRED);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, null).show();
                            FirebaseCrashlytics.getInstance().recordException(new Exception(message));
                            break;
                    }
                } else {
                    FirebaseCrashlytics.getInstance().recordException(new Exception("GoogleSignInResult is NULL"));
                }

                // Drops the game clients, so menu actions start sign-in again and pending
                // achievements wait for the next sign-in.
                onSignedOut();
            }
        }

        // Only success is acted on here; on failure the clients keep whatever value they already
        // had.
        if (requestCode == RC_SIGN_IN_REQUIRED) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

            if (result != null && result.isSuccess()) {
                onSignedIn(result.getSignInAccount());
            }
        }

        // The share chooser is started with SHARE_GAME, and the event is logged only when the
        // chooser reports RESULT_OK.
        if (requestCode == SHARE_GAME && resultCode == RESULT_OK) {
            AnalyticsHelper.logShareGame(this);
        }
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Flags are only ever set here, never cleared, so a score of 600 sets a and b, leaves c as it
     * was, and a later sync unlocks both.
     */
    private void updateAccomplishmentsFromScore(long score) {
        if (score >= 0x100) accomplishments.a = true;
        if (score >= 0x200) accomplishments.b = true;
        if (score >= 0x400) accomplishments.c = true;
        // Unlike the other three checks, this one needs the score to equal 0x800 exactly.
        if (score == 0x800) accomplishments.d = true;
    }

    private void updateTankSelection() {
        // Uses the same keys and defaults as onCreate, so with nothing stored the nation comes
        // from the locale and the type index is 0.
        int newNationIndex = prefs.getInt("tank_nation", Nation.detectFromLocale().ordinal());
        int newTankTypeIndex = prefs.getInt("tank_type", 0);

        // Reached from every restoreGameState, so after the settings screen changes "tank_nation"
        // or "tank_type" the next onResume swaps the cell drawables and redraws.
        if (nationIndex != newNationIndex || tankTypeIndex != newTankTypeIndex) {
            nationIndex = newNationIndex;
            tankTypeIndex = newTankTypeIndex;

            gameView.setCellRectangleIds(getCellRectangleIds(Nation.fromIndex(nationIndex), VehicleType.fromIndex(tankTypeIndex)));
            gameView.refreshCells();
        }
    }

    private int[] getCellRectangleIds(Nation nation, VehicleType vehicleType) {
        return nation.getInfo().getDrawableIds(getApplicationContext(), vehicleType);
    }

    /**
     * The status code is taken only from an ApiException; any other exception is reported with
     * code 0, together with the caller-supplied function name.
     */
    private void reportError(Exception exception, String functionName) {
        int code = 0;
        if (exception instanceof ApiException) {
            code = ((ApiException) exception).getStatusCode();
        }

        String error = getString(R.string.analytics_errors, functionName, code, exception);
        FirebaseCrashlytics.getInstance().recordException(new Exception(error));
    }

    private boolean isNetworkConnected() {
        final NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private boolean isSignedIn() {
        // Checks only for a cached account, which can exist while the games clients are still
        // null; syncAccomplishments therefore tests both.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void launchAchievementsIntent(Intent intent) {
        // Started with RC_UNUSED because onActivityResult has no branch for this code and ignores
        // the result.
        startActivityForResult(intent, RC_UNUSED);
    }

    private void onAchievementsError(Exception e) {
        reportError(e, getString(R.string.achievements));
    }

    private void launchLeaderboardsIntent(Intent intent) {
        startActivityForResult(intent, RC_UNUSED);
    }

    private void onLeaderboardsError(Exception e) {
        reportError(e, getString(R.string.leaderboards));
    }

    @Override
    public void showInterstitial() {
        // The first call after process start only bumps the counter: counter 0 shows nothing and
        // becomes 1, and each later call shows a loaded ad or starts a load if none is ready and
        // the network is up.
        if (interstitialCounter != 0) {
            if (interstitialAd != null && !isFinishing()) {
                interstitialAd.show(MainActivity.this);
            } else if (interstitialAd == null && isNetworkConnected()) {
                loadInterstitialAd();
            }
        }
        interstitialCounter++;
    }

    @Override
    public void onWin() {
        // Win counters are raised first so that the e, f and g updates are included in the sync
        // that follows.
        incrementWins();

        if (!accomplishments.allSynced()) {
            syncAccomplishments();
        }
    }

    @Override
    public void onTileReached(long score) {
        // The sync runs only when a flag or g is pending, which keeps the achievements API from
        // being called on every tile.
        updateAccomplishmentsFromScore(score);

        if (!accomplishments.allSynced()) {
            syncAccomplishments();
        }
    }

    @Override
    public void showRewardedAd() {
        // The reward is not applied here; rewardGranted is read in onResume, so the game gets it
        // when the activity returns from the full-screen ad.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                Log.d(TAG, "The user earned the reward.");
                rewardGranted = true;
            }
        });
    }

    @Override
    public void requestReward() {
        // Without a network an error dialog is shown; with a network the RewardDialog opens only
        // when an ad is loaded, otherwise a toast is shown and a load is started if none exists.
        if (isNetworkConnected()) {
            if (rewardedAd != null && !isFinishing()) {
                DialogFragment fragment = RewardDialog.newInstance(this);
                if (!isFinishing()) {
                    fragment.show(getSupportFragmentManager(), "dialog");
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.rewarded_ad_is_not_ready), Toast.LENGTH_SHORT).show();

                if(rewardedAd == null && isNetworkConnected()) {
                    loadRewardedAd();
                }
            }
        } else {
            showErrorDialog(getString(R.string.toast_please_connect_to_internet));
        }
    }

    @Override
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=by.norromex.wot112");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK lets it open in
        // its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Used when no installed app handles the market: scheme, so the browser opens the
            // store page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=by.norromex.wot112")));
        }
        // Setting has_shared_app stops the launch counter in onCreate, so the rating dialog is not
        // offered again.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.has_shared_app), true);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crashlytics collection is enabled before anything else so failures later in onCreate are
        // recorded.
        final FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);

        FirebaseAnalytics.getInstance(this);

        // The theme has to be set before super.onCreate and setContentView so the inflated layout
        // uses it; it reads "Pref_wot" directly because prefs is assigned only further down.
        int themeID = GameMode.fromId(getSharedPreferences("Pref_wot",
                Context.MODE_PRIVATE).getInt("theme", 0)) == GameMode.DEFAULT ?
                R.style.AppTheme_root : R.style.AppTheme_liquid;
        setTheme(themeID);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Create the Google Api Client with access to the Play Game services
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        MobileAds.initialize(this);

        prefs = getSharedPreferences("Pref_wot",
                Context.MODE_PRIVATE);

        // Seeds the cached indices that updateTankSelection compares against on each resume.
        nationIndex = prefs.getInt("tank_nation", Nation.detectFromLocale().ordinal());
        tankTypeIndex = prefs.getInt("tank_type", 0);

        wins = prefs.getInt("wins", 0);

        PaletteBase paletteBase;
        // The gradient palette goes with the root theme and the drawable palette with the other
        // theme, matching the theme choice above.
        paletteBase = themeID == R.style.AppTheme_root ?
                new GradientPalette(getApplicationContext(), 21) : new DrawablePalette(getApplicationContext(), 21);

        gameView = new CustomGameView(this,
                getCellRectangleIds(Nation.fromIndex(nationIndex), VehicleType.fromIndex(tankTypeIndex)), paletteBase);

        AdView bannerAd = findViewById(R.id.adView);
        if (bannerAd != null) {
            // The banner is optional; when the layout has no adView the load is skipped.
            bannerAd.loadAd(buildAdRequest());
        }

        loadInterstitialAd();
        loadRewardedAd();

        // The view's save-state flag comes from the "save_state" preference, false when it was
        // never set.
        gameView.saveStateEnabled = prefs.getBoolean("save_state", false);

        if (savedInstanceState != null) {
            // hasState is written by onSaveInstanceState, so a recreated activity restores the
            // board right away.
            if (savedInstanceState.getBoolean("hasState")) {
                restoreGameState();
            }
            rewardGranted = savedInstanceState.getBoolean("s23fs", false);
        }

        //Rating block
        if (!prefs.getBoolean(getString(R.string.has_shared_app), false)) {
            // The launch count grows only until the app is rated; with counts 1, 2, 3, 4, 5 the
            // dialog can show on launches 3, 5, 7 and so on, and only when online.
            long currentLaunchCount = prefs.getLong(getString(R.string.run_count), 0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(getString(R.string.run_count), currentLaunchCount);
            editor.apply();

            if (currentLaunchCount > 2 && currentLaunchCount % 2 == 1 && isNetworkConnected()) {
                showRatingDialog();
            }
        }
        //Rating block end

        RelativeLayout layout = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if (layout != null) {
            // The game view is added only if the container exists; without it the view is never
            // attached.
            layout.addView(gameView, params);
        }

        // The outbox is loaded before sign-in starts, so onSignedIn can see flags left over from
        // earlier sessions.
        accomplishments.load();

        // Interactive sign-in runs on every creation; onResume also tries a silent sign-in each
        // time.
        startSignIn();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Achievements and leaderboards fall back to sign-in when their client is null; sharing
        // uses SHARE_GAME so onActivityResult can log a completed share.
        switch (id) {
            case R.id.show_achievements:
                showAchievements();
                return true;
            case R.id.show_leaderboards:
                showLeaderboards();
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share));
                startActivityForResult(Intent.createChooser(intent, getString(R.string.title_share)), SHARE_GAME);
                return true;
            case R.id.menu_privacy_policy:
                openPrivacyPolicy();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Directions passed to move: 0 up, 1 right, 2 down, 3 left; the menu key is consumed and
        // does nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                gameView.game.move(2);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                gameView.game.move(0);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                gameView.game.move(3);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                gameView.game.move(1);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
        // The board is saved on every pause, so onResume can always reload it from preferences.
        saveGameState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Each resume overwrites the in-memory board with the stored one and refreshes the tank
        // drawables.
        restoreGameState();

        // The reward is applied after the restore, so it changes the restored board and is not
        // overwritten by it.
        if (rewardGranted) {
            rewardGranted = false;
            gameView.game.applyReward();
        }

        trySilentSignIn();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // This overload is used only for persistable activity state, so the reward flag is stored
        // here as well.
        savedInstanceState.putBoolean("s23fs", rewardGranted);
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    //Automatic game saving
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Marks the bundle so onCreate knows to call restoreGameState; the board itself goes to
        // preferences, not the bundle.
        savedInstanceState.putBoolean("hasState", true);
        savedInstanceState.putBoolean("s23fs", rewardGranted);
        saveGameState();
    }

    private void showRatingDialog() {
        DialogFragment fragment = RateDialog.newInstance(this);
        if (!isFinishing()) {
            fragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Positive-button handler for showErrorDialog; cancelling closes the dialog.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(getString(android.R.string.ok), (di, id) -> cancelDialog(di, id));

        Dialog dialog = builder.create();
        // Showing a dialog while the activity is finishing is skipped; the dialog is built but
        // never shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicy.class));
    }

    private void onSilentSignInComplete(Task<GoogleSignInAccount> task) {
        // Success sets up the clients; failure clears them, so later menu actions fall back to
        // interactive sign-in.
        if (task.isSuccessful()) {
            Log.d(TAG, "signInSilently(): success");
            onSignedIn(task.getResult());
        } else {
            Log.d(TAG, "signInSilently(): failure", task.getException());
            onSignedOut();
        }
    }

    private void trySilentSignIn() {
        Log.d(TAG, "signInSilently()");

        // Registered with the activity, so the listener is dropped when the activity stops.
        signInClient.silentSignIn().addOnCompleteListener(this,
                (task) -> onSilentSignInComplete(task));
    }

    private void onSignedIn(GoogleSignInAccount signedInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // The clients are bound to this account, and every achievement and leaderboard call goes
        // through them.
        achievementsClient = Games.getAchievementsClient(this, signedInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(this, signedInAccount);
        playersClient = Games.getPlayersClient(this, signedInAccount);

        // Play Games popups are drawn into the popups view of this layout.
        Games.getGamesClient(this, signedInAccount)
                .setViewForPopups(findViewById(R.id.popups));

        // Flushes milestones earned while signed out and tells the user that achievements are
        // being synchronized.
        if (!accomplishments.allSynced()) {
            syncAccomplishments();
            Toast.makeText(this, getString(R.string.toast_synchronizing_achievements),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void startSignIn() {
        startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    //Disconnect from game services.
    private void onSignedOut() {
        // Clearing the clients makes unlock, reveal and score calls no-ops and makes
        // syncAccomplishments keep its flags until the next sign-in.
        Log.d(TAG, "onDisconnected()");
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
    }

    private void showAchievements() {
        // Without a client the achievements screen cannot open, so an interactive sign-in is
        // started instead.
        if (achievementsClient != null) {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(this::launchAchievementsIntent)
                    .addOnFailureListener(this::onAchievementsError);
        } else {
            startSignIn();
        }
    }

    private void showLeaderboards() {
        // Same fallback as for achievements: a missing client starts sign-in.
        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(this::launchLeaderboardsIntent)
                    .addOnFailureListener(this::onLeaderboardsError);
        } else {
            startSignIn();
        }
    }

    private void unlockAchievement(int accomplishmentId) {
        if (achievementsClient != null) {
            // The achievement id comes from a string resource; the call is dropped when signed
            // out.
            achievementsClient.unlock(getString(accomplishmentId));
        }
    }

    private void revealAchievement(int accomplishmentId) {
        if (achievementsClient != null) {
            achievementsClient.reveal(getString(accomplishmentId));
        }
    }

    //Increment wins
    private void incrementWins() {
        // The count is saved at once, so it survives a crash before the next pause.
        wins++;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wins", wins);
        editor.apply();

        // Wins 3 and 6 set e and f; since the checks use >=, every later win sets them again and
        // repeats the unlock.
        if (wins >= 3) accomplishments.e = true;
        if (wins >= 6) accomplishments.f = true;

        // g only grows: with g at 5 and wins at 4 it stays 5; it drops back to 0 after a
        // successful submit.
        if (accomplishments.g < wins) accomplishments.g = wins;
    }

    private void recordScore(long score) {
        if (leaderboardsClient != null) {
            leaderboardsClient.submitScore(getString(R.string.leaderboard_top_tanks), score);
        }
    }

    /**
     * When not signed in, or before the game clients are set, pending state is only stored, for a
     * later session. Otherwise each flag is cleared right after its unlock call. The state is saved
     * at the end so cleared flags are not sent again after a restart.
     */
    private void syncAccomplishments() {
        if (!isSignedIn() || achievementsClient == null) {
            accomplishments.save();
            return;
        }

        //Client is authenticated.
        if (accomplishments.a) {
            unlockAchievement(R.string.achievement_bt_1);
            accomplishments.a = false;
        }

        if (accomplishments.b) {
            unlockAchievement(R.string.achievement_m1a2);
            accomplishments.b = false;
        }

        if (accomplishments.c) {
            unlockAchievement(R.string.achievement_is3);
            accomplishments.c = false;
        }

        if (accomplishments.d) {
            unlockAchievement(R.string.achievement_t_10);
            accomplishments.d = false;
            // Reaching the d milestone also reveals the two win-based achievements.
            revealAchievement(R.string.achievement_m48a1);
            revealAchievement(R.string.achievement_crusader);
        }

        if (accomplishments.e) {
            unlockAchievement(R.string.achievement_m48a1);
            accomplishments.e = false;
        }

        if (accomplishments.f) {
            unlockAchievement(R.string.achievement_crusader);
            accomplishments.f = false;
        }

        // Scores from 1 to 999 are submitted as the best win count and g is reset; a value of 1000
        // or more stays pending.
        if (accomplishments.g > 0 && accomplishments.g < 1000) {
            recordScore(accomplishments.g);
            accomplishments.g = 0;
            revealAchievement(R.string.achievement_m48a1);
            revealAchievement(R.string.achievement_crusader);
        }

        accomplishments.save();
    }

    private void setInterstitialCallback() {
        if (interstitialAd != null) {
            // Installed right after each load, since every interstitial instance needs its own
            // callback.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    FirebaseCrashlytics.getInstance().recordException(new Exception(adError.getMessage()));
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                    loadInterstitialAd();
                }
            });
        }
    }

    private void loadInterstitialAd() {
        // Load the interstitial ad for the configured ad unit.
        final AdRequest request = new AdRequest.Builder().build();

        // The callback is set after the field is assigned, because setInterstitialCallback works
        // on the field, not the parameter.
        InterstitialAd.load(this, getString(R.string.interstitial_id), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        setInterstitialCallback();
                        Log.i(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(adError.getMessage()));
                        // A failed load leaves the field null, so the next showInterstitial or
                        // connectivity change tries again.
                        interstitialAd = null;
                    }
                });
    }

    private void setRewardedCallback() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "Ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d(TAG, "Ad failed to show.");
                    FirebaseCrashlytics.getInstance().recordException(new Exception(adError.getMessage()));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    Log.d(TAG, "Ad was shown.");
                    // After clearing, requestReward sees no ad until the new load finishes and
                    // shows the not-ready toast.
                    rewardedAd = null;
                    loadRewardedAd();
                }
            });
        }
    }

    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.reward_interstitial_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Assigned before setRewardedCallback, which reads the field.
                        rewardedAd = ad;
                        setRewardedCallback();
                        Log.d(TAG, "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(loadAdError.getMessage()));
                        Log.d(TAG, loadAdError.getMessage());
                        // Null makes requestReward and the connectivity receiver start another
                        // load.
                        rewardedAd = null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static final String TAG = "MainActivity";

    // Request codes for startActivityForResult
    private final static int RC_SIGN_IN = 9001;
    /**
     * Used for the achievements and leaderboards screens; onActivityResult has no branch for it.
     */
    private final static int RC_UNUSED = 5001;
    private static final int SHARE_GAME = 9002;
    /**
     * Result code of the sign-in resolution started in onActivityResult.
     */
    private static final int RC_SIGN_IN_REQUIRED = 9003;

    private void restoreGameState() {
        // Running animations are cancelled before the tiles are replaced, so no animation acts on
        // old tiles.
        gameView.game.animations.cancelAll();

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Restore cells
        for (int xx = 0; xx < gameView.game.grid.cells.length; xx++) {
            for (int yy = 0; yy < gameView.game.grid.cells[0].length; yy++) {
                // Keys take the form "x y", for example "2 3"; -1 means the key is missing and
                // leaves the cell alone, 0 clears it and a positive value makes a tile.
                int value = settings.getInt(xx + " " + yy, -1);
                if (value > 0) {
                    gameView.game.grid.cells[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    gameView.game.grid.cells[xx][yy] = null;
                }

                int value2 = settings.getInt("undo" + xx + " " + yy, -1);
                if (value2 > 0) {
                    gameView.game.grid.undoCells[xx][yy] = new Tile(xx, yy, value2);
                } else if (value2 == 0) {
                    gameView.game.grid.undoCells[xx][yy] = null;
                }
            }
        }

        // Each missing key falls back to the value already in the game.
        gameView.game.score = settings.getLong("score", gameView.game.score);
        gameView.game.highScore = settings.getLong("high score temp",
                gameView.game.highScore);
        gameView.game.undoScore = settings.getLong(
                "undo score", gameView.game.undoScore);
        gameView.game.canUndo = settings.getBoolean(
                "can undo", gameView.game.canUndo);
        gameView.game.gameState = settings.getInt("game state",
                gameView.game.gameState);
        gameView.game.undoGameState = settings.getInt(
                "undo game state", gameView.game.undoGameState);

        // Runs on every restore, so a tank choice changed in settings appears as soon as the
        // activity resumes.
        updateTankSelection();
    }

    // Persists the board, the undo board, the scores and the state flags.
    private void saveGameState() {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        // Assumes at least one column, since gameState[0] is read for the height.
        Tile[][] gameState = gameView.game.grid.cells;
        Tile[][] undoGrid = gameView.game.grid.undoCells;

        editor.putInt("width", gameState.length);
        editor.putInt("height", gameState[0].length);

        for (int xx = 0; xx < gameState.length; xx++) {
            for (int yy = 0; yy < gameState[0].length; yy++) {
                if (gameState[xx][yy] != null) {
                    // Empty cells are written as 0 so a restore clears them, unlike missing keys,
                    // which a restore leaves as they are.
                    editor.putInt(xx + " " + yy, gameState[xx][yy].value);
                } else {
                    editor.putInt(xx + " " + yy, 0);
                }

                if (undoGrid[xx][yy] != null) {
                    editor.putInt("undo" + xx + " " + yy, undoGrid[xx][yy].value);
                } else {
                    editor.putInt("undo" + xx + " " + yy, 0);
                }
            }
        }

        editor.putLong("score", gameView.game.score);
        editor.putLong("high score temp", gameView.game.highScore);
        editor.putLong("undo score", gameView.game.undoScore);
        editor.putBoolean("can undo", gameView.game.canUndo);
        editor.putInt("game state", gameView.game.gameState);
        editor.putInt("undo game state", gameView.game.undoGameState);
        // apply writes to disk asynchronously and does not block the UI thread.
        editor.apply();
    }

    // Pending achievements and scores, stored as JSON; the field names are the JSON keys.
    private class AchievementState {
        boolean a = false; // reached 256
        boolean b = false; // reached 512
        boolean c = false; // reached 1024
        boolean d = false; // reached 2048
        boolean e = false; // 3 wins
        boolean f = false; // 6 wins
        int g = 0; // best win count to submit

        /**
         * True only when all six flags are false and no win count waits to be sent.
         */
        boolean allSynced() {
            boolean areaUnlocked = !a && !b && !c;
            boolean otherUnlocked = !d && !e && !f;
            return (areaUnlocked && otherUnlocked && g == 0);
        }

        void load() {
            Gson gson = new Gson();

            // Stored in "Pref_wot" under AccomplishmentsOutbox, the same key that save writes.
            String backedInJson = prefs.getString("AccomplishmentsOutbox", "");
            AchievementState as = gson.fromJson(backedInJson, AchievementState.class);

            // If parsing yields null, the fields keep their current values.
            if (as != null) {
                a = as.a;
                b = as.b;
                c = as.c;
                d = as.d;
                e = as.e;
                f = as.f;
                g = as.g;
            }
        }

        void save() {
            final SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            // Serializes the flags and g as they stand after the sync, so values already sent are
            // stored as cleared.
            String json = gson.toJson(this);
            editor.putString("AccomplishmentsOutbox", json);
            editor.apply();
        }
    }
}
