/*
 * Abstract base for a page that runs inside a host Activity instead of being its own activity. The
 * host forwards its lifecycle, menu, dialog, message and intent callbacks to the matching hooks
 * here. The constructor stores the context, activity and handler that subclasses work with.
 * showDialog and removeDialog pass straight to the host activity, so page dialog ids share the
 * activity's id space. The public flags hold no logic of their own here and are set and read by
 * callers.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class ActivityModule
{
  public View areaPositionPref;
  public Context context;
  public Activity activity;
  public Handler handler;
  public boolean active = false;
  
  public boolean loading = false;
  
  /**
   * Host bookkeeping: set once the page's onCreate has run and once its view is in the flow.
   */
  public boolean created = false;
  
  public boolean viewAttached = false;
  
  public Object extraData;
  
  public ActivityModule(Context context, Activity activity, Handler handler) {
    this.context = context;
    this.activity = activity;
    this.handler = handler;
  }
  
  public abstract View createView();
  
  public abstract Dialog createDialog(int id);
  
  /**
   * Empty by default, so only pages with state to restore need to override it.
   */
  public void onRestoreState(Bundle state) {
  }
  
  public abstract void onPause();
  
  public abstract void onResume();
  
  public void onDestroyView() {
  }
  
  public abstract void onCreate(Bundle savedState);
  
  public abstract void onStart();
  
  public abstract void onStop();
  
  public abstract void onDestroy();
  
  public abstract void onRestart();
  
  public abstract void onSaveInstanceState(Bundle outState);
  
  /**
   * Only pages that track touches (popups to close) override this.
   */
  public void onUserInteraction() {
  }
  
  public abstract void onCreateOptionsMenu(Menu menu);
  
  public abstract boolean onPrepareOptionsMenu(Menu menu);
  
  public abstract boolean onOptionsItemSelected(MenuItem item);
  
  public abstract boolean onContextItemSelected(MenuItem item);
  
  /**
   * Dialogs belong to the host activity: a page asking for id 5 gets the activity's dialog 5, so
   * pages on one host must not reuse each other's ids.
   */
  public void showDialog(int id)
  {
    activity.showDialog(id);
  }
  
  public void removeDialog(int id) {
    activity.removeDialog(id);
  }
  
  public abstract void handleMessage(Message msg);
  
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
  
  public abstract void onNewIntent(Intent intent);
}
