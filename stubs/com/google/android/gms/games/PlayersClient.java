// Stand-in for Play Games services: the players client (the app calls nothing on it).
package com.google.android.gms.games;

public final class PlayersClient {
}
