/*
 * Same behaviour as OrientationResetCloseListener: state 2 restores the navigation bar and
 * finishes the activity, and other states do nothing.
 */
package im.pgy.photo;

class OrientationResetCloseListenerCopy implements ChatPreviewImage.AnimationListener {
	private final PhotosViewActivity activity;

	OrientationResetCloseListenerCopy(PhotosViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStateChanged(int i) {
		if (i == 2) {
			activity.sendNaviBarVisibility(true);
			activity.finish();
		}
	}
}
