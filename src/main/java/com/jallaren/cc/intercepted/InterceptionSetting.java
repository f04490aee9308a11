/*
 * Shows three interception settings as header rows of a list: call interception, SMS interception
 * and scheduled interception. The call and SMS rows show the current scene mode and SMS filter
 * mode as summaries, looked up from string arrays. onResume rereads both summaries whenever the
 * screen returns to the front, and taps go to InterceptionSettingItemClickListener.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.mm.AdBannerController;

import java.util.ArrayList;
import java.util.List;

public class InterceptionSetting extends Activity {

    private Context context;

    private ListView listView;

    private View callItemView;

    private View smsItemView;

    private Preferences preferences;

    private LayoutInflater inflater;

    private AdBannerController statusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        context = this;

        // requestFeature must come before setContentView, or Android throws. It removes the title
        // bar.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.setting_list_layout);
        initTitle();

        dbManager = UserDataManager.getInstance();
        records = new ArrayList();

        preferences = new Preferences();
        initListView();

        // The banner controller is created once here and refreshed on every onResume.
        statusManager = new AdBannerController(this);
    }

    UserDataManager dbManager;
    List records;

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch onResume follows onCreate, so the summaries set in initListView are set
        // again here from the same preferences.
        refreshItemSummaries();

        statusManager.refresh();
    }

    /**
     * Builds one settings row with a given view id, a title resource and a summary, then adds it
     * to the list as a header.
     */
    private View addSettingItem(int id, int nameResId, String tipContent) {
        // Inflating with listView as parent and attachToRoot false gives the row list layout
        // params without attaching it. addHeaderView does the attaching.
        View itemView = inflater.inflate(R.layout.scene_list_item_1, listView, false);
        itemView.setId(id);

        CheckedTextView right_check = (CheckedTextView) itemView.findViewById(R.id.right_check);
        right_check.setVisibility(View.GONE);

        TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        name_tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
        name_tv.setTextColor(Color.BLACK);
        name_tv.setText(nameResId);

        TextView tip1_tv = (TextView) itemView.findViewById(R.id.tip1_tv);
        tip1_tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
        // An opaque grey in ARGB form, set after the small text appearance so that the appearance
        // does not override it.
        tip1_tv.setTextColor(0xff999999);
        tip1_tv.setText(tipContent);

        // The header is marked selectable with no data object, so item clicks still reach the
        // listener for it.
        listView.addHeaderView(itemView, null, true);

        return itemView;
    }

    private String getSceneModeText(Preferences preferences) {
        String[] names = getResources().getStringArray(R.array.default_scene_mode);
        int sceneMode = preferences.getSceneMode();
        // A mode at or past the array length gives an empty summary instead of an index error. For
        // example, mode 4 with a 3-entry array shows "".
        return sceneMode < names.length ? names[sceneMode] : "";
    }

    private String getSmsFilterText(Preferences preferences) {
        String[] names = getResources().getStringArray(R.array.sms_filter_rule);
        int smsFilterMode = preferences.getSmsFilterMode();
        return smsFilterMode < names.length ? names[smsFilterMode] : "";
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.setting_list);


        // The row ids 1, 2 and 3 are distinct, so each header can be told apart by its view id.
        callItemView = addSettingItem(1, R.string.call_intercept, getSceneModeText(preferences));

        smsItemView = addSettingItem(2, R.string.sms_intercept, getSmsFilterText(preferences));

        addSettingItem(3, R.string.interceptor_on_time_title,
                getString(R.string.interceptor_on_time_title_summary));

        // A cache color hint of 0 makes the scrolling cache transparent, so the rows keep their
        // background while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(context.getResources().getDrawable(R.drawable.list_view_divider));
        listView.setDividerHeight(1);
        // The headers are added before setAdapter, and the null adapter leaves the three headers
        // as the only rows.
        listView.setAdapter(null);
        listView.setOnItemClickListener(new InterceptionSettingItemClickListener(this));
    }

    private void refreshItemSummaries() {
        ((TextView) callItemView.findViewById(R.id.tip1_tv)).setText(getSceneModeText(preferences));
        ((TextView) smsItemView.findViewById(R.id.tip1_tv)).setText(getSmsFilterText(preferences));
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.setting_title)).setText(R.string.interception_setting_title);
    }
}
