/*
 * Describes one static launcher shortcut, "troubleshoot", labelled "Share Logs", which opens
 * SaveLogToFileActivity with ACTION_VIEW on top of that activity's declared parent stack. It
 * reports no disabled shortcut ids.
 */
package com.garrivik.milestone.logger;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import ho.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SaveLogToFileActivity_Shortcuts implements b_2 {

  @Override
  public List<String> getDisabledShortcutIds() {
    return Collections.emptyList();
  }

  @Override
  public List<ShortcutInfo> getShortcuts(Context context) {
    // A new list is built on every call.
    return new ArrayList<ShortcutInfo>() {{

      add(new ShortcutInfo.Builder(context, "troubleshoot")
        .setShortLabel("Share Logs")
        .setIcon(Icon.createWithResource(context, context.getResources().getIdentifier("ic_share_log", "drawable", context.getPackageName())))
        .setIntents(TaskStackBuilder.create(context).addParentStack(SaveLogToFileActivity.class).addNextIntent(new Intent(context, SaveLogToFileActivity.class).setAction(Intent.ACTION_VIEW)).getIntents())
        .setRank(1)
        .build());
    }};
  }
}
