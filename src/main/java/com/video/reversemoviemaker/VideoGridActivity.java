/*
 * Shows the videos in FileUtils.cursorData as a three-column grid, and a tap runs ReverseFrames on
 * the chosen one. The task empties the RevFile folder, has ffmpeg write that video's frames there
 * last first, then opens VideoReverseActivity with the path and a trim range from 0 to the video's
 * duration. Both the adapter and the click handler index the shared list by position, so it must
 * not change while this screen is open.
 */
package com.video.reversemoviemaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.example.adapter.GridAdapter;
import com.example.model.MediaObject;
import com.example.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

// the videos of the album picked on the start screen
public class VideoGridActivity extends Activity
{
	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		GridView gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setAdapter(new GridAdapter(this, FileUtils.cursorData, ImageLoader.getInstance()));
		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				new ReverseFrames().execute(FileUtils.cursorData.get(position));
			}
		});
		setContentView(gridView);
	}

	// writes the picked video's frames in reverse order, then opens it for preview
	class ReverseFrames extends AsyncTask<MediaObject, Void, MediaObject>
	{
		@Override
		protected void onPreExecute()
		{
			pd = new ProgressDialog(VideoGridActivity.this);
			pd.setMessage("Please Wait...");
			// Not cancelable, so the dialog stays up while ffmpeg runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected MediaObject doInBackground(MediaObject... params)
		{
			// The folder that VideoReverseActivity reads the frames from and deletes after.
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_folder_name) + "/RevFile");
			// Old frames go first, or frames 51 to 80 of an earlier 80-frame video would remain
			// after a new 50-frame one.
			VideoReverseActivity.deleteDir(dir);
			dir.mkdirs();
			// This blocks the background thread until ffmpeg exits, and numbering starts at
			// 000001.
			new FFcmd().videotoreverseimages(params[0].getpath(), dir.getPath() + "/%06d.jpg");
			return params[0];
		}

		@Override
		protected void onPostExecute(MediaObject media)
		{
			pd.dismiss();

			Intent intent = new Intent(VideoGridActivity.this, VideoReverseActivity.class);
			intent.putExtra("videopath", media.getpath());
			intent.putExtra("start", 0);
			// This is the media store's length in milliseconds, for example 2000 for a 2-second
			// clip.
			intent.putExtra("end", media.getduration());
			startActivity(intent);
		}
	}
}
