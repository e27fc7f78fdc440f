/*
 * Drives MainActivity under Robolectric through key presses, menu clicks, sign-in results, network
 * changes and dialogs. Each test checks what lands in the Pref_wot preferences, in started
 * intents, toasts and alerts, and on the board. The helpers reach the Game through the first child
 * of R.id.container and overwrite its grid directly. They idle the main looper so posted work,
 * such as dialog fragment commits and ad load callbacks, runs before the assertions. A later
 * start() in the same test sees what an earlier activity saved.
 */
package by.norromex.wot112.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import by.norromex.wot112.R;
import by.norromex.wot112.ui.views.CustomGameView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import dialogs.RateDialog;
import dialogs.RewardDialog;
import engine.Game;
import engine.Tile;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file holding wins, the run count and the achievement outbox; Robolectric
     * resets it between tests, so only earlier steps of the same test show up here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("Pref_wot", Context.MODE_PRIVATE);
    /**
     * Holds the last started activity, so tests can pause, destroy or recreate that same instance.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper during setup, such as dialog fragment commits and ad
        // load callbacks.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    static Game game(Activity activity) {
        return ((CustomGameView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0)).game;
    }

    // Empties the board, then puts the given tiles as x, y, value triples.
    private static void board(Game game, int... tiles) {
        // Placing the triples touches neither score nor undo state, and a length that is not a
        // multiple of three throws on the partial triple. For example, 0, 0, 2, 3, 0, 2 puts a 2
        // at each end of the top row.
        for (Tile[] column : game.grid.cells) {
            java.util.Arrays.fill(column, null);
        }
        for (int i = 0; i < tiles.length; i += 3) {
            game.grid.cells[tiles[i]][tiles[i + 1]] = new Tile(tiles[i], tiles[i + 1], tiles[i + 2]);
        }
    }

    private static int tiles(Game game) {
        int count = 0;
        for (Tile[] column : game.grid.cells) {
            for (Tile tile : column) {
                count += tile == null ? 0 : 1;
            }
        }
        return count;
    }

    private static void press(Activity activity, int keyCode) {
        // Calls onKeyDown directly, skipping view dispatch and sending no key-up event.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void online(boolean connected) {
        // No active network counts as offline; MobileAds.canServe reads this before each ad load
        // and banner.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void clickDialog(Activity activity, Class<?> type, int button) {
        // Idles first so the pending fragment show commits and can be found under the tag dialog,
        // and again after the click so the work it posts runs.
        shadowOf(getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(type.isInstance(fragment));
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Intent signInResult(String key, Object value) {
        Intent result = new Intent();
        // Strings go in as String extras; anything else is cast to int, so a value that is neither
        // String nor Integer throws ClassCastException.
        return value instanceof String ? result.putExtra(key, (String) value) : result.putExtra(key, (int) value);
    }

    private static void drainStarted(ShadowActivity activity) {
        // Pops every queued started intent, so the next getNextStartedActivity sees only what the
        // test itself triggers.
        while (activity.getNextStartedActivityForResult() != null) { }
    }

    @Test
    public void dpadKeysMoveAndMergeTiles() {
        MainActivity activity = start();
        Game game = game(activity);
        // Left merges the two 2s into a 4 at (0,0) and scores 4; one new tile then appears, so two
        // tiles remain.
        board(game, 0, 0, 2, 3, 0, 2);

        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        assertEquals(4, game.grid.cells[0][0].value);
        assertEquals(4, game.score);
        assertEquals(2, tiles(game));
    }

    @Test
    public void winIsCountedAndAchievementsWaitUntilSignIn() {
        MainActivity activity = start();
        // On the left move the two 1024s merge into 2048. This counts a win and queues an
        // achievement whose d flag is true while no one is signed in.
        board(game(activity), 0, 0, 1024, 1, 0, 1024);

        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        assertEquals(1, prefs.getInt("wins", 0));
        assertTrue(prefs.getString("AccomplishmentsOutbox", "").contains("\"d\":true"));

        // A successful sign-in result flips the queued entry's d flag to false.
        shadowOf(activity).receiveResult(new Intent(GoogleSignIn.ACTION_SIGN_IN), Activity.RESULT_OK,
                signInResult(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player"));
        assertTrue(prefs.getString("AccomplishmentsOutbox", "").contains("\"d\":false"));

        // A new start signs in silently on resume, so the menu opens the achievements.
        controller.pause().stop().destroy();
        activity = start();
        // Drops whatever the new start queued, so the next started intent is the one the menu
        // click opens.
        drainStarted(shadowOf(activity));
        shadowOf(activity).clickMenuItem(R.id.show_achievements);
        Intent achievements = shadowOf(activity).getNextStartedActivity();
        assertTrue(achievements.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED)
                .contains(activity.getString(R.string.achievement_t_10)));
    }

    @Test
    public void achievementsStayPendingWhenSignInIsCancelledOnAStartWithACachedAccount() {
        // Seeds an account under gms_sign_in before start, then delivers a canceled result with
        // status 12501. A later win must still leave the outbox flag true.
        app.getSharedPreferences("gms_sign_in", Context.MODE_PRIVATE).edit().putString("account", "player").apply();
        MainActivity activity = start();
        shadowOf(activity).receiveResult(new Intent(GoogleSignIn.ACTION_SIGN_IN), Activity.RESULT_CANCELED,
                signInResult(GoogleSignIn.EXTRA_STATUS_CODE, 12501));
        board(game(activity), 0, 0, 1024, 1, 0, 1024);

        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        assertTrue(prefs.getString("AccomplishmentsOutbox", "").contains("\"d\":true"));
    }

    @Test
    public void signInFailuresAreSilentShownOrResolved() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = new Intent(GoogleSignIn.ACTION_SIGN_IN);

        // Status 12501 shows no alert; status 8 shows the signin_other_error message.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, signInResult(GoogleSignIn.EXTRA_STATUS_CODE, 12501));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, signInResult(GoogleSignIn.EXTRA_STATUS_CODE, 8));
        assertEquals(activity.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Clears queued intents so the activity started for status 4 is read next; it carries
        // request code 9003, and no account is signed in afterwards.
        drainStarted(shadow);
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, signInResult(GoogleSignIn.EXTRA_STATUS_CODE, 4));
        assertEquals(9003, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void ratingDialogOnThirdLaunchOpensTheStore() {
        // Seeded at 2, so this start is the third launch and the rating dialog must be showing.
        prefs.edit().putLong(app.getString(R.string.run_count), 2).apply();
        MainActivity activity = start();

        clickDialog(activity, RateDialog.class, DialogInterface.BUTTON_POSITIVE);

        // The positive button opens the store page for this package and records has_shared_app.
        assertEquals("market://details?id=by.norromex.wot112",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean(app.getString(R.string.has_shared_app), false));
    }

    @Test
    public void rewardIsOfferedOnlineAndAppliedOnceOnResume() {
        // While offline, requestReward shows an alert asking to connect instead of offering an ad.
        online(false);
        MainActivity activity = start();
        activity.requestReward();
        assertEquals(activity.getString(R.string.toast_please_connect_to_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        online(true);
        // Online now, but the load callback is still only posted, so the ad is not ready; idling
        // then delivers it.
        activity.requestReward();
        assertEquals(activity.getString(R.string.rewarded_ad_is_not_ready), ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();

        Game game = game(activity);
        // Three tiles on a lost board; accepting the reward dialog shows the ad, and the recreated
        // activity must hold one tile and no longer be lost.
        board(game, 0, 0, 2, 1, 0, 2, 2, 0, 8);
        game.gameState = Game.LOST;
        activity.requestReward();
        clickDialog(activity, RewardDialog.class, DialogInterface.BUTTON_POSITIVE);
        game = game(controller.recreate().get());

        assertEquals(1, tiles(game));
        assertFalse(game.gameState == Game.LOST);
        // A further pause and resume must not apply the reward a second time.
        controller.pause().resume();
        assertEquals(1, tiles(game));
    }

    @Test
    public void adsReloadWhenTheNetworkComesBack() {
        // Starting offline makes the first ad loads fail; the connectivity broadcast with the
        // network back must make them load again.
        online(false);
        MainActivity activity = start();
        online(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();

        activity.requestReward();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof RewardDialog);

        // FullScreenAd fails a second show of the same ad, so the assertion needs only one success
        // log.
        activity.showInterstitial();
        activity.showInterstitial();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
    }

    @Test
    public void menuOpensScreensSharesAndAsksToSignIn() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        drainStarted(shadow);

        // Settings opens SettingsActivity; leaderboards, while signed out, start the sign-in
        // intent instead.
        shadow.clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        shadow.clickMenuItem(R.id.show_leaderboards);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, shadow.getNextStartedActivity().getAction());

        shadow.clickMenuItem(R.id.menu_share);
        // Share starts an activity for result, and an OK result logs share_game_event under
        // FirebaseAnalytics.
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("share_game_event")));

        shadow.clickMenuItem(R.id.menu_privacy_policy);
        // The privacy item's intent builds PrivacyPolicy, whose web view loads the bundled HTML
        // asset.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void boardScoresAndUndoSurviveARestart() {
        MainActivity activity = start();
        Game game = game(activity);
        // 4 plus 4 gives 8 at (0,0). After destroy and a fresh start, the board, score 8 and undo
        // flag must be restored, and so must the undo grid with its 4 at (1,0).
        board(game, 0, 0, 4, 1, 0, 4);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        controller.pause().stop().destroy();

        Game restored = game(start());
        assertEquals(8, restored.grid.cells[0][0].value);
        assertEquals(8, restored.score);
        assertTrue(restored.canUndo);
        assertEquals(4, restored.grid.undoCells[1][0].value);
    }
}
