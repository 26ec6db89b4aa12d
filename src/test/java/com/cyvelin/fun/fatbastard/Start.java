/*
 * Builds the activity the way the tests do, prints every list row as its number and label, then
 * prints whether addLayout holds exactly one child and that child is an AdView.
 */
package com.cyvelin.fun.fatbastard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in its host, Robolectric, and prints what the screen shows. Not a test: run it
 * with mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// The host's MediaPlayer stand-in plays only the sources it is told about: every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
		// setup() takes the activity to resumed, and idling the looper runs any posted work before
		// the list is read.
		FatBastardActivity activity = Robolectric.buildActivity(FatBastardActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing a null convertView makes the adapter build each row fresh, so every row is
			// printed even though none is on screen.
			View row = adapter.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.txtNumber)).getText() + " "
					+ ((TextView) row.findViewById(R.id.label)).getText());
		}
		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.addLayout);
		System.out.println("ad view in addLayout: "
				+ (ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView));
	}
}
