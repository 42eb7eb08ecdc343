/*
 * Shows MediaObject entries as grid cells, and the shared ImageLoader fetches each cell's image
 * from the entry's video URI. The class also offers two static MediaStore lookups that take an
 * Activity. getFileId reads the _ID of the row behind a content URI. getThumbnailPathForLocalFile
 * turns such an id into the stored thumbnail file path. To resolve a thumbnail, a caller passes
 * getFileId's long result, narrowed to int, into the second method.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.model.MediaObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.video.reversemoviemaker.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	Context context;
	ArrayList<MediaObject> arrayList = null;
	LayoutInflater inflater=null;
	ImageLoader imageLoader;
	final int THUMBSIZE = 128;
	/**
	 * Projection for the thumbnail query: only the _data column, which holds the thumbnail file
	 * path.
	 */
	public static String[] thumbColumns = { MediaStore.Video.Media.DATA };
	/**
	 * Projection for getFileId: only the row _ID.
	 */
	public static String[] mediaColumns = { MediaStore.Video.Media._ID };
	String[] projection = { MediaStore.Images.Media._ID };

	public GridAdapter(Context _context, ArrayList<MediaObject> _arrayList,ImageLoader imgLoader) {
		context        = _context;
		arrayList      = _arrayList;
		imageLoader    = imgLoader;
		inflater       = (LayoutInflater)this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The Holder is local and a new cell is inflated per call, so each image request targets a
		// brand-new ImageView.
		Holder holder  = new Holder();
		View rowView   = inflater.inflate(R.layout.gridtem, null);
	
		
		holder.imageViewCategory = (ImageView) rowView.findViewById(R.id.imageViewCategory);
		holder.linearlayout = (LinearLayout) rowView.findViewById(R.id.linearlayout);
		
		// Cells reset to empty before loading and show the trans drawable when the URI is empty.
		// Loaded bitmaps are cached in memory and on disk, decoded at a power-of-two subsample,
		// and shown after a 100 ms delay.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.trans)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(100)
		.displayer(new SimpleBitmapDisplayer())
		.build();
		
		// displayImage returns at once and fills the ImageView later on the loader's own threads.
		imageLoader.displayImage(arrayList.get(position).getvideouri(), holder.imageViewCategory,options);
		
		return rowView;
	}
	
	public class Holder
	{
		ImageView    imageViewCategory;
		LinearLayout linearlayout;
	}
	
	public static String getThumbnailPathForLocalFile(Activity context,Uri fileUri, int fileId) {
		String p = null;
		// managedQuery ties the cursor to the Activity lifecycle. The selection is built by
		// concatenating the numeric id, e.g. fileId 42 gives "video_id = 42".
		Cursor thumbCursor = context.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = "+ fileId, null, null);
		// Only the first matching row is read; with no match p stays null and null is returned.
		if (thumbCursor.moveToFirst()) {
			p= thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
	    }
		return p;
	}

	public static long getFileId(Activity context,Uri fileUri) {
		Cursor cursor = context.managedQuery(fileUri, mediaColumns, null, null,
				null);
		// With no matching row the method falls through and returns 0.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
			// getInt reads the id as an int, and it is widened to long on return.
			return cursor.getInt(columnIndex);
		}
		return 0;
	}
	
}
