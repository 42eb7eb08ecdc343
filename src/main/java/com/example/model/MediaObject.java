package com.example.model;

/**
 * One video of an album: its file path and its length in milliseconds.
 */
public class MediaObject {
	String path;
	int duration;

	public MediaObject(String _path, int _duration) {
		path     = _path;
		duration = _duration;
	}

	public String getpath() {
		return path;
	}

	public int getduration() {
		return duration;
	}

	// A file URI, which the image loader turns into a frame of the video.
	public String getvideouri() {
		return "file://" + path;
	}
}
