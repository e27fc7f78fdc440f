/*
 * Lets the user choose a nation, a tank type and a theme from choice dialogs, and stores each
 * choice as an int in the "Pref_wot" preferences. onCreate reads the stored values, applies the
 * theme before any view is inflated, fills the labels from string arrays, and wires each label to
 * open a ChoiceDialog with its own request code (101 nation, 102 type, 103 theme). onDialogResult
 * branches on that code. A new nation stays in memory until a tank type is picked, which then
 * saves both, while a theme change is saved at once.
 */
package by.norromex.wot112.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import by.norromex.wot112.R;
import app.game.AnalyticsHelper;
import app.game.GameMode;
import app.game.Nation;
import app.game.VehicleType;
import dialogs.ChoiceDialog;
import helpers.DialogHelper;

import com.google.android.material.snackbar.Snackbar;

public final class SettingsActivity extends AppCompatActivity
    implements ChoiceDialog.ChoiceDialogListener {


  /**
   * Picks the root background from the stored theme id: a five-stop bottom-to-top gradient for the
   * default mode, otherwise a drawable resource.
   */
  private Drawable createBackground() {
    int theme = prefs.getInt("theme", 0);
    GameMode mode = GameMode.fromId(theme);
    if (mode == GameMode.DEFAULT) {
      GradientDrawable gradientDrawable = new GradientDrawable(
          GradientDrawable.Orientation.BOTTOM_TOP,
          new int[]{
              Color.parseColor("#2D413F"),
              Color.parseColor("#395F5C"),
              Color.parseColor("#3A4D64"),
              Color.parseColor("#696367"),
              Color.parseColor("#B99769")});
      return gradientDrawable;
    } else {
      Context context = getApplicationContext();
     return context.getResources()
              .getDrawable(R.drawable.thousand_dollars_bg_gradient);
    }
  }

  private Nation nation;
  /**
   * Returns "Unknown" instead of throwing when the names are not yet loaded or the index falls
   * outside the array.
   */
  private String getNationName(int index) {
    if (nationNames == null || index < 0 || index >= nationNames.length)
      return "Unknown";
    return nationNames[index];
  }
  private String[] nationNames;
  private SharedPreferences prefs;
  private TextView nationLabel;
  private GameMode theme;
  private TextView themeLabel;
  private String[] themeNames;
  private CoordinatorLayout coordinatorLayout;
  private TextView tankTypeLabel;
  private VehicleType tankType;
  /**
   * Type names come from the nation's info, so the tank-type dialog shows a different list for
   * each nation.
   */
  private String[] getTankNames(Nation nation) {
    return nation.getInfo().getTypeNames(getApplicationContext());
  }
  private String getTankTypeName() {
    return tankType.getInfo().getName(getApplicationContext());
  }
  /**
   * apply() writes to disk asynchronously, but the in-memory preferences change at once.
   */
  private void saveInt(String key, int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }
  private void showMessage(String text) {
    Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT).show();
  }
  /**
   * dialogType is the request code passed to ChoiceDialog.create, and index is the position chosen
   * in the list that was shown.
   */
  @Override public void onDialogResult(DialogFragment dialogFragment, int index, int dialogType) {
    switch (dialogType) {
      case 101: {
        int nat = nation.ordinal();
        // Choosing the nation that is already selected leaves the tank type label as it is.
        if (nat != index) {
          nation = Nation.fromIndex(index);
          if (nation != null)
            nationLabel.setText(nationNames[nation.ordinal()]);
          // The type label is cleared because type names depend on the nation; nothing is saved
          // until a type is chosen.
          tankTypeLabel.setText("");

        }
      }
      break;

      case 102: {
        // for Sweden the second list entry corresponds to type index 3
        if (nation == Nation.SWEDEN && index == 1)
          index = 3;
        // For example, with Sweden selected, choosing the second entry (index 1) resolves to
        // VehicleType.fromIndex(3).
        tankType = VehicleType.fromIndex(index);
        AnalyticsHelper.logSelectContent(this, getNationName(nation.ordinal()), tankType.ordinal());
        // Nation and type are saved together, so a changed nation reaches storage only through
        // this branch.
        saveInt("tank_nation", nation.ordinal());
        saveInt("tank_type", tankType.ordinal());
        showMessage(getString(R.string.action_new_tank));
        tankTypeLabel.setText(getTankTypeName());
      }
      break;

      case 103: {
        // Theme ids also serve as positions in themeNames, so the same id selects both the mode
        // and its label.
        if (theme.getId() != index) {
          theme = GameMode.fromId(index);
          if (theme != null) {
            themeLabel.setText(themeNames[theme.getId()]);
            saveInt("theme", theme.getId());
            // The activity theme is applied only in onCreate, so the new theme shows only after
            // the screen is recreated.
            showMessage(getString(R.string.restart_required));
          }
        }
      }
      break;
    }
  }

  /**
   * The Up arrow acts like Back and closes this screen.
   */
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    prefs = getSharedPreferences("Pref_wot", Context.MODE_PRIVATE);
    theme = GameMode.fromId(prefs.getInt("theme", 0));
    // setTheme must come before super.onCreate and setContentView so that inflated views use the
    // chosen style.
    setTheme(theme == GameMode.DEFAULT ? R.style.AppTheme : R.style.AppTheme_DarkBlue);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    findViewById(R.id.tvTankType).setVisibility(View.VISIBLE);
    final View root = findViewById(R.id.root);
    root.setBackground(createBackground());

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setTitle(getString(R.string.action_settings));
    }
    nationNames = getResources().getStringArray(R.array.arrTankNations);
    themeNames = getResources().getStringArray(R.array.arrThemes);
    // When no nation is stored, the default comes from the device locale.
    nation = Nation.fromIndex(prefs.getInt("tank_nation", Nation.detectFromLocale().ordinal()));
    tankType = VehicleType.fromIndex(prefs.getInt("tank_type", 0));
    theme = GameMode.fromId(prefs.getInt("theme", 0));
    coordinatorLayout = findViewById(R.id.coordinatorLayout);
    nationLabel = findViewById(R.id.tvNation);
    tankTypeLabel = findViewById(R.id.tvTankType);
    nationLabel.setText(nationNames[nation.ordinal()]);
    tankTypeLabel.setText(getTankTypeName());
    themeLabel = findViewById(R.id.tvTheme);
    themeLabel.setText(themeNames[theme.getId()]);
    // Each label opens a ChoiceDialog whose request code selects the matching branch in
    // onDialogResult.
    nationLabel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ChoiceDialog dialog = ChoiceDialog.create(
            getString(R.string.choice_nation), nationNames, 101,
            SettingsActivity.this);
        DialogHelper.show(dialog, SettingsActivity.this, String.valueOf(101));
      }
    });
    tankTypeLabel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ChoiceDialog dialog = ChoiceDialog.create(
            getString(R.string.choice_tank_type),
            getTankNames(nation),
            102,
            SettingsActivity.this);
        DialogHelper.show(dialog, SettingsActivity.this, String.valueOf(101));
      }
    });
    themeLabel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ChoiceDialog dialog = ChoiceDialog.create(
            getString(R.string.choice_theme),
            themeNames,
            103,
            SettingsActivity.this);
        DialogHelper.show(dialog, SettingsActivity.this, String.valueOf(103));
      }
    });
  }
}
