package com.video.reversemoviemaker;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

// lists the audio files on the device by title and returns the one picked
public class RingdroidSelectActivity extends ListActivity
{
	Cursor cursor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA }, null, null, MediaStore.Audio.Media.TITLE);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, cursor,
				new String[] { MediaStore.Audio.Media.TITLE }, new int[] { android.R.id.text1 }, 0));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		cursor.moveToPosition(position);
		// The data is the file's path, which both the player and ffmpeg read.
		Intent intent = new Intent();
		intent.setData(Uri.parse(cursor.getString(2)));
		intent.putExtra("audioname", cursor.getString(1));
		setResult(RESULT_OK, intent);
		finish();
	}
}
