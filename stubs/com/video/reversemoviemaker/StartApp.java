/*
 * The start command, `mvn -B test -Dtest=StartApp -Dmedia=DIR`: does the device's part (the media
 * stand-in, filled from the folder DIR), then starts the app's launcher under Robolectric and
 * prints each album row as the screen shows it.
 */
package com.video.reversemoviemaker;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Robolectric.setupContentProvider(MediaProvider.class, "media")
				.scan(new File(System.getProperty("media")));
		GallarylistActivity activity = Robolectric.buildActivity(GallarylistActivity.class)
				.setup().get();
		ListAdapter adapter = activity.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, activity.getListView());
			System.out.println("album: " + ((TextView) row.findViewById(R.id.textViewList)).getText()
					+ ", videos: " + ((TextView) row.findViewById(R.id.textViewTotal)).getText());
		}
	}
}
