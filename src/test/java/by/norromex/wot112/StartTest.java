/*
 * Resolves this package's launcher activity through the package manager, builds it, then builds
 * the first activity it starts. It then reads the Game held by the first child of the container
 * view. The printout is the activity name, the localized score and high score, and the 4 by 4
 * board with dots for empty cells. The assertions require that chain to end at MainActivity with a
 * new game of two tiles and no score.
 */
package by.norromex.wot112;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import by.norromex.wot112.ui.activities.MainActivity;
import by.norromex.wot112.ui.views.CustomGameView;
import engine.Game;

/**
 * Starts the app as the launcher does and prints the screen it reaches; the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityWithAFreshBoard() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; with no launcher activity in the package, get(0) throws and the
        // test fails there.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> splashClass = Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();

        // Null if the launcher activity started nothing, which makes the next line throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();

        Game game = ((CustomGameView) ((ViewGroup) main.findViewById(R.id.container)).getChildAt(0)).game;
        StringBuilder screen = new StringBuilder(main.getClass().getSimpleName()).append('\n')
                .append(main.getString(R.string.score)).append(' ').append(game.score).append("   ")
                .append(main.getString(R.string.high_score)).append(' ').append(game.highScore).append('\n');
        int tiles = 0;
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // Cells are indexed [x][y], so the outer y loop prints one board row per output
                // line.
                int value = game.grid.cells[x][y] == null ? 0 : game.grid.cells[x][y].value;
                // Right-aligned in six characters: 2048 prints as two spaces followed by 2048.
                screen.append(String.format("%6s", value == 0 ? "." : String.valueOf(value)));
                tiles += value == 0 ? 0 : 1;
            }
            screen.append('\n');
        }
        System.out.print(screen);

        assertEquals(MainActivity.class, main.getClass());
        assertEquals(2, tiles);
        assertEquals(0, game.score);
    }
}
