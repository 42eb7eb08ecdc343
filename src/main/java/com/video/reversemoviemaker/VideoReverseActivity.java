/*
 * Plays a trimmed span of a video, between the millisecond "start" and "end" positions passed in
 * the launching Intent, optionally alongside a music track picked in RingdroidSelectActivity. Then
 * it hands a numbered-JPEG frame pattern, the music and the output path to FFcmd, and opens the
 * resulting mp4 in VideoViewActivity. While playing, two Handler runnables poll the video: one
 * stops playback at the end of the span, the other moves the video bar and time label. The flags
 * isPlay and isFirstPlay, together with mPlayer and mediaUri, are shared by the click listeners,
 * the runnables and the picker result.
 */
package com.video.reversemoviemaker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class VideoReverseActivity extends Activity implements
		OnSeekBarChangeListener
{
	VideoView videoview;
	Context context;
	/**
	 * Millisecond positions in the source video that bound the playable span; both default to 0
	 * when the extras are absent.
	 */
	int vStartProgress, vEndProgress;
	/**
	 * Offset in milliseconds into the music, taken from seekAudio; it is used to seek the music
	 * player and is passed in whole seconds to the reverse step.
	 */
	int mStartProgress;
	/**
	 * True while the play button is in its pause state, so the next press pauses instead of
	 * starting.
	 */
	boolean isPlay = false;
	SeekBar seekbarVideo, seekAudio;
	int duration = 0;

	Handler handler = new Handler();
	ImageView btnPlayVideo, btnBack, btnReverseVideo, btnAddMusic,
			btnClearMusic;
	TextView Videoleft_pointer, videoright_pointer, textfilename, textView1,
			tvStartAudio, tvEndAudio, tvAudioName;
	BitmapDrawable bitmapDrawable;

	/**
	 * Player for the picked music; null whenever no usable music is selected.
	 */
	MediaPlayer mPlayer = null;

	/**
	 * Picked music URI as a string; null sends the reverse step down the no-music branch.
	 */
	String mediaUri = null;
	static String videoPath = "";

	private static final int RESULT_FROM_MUSIC = 99;
	private MediaPlayer mp;
	Typeface typefaceTitle;

	RelativeLayout rlSelctedMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_reverse);

		// Created before FindbyID because FindbyID applies it to textView1.
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), FileUtils.appFontTitle);

		mp = new MediaPlayer();

		Intent intent = getIntent();
		// Read before FindbyID because FindbyID builds a File from this path to show the file
		// name.
		videoPath = intent.getStringExtra("videopath");
		vStartProgress = intent.getIntExtra("start", 0);
		vEndProgress = intent.getIntExtra("end", 0);

		FindbyID();

		context = this;
		isFirstPlay = true;
		videoview.setVideoPath(videoPath);
		videoview.seekTo(vStartProgress);

		// The thumbnail covers the VideoView until playback starts; play clears the background and
		// completion puts it back.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);
		bitmapDrawable = new BitmapDrawable(bitmap);
		videoview.setBackgroundDrawable(bitmapDrawable);

		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Toast.makeText(getApplicationContext(),
						"Video Player Not Supproting", Toast.LENGTH_SHORT)
						.show();
				// Returning true marks the error as handled, so the completion listener is not
				// called for it.
				return true;
			}
		});

		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				duration = videoview.getDuration();

				// The video bar spans only the trimmed part, for example start 5000 and end 20000
				// give a maximum of 15000 and a right label of "00:15".
				seekbarVideo.setMax(vEndProgress - vStartProgress);
				Videoleft_pointer.setText("00:00");
				Videoleft_pointer.setTypeface(typefaceTitle);

				try
				{
					videoright_pointer.setText("" + formatTimeUnit((vEndProgress - vStartProgress)));
					videoright_pointer.setTypeface(typefaceTitle);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
		});

		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// video player play complete
				seekbarVideo.setProgress(0);

				videoview.setBackground(bitmapDrawable);
				btnPlayVideo.setVisibility(View.VISIBLE);
				btnPlayVideo.setImageResource(R.drawable.ic_play);
				isPlay = false;
				isFirstPlay = true;
				Videoleft_pointer.setText("00:00");
				// Completion resets the bar, the label and both flags, so the next press starts
				// again from the span start.
				videoview.seekTo(vStartProgress);

				Toast.makeText(getApplicationContext(), "oncompletion", 2000)
						.show();

				handler.removeCallbacks(vrunnable);
			}
		});
	}

	private void FindbyID()
	{
		videoview = (VideoView) findViewById(R.id.vvScreen);

		rlSelctedMusic = (RelativeLayout) findViewById(R.id.rlSelctedMusic);

		seekAudio = (SeekBar) findViewById(R.id.sbAudio);
		// The activity's own SeekBar callbacks handle the music bar, while the video bar below
		// gets a separate anonymous listener.
		seekAudio.setOnSeekBarChangeListener(this);

		seekbarVideo = (SeekBar) findViewById(R.id.seekbarVideo);

		tvStartAudio = (TextView) findViewById(R.id.tvStartAudio);
		tvEndAudio = (TextView) findViewById(R.id.tvEndAudio);
		tvAudioName = (TextView) findViewById(R.id.tvAudioName);
		textfilename = (TextView) findViewById(R.id.textfilename);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setTypeface(typefaceTitle);
		Videoleft_pointer = (TextView) findViewById(R.id.Videoleft_pointer);
		videoright_pointer = (TextView) findViewById(R.id.videoright_pointer);

		btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
		btnPlayVideo.setOnClickListener(onclickplayvideo);

		btnBack = (ImageView) findViewById(R.id.imageView1);
		btnBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		seekbarVideo.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress = seekBar.getProgress();
				// The video is seeked only when the drag ends, and the label shows the bar value
				// formatted as mm:ss.
				videoview.seekTo(progress);
				try
				{
					Videoleft_pointer.setText("" + formatTimeUnit(progress));
					Videoleft_pointer.setTypeface(typefaceTitle);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
			}
		});

		File f = new File(videoPath);

		// The name label stays empty when the path does not point to an existing file.
		if (f.exists())
		{
			textfilename.setText("" + f.getName());
			textfilename.setTypeface(typefaceTitle);
		} else
		{
			textfilename.setText("");
		}

		btnReverseVideo = (ImageView) findViewById(R.id.btnReverseVideo);
		btnReverseVideo.setOnClickListener(onclickbtnReverseVideo);

		btnAddMusic = (ImageView) findViewById(R.id.btnAddAudio);
		btnAddMusic.setOnClickListener(onclickbtnAddMusic);

		btnClearMusic = (ImageView) findViewById(R.id.btnClearAudio);
		btnClearMusic.setOnClickListener(onclickbtnClearMusic);

	}

	@SuppressLint({"NewApi", "DefaultLocale"})
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String formatTimeUnit(long millis) throws ParseException
	{
		// Whole minutes, then the seconds left over after those minutes. For example, 125000 ms
		// gives 2 and 125 − 120 = 5, so "02:05". Minutes do not wrap at an hour, so 3725000 ms
		// gives "62:05".
		String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
		);

		return time;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// The chosen music offset is shown and applied at once if music is loaded; it is also
		// reused on each first play and at each stop at the span end.
		mStartProgress = seekBar.getProgress();
		tvStartAudio.setText("" + formatTimeUnit(mStartProgress));
		tvStartAudio.setTypeface(typefaceTitle);

		if (mPlayer != null)
		{
			mPlayer.seekTo(mStartProgress);
		}
	}

	// receives the selected music and sets the playing controls to play it
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == RESULT_FROM_MUSIC)
			{

				mediaUri = data.getData().toString();
				// The player of an earlier pick is released before it is replaced.
				if (mPlayer != null)
				{
					// The player from an earlier pick is released before it is replaced.
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
				boolean prepared = false;
				try
				{
					mPlayer.setDataSource(mediaUri);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// The prepare call is synchronous, so prepared becomes true only when the
					// source, the stream type and the prepare step all succeeded.
					mPlayer.prepare();
					prepared = true;

				} catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				} catch (SecurityException e)
				{
					e.printStackTrace();
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				// Music that cannot be played is dropped as the clear button drops it.
				if (!prepared)
				{
					mPlayer.release();
					mPlayer = null;
					Toast.makeText(getApplicationContext(), "Music Not Supported",
							Toast.LENGTH_SHORT).show();
					onclickbtnClearMusic.onClick(btnClearMusic);
					return;
				}

				tvAudioName.setText("" + data.getStringExtra("audioname"));
				tvAudioName.setTypeface(typefaceTitle);

				// The music length in milliseconds sets both the end label and the maximum of the
				// music bar, so bar values are offsets in milliseconds.
				tvEndAudio.setText("" + formatTimeUnit((mPlayer.getDuration())));
				tvEndAudio.setTypeface(typefaceTitle);
				btnPlayVideo.setVisibility(View.VISIBLE);
				isPlay = false;
				// Resetting isFirstPlay makes the next play press seek the video to the span start
				// and the music to mStartProgress.
				isFirstPlay = true;

				seekAudio.setProgress(0);
				seekAudio.setMax(mPlayer.getDuration());
				videoview.seekTo(vStartProgress);

				rlSelctedMusic.setVisibility(View.VISIBLE);
			}
		} else
		{
			// A cancelled pick resets playback and hides the music panel, but leaves mPlayer and
			// mediaUri as they were.
			if (requestCode == RESULT_FROM_MUSIC)
			{
				btnPlayVideo.setVisibility(View.VISIBLE);
				isPlay = false;
				isFirstPlay = true;
				videoview.seekTo(vStartProgress);
				rlSelctedMusic.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		// The keep-screen-on flag set in onCreate is cleared before leaving, and both players are
		// paused rather than released here.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (videoview != null && videoview.isPlaying())
		{
			videoview.pause();
		}

		// checks for audio playing
		if (mPlayer != null && mPlayer.isPlaying())
		{
			mPlayer.pause();
		}
		finish();
	}

	boolean isFirstPlay = true;

	// sets icons of play button
	// update durations of playing time of audio and video
	OnClickListener onclickplayvideo = new OnClickListener()
	{
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v)
		{
			// The first press after any reset repositions both streams before starting; later
			// presses just resume from where they paused.
			if (isFirstPlay)
			{
				btnPlayVideo.setVisibility(View.VISIBLE);
				btnPlayVideo.setImageResource(R.drawable.ic_play);
				isFirstPlay = false;

				videoview.seekTo(vStartProgress);
				if (mPlayer != null)
				{
					mPlayer.seekTo(mStartProgress);
				}
			}

			if (!isPlay)
			{
				if (mPlayer != null)
				{
					mPlayer.start();
				}
				videoview.setBackground(null);
				videoview.start();

				// Two pollers run while playing: one checks the trim end every 200 ms, the other
				// refreshes the bar and label every 500 ms. Both are removed before posting and on
				// pause so none pile up.
				handler.removeCallbacks(vrunnable);
				handler.removeCallbacks(seekrunnable);
				handler.postDelayed(vrunnable, 200);
				handler.postDelayed(seekrunnable, 500);
				btnPlayVideo.setImageResource(R.drawable.ic_pause);

			} else
			{
				if (mPlayer != null)
				{
					mPlayer.pause();
				}
				videoview.pause();

				handler.removeCallbacks(vrunnable);
				handler.removeCallbacks(seekrunnable);
				btnPlayVideo.setImageResource(R.drawable.ic_play);
				btnPlayVideo.setVisibility(View.VISIBLE);
			}
			// The flag is flipped only after the branch runs, so each branch sees the state from
			// before the press.
			isPlay = !isPlay;
		}
	};

	// pauses playback and starts building the reversed video
	OnClickListener onclickbtnReverseVideo = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (videoview != null && videoview.isPlaying())
			{
				videoview.pause();
			}

			if (mPlayer != null && mPlayer.isPlaying())
			{
				mPlayer.pause();
			}
			btnPlayVideo.setVisibility(View.VISIBLE);
			// Playback is paused first so neither player keeps running while the progress dialog
			// is up.
			new ProcessReverseVideo().execute();
		}
	};

	// pauses playback and opens the music picker
	OnClickListener onclickbtnAddMusic = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (videoview != null && videoview.isPlaying())
			{
				videoview.pause();
			}

			if (mPlayer != null && mPlayer.isPlaying())
			{
				mPlayer.pause();
			}

			Intent intent = new Intent(VideoReverseActivity.this,
					RingdroidSelectActivity.class);
			// The request code routes the picker's answer to the music branch of onActivityResult.
			startActivityForResult(intent, RESULT_FROM_MUSIC);
		}
	};

	// removes the selected music
	OnClickListener onclickbtnClearMusic = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (videoview != null && videoview.isPlaying())
			{
				videoview.pause();
			}

			if (mPlayer != null && mPlayer.isPlaying())
			{
				mPlayer.pause();
			}
			// Releasing the player and dropping both references makes playback silent and makes
			// the reverse step take the no-music path.
			if (mPlayer != null)
			{
				mPlayer.release();
			}
			mPlayer = null;
			mediaUri = null;

			btnPlayVideo.setVisibility(View.VISIBLE);
			isPlay = false;
			isFirstPlay = true;
			videoview.seekTo(vStartProgress);

			rlSelctedMusic.setVisibility(View.GONE);
		}
	};

	Runnable vrunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Once the video position reaches the span end, playback stops and both streams rewind
			// to their start points. The runnable posts itself again only in the music case.
			if (videoview.getCurrentPosition() >= vEndProgress)
			{
				handler.removeCallbacks(vrunnable);
				videoview.pause();
				btnPlayVideo.setVisibility(View.VISIBLE);
				isPlay = false;
				isFirstPlay = true;
				videoview.seekTo(vStartProgress);

				if (mPlayer != null)
				{
					mPlayer.pause();
					mPlayer.seekTo(mStartProgress);
					handler.postDelayed(vrunnable, 200);
				}
			} else
			{
				// Equal labels mean the elapsed label has reached the span-length label, so the
				// controls are reset to the stopped state.
				if (Videoleft_pointer.getText().toString()
						.equals(videoright_pointer.getText().toString()))
				{
					seekbarVideo.setProgress(0);
					Videoleft_pointer.setText("00:00");
					btnPlayVideo.setImageResource(R.drawable.ic_play);
					isPlay = false;
					isFirstPlay = true;
				}
				handler.postDelayed(vrunnable, 200);
			}
		}
	};

	// refresh the play time of the video
	Runnable seekrunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// The bar and label show time elapsed since the span start; for example, position
			// 12000 with start 5000 gives progress 7000 and "00:07".
			int curPos = videoview.getCurrentPosition();
			if (videoview.isPlaying())
			{
				Log.e("", "===Play===");
				seekbarVideo.setProgress(curPos - vStartProgress);
				try
				{
					Videoleft_pointer
							.setText("" + formatTimeUnit((curPos - vStartProgress)));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}

				if (Videoleft_pointer.getText() == videoright_pointer.getText())
				{
					seekbarVideo.setProgress(0);
					Videoleft_pointer.setText("00:00");
					handler.removeCallbacks(seekrunnable);
				} else
				{
					handler.postDelayed(seekrunnable, 500);
				}
			} else
			{
				Log.e("", "===Play===");
				seekbarVideo.setProgress(curPos);
				try
				{
					Videoleft_pointer
							.setText("" + formatTimeUnit((vEndProgress - vStartProgress)));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				handler.removeCallbacks(seekrunnable);
			}

			// Runs on every tick in both branches, putting the bar, label and play icon back to
			// the start state once the elapsed label matches the span length.
			if (Videoleft_pointer.getText().toString()
					.equals(videoright_pointer.getText().toString()))
			{
				seekbarVideo.setProgress(0);
				Videoleft_pointer.setText("00:00");
				btnPlayVideo.setImageResource(R.drawable.ic_play);
			}
		}
	};

	// saves the new created video to sd card
	class ProcessReverseVideo extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The dialog cannot be cancelled, so it stays up until intentrunnable dismisses it.
			pd = new ProgressDialog(context);
			pd.setMessage("Please Wait...");
			pd.setCancelable(false);
			pd.show();

			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// The output is named RV_ followed by the current epoch milliseconds, so each run
			// writes a new file in the app folder.
			videoName = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_folder_name)
					+ "/RV_" + System.currentTimeMillis() + ".mp4";

			FFcmd cmd = new FFcmd();
			// The frame pattern %06d.jpg means six-digit zero-padded numbers, such as 000001.jpg.
			// With music, the offset is cut to whole seconds, so an mStartProgress of 12500 is
			// passed as "12".
			if (mediaUri == null)
			{
				cmd.imagestovideonomusic(Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name)
						+ "/RevFile/%06d.jpg", videoName);
			} else
			{
				cmd.imagestovideowithmusic(Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_folder_name)
						+ "/RevFile/%06d.jpg", mediaUri, mStartProgress / 1000 + "", videoName);
			}
			// The result is always true, so onPostExecute does not branch on it.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// The RevFile frame folder is removed after the command returns. The output is then
			// scanned so media apps can list it, and the viewer is opened after a one-second
			// delay.
			deleteFile();

			MediaScannerConnection.scanFile(context,
					new String[] { videoName }, new String[] { "mp4" }, null);

			intentHandler.postDelayed(intentrunnable, 1000);
		}
	}

	String videoName = "";
	ProgressDialog pd = null;

	Handler intentHandler = new Handler();
	/**
	 * Dismisses the progress dialog, opens the viewer on the new file with fromList set to false,
	 * and then ends the whole process with System.exit.
	 */
	Runnable intentrunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (pd != null && pd.isShowing())
				pd.dismiss();

			Intent in = new Intent(VideoReverseActivity.this,VideoViewActivity.class);
			in.putExtra("videopath", "" + videoName);
			in.putExtra("fromList", false);
			startActivity(in);
			System.exit(0);

			finish();
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy()
	{
		// Both polling runnables are removed so none run against released players, then both
		// MediaPlayer instances are released and the VideoView is suspended.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The pollers and players are let go with the screen.
		handler.removeCallbacks(vrunnable);
		handler.removeCallbacks(seekrunnable);
		if (mPlayer != null)
		{
			mPlayer.release();
		}
		mp.release();

		if (videoview != null)
		{
			videoview.suspend();
			videoview.destroyDrawingCache();
		}
		super.onDestroy();
	}

	// Delete unwanted files
	private void deleteFile()
	{
		// This path is built the same way as the frame pattern in doInBackground, so it names the
		// folder that pattern reads from.
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_folder_name)
				+ "/" + "RevFile";
		File file = new File(filePath);
		deleteDir(file);
	}

	/**
	 * Deletes depth-first, emptying each subfolder before deleting the folder itself. It stops at
	 * the first failure and returns false, leaving the rest in place. A path that does not exist
	 * is not a directory, so the result comes from that path's delete call.
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		return dir.delete();
	}

}
