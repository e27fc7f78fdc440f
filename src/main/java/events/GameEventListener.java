/*
 * Callbacks from the game and view for ads, wins and rewards.
 */
package events;

public interface GameEventListener {

    void showInterstitial();

    void onWin();

    // The largest value made by the merges of one move.
    void onTileReached(long value);

    void requestReward();
}
