// Stand-in for Play Games services: the best score submitted to each leaderboard in this process.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class LeaderboardsClient {
    // The leaderboards screen's action and the extra holding a Bundle of best score by leaderboard id.
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_SCORES = "com.google.android.gms.games.SCORES";

    private static final Map<String, Long> bestScores = new HashMap<>();

    // A leaderboard keeps a player's best score, so a lower one changes nothing.
    public void submitScore(String id, long score) {
        // Always keeps the higher score; an SDK leaderboard set lower-is-better keeps the lower
        // one.
        bestScores.merge(id, score, Math::max);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        Bundle scores = new Bundle();
        bestScores.forEach(scores::putLong);
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_SCORES, scores));
    }
}
