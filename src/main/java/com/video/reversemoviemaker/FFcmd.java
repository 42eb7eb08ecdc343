package com.video.reversemoviemaker;

import java.io.InputStream;

/**
 * Builds ffmpeg command lines and runs the ffmpeg program, waiting for each to end.
 */
public class FFcmd
{
	// Frames are written and read at this one rate, so the reversed video lasts as long as its
	// source.
	static final String FRAME_RATE = "25";

	// writes the frames of the video, last first, as numbered images such as RevFile/%06d.jpg
	public void videotoreverseimages(String video, String images)
	{
		run("-i", video, "-an", "-vf", "fps=" + FRAME_RATE + ",reverse", "-q:v", "2", images);
	}

	public void imagestovideonomusic(String images, String output)
	{
		run("-framerate", FRAME_RATE, "-i", images, "-pix_fmt", "yuv420p", output);
	}

	// lays the audio under the frames from startSeconds on, padded with silence or cut to the
	// video's length
	public void imagestovideowithmusic(String images, String audio, String startSeconds,
			String output)
	{
		run("-framerate", FRAME_RATE, "-i", images, "-ss", startSeconds, "-i", audio, "-map",
				"0:v", "-map", "1:a", "-af", "apad", "-shortest", "-pix_fmt", "yuv420p", output);
	}

	private void run(String... args)
	{
		String[] command = new String[args.length + 4];
		command[0] = "ffmpeg";
		command[1] = "-y";
		command[2] = "-v";
		command[3] = "error";
		System.arraycopy(args, 0, command, 4, args.length);
		try
		{
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// Its messages are read off, so that a full pipe never stalls it.
			InputStream out = process.getInputStream();
			while (out.read() != -1)
			{
			}
			process.waitFor();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
