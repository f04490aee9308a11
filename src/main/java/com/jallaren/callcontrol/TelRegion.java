/*
 * Settings screen for showing region information on incoming and outgoing calls and for keeping
 * the region data up to date. The preference tree is rebuilt from Preferences in every onResume,
 * so each entry reflects the stored settings when the screen returns. Change, click and dialog
 * handling live in separate listener classes that call back into this activity. A region update
 * runs on an ItpXmlParseThread that reports through handler. While cancelOnBack is true, the back
 * key cancels the request held in requestId and clears the flag.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.Vector;

public class TelRegion
  extends PreferenceActivity
{
  /**
   * Static pair read by dialog 2: the message shown is remindMessages at remindIndex.
   */
  static Vector remindMessages;
  static int remindIndex = 0;
  private SceneModePreference areaPositionPref;
  Preferences preferences;
  ProgressDialog progressDialog;
  Context activityContext;
  LoggedXmlReader xmlReader;
  NetworkRequestManager requestManager;
  /**
   * Matches the 1100 case in onCreateDialog.
   */
  private final int tryLaterDialogId = 1100;
  
  /**
   * Read only when dialog 1 or dialog 3 is first built, so new text appears only after that dialog
   * has been removed.
   */
  String dialogMessage = "";
  Vector dialogItems = null;
  boolean cancelOnBack = false;
  /**
   * -1 until a request id is stored.
   */
  long requestId = -1L;
  CheckBoxPreference incomingRegionPref;
  CheckBoxPreference outgoingRegionPref;
  CheckBoxPreference autoUpdatePref;
  
  Handler handler = new TelRegionHandler(this);
  
  /**
   * Shows the message at index, with listeners that receive a copy of the list and the index. When
   * index equals the list size, nothing is shown.
   */
  final void showRemindDialog(Vector items, int index)
  {
    // The copy keeps later changes to items away from the listeners.
    Vector newItems = new Vector(items);
    
    if (index != newItems.size())
    {
      new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage((CharSequence)newItems.get(index)).setPositiveButton(R.string.confirm, new RegionClickListener(this, newItems, index)).setOnCancelListener(new RegionCancelListener(this, newItems, index)).create().show();
    }
  }
  
  private Preference.OnPreferenceChangeListener incomingChangeListener = new IncomingRegionPreferenceListener(this);
  
  private Preference.OnPreferenceChangeListener outgoingChangeListener = new OutgoingRegionPreferenceListener(this);
  
  private Preference.OnPreferenceChangeListener autoUpdateChangeListener = new AutoUpdateToggleListener(this);
  
  private void refreshPreferences()
  {
    setPreferenceScreen(buildPreferenceScreen());
  }
  
  /**
   * Builds a fresh root on every call, adding in order: the incoming checkbox, the outgoing
   * checkbox, the position entry, the auto-update checkbox and the update entry. The checkbox
   * fields are reassigned each time, so they always point to the instances on screen.
   */
  private PreferenceScreen buildPreferenceScreen()
  {
    PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
    
    incomingRegionPref = new CheckBoxPreference(this);
    incomingRegionPref.setLayoutResource(R.layout.preference);
    incomingRegionPref.setKey("key_incoming_region_show");
    incomingRegionPref.setTitle(R.string.incoming_region_show);
    incomingRegionPref.setOnPreferenceChangeListener(incomingChangeListener);
    
    // The summary follows the stored setting: the feature summary when on, the off text when off.
    if (preferences.getIsIncomingShowRegion())
    {
      incomingRegionPref.setSummary(R.string.incoming_region_show_summary);
      incomingRegionPref.setChecked(true);
    }
    else
    {
      incomingRegionPref.setSummary(R.string.switch_off);
      incomingRegionPref.setChecked(false);
    }
    root.addPreference(incomingRegionPref);
    
    outgoingRegionPref = new CheckBoxPreference(this);
    outgoingRegionPref.setLayoutResource(R.layout.preference);
    outgoingRegionPref.setKey("key_outgoing_region_show");
    outgoingRegionPref.setTitle(R.string.outgoing_region_show);
    outgoingRegionPref.setOnPreferenceChangeListener(outgoingChangeListener);
    
    if (preferences.getIsOutgoingShowRegion())
    {
      outgoingRegionPref.setSummary(R.string.outgoing_region_show_summary);
      outgoingRegionPref.setChecked(true);
    }
    else
    {
      outgoingRegionPref.setSummary(R.string.switch_off);
      outgoingRegionPref.setChecked(false);
    }
    root.addPreference(outgoingRegionPref);
    
    areaPositionPref = new SceneModePreference(this, 2);
    
    areaPositionPref.setLayoutResource(R.layout.preference);
    areaPositionPref.setTitle(R.string.area_show_pos);
    areaPositionPref.setSummary(R.string.area_show_pos_summary);
    // Tapping this entry opens RegionShowSetting through its intent.
    areaPositionPref.setIntent(new Intent(this, RegionShowSetting.class));
    root.addPreference(areaPositionPref);
    
    autoUpdatePref = new CheckBoxPreference(this);
    autoUpdatePref.setLayoutResource(R.layout.preference);
    autoUpdatePref.setKey("key_auto_update_region_data");
    autoUpdatePref.setTitle(R.string.auto_update_region_data);
    autoUpdatePref.setOnPreferenceChangeListener(autoUpdateChangeListener);
    
    if (preferences.getAutoUpdateRegionData())
    {
      autoUpdatePref.setSummary(R.string.switch_on);
      autoUpdatePref.setChecked(true);
    }
    else
    {
      autoUpdatePref.setSummary(R.string.switch_off);
      autoUpdatePref.setChecked(false);
    }
    root.addPreference(autoUpdatePref);
    
    // A nested screen used as a tappable row. updateClickListener is declared further down but is
    // set at construction, before onResume first builds this tree.
    PreferenceScreen update = getPreferenceManager().createPreferenceScreen(this);
    update.setLayoutResource(R.layout.preference);
    update.setTitle(R.string.update_region_data);
    update.setOnPreferenceClickListener(updateClickListener);
    root.addPreference(update);
    
    return root;
  }
  
  final void startRegionUpdate()
  {
    // Each call starts a new parse thread, which reports back through handler.
    new ItpXmlParseThread(this, preferences, handler).start();
  }
  
  private void setupTitle()
  {
    TextView tt = (TextView)findViewById(R.id.title_3_name);
    tt.setText(R.string.ip_region_title);
  }
  
  private Dialog createTryLaterDialog()
  {
    return new AlertDialog.Builder(this)
      .setTitle(R.string.vip_net_try_later_title)
      .setMessage(R.string.vip_net_try_later_text)
      .setCancelable(false)
      .setPositiveButton(R.string.vip_net_try_later_button, new RegionDismissListener(this))
      .create();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    // The window feature is requested before super.onCreate and setContentView, since Android
    // accepts feature requests only before content is set.
    getWindow().requestFeature(1);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_list);
    
    // Created up front because dialog 1 reconfigures this same instance and onDestroy dismisses
    // it.
    progressDialog = new ProgressDialog(this);
    
    preferences = new Preferences();
    requestManager = NetworkRequestManager.getInstance(this);
    xmlReader = new LoggedXmlReader(new ContentValues());
    activityContext = this;
    
    setupTitle();
    setTitle(R.string.ip_region_title);
    
    cancelOnBack = false;
    
    getListView().setDivider(activityContext.getResources().getDrawable(R.drawable.list_view_divider));
  }
  
  private Preference.OnPreferenceClickListener updateClickListener = new ConnectClickListener(this);
  
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id)
    {
    case 1: 
      // Reuses the ProgressDialog from onCreate, showing whatever dialogMessage holds at this
      // point.
      progressDialog.setTitle(R.string.remind);
      progressDialog.setMessage(dialogMessage);
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);
      progressDialog.setButton(getString(R.string.cancel), new TelRegionRetryListener(this));
      
      dialog = progressDialog;
      break;
    case 2: 
      AlertDialog.Builder ab = new AlertDialog.Builder(this);
      // remindMessages must be set, and remindIndex must be within its size, before showDialog(2).
      ab.setTitle(R.string.remind).setMessage((CharSequence)remindMessages.get(remindIndex)).setCancelable(false).setPositiveButton(R.string.yes, new TelRegionNextDialogListener(this)).setNegativeButton(R.string.no, new TelRegionDownloadConfirmListener(this));
      
      dialog = ab.create();
      
      break;
    case 3: 
      dialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(dialogMessage).setPositiveButton(R.string.yes, new TelRegionDismissListener(this)).create();
      
      break;
    case 1100: 
      dialog = createTryLaterDialog();
      break;
    default: 
      // Unknown ids return null instead of the default Activity result.
      dialog = null;
    }
    
    return dialog;
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Dismissed so the dialog window does not outlive the activity.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is the back key. The flag is cleared before cancelling, so only the first press
    // cancels. The key press still goes on to the default handling.
    if ((keyCode == 4) && (cancelOnBack))
    {
      cancelOnBack = false;
      requestManager.cancel(requestId);
    }
    return super.onKeyDown(keyCode, event);
  }
  
  protected void onResume()
  {
    super.onResume();
    // Rebuilding here picks up settings changed while the screen was in the background.
    refreshPreferences();
  }
}
