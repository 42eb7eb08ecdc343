/*
 * Holds app-wide static state: the title font asset name, an index, and a shared MediaObject list.
 */
package com.example.util;

import com.example.model.MediaObject;

import java.util.ArrayList;

public class FileUtils {
	
	public static String appFontTitle = "AVENIRLTSTD-MEDIUM.OTF";
	public static int Title_index     = 0;
	public static  ArrayList< MediaObject> cursorData = new ArrayList< MediaObject>();
}
