/*
 * An upload task that sends photo-type uploads as photocenter and leaves every other type
 * unchanged.
 */
package com.lanvevo.android.upload;

public class PhotoCenterUploadTask extends UploadTask2 {

	@Override
	public void setType(MediaType type) {
		if(type != null && type == MediaType.photo) {
			this.listener = MediaType.photocenter;
		} else {
			this.listener = type;
		}
	}
	
}
