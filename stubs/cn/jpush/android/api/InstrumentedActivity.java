/*
 * Stand-in for the JPush Android SDK's InstrumentedActivity, which no registry here serves:
 * the Activity base class that the push SDK's page statistics hook into. Here it is a plain Activity.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
