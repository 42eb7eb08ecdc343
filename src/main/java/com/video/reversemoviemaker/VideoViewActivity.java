/*
 * Plays the video whose path arrives in the videopath extra, in a full-screen VideoView built in
 * code, and starts playback at once.
 */
package com.video.reversemoviemaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

// plays the saved video
public class VideoViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VideoView videoview = new VideoView(this);
		setContentView(videoview);
		videoview.setVideoPath(getIntent().getStringExtra("videopath"));
		videoview.start();
	}
}
