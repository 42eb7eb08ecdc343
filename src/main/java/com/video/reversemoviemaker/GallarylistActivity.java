/*
 * Builds the start screen's album list from the device's video media and, on a tap, hands the
 * chosen album's videos to VideoGridActivity through the shared FileUtils.cursorData list, which
 * that screen reads. onCreate queries every video once, sorted by bucket name, and builds albums
 * in that order. onListItemClick runs a second query filtered by the tapped bucket. The albums
 * list is indexed by list position, so its order must stay the same as the adapter's rows.
 */
package com.video.reversemoviemaker;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.example.adapter.GallarylistAdapter;
import com.example.model.GalleryPhotoAlbum;
import com.example.model.MediaObject;
import com.example.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

// the start screen: one row a video album
public class GallarylistActivity extends ListActivity
{
	ArrayList<GalleryPhotoAlbum> albums = new ArrayList<GalleryPhotoAlbum>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Initialised here, before the adapter is built, so this screen and the grid screen both
		// get a configured loader from getInstance().
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// One album a bucket: it counts the bucket's videos and keeps the first one's path for
		// the thumbnail.
		HashMap<String, GalleryPhotoAlbum> buckets = new HashMap<String, GalleryPhotoAlbum>();
		// Sorting by bucket name fixes the row order, for example Holiday before Party.
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA }, null,
				null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
		while (cursor.moveToNext())
		{
			GalleryPhotoAlbum album = buckets.get(cursor.getString(0));
			if (album == null)
			{
				album = new GalleryPhotoAlbum(cursor.getString(0), cursor.getString(1));
				buckets.put(album.getbucket(), album);
				albums.add(album);
			}
			// The count starts at the field's default of 0, so a bucket with two videos ends at 2.
			album.setTotalCount(album.getTotalCount() + 1);
		}
		setListAdapter(new GallarylistAdapter(this, albums, ImageLoader.getInstance()));
	}

	// fills the shared list with the album's videos and opens them in a grid
	@SuppressWarnings("deprecation")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Cleared first, or a second tap would append onto the previous album's videos.
		FileUtils.cursorData.clear();
		// The duration column is in milliseconds and is later passed on as the trim end.
		Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION },
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
				new String[] { albums.get(position).getbucket() }, null);
		while (cursor.moveToNext())
		{
			FileUtils.cursorData.add(new MediaObject(cursor.getString(0), cursor.getInt(1)));
		}
		startActivity(new Intent(this, VideoGridActivity.class));
	}
}
