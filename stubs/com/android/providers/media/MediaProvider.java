/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks in a
 * usable form. One SQLite table each for video media, video thumbnails and audio media, chosen
 * from the content URI, and a scan of a folder of real files as the device's media scanner does.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Collectors;

public class MediaProvider extends ContentProvider
{
	SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video_media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
				+ " bucket_display_name TEXT, duration INTEGER)");
		db.execSQL("CREATE TABLE video_thumbnails (_id INTEGER PRIMARY KEY, _data TEXT,"
				+ " video_id INTEGER)");
		db.execSQL("CREATE TABLE audio_media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT)");
		return true;
	}

	// content://media/external/video/media[/id] reads the table video_media
	static String table(Uri uri)
	{
		List<String> segments = uri.getPathSegments();
		return segments.get(1) + "_" + segments.get(2);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		if (uri.getPathSegments().size() > 3)
		{
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
					new String[] { uri.getLastPathSegment() });
		}
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	// Each file that ffprobe reads a length from is a row: a video, with its folder's name as
	// bucket, or else an audio file.
	public void scan(File folder) throws Exception
	{
		for (File file : folder.listFiles())
		{
			if (file.isDirectory())
			{
				scan(file);
				continue;
			}
			Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
					"stream=codec_type:format=duration", "-of", "default=nw=1:nk=1",
					file.getPath()).start();
			List<String> lines = new BufferedReader(new InputStreamReader(
					process.getInputStream())).lines().collect(Collectors.toList());
			process.waitFor();
			if (lines.isEmpty() || !lines.get(lines.size() - 1).matches("[0-9.]+"))
			{
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("_data", file.getPath());
			values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
			if (lines.contains("video"))
			{
				values.put("bucket_display_name", folder.getName());
				values.put("duration",
						Math.round(Double.parseDouble(lines.get(lines.size() - 1)) * 1000));
				insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			} else
			{
				insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
