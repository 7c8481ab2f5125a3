/*
 * Marks the activity's animation as ended on any state change. AnimatedBitmapTarget then applies
 * later bitmaps immediately instead of after its 300 ms delay.
 */
package im.pgy.photo;

class PreviewEndAnimCallback implements ChatPreviewImage.AnimationListener {
	final PhotosViewActivity activity;

	PreviewEndAnimCallback(PhotosViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStateChanged(int i) {
		this.activity.animState = PhotosViewActivity.AnimState.endAnim;
	}
}
