/*
 * Builds the launcher screen: three entries start other screens, and a list of every installed app
 * shows whether each app's package name is among the saved flash apps. onCreate reads the saved
 * set once, then loads a label and icon for each installed app to build the rows. A row tap flips
 * the item the adapter returns and redraws the list. It then scans appsList for flagged entries
 * and writes their package names back, replacing the saved set.
 */
package com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.R;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.adapter.ApplicationAdapter;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfo;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.datamodel.ApplicationInfoToShow;
import com.caltavel.flashalert.flashoncall.flashonsms.bright.blinking.flashlight.flash.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The launcher: its entries open the settings, the more settings and the torch menu, and its list
 * of installed apps chooses whose notifications flash. A tap on an app checks or unchecks it.
 */
public class MainActivity extends AppCompatActivity {

    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * One entry per installed app, in the order getInstalledApplications returns them; the tap
     * handler rebuilds the saved set from this list only, so a saved package that is no longer
     * installed is dropped on the next tap.
     */
    private ArrayList<ApplicationInfoToShow> appsList = new ArrayList<>();
    private ApplicationAdapter applicationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_settings).setOnClickListener(onClickListener);
        findViewById(R.id.main_more_settings).setOnClickListener(onClickListener);
        findViewById(R.id.main_torch).setOnClickListener(onClickListener);

        sharePreferenceUtils = SharePreferenceUtils.getInstance(this);
        // A set so each installed app's check is one lookup; duplicate names in the saved list
        // collapse into one.
        HashSet<String> selected = new HashSet<>();
        for (ApplicationInfo app : sharePreferenceUtils.getAppList()) {
            selected.add(app.getPackageName());
        }
        PackageManager packageManager = getPackageManager();
        // Flags 0 ask for no extra metadata; loadLabel and loadIcon run here on the main thread
        // once per app, so onCreate takes longer the more apps are installed.
        for (android.content.pm.ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            appsList.add(new ApplicationInfoToShow(app.packageName, app.loadLabel(packageManager).toString(),
                    app.loadIcon(packageManager), selected.contains(app.packageName)));
        }
        applicationAdapter = new ApplicationAdapter(this, R.layout.row_app_layout, appsList);
        ListView listView = findViewById(R.id.main_app_list);
        listView.setAdapter(applicationAdapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the three launcher entries are given this listener; any other id matches no
            // case and does nothing.
            switch (view.getId()) {
                case R.id.main_settings:
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    break;
                case R.id.main_more_settings:
                    startActivity(new Intent(MainActivity.this, On_More_Setting.class));
                    break;
                case R.id.main_torch:
                    startActivity(new Intent(MainActivity.this, Torch.class));
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ApplicationInfoToShow app = applicationAdapter.getItem(position);
            // Flips the row's own object before redrawing; e.g. a checked Chat row becomes
            // unchecked, and the loop below then leaves its package out of the saved set.
            app.setSelected(!app.isSelected());
            applicationAdapter.notifyDataSetChanged();
            // Saves the package names of all the checked apps
            ArrayList<ApplicationInfo> appList = new ArrayList<>();
            for (ApplicationInfoToShow appToShow : appsList) {
                if (appToShow.isSelected()) {
                    appList.add(new ApplicationInfo(appToShow.getPackageName()));
                }
            }
            // Overwrites the whole saved set rather than adding or removing one name, so after a
            // tap the saved set matches the flags of the listed rows.
            sharePreferenceUtils.setAppList(appList);
        }
    };
}
