/*
 * Binds a list of GalleryPhotoAlbum entries to list rows. Each row shows the bucket name, the
 * total count and a video thumbnail on an alternating background. The constructor loads the title
 * typeface from assets and fetches the inflater once, so each getView call only inflates and fills
 * a row. getCount reads the backing list's current size, so that list and the adapter must stay in
 * step.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.model.GalleryPhotoAlbum;
import com.example.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.video.reversemoviemaker.R;

import java.util.ArrayList;

public class GallarylistAdapter extends BaseAdapter {
	Context context;
	Typeface typefaceTitle;
	ArrayList<GalleryPhotoAlbum> arrayList = null;
	LayoutInflater inflater=null;
	ImageLoader imageLoader;
	final int THUMBSIZE = 128;
	public GallarylistAdapter(Context _context, ArrayList<GalleryPhotoAlbum> _arrayList,ImageLoader imgLoader) {
		context        = _context;
		arrayList      = _arrayList;
		imageLoader    = imgLoader;
		// The font file name comes from FileUtils.appFontTitle; createFromAsset throws at
		// construction if that asset cannot be loaded, so a bad name breaks the adapter before any
		// row is drawn.
		typefaceTitle  = Typeface.createFromAsset(this.context.getAssets(), FileUtils.appFontTitle);
		inflater       = (LayoutInflater)this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the album, so callers must index arrayList
		// themselves to reach the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not used, so the Holder only
		// groups the view lookups for this one row.
		Holder holder  = new Holder();
		View rowView   = inflater.inflate(R.layout.listitem, null);
		holder.textViewTitle    = (TextView) rowView.findViewById(R.id.textViewList);
		holder.textViewTotal    = (TextView) rowView.findViewById(R.id.textViewTotal);
		holder.imageViewTitle   = (ImageView) rowView.findViewById(R.id.imageViewTitle);
		holder.layList2 = (LinearLayout) rowView.findViewById(R.id.layList2);
		
		// Alternate row backgrounds
		if(position%2 == 0)
			holder.layList2.setBackgroundResource(R.drawable.divide_1);
		// Even positions get divide_1 and odd ones divider_2, e.g. rows 0, 1, 2 get divide_1,
		// divider_2, divide_1; the two tests together cover every non-negative position.
		if(position%2 != 0)
			holder.layList2.setBackgroundResource(R.drawable.divider_2);
		
		holder.textViewTitle.setText(arrayList.get(position).getbucket());
		// Concatenating with an empty string turns the count into text, so setText treats it as
		// characters; an int passed directly would be read as a string resource id.
		holder.textViewTotal.setText(arrayList.get(position).getTotalCount()+"");
		holder.textViewTitle.setTypeface(typefaceTitle);
		holder.textViewTotal.setTypeface(typefaceTitle);
		
		// The thumbnail is decoded synchronously on the calling thread from the album's getdata
		// path at MediaStore's MINI_KIND size, again each time the row is drawn.
		Bitmap bm = ThumbnailUtils.createVideoThumbnail(arrayList.get(position).getdata(),
                MediaStore.Video.Thumbnails.MINI_KIND);
		holder.imageViewTitle.setImageBitmap(bm);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.color.trans)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    .bitmapConfig(Bitmap.Config.ARGB_8888)
	    .delayBeforeLoading(100)
	    .displayer(new SimpleBitmapDisplayer())
	    .build();
		
		return rowView;
	}
	public class Holder
	{
		TextView     textViewTitle;
		TextView     textViewTotal;
		LinearLayout layList2;
		ImageView    imageViewTitle;
	}

}
