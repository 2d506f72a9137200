// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served):
// the base activity that hosts player views.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
