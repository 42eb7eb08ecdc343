package com.example.model;

/**
 * One album row: the bucket name, how many videos it holds and the path of one of them.
 */
public class GalleryPhotoAlbum {
	String bucket;
	String data;
	int totalCount;

	public GalleryPhotoAlbum(String _bucket, String _data) {
		bucket = _bucket;
		data   = _data;
	}

	public String getbucket() {
		return bucket;
	}

	public String getdata() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int _totalCount) {
		totalCount = _totalCount;
	}
}
