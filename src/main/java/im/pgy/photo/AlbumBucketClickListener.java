/*
 * Click listener for one album bucket: a tap passes the bucket name and position it was built with
 * to the adapter's startMultiSelect.
 */
package im.pgy.photo;

import android.view.View;

class AlbumBucketClickListener implements View.OnClickListener {
    final AlbumBucketAdapter adapter;
    final String bucketName;
    final int position;

    AlbumBucketClickListener(final AlbumBucketAdapter adapter,
                              final String bucketName, final int position) {
        this.adapter = adapter;
        this.bucketName = bucketName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.startMultiSelect(bucketName, position);
    }
}
