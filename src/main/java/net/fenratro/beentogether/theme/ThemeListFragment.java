/*
 * Lists the themes a user can apply to one special date and saves the chosen theme on that date.
 * onCreateView finds the target date, either from the "objectId" argument or as the only stored
 * date. It then builds the list and installs a click handler that saves the theme and then either
 * closes ThemeActivity or pushes updates to the three widget kinds. onResume rebuilds the themes
 * list from five built-in entries and posts loadDownloadedThemes, which appends the downloaded
 * themes enabled in the preferences. The adapter reads the shared themes, selectedDate and
 * currentTheme fields when it draws, so a check box appears only when a date is known.
 */
package net.fenratro.beentogether.theme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.widget.BeenTogetherFullWidget;
import net.fenratro.beentogether.widget.BeenTogetherLargeWidget;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

import org.json.JSONObject;

/**
 * Shows the selectable themes: the built-in ones and the downloaded themes enabled in the preferences.
 */
public class ThemeListFragment extends Fragment {
    /**
     * Created in onCreateView and dismissed by loadDownloadedThemes once downloaded themes have
     * been appended.
     */
    ProgressDialog progressDialog;
    protected ListView themeListView;
    /**
     * Replaced with a new list on every onResume and null before the first one, which the adapter
     * treats as an empty list.
     */
    ArrayList<ThemeInfo> themes;
    ThemeAdapter adapter;
    private RelativeLayout rootLayout;

    private FirebaseAnalytics analytics;

    /**
     * The themeId of the checked row, compared with each row's themeId in getView, so it is kept
     * non-null whenever a date is selected.
     */
    String currentTheme = "Default Theme";
    /**
     * Date whose theme is changed; while null, check boxes are hidden and a click shows an alert
     * instead of saving.
     */
    SpecialDate selectedDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(this.getContext());

        // The date comes from the arguments; without it, a theme can only be chosen
        // when exactly one date exists.
        if (getArguments() != null && getArguments().getString("objectId") != null) {
            selectedDate = SpecialDate.findByObjectId(getActivity(), getArguments().getString("objectId"));
        } else {
            // The realm is opened only to count dates and read the first one, and it is closed
            // before the view is built.
            Realm realm = RealmProvider.open(getActivity());
            RealmQuery<SpecialDateRealm> query = realm.where(SpecialDateRealm.class);
            // With zero dates or with two or more, selectedDate stays null and the list only lets
            // the user browse.
            if (query.count() == 1) {
                selectedDate = new SpecialDate(getActivity(), query.findFirst());
            }
            realm.close();
        }

        progressDialog = new ProgressDialog(getActivity());

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.show();

        setHasOptionsMenu(true);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.theme_list, null);
        if (selectedDate != null) {
            currentTheme = selectedDate.getSelectedTheme();
        }
        // If the date has no stored theme, the default id is kept, so getView can call equals on
        // it without a null check.
        if (currentTheme == null) {
            currentTheme = "Default Theme";
        }
        themeListView = (ListView) rootLayout.findViewById(R.id.theme_list);
        adapter = new ThemeAdapter();
        themeListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedDate != null) {
                    ThemeInfo info = (ThemeInfo) adapter.getItem(position);

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "theme");
                    // The list position, not the theme id, is logged, so built-ins show as 0 to 4
                    // and downloaded themes as 5 and up.
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(position));
                    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                    if (info != null) {
                        currentTheme = info.themeId;
                        if (currentTheme != null) {
                            selectedDate.setSelectedTheme(currentTheme);
                            // A preview path marks a downloaded theme, and picking one also turns
                            // on the theme background for the date.
                            if (info.previewPath != null) {
                                // This is custom theme!
                                selectedDate.setUseThemeBackground(true);
                            }
                            // The save comes before the widget refresh below, so the widgets are
                            // redrawn only after the date holds the new theme.
                            selectedDate.save(getActivity());
                            adapter.notifyDataSetChanged();
                            if (getActivity() instanceof ThemeActivity) {
                                getActivity().finish();
                            } else {
                                // ThemeActivity's caller refreshes the widgets; from the drawer this does.
                                BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
                                BeenTogetherLargeWidget.sendUpdateBroadcast(getActivity());
                                BeenTogetherFullWidget.sendUpdateBroadcast(getActivity());
                            }
                        }
                    }
                } else {
                    // No date to apply the theme to
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.set_theme_from_settings)
                            .setPositiveButton(R.string.ok, null).create();
                    alertDialog.show();
                }
            }
        });
        // Adds 50dp of bottom padding, converted to pixels, below the last row.
        themeListView.setPadding(0, 0, 0, ScreenUtil.dpToPx(50));
        return rootLayout;
    }

    @Override
    public void onResume() {
        // A fresh list on each resume keeps repeated resumes from listing the downloaded themes
        // twice.
        themes = new ArrayList<>();
        // Built-ins use a drawable preview and the same string as name and themeId; "Default
        // Theme" matches the fallback id used in onCreateView.
        themes.add(new ThemeInfo("BeenTogether 2015", "ExampleStudio", R.drawable.thm_2015, "BeenTogether 2015"));
        themes.add(new ThemeInfo("BeenTogether 2015 Legacy", "ExampleStudio", R.drawable.thm_2015_rev, "BeenTogether 2015 Legacy"));
        themes.add(new ThemeInfo("BeenTogether 2014", "ExampleStudio", R.drawable.thm3, "BeenTogether 2014"));
        themes.add(new ThemeInfo("Default Theme", "ExampleStudio", R.drawable.thm1, "Default Theme"));
        themes.add(new ThemeInfo("Clean Theme", "ExampleStudio", R.drawable.thm2, "Clean Theme"));

        // Posted so the folder scan runs on a later turn of the main thread, after the built-ins
        // are in place; the fragment may be detached by then, hence the isAdded check.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadDownloadedThemes();
            }
        });
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group and item id 5 are what onOptionsItemSelected matches to open the shop.
        MenuItem menuStore = menu.add(5, 5, 0, getString(R.string.themes_shop));
        menuStore.setIcon(R.drawable.icon_store);
        MenuItemCompat.setShowAsAction(menuStore, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 5:
                // Coming back from the shop resumes this fragment, and onResume reloads the list
                // with any newly enabled downloads.
                startActivityForResult(new Intent(getActivity(), ThemeShopActivity.class), 20);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadDownloadedThemes() {
        // The posted call can run after the fragment is removed, when getActivity would be null.
        if (this.isAdded()) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            File themeDir = CacheHelper.Companion.getImagesDir(getActivity(), "theme");

            if (themeDir != null) {
                // listFiles returns null for an unreadable path or a non-directory; the scan is
                // then skipped, but the adapter is still notified.
                File[] files = themeDir.listFiles();
                if (files != null)
                    for (File themeFolder : files) {
                        // The folder name is both the preference key that enables the theme and
                        // the themeId saved on the date, so a folder with no true value under its
                        // name is skipped.
                        String themeName = themeFolder.getName();
                        // check if this file is enabled
                        if (pref.getBoolean(themeName, false)) {
                            JSONObject object = ThemeInfo.loadJson(getActivity(), themeFolder.getAbsolutePath(), themeName);
                            if (object != null) {
                                // The preview is expected as preview.jpg inside the theme folder;
                                // a missing name or author becomes an empty string through
                                // optString.
                                themes.add(new ThemeInfo(object.optString("name"), object.optString("author"),
                                        themeFolder.getAbsolutePath() + "/preview.jpg",
                                        themeName));
                            }
                        }
                    }
                // Reached only when the theme directory exists; without one, the list keeps just
                // the built-ins and the dialog is not dismissed here.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }
    }

    protected class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (themes == null) ? 0 : themes.size();
        }

        @Override
        public Object getItem(int position) {
            return (themes == null) ? null : themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.theme_cell, null);
            }

            ThemeInfo info = (ThemeInfo) getItem(position);
            if (info != null) {
                ImageView image = (ImageView) convertView.findViewById(R.id.theme_image);
                // -1 marks a theme without a drawable, whose preview is loaded from its file; if
                // that fails, the ImageView keeps whatever the recycled row last showed.
                if (info.imageResource != -1) {
                    image.setImageResource(info.imageResource);
                } else {
                    try {
                        image.setImageURI(Uri.fromFile(new File(info.previewPath)));
                    } catch (Exception ex) {
                        // ignore
                    }
                }

                ((TextView) convertView.findViewById(R.id.theme_name)).setText(info.name);
                ((TextView) convertView.findViewById(R.id.theme_author)).setText(info.author);

                // Check box
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.theme_check);
                if (selectedDate != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    // Both checked and unchecked are set explicitly because convertView is reused
                    // and may carry another row's state.
                    if (currentTheme.equals(info.themeId)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the same row layout with or without a date.
                    checkBox.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

}
