/*
 * Pager adapter that makes one full-screen image fragment per drawable id. Each ImageFragment
 * decodes its drawable in onStart() and recycles the bitmap in onStop(), so only started pages
 * hold decoded bitmaps. FragmentStatePagerAdapter rebuilds fragments from their arguments when a
 * page is revisited.
 */
package im.pgy.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SplashAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; getCount() and getItem() index this same array.
     */
    private int[] imageResIds;

    public SplashAdapter(int[] imageResIds, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.imageResIds = imageResIds;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for positions below getCount(), which keeps the index within the
        // array.
        return ImageFragment.newInstance(position, imageResIds[position]);
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    public static class ImageFragment extends Fragment {
        private int resId;
        private FullScreenImageView imageView;
        private Bitmap bitmap = null;

        /**
         * Both values travel in the arguments bundle so a rebuilt fragment gets them back; only
         * "res_id" is read in onCreate().
         */
        public static ImageFragment newInstance(int position, int resId) {
            ImageFragment f = new ImageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putInt("res_id", resId);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A new view is made for each view creation. The bitmap is attached later, in
            // onStart().
            imageView = new FullScreenImageView(getActivity());
            return imageView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Missing arguments leave resId at 0, and then onStart() decodes nothing.
            resId = getArguments() == null ? 0 : getArguments().getInt("res_id");
        }

        @Override
        public void onStart() {
            super.onStart();
            if(resId != 0){
                // Decodes only when no bitmap is held or it was recycled, so onStart() after onStop() loads
                // it again.
                if(bitmap == null || bitmap.isRecycled()){
                    bitmap = BitmapFactory.decodeResource(getResources(),resId);
                }
                imageView.setBitmap(bitmap);
            }
        }

        @Override
        public void onStop() {
            // The view is cleared before recycling so it never draws a recycled bitmap.
            imageView.setBitmap(null);
            if(bitmap != null){
                // The field is reset only when recycled here. An already recycled bitmap stays
                // referenced, and onStart() decodes again because isRecycled() is true.
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            super.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

}
