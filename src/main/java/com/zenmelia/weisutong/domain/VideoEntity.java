/*
 * Plain holder of a video's id, path, title, duration and size.
 */
package com.zenmelia.weisutong.domain;

public class VideoEntity {

	public int ID;
	public String filePath, title;
	public int duration;
	public int size;

}
