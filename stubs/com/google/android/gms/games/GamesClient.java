// Stand-in for Play Games services: where game popups are shown.
package com.google.android.gms.games;

import android.view.View;

public final class GamesClient {
    private View viewForPopups;

    /**
     * Stores view; shows no popups.
     */
    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
