/*
 * Hosts the unit-converter home screen in one fragment container. That container holds a list or
 * grid dashboard (chosen by the "DASHOBOARD_TYPE" preference), a search fragment or a history
 * fragment. Touching the search field and tapping the history icon push fragments onto the back
 * stack. The back-stack listener then reads whichever fragment sits in the container and resets
 * historyStatus, the action-bar title and the icons to match. onPrepareOptionsMenu reads
 * historyStatus to turn the settings item into a delete action. Theme and locale come from the
 * "UHC_Prefrences" preferences: a language change clears stored history, and a theme change
 * recreates the activity in onStart.
 */
package com.syterio.in.android.uhconverter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.Tracker;
import com.syterio.in.android.uhconverter.contentprovider.UnitConverter;
import com.syterio.in.android.uhconverter.utils.Constants;
import com.syterio.in.android.uhconverter.utils.Utils;

import java.util.Locale;

public class Converter extends AppCompatActivity implements ListViewFragment.OnFavoritesItemSelectedListener {

  private static final String TAG = Converter.class.getSimpleName();
  /**
   * Theme applied in onCreate, 0 for light and 1 for dark. onStart compares it with the stored
   * THEME_TYPE to decide whether to recreate the activity.
   */
  public static int theme;
  /**
   * True only while the history fragment is the current content. The icons, the title and the menu
   * item's delete or settings role all follow it.
   */
  private boolean historyStatus = false;
  private EditText edtSearch;
  private Button cancleBtn;
  private ImageView imghistory, imgFav;
  private Tracker gaTracker = null;
  FragmentManager fragmentManger;
  Constants constants;
  private SharedPreferences mSharedPref;
  private UnitConverter unitDB;
  public Locale locale;

  /**
   * Toggles between the history fragment and whatever was shown before it, keeping historyStatus,
   * the icons and the title in step.
   */
  View.OnClickListener historyClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {

      // History is open, so this tap closes it by popping the back-stack entry pushed when it was
      // opened.
      if (historyStatus) {

        historyStatus = false;

        // The IllegalStateException is caught and ignored, so the icon and title below are still
        // reset if the pop fails.
        try {
          fragmentManger.popBackStack();
          fragmentManger.executePendingTransactions();
        } catch (IllegalStateException illegalStateException) {

        }

        imgFav.setVisibility(View.VISIBLE);
        imghistory.setImageResource(R.drawable.history_dark_selected);
        updateTheTittle(getResources().getString(R.string.menu_units));

      } else if (unitDB.getHistoryCount("History", "") == 0) {
        Toast.makeText(Converter.this, getResources().getString(R.string.no_data),
            Toast.LENGTH_SHORT).show();

      } else {

        historyStatus = true;
        updateTheTittle(getResources().getString(R.string.history));
        HistoryViewFragment histtoryFragment = null;
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        // Reuses the instance registered under the class-name tag. If it is already visible this
        // returns early: historyStatus and the title are already set, but the icon and menu
        // updates below are skipped.
        histtoryFragment = (HistoryViewFragment) fragmentManger
            .findFragmentByTag(HistoryViewFragment.class.getName());
        if (histtoryFragment != null) {
          if (histtoryFragment.isVisible()) {
            return;
          }
        } else {
          histtoryFragment = HistoryViewFragment.newInstance(4);
        }
        // The class-name tag is what deletHistory and isHistoryEmpty look up later. addToBackStack
        // lets a pop restore the previous fragment.
        transaction.replace(R.id.fragment_container, histtoryFragment,
            HistoryViewFragment.class.getName());
        transaction.addToBackStack(null);
        transaction.commit();
        // Runs the commit immediately so the history fragment is in place before the icons change.
        fragmentManger.executePendingTransactions();
        imgFav.setVisibility(View.GONE);
        imghistory.setImageResource(R.drawable.history_dark_unselected);
      }
      // Invalidating the menu makes onPrepareOptionsMenu run again and pick up the new
      // historyStatus.
      supportInvalidateOptionsMenu();
      ActivityCompat.invalidateOptionsMenu(Converter.this);
    }
  };

  /**
   * Leaves search mode by popping the search fragment's back-stack entry, hiding the cancel button
   * and closing the soft keyboard.
   */
  View.OnClickListener cancelBtnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      try {
        fragmentManger.popBackStack();
        fragmentManger.executePendingTransactions();
      } catch (IllegalStateException illegalStateException) {

      }
      cancleBtn.setVisibility(View.GONE);
      InputMethodManager inputManager = (InputMethodManager) Converter.this
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }
  };
  /**
   * Runs after every push or pop and resyncs shared state from the fragment now in the container,
   * so system back and programmatic pops end in the same UI state.
   */
  FragmentManager.OnBackStackChangedListener backStack = new FragmentManager.OnBackStackChangedListener() {

    @Override
    public void onBackStackChanged() {
      Fragment f = fragmentManger.findFragmentById(R.id.fragment_container);

      if (f != null) {

        // Matching is by simple class name. Only HistoryViewFragment sets historyStatus; search
        // and every other fragment, such as the dashboards, get the units title.
        String tag = f.getClass().getSimpleName();

        if (tag.equals("HistoryViewFragment")) {
          historyStatus = true;
          updateTheTittle(getResources().getString(R.string.history));
        } else if (tag.equals("SearchViewFragment")) {
          historyStatus = false;
          updateTheTittle(getResources().getString(R.string.menu_units));
        } else {
          historyStatus = false;
          updateTheTittle(getResources().getString(R.string.menu_units));
        }

        // With history open the favourites icon is hidden and the history icon shows its
        // unselected drawable. Otherwise both icons are visible.
        if (historyStatus) {

          imghistory.setVisibility(View.VISIBLE);
          imgFav.setVisibility(View.GONE);
          imghistory.setImageResource(R.drawable.history_dark_unselected);
        } else {
          imghistory.setVisibility(View.VISIBLE);
          imgFav.setVisibility(View.VISIBLE);
          imghistory.setImageResource(R.drawable.history_dark_selected);
        }

        supportInvalidateOptionsMenu();
        ActivityCompat.invalidateOptionsMenu(Converter.this);
      }
    }
  };

  /**
   * Fires for every touch event on the search field, not just the first. Returning false lets the
   * EditText still handle the touch, so it gains focus and the keyboard opens.
   */
  View.OnTouchListener edtSearchTouchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      imghistory.setVisibility(View.GONE);
      imgFav.setVisibility(View.GONE);
      cancleBtn.setVisibility(View.VISIBLE);
      SearchViewFragment searchFragment = null;
      FragmentTransaction transaction = fragmentManger.beginTransaction();
      searchFragment = (SearchViewFragment) fragmentManger
          .findFragmentByTag(SearchViewFragment.class.getName());
      // If search is already showing, no transaction is made, so a stream of touch events does not
      // stack duplicate search entries.
      if (searchFragment != null) {
        if (searchFragment.isVisible()) {
          return false;
        }
      } else {
        searchFragment = SearchViewFragment.newInstance(3);
      }
      transaction.replace(R.id.fragment_container, searchFragment,
          SearchViewFragment.class.getName());
      transaction.addToBackStack(null);
      transaction.commit();
      fragmentManger.executePendingTransactions();
      return false;
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null stops super from restoring saved fragments. The dashboard is instead re-added
    // by onResumeFragments, because the add further down runs only when savedInstanceState is
    // null.
    if (savedInstanceState != null) {
      super.onCreate(null);
    } else {
      super.onCreate(savedInstanceState);
    }

    gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

    // setTheme must come before setContentView so the layout inflates with it. A THEME_TYPE of 0,
    // or a missing key, gives light; any other value gives dark.
    mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
    if (mSharedPref.getInt("THEME_TYPE", 0) == 0) {
      theme = 0;
      setTheme(R.style.Theme_light);
    } else {
      theme = 1;
      setTheme(R.style.Theme_dark);
    }

    setContentView(R.layout.activity_converter);

    mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
    // The saved language defaults to "en". If it differs from the device language, the History
    // table is emptied in all four locale databases and the new language is stored, so this
    // happens once per change. For example, saved "en" with the device now on "de" clears all four
    // tables and saves "de".
    String savedLocale = mSharedPref.getString("LOCALE", "en");

    // clean the History of old language
    if (!savedLocale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {

      UnitConverter db = new UnitConverter(Converter.this, "unit_converter");
      db.deleteHistory("History", null);

      db = new UnitConverter(Converter.this, "unit_converter_zh");
      db.deleteHistory("History", null);

      db = new UnitConverter(Converter.this, "unit_converter_de");
      db.deleteHistory("History", null);

      db = new UnitConverter(Converter.this, "unit_converter_ja");
      db.deleteHistory("History", null);

      SharedPreferences.Editor edit = mSharedPref.edit();
      edit.putString("LOCALE", Locale.getDefault().getLanguage());
      edit.commit();
    }

    // Replaces the action-bar title with a custom view; updateTheTittle later rewrites its
    // TextView. Zeroing the Toolbar content insets lets the custom view span the full width.
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setCustomView(R.layout.actionbar_layout);
    TextView textView = getSupportActionBar().getCustomView()
        .findViewById(R.id.actionbar_text);
    textView.setText(R.string.menu_units);
    Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
    parent.setContentInsetsAbsolute(0, 0);

    findAllViews();
    fragmentManger = getSupportFragmentManager();

    // A missing DASHOBOARD_TYPE defaults to 1, the list. Writing 1 back matters because
    // onBackPressed and onResume read the same key with a default of 2.
    if (findViewById(R.id.fragment_container) != null) {
      if (savedInstanceState == null) {
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        if (mSharedPref.getInt("DASHOBOARD_TYPE", 1) == 1) {
          transaction.add(R.id.fragment_container,
              ListViewFragment.newInstance(1),
              ListViewFragment.class.getName());
          SharedPreferences.Editor edit = mSharedPref.edit();
          edit.putInt("DASHOBOARD_TYPE", 1);
          edit.commit();
        } else {
          transaction.add(R.id.fragment_container,
              GridViewFragment.newInstance(2),
              GridViewFragment.class.getName());
        }
        transaction.commit();
      }
    }

    cancleBtn.setOnClickListener(cancelBtnClickListener);
    edtSearch.setOnTouchListener(edtSearchTouchListener);
    imghistory.setOnClickListener(historyClickListener);

    fragmentManger.addOnBackStackChangedListener(backStack);
    gaTracker = ((GATracker) getApplication()).getTracker(GATracker.TrackerName.APP_TRACKER);

    // Picks the database for the device language: de, zh and ja have their own, and any other
    // language uses "unit_converter". The history listener counts rows here, and onDestroy closes
    // it.
    Locale locale = Locale.getDefault();
    if (locale.getLanguage().equalsIgnoreCase("de")) {
      unitDB = new UnitConverter(getApplicationContext(), "unit_converter_de");
    } else if (locale.getLanguage().equalsIgnoreCase("zh")) {
      unitDB = new UnitConverter(getApplicationContext(), "unit_converter_zh");
    } else if (locale.getLanguage().equalsIgnoreCase("ja")) {
      unitDB = new UnitConverter(getApplicationContext(), "unit_converter_ja");
    } else {
      unitDB = new UnitConverter(getApplicationContext(), "unit_converter");
    }
  }

  /**
   * The dashboard is looked up by tag according to DASHOBOARD_TYPE, where a missing key means 2,
   * the grid. If no fragment is found under that tag, back does nothing.
   */
  @Override
  public void onBackPressed() {
    imgFav.setVisibility(View.VISIBLE);
    cancleBtn.setVisibility(View.GONE);
    Fragment fragment;
    // Flushes queued transactions first so the isAdded check below sees the real current state.
    fragmentManger.executePendingTransactions();
    if (mSharedPref.getInt("DASHOBOARD_TYPE", 2) == 2) {
      fragment = fragmentManger
          .findFragmentByTag(GridViewFragment.class.getName());
    } else {
      fragment = fragmentManger
          .findFragmentByTag(ListViewFragment.class.getName());
    }
    if (fragment != null) {
      // An added dashboard means no search or history fragment has replaced it. Back then either
      // restarts through SplashScreen after a language change or sends the task to the background
      // instead of finishing.
      if (fragment.isAdded()) {

        // For first time, old locale of applications is not saved, compare with current locale
        mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        String locale = mSharedPref.getString("LOCALE", "en");

        // if language has been change, then
        if (!locale.equalsIgnoreCase(Locale.getDefault().getLanguage())) {

          // Unlike onCreate, this path clears history only in the "unit_converter" database.
          UnitConverter db = new UnitConverter(Converter.this, "unit_converter");
          db.deleteHistory("History", null);

          Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          finish();
        } else {
          moveTaskToBack(true);
        }
      } else {
        // A search or history fragment is on screen, so its entry is popped. With an empty back
        // stack the default back behaviour runs.
        if (fragmentManger.getBackStackEntryCount() > 0) {
          fragmentManger.popBackStack();
          fragmentManger.executePendingTransactions();
        } else {
          super.onBackPressed();
        }
      }
    }
  }

  /**
   * Works only after onCreate has installed the custom action-bar view, which holds the
   * actionbar_text view.
   */
  private void updateTheTittle(String title) {

    TextView textView = getSupportActionBar().getCustomView()
        .findViewById(R.id.actionbar_text);
    textView.setText(title);
  }

  private void findAllViews() {
    imgFav = findViewById(R.id.img_fav_search);
    imghistory = findViewById(R.id.img_history);
    edtSearch = findViewById(R.id.edt_search);
    cancleBtn = findViewById(R.id.btn_search_cancel);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // For example, if onCreate applied theme 0 and Settings then stored THEME_TYPE 1, returning
    // here finishes this instance and starts a fresh one whose onCreate applies the dark theme.
    Utils.prepareAndsendGATrackingInfo(getResources().getString(R.string.title_of_unit_heder_text),
        getApplicationContext(), gaTracker, this);

    SharedPreferences mSharedPref = getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
    int storedTheme = mSharedPref.getInt("THEME_TYPE", 0);
    if (theme != storedTheme) {
      finish();
      Intent intent = new Intent(this, getClass());
      startActivity(intent);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    Utils.stopGATracking(getApplicationContext(), this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Closes the locale database opened at the end of onCreate.
    unitDB.closeUHDatabase();
  }

  /**
   * Makes sure a dashboard matching DASHOBOARD_TYPE is in the container. It reuses the tagged
   * instance or creates one, and replaces the container contents only when that fragment is not
   * added.
   */
  @Override
  protected void onResumeFragments() {
    super.onResumeFragments();

    FragmentTransaction transaction = fragmentManger.beginTransaction();

    if (mSharedPref.getInt("DASHOBOARD_TYPE", 1) == 1) {

      ListViewFragment fragment = (ListViewFragment) fragmentManger
          .findFragmentByTag(ListViewFragment.class.getName());
      if (fragment == null) {
        fragment = ListViewFragment.newInstance(1);
      }
      if (!fragment.isAdded()) {
        transaction
            .replace(R.id.fragment_container, fragment, ListViewFragment.class.getName());
        transaction.commit();
      } else {
        transaction.show(fragment);
      }
    } else {

      GridViewFragment fragment = (GridViewFragment) fragmentManger
          .findFragmentByTag(GridViewFragment.class.getName());
      if (fragment == null) {
        fragment = GridViewFragment.newInstance(2);
      }
      if (!fragment.isAdded()) {
        transaction
            .replace(R.id.fragment_container, fragment, GridViewFragment.class.getName());
        transaction.commit();
      } else {
        transaction.show(fragment);
      }
    }

    // Each resume resets a visible favourites icon to off; onFavoritItemStatus turns it on again.
    if (imgFav.getVisibility() == View.VISIBLE) {
      imgFav.setImageResource(R.drawable.search_fav_off);
    }
  }

  @Override
  protected void onResume() {
    // Resets to the dashboard state: both icons visible, history not selected, units title, cancel
    // hidden.
    super.onResume();
    imgFav.setVisibility(View.VISIBLE);
    imghistory.setVisibility(View.VISIBLE);
    imghistory.setImageResource(R.drawable.history_dark_selected);
    historyStatus = false;
    supportInvalidateOptionsMenu();
    ActivityCompat.invalidateOptionsMenu(this);
    updateTheTittle(getResources().getString(R.string.menu_units));
    cancleBtn.setVisibility(View.GONE);

    // The favourites info dialog appears only while HOME_INFO_DIALOG_STATUS is 0 and
    // DASHOBOARD_TYPE reads as 2 (a missing key counts as 2).
    if (mSharedPref.getInt("HOME_INFO_DIALOG_STATUS", 0) == 0) {
      if (mSharedPref.getInt("DASHOBOARD_TYPE", 2) == 2) {
        cretaeCustomDialogForDisclaimer();
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Only the OK button stores HOME_INFO_DIALOG_STATUS 1. Closing by touching outside stores
   * nothing, so the dialog returns on the next resume.
   */
  private void cretaeCustomDialogForDisclaimer() {

    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.fav_info_dialog);
    dialog.setCanceledOnTouchOutside(true);

    Button infoText = dialog.findViewById(R.id.desc_ok);

    infoText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        SharedPreferences pref = Converter.this
            .getSharedPreferences("UHC_Prefrences", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("HOME_INFO_DIALOG_STATUS", 1);
        edit.commit();
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.converter, menu);

    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // One menu item serves two roles: delete while history is open, settings otherwise. The
    // invalidate calls elsewhere rerun this method.
    MenuItem menuSettings = menu.findItem(R.id.menu_settings);
    if (historyStatus) {
      menuSettings.setIcon(R.drawable.menu_delete);
      menuSettings.setTitle(getResources().getString(R.string.menu_delete));
    } else {
      menuSettings.setIcon(R.drawable.setting_menu);
      menuSettings.setTitle(getResources().getString(R.string.menu_settings));
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      case R.id.menu_units:
        Intent intent = new Intent(getApplicationContext(), Converter.class);
        // SINGLE_TOP reuses the instance on top of the stack instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        return true;
      case R.id.menu_hardness:
        startActivity(new Intent(getApplicationContext(), HardnessConverterActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        return true;
      case R.id.menu_videos:
        startActivity(new Intent(getApplicationContext(), VideosActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        return true;
      case R.id.menu_contact:
        startActivity(new Intent(getApplicationContext(), ContactActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        return true;
      case R.id.menu_settings:

        // In history mode the item deletes, and only when history is not empty. onBackPressed then
        // pops the history fragment, because the dashboard is not added at that point.
        if (historyStatus) {
          if (!isHistoryEmpty()) {
            deletHistory();
            Toast.makeText(this, getResources().getString(R.string.history_del), Toast.LENGTH_SHORT)
                .show();
            onBackPressed();
          }
        }

        else {
          Intent i = new Intent(this, Settings.class);
          i.putExtra("ActivityName", this.getClass().getSimpleName());
          startActivity(i);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * If no fragment carries the history tag, a new instance that is not attached to this manager is
   * used instead.
   */
  private void deletHistory() {
    HistoryViewFragment histtoryFragment = null;
    histtoryFragment = (HistoryViewFragment) fragmentManger
        .findFragmentByTag(HistoryViewFragment.class.getName());
    if (histtoryFragment == null) {
      histtoryFragment = HistoryViewFragment.newInstance(4);
    }
    histtoryFragment.deletHistory();
  }

  /**
   * Uses the same tag lookup and fallback as deletHistory.
   */
  private boolean isHistoryEmpty() {
    HistoryViewFragment histtoryFragment = null;
    histtoryFragment = (HistoryViewFragment) fragmentManger
        .findFragmentByTag(HistoryViewFragment.class.getName());
    if (histtoryFragment == null) {
      histtoryFragment = HistoryViewFragment.newInstance(4);
    }
    return histtoryFragment.isHistoryEmpty();
  }

  /**
   * Callback from ListViewFragment. postDelayed with 0 queues the icon change on the view's
   * message queue instead of running it inline.
   */
  @Override
  public void onFavoritItemStatus(boolean isAdd) {

    if (isAdd) {
      imgFav.postDelayed(new Runnable() {
        public void run() {
          imgFav.setImageResource(R.drawable.search_fav_on);
        }
      }, 0);
    } else {
      imgFav.postDelayed(new Runnable() {
        public void run() {
          imgFav.setImageResource(R.drawable.search_fav_off);
        }
      }, 0);
    }
  }
}
