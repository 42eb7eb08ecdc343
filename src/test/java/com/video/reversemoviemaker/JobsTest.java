/*
 * Drives the app under Robolectric against real media files made by ffmpeg. Before each test, the
 * test media provider is filled by scanning a temporary folder and AsyncTask work is set to run
 * inline. The helpers tap, next and openFirstVideo move between screens by taking each started
 * intent and building the activity it names. They keep the last intent and controller in fields,
 * so later results can be delivered and the screen destroyed. Frames and saved videos land in the
 * app folder on external storage, so several tests check files on disk and probe them with
 * ffprobe.
 */
package com.video.reversemoviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.providers.media.MediaProvider;
import com.example.adapter.GridAdapter;
import com.example.util.FileUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
	/**
	 * A class rule keeps the folder for the whole class, so makeMedia runs once while startApp
	 * rescans it before every test.
	 */
	@ClassRule
	public static TemporaryFolder media = new TemporaryFolder();
	static String song;

	// Two albums of a 2-second video, red for its first second and blue for its second, and a
	// 3-second song.
	@BeforeClass
	public static void makeMedia() throws Exception
	{
		// The scan turns folder names into bucket names, giving Holiday two videos and Party one.
		File a = new File(media.newFolder("Holiday"), "a.mp4");
		// Two 1-second solid-colour inputs joined into one 2-second, 64x48 clip: red first, blue
		// second.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x48:d=1", "-f", "lavfi", "-i",
				"color=c=blue:s=64x48:d=1", "-filter_complex", "[0][1]concat", "-pix_fmt",
				"yuv420p", a.getPath());
		Files.copy(a.toPath(), new File(a.getParent(), "b.mp4").toPath());
		Files.copy(a.toPath(), new File(media.newFolder("Party"), "c.mp4").toPath());
		song = media.getRoot() + "/song.mp3";
		// The song has no video stream, so the scan files it as audio.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=3", song);
	}

	/**
	 * Merges stdout and stderr, and fails with that output as the message when the exit code is
	 * not 0.
	 */
	static String run(String... command) throws Exception
	{
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(out, 0, process.waitFor());
		return out;
	}

	GallarylistActivity launcher;
	File appFolder;

	@Before
	public void startApp() throws Exception
	{
		// The provider is registered under the authority media, so the app's MediaStore queries
		// reach it.
		Robolectric.setupContentProvider(MediaProvider.class, "media").scan(media.getRoot());
		// Background work now runs on the calling thread, so ReverseFrames has written its frames
		// by the time the tap returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup drives the launcher through create, so its query has already built the album list.
		launcher = Robolectric.buildActivity(GallarylistActivity.class).setup().get();
		appFolder = new File(Environment.getExternalStorageDirectory(),
				launcher.getString(R.string.app_folder_name));
	}

	static void tap(AdapterView<?> list, int position)
	{
		// Builds the row view and clicks it, so the list's click handler runs with that position
		// as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	// the one view that a screen made in code shows
	static View content(Activity activity)
	{
		// setContentView puts a view made in code as child 0 of the content frame.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	Intent started;
	ActivityController<?> opened;

	<T extends Activity> T next(Activity from, Class<T> type)
	{
		// Kept so addMusic can deliver a result for this intent, and the assertion fails if
		// another screen was started.
		started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Built from the real intent so the new screen sees its extras.
		ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
		opened = controller;
		return controller.get();
	}

	// the launcher, the first album, its first video
	VideoReverseActivity openFirstVideo()
	{
		tap(launcher.getListView(), 0);
		VideoGridActivity grid = next(launcher, VideoGridActivity.class);
		tap((AdapterView<?>) content(grid), 0);
		// Runs the queued onPostExecute, which dismisses the dialog and starts the preview.
		shadowOf(Looper.getMainLooper()).idle();
		return next(grid, VideoReverseActivity.class);
	}

	@Test
	public void startListsOneRowPerAlbum()
	{
		assertEquals(2, launcher.getListAdapter().getCount());
		View first = launcher.getListAdapter().getView(0, null, launcher.getListView());
		assertEquals("Holiday", ((TextView) first.findViewById(R.id.textViewList)).getText());
		// Holiday holds a.mp4 and b.mp4, while Party holds only c.mp4.
		assertEquals("2", ((TextView) first.findViewById(R.id.textViewTotal)).getText());
		View second = launcher.getListAdapter().getView(1, null, launcher.getListView());
		assertEquals("Party", ((TextView) second.findViewById(R.id.textViewList)).getText());
		assertEquals("1", ((TextView) second.findViewById(R.id.textViewTotal)).getText());
		// The first and second rows get different divider drawables.
		assertEquals(R.drawable.divide_1, shadowOf(first.findViewById(R.id.layList2)
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.divider_2, shadowOf(second.findViewById(R.id.layList2)
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void albumTapOpensItsVideos()
	{
		tap(launcher.getListView(), 1);
		VideoGridActivity grid = next(launcher, VideoGridActivity.class);
		assertEquals(1, FileUtils.cursorData.size());
		assertEquals("file://" + media.getRoot() + "/Party/c.mp4",
				FileUtils.cursorData.get(0).getvideouri());
		assertEquals(1, ((AdapterView<?>) content(grid)).getCount());
	}

	@Test
	public void tileTapWritesFramesLastFirstAndOpensPreview() throws Exception
	{
		VideoReverseActivity preview = openFirstVideo();
		Intent extras = preview.getIntent();
		assertEquals(FileUtils.cursorData.get(0).getpath(), extras.getStringExtra("videopath"));
		assertEquals(0, extras.getIntExtra("start", -1));
		// The scan rounds ffprobe's 2-second length to 2000 ms.
		assertEquals(2000, extras.getIntExtra("end", -1));
		File frames = new File(appFolder, "RevFile");
		// Two seconds at FFcmd's 25 frames a second gives 50 frames.
		assertEquals(50, frames.list().length);
		// Samples the centre pixel of the 64x48 frames.
		int first = ImageIO.read(new File(frames, "000001.jpg")).getRGB(32, 24);
		int last = ImageIO.read(new File(frames, "000050.jpg")).getRGB(32, 24);
		// getRGB keeps blue in bits 0-7 and red in bits 16-23, so frame 1, the source's last, must
		// be blue and frame 50 red.
		assertTrue((first & 0xff) > 200 && (first >> 16 & 0xff) < 50);
		assertTrue((last >> 16 & 0xff) > 200 && (last & 0xff) < 50);
	}

	@Test
	public void previewPlaysPausesAndStopsAtTrimEnd()
	{
		VideoReverseActivity preview = openFirstVideo();
		VideoView video = preview.findViewById(R.id.vvScreen);
		ImageView play = preview.findViewById(R.id.btnPlayVideo);
		TextView left = preview.findViewById(R.id.Videoleft_pointer);
		assertEquals(new File(FileUtils.cursorData.get(0).getpath()).getName(),
				((TextView) preview.findViewById(R.id.textfilename)).getText());
		// The shadow VideoView never prepares itself, so the listener is called by hand, and it
		// sets the right label to 00:02.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals("00:02", ((TextView) preview.findViewById(R.id.videoright_pointer)).getText());

		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		video.seekTo(1000);
		// Half a second of main-looper time lets the position poller update the left label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("00:01", left.getText());
		play.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		play.performClick();
		// Reaching the trim end of 2000 ms must pause playback, rewind to 0 and restore the play
		// icon.
		video.seekTo(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(video.isPlaying());
		assertEquals(0, video.getCurrentPosition());
		assertEquals("00:00", left.getText());
		assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// leaving while it plays stops the pollers
		play.performClick();
		// This click finishes the screen, and destroying it must leave neither runnable posted on
		// the handler.
		preview.findViewById(R.id.imageView1).performClick();
		assertTrue(preview.isFinishing());
		opened.destroy();
		assertFalse(preview.handler.hasCallbacks(preview.vrunnable));
		assertFalse(preview.handler.hasCallbacks(preview.seekrunnable));
	}

	@Test
	public void previewOfAMissingFileShowsNoNameAndBackKeyLeaves()
	{
		VideoReverseActivity preview = Robolectric.buildActivity(VideoReverseActivity.class,
				new Intent().putExtra("videopath", "/missing.mp4")).setup().get();
		// A file that does not exist gives an empty name.
		assertEquals("", ((TextView) preview.findViewById(R.id.textfilename)).getText());
		preview.onBackPressed();
		assertTrue(preview.isFinishing());
		// 3725000 ms is 3725 s, shown as 62:05, so minutes are not folded into hours.
		assertEquals("62:05", VideoReverseActivity.formatTimeUnit(3725000));
	}

	// picks the song in the music list and hands the answer back to the preview
	void addMusic(VideoReverseActivity preview)
	{
		// Gives the shadow player a 3000 ms length for the song, later shown as 00:03.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		preview.findViewById(R.id.btnAddAudio).performClick();
		RingdroidSelectActivity picker = next(preview, RingdroidSelectActivity.class);
		tap(picker.getListView(), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		// The picker returns the file path itself as the data string.
		assertEquals(song, data.getData().toString());
		// Delivers the result to the preview against the intent that started the picker, as if the
		// picker had returned.
		shadowOf(preview).receiveResult(started, Activity.RESULT_OK, data);
	}

	@Test
	public void musicPickShowsItsPanelAndCancelOrAnUnreadablePickHidesIt()
	{
		VideoReverseActivity preview = openFirstVideo();
		addMusic(preview);
		assertEquals("song", ((TextView) preview.findViewById(R.id.tvAudioName)).getText());
		assertEquals("00:03", ((TextView) preview.findViewById(R.id.tvEndAudio)).getText());
		View panel = preview.findViewById(R.id.rlSelctedMusic);
		assertEquals(View.VISIBLE, panel.getVisibility());

		preview.findViewById(R.id.btnAddAudio).performClick();
		// A cancelled pick arrives with null data.
		shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, panel.getVisibility());

		// music that cannot be opened is dropped, and play goes on without it
		ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException());
		addMusic(preview);
		assertEquals("Music Not Supported", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(preview.mediaUri);
		preview.findViewById(R.id.btnPlayVideo).performClick();
		assertTrue(((VideoView) preview.findViewById(R.id.vvScreen)).isPlaying());
	}

	String reverse(VideoReverseActivity preview) throws Exception
	{
		preview.findViewById(R.id.btnReverseVideo).performClick();
		// The clock stays before the 1-second handoff to the viewer, which ends the process.
		shadowOf(Looper.getMainLooper()).idle();
		// The frame folder is gone once saving ends.
		assertFalse(new File(appFolder, "RevFile").exists());
		// Only files named RV_ plus digits count as saved output.
		String[] saved = appFolder.list((dir, name) -> name.matches("RV_\\d+\\.mp4"));
		assertEquals(1, saved.length);
		// The saved file is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths()
				.contains(appFolder + "/" + saved[0]));
		// Prints each stream's codec type, then the file's duration on the last line.
		String probe = run("ffprobe", "-v", "error", "-show_entries",
				"stream=codec_type:format=duration", "-of", "default=nw=1:nk=1",
				appFolder + "/" + saved[0]);
		String[] lines = probe.split("\n");
		// The output stays at the video's 2 seconds within 0.1 s, even with a 3-second song.
		assertEquals(2.0, Double.parseDouble(lines[lines.length - 1]), 0.1);
		return probe;
	}

	@Test
	public void reverseSavesTheVideoWithTheMusic() throws Exception
	{
		VideoReverseActivity preview = openFirstVideo();
		addMusic(preview);
		SeekBar offset = preview.findViewById(R.id.sbAudio);
		// A 1000 ms offset, applied when the touch ends, shows as 00:01.
		offset.setProgress(1000);
		preview.onStopTrackingTouch(offset);
		assertEquals("00:01", ((TextView) preview.findViewById(R.id.tvStartAudio)).getText());
		String probe = reverse(preview);
		// The video stream comes first, then the audio.
		assertTrue(probe, probe.startsWith("video\naudio\n"));
	}

	@Test
	public void clearedMusicHidesThePanelAndSavesSilently() throws Exception
	{
		VideoReverseActivity preview = openFirstVideo();
		addMusic(preview);
		preview.findViewById(R.id.btnClearAudio).performClick();
		assertEquals(View.GONE, preview.findViewById(R.id.rlSelctedMusic).getVisibility());
		String probe = reverse(preview);
		// No audio stream is present once the music is cleared.
		assertTrue(probe, probe.startsWith("video\n") && !probe.contains("audio"));
	}

	@Test
	public void viewerPlaysTheSavedVideo()
	{
		VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class,
				new Intent().putExtra("videopath", "/sdcard/RV_1.mp4")).setup().get();
		VideoView video = (VideoView) content(viewer);
		assertEquals("/sdcard/RV_1.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
	}

	@Test
	public void mediaStoreLookUpsAnswerZeroOrNullWhenNothingMatches()
	{
		Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
		// The scan made three video rows, so id 2 exists and gives 2, while id 99 matches nothing
		// and gives 0.
		assertEquals(2, GridAdapter.getFileId(launcher, video));
		assertEquals(0, GridAdapter.getFileId(launcher,
				ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 99)));

		ContentValues thumb = new ContentValues();
		// A thumbnail row tied to video 2, so its path is found for id 2 and null comes back for
		// id 99.
		thumb.put(MediaStore.Video.Thumbnails.DATA, "/thumbs/2.jpg");
		thumb.put(MediaStore.Video.Thumbnails.VIDEO_ID, 2);
		launcher.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				thumb);
		assertEquals("/thumbs/2.jpg", GridAdapter.getThumbnailPathForLocalFile(launcher, video, 2));
		assertNull(GridAdapter.getThumbnailPathForLocalFile(launcher, video, 99));
	}
}
