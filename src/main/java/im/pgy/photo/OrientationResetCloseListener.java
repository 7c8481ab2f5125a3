/*
 * Animation listener that, on state 2, shows the navigation bar again and finishes the activity;
 * every other state is ignored.
 */
package im.pgy.photo;

class OrientationResetCloseListener implements ChatPreviewImage.AnimationListener {
	private final PhotosViewActivity activity;

	OrientationResetCloseListener(PhotosViewActivity activity) {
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
