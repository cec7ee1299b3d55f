/*
 * Posted by ThirdActivity.payResult to close the FLAG_FINISH loading dialog after 3000 ms.
 */
package com.lanvorio.sdk.wxapp;

final class DismissDialogTask
    implements Runnable
{
  final ThirdActivity activity;

  DismissDialogTask(ThirdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Checks for null and isShowing, since sendMessage may already have dismissed the dialog.
    if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
      activity.loadingDialog.dismiss();
  }
}
