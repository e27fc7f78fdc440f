/*
 * Sends Firebase Analytics events: a content selection from logSelectContent and a game share from
 * logShareGame. Each static method does nothing when the activity is null, and otherwise builds a
 * fresh parameter bundle for a single logged event.
 */
package app.game;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHelper {
    public static void logSelectContent(Activity activity, String itemName, int code)
    {
        if (activity != null)
        {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "101");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            // The integer code travels as text in the content-type slot, so a code of 3 is logged
            // as "3".
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, String.valueOf(code));
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    public static void logShareGame(Activity activity)
    {
        if (activity != null) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, "101");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "share_game_event");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game_url");
            analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
        }
    }
}
