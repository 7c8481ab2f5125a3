/*
 * Keeps the intro pager's controls in step with the selected page. The last page reveals the start
 * button and the underlined agreement link, any other page hides them, and the page indicator
 * follows each selection. The views come from showIntroPages(), and PrivacyLinkListener reads
 * activity through this listener to open the privacy page.
 */
package im.pgy.splash;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.widget.PageControlView;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;
    final SplashAdapter adapter;
    final LinearLayout experienceLayout;
    final LinearLayout agreementLayout;
    final TextView experienceButton;
    final PageControlView pageControl;

    IntroPageChangeListener(SplashActivity activity, SplashAdapter adapter, LinearLayout experienceLayout, LinearLayout agreementLayout, TextView experienceButton, PageControlView pageControl) {
        this.activity = activity;
        this.adapter = adapter;
        this.experienceLayout = experienceLayout;
        this.agreementLayout = agreementLayout;
        this.experienceButton = experienceButton;
        this.pageControl = pageControl;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // The last index is getCount() - 1; with the four splash images that is position 3.
        if (position == adapter.getCount() - 1) {
            experienceLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            // The link is configured again on every visit to the last page, each time with a new
            // click listener.
            TextView tvJoin = (TextView) activity.findViewById(R.id.tv_use_agreement);
            // setFlags() replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on afterwards.
            tvJoin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvJoin.setText(R.string.pgy_use_agreement);
            tvJoin.getPaint().setAntiAlias(true);
            tvJoin.setOnClickListener(new PrivacyLinkListener(this));
            experienceButton.setVisibility(View.VISIBLE);
        } else {
            experienceLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            experienceButton.setVisibility(View.GONE);
        }
        // Runs on every page change, so the indicator also follows pages where the controls are
        // hidden.
        pageControl.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
