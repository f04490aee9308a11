/*
 * Exports contacts to a file on a background thread while holding a wake lock, and reports
 * progress and a final result as handler messages. run opens the output stream and builds a
 * ContactReader for exportMode. It then pulls one contact at a time with exportNext until the
 * reader reports it is finished, posting progress to uiHandler. cancel, called directly or through
 * the dialog's cancel callback, sets a volatile flag that the loops check before each contact. The
 * finally block closes the reader if one was built, releases the wake lock and maps resultCode to
 * a closing message.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.export.ContactExportWriter;
import com.jallaren.export.ContactReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VCardExportThread extends Thread implements DialogInterface.OnCancelListener
{
  public BlackWhiteListExportThread syncDataHolder;
  Context context;
  Handler uiHandler;
  Handler resultHandler;
  private String exportPath;
  /**
   * Written by cancel on the caller's thread and read by run before each contact, so it is
   * volatile to make that write visible to the export thread.
   */
  private volatile boolean cancelled;
  private PowerManager.WakeLock wakeLock;
  /**
   * Bit 0x1 selects the path that reports progress against mobileCount and bit 0x2 the path that
   * uses simCount; with both set, mobile progress is reported first and SIM progress second.
   */
  private int exportMode;
  /**
   * Number of contacts exported so far by run; it is sent as arg2 of the closing message for codes
   * 0, 1 and 2.
   */
  private int progress;
  private int mobileCount;
  private int simCount;
  // 0 = not finished, 1 = cancelled, 2 = done, 3 = error, 4 = nothing to export
  private volatile int resultCode = 0;
  File privateDataFile;

  public VCardExportThread(String exportPath, Context context, Handler uiHandler, Handler resultHandler, int exportMode)
  {
    this.exportPath = exportPath;
    this.context = context;
    this.uiHandler = uiHandler;
    this.resultHandler = resultHandler;
    this.exportMode = exportMode;
    this.progress = 0;
    PowerManager pm = (PowerManager)this.context.getSystemService("power");
    // The lock is only created here; run acquires it and releases it in its finally block.
    this.wakeLock = pm.newWakeLock(536870918, "jallaren");
  }

  public void cancel()
  {
    // Stops the export only at the next loop check, so the contact being written when this is
    // called still finishes.
    this.cancelled = true;
    this.resultCode = 1;
  }

  public void finalize()
  {
    // Fallback for a lock still held when the object is collected; isHeld keeps this from
    // releasing a lock that run already released.
    if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      this.wakeLock.release();
  }

  public void onCancel(DialogInterface dialog)
  {
    cancel();
  }

  public void run()
  {
    this.wakeLock.acquire();
    // resultCode and progress are reset here but cancelled is not, so a cancel that arrived before
    // run still stops the first loop.
    this.resultCode = 0;
    this.progress = 0;
    ContactReader contactReader = null;
    String errorMessage = "";
    try
    {
      FileOutputStream fos;
      try
      {
        // A failed open returns through the finally block, which sends the code 3 message carrying
        // this text; contactReader is still null then, so no close is attempted.
        fos = new FileOutputStream(this.exportPath);
      }
      catch (FileNotFoundException e)
      {
        errorMessage = this.context.getString(R.string.text_fail_open_file, new Object[] { this.exportPath });
        this.resultCode = 3;
        return;
      }
      contactReader = new ContactReader(this.context, "default", true, this.exportMode);
      this.mobileCount = contactReader.getMobileCount();
      LogUtil.debug("Mnumber=" + this.mobileCount);
      this.simCount = contactReader.getSimCount();
      contactReader.setWriter(new ContactExportWriter(contactReader, fos));
      // Having no contacts is an error only for modes 1 and 2; any other mode without contacts
      // falls through to result code 4.
      if ((!contactReader.hasContacts()) && ((this.exportMode == 1) || (this.exportMode == 2)))
      {
        errorMessage = contactReader.getErrorMessage();
        errorMessage = this.context.getString(R.string.text_error_no_exportable_contact);
        this.resultCode = 3;
        return;
      }
      else if (contactReader.hasContacts())
      {
        // The three branches test bits 0x1 and 0x2 of exportMode. A mode with neither bit set, or
        // a zero count on a single-bit path, runs no loop but still ends with code 2.
        if (((this.exportMode & 0x1) > 0) && ((this.exportMode & 0x2) == 0))
        {
          if (this.mobileCount > 0)
          {
            // The first message of a phase carries arg1 8 with the total in arg2; the later arg1
            // 6009 messages carry the running count.
            this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 8, this.mobileCount, this.context.getString(R.string.giving_out_mobile_contacts)));
            while (!contactReader.isFinished())
            {
              // Checked before each exportNext, so at most one more contact is written after
              // cancel.
              if (this.cancelled)
              {
                this.resultCode = 1;
                return;
              }

              if (!contactReader.exportNext())
              {
                errorMessage = contactReader.getErrorMessage();
                this.resultCode = 3;
                return;
              }

              this.progress += 1;
              // Updates stop once progress passes mobileCount, though the loop keeps exporting
              // until the reader says it is finished.
              if (this.progress <= this.mobileCount)
                this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 6009, this.progress, this.context.getString(R.string.giving_out_mobile_contacts)));
            }
          }
        }
        else if (((this.exportMode & 0x1) == 0) && ((this.exportMode & 0x2) > 0))
        {
          if (this.simCount > 0)
          {
            this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 8, this.simCount, this.context.getString(R.string.giving_out_sim_contacts)));
            while (!contactReader.isFinished())
            {
              if (this.cancelled)
              {
                this.resultCode = 1;
                return;
              }

              if (!contactReader.exportNext())
              {
                errorMessage = contactReader.getErrorMessage();
                this.resultCode = 3;
                return;
              }

              this.progress += 1;
              if (this.progress <= this.simCount)
                this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 6009, this.progress, this.context.getString(R.string.giving_out_sim_contacts)));
            }
          }
        }
        else if (((this.exportMode & 0x1) > 0) && ((this.exportMode & 0x2) > 0))
        {
          if (this.mobileCount > 0)
            this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 8, this.mobileCount, this.context.getString(R.string.giving_out_mobile_contacts)));
          while (!contactReader.isFinished())
          {
            if (this.cancelled)
            {
              this.resultCode = 1;
              return;
            }

            if (!contactReader.exportNext())
            {
              errorMessage = contactReader.getErrorMessage();
              this.resultCode = 3;
              return;
            }

            this.progress += 1;
            if (this.progress <= this.mobileCount)
            {
              this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 6009, this.progress, this.context.getString(R.string.giving_out_mobile_contacts)));
              continue;
            }
            // mobile contacts are done, progress now counts the SIM contacts
            if (this.simCount > 0)
            {
              // With mobileCount 3 and simCount 2, progress 4 is the first SIM contact: it sends
              // the arg1 8 message with total 2, then a 6009 message with 4 - 3 = 1, and progress
              // 5 sends 6009 with 2.
              if (this.progress <= this.mobileCount + 1)
              {
                LogUtil.debug("mProgressCurr=" + this.progress);
                this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 8, this.simCount, this.context.getString(R.string.giving_out_sim_contacts)));
              }

              if (this.progress <= this.mobileCount + this.simCount)
                this.uiHandler.sendMessage(this.uiHandler.obtainMessage(0, 6009, this.progress - this.mobileCount, this.context.getString(R.string.giving_out_sim_contacts)));
            }
          }
        }
        this.resultCode = 2;
      }
      else
      {
        this.resultCode = 4;
      }
    }
    finally
    {
      if (contactReader != null)
        contactReader.close();
      // Reached on every exit from the try, including the early returns, so the lock acquired at
      // the start of run is released each time.
      this.wakeLock.release();
      Message msg = new Message();
      msg.what = 12;
      msg.arg2 = this.progress;
      switch (this.resultCode)
      {
      // Code 0 can remain only when an exception left the try block, since every other path sets a
      // code before leaving.
      case 0:
        msg.arg1 = 31;
        this.uiHandler.sendMessage(msg);
        break;
      case 2:
        msg.arg1 = 14;
        // Success is the only case that changes what, from 12 to 27.
        msg.what = 27;
        this.uiHandler.sendMessage(msg);
        // Assigned before the post, so privateDataFile is already set when the posted SyncStarter
        // runs on the handler's thread.
        this.privateDataFile = this.context.getFileStreamPath("private_data");
        this.uiHandler.post(new SyncStarter(this));
        break;
      case 1:
        msg.arg1 = 35;
        this.uiHandler.sendMessage(msg);
        break;
      case 3:
        msg.arg1 = 37;
        // arg2 is overwritten with 2 here and in case 4, so the progress count is not sent; the
        // error text travels in obj.
        msg.arg2 = 2;
        msg.obj = errorMessage;
        this.uiHandler.sendMessage(msg);
        break;
      case 4:
        msg.arg2 = 2;
        msg.arg1 = 20;
        // Only this case goes to resultHandler instead of uiHandler.
        this.resultHandler.sendMessage(msg);
        break;
      default:
        msg.arg1 = 31;
      }
    }
  }
}
