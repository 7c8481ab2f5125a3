/*
 * Lists ChatMessage cards page by page on top of the base card activity, with multi-select
 * deletion and a custom empty state. Pages come from DataStoreFacade.queryPaged with the current
 * cursor, and this activity receives the result. Single and batch deletes report through
 * getResultListener instead. Each TimelineState result supplies the items, the next cursor
 * timestamp and the no-more flag. Tapping the empty state's block navigates elsewhere and finishes
 * both this activity and the current MenuActivity.
 */
package im.pgy.publish;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.service.remote.api.transport.request.param.IdList;
import com.app.client.core.service.remote.api.transport.request.param.Score;
import com.d.b.a.l.a.b.b.a.a.TimelineState;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.mainview.MenuActivity;
import im.pgy.mainview.PGYApplication;
import im.pgy.utils.ActivityHelper;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.CommonRecyclerView;

import java.util.List;

public class MyPublishActivity extends BaseGetAboutMeOperationCardActivity
        implements View.OnClickListener, CommonRecyclerView.LayoutChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView exists only after super.onCreate has run initViews.
        recyclerView.setLayoutChangeListener(this);
    }

    /**
     * Replaces the view's params with new wrap-content, centered LinearLayout params, so any
     * earlier size or margins are lost; the parent is assumed to be a LinearLayout.
     */
    private void applyTopMargin(int topMargin, View ll_publish) {
        LinearLayout.LayoutParams lp_ll_top = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp_ll_top.topMargin = topMargin;
        lp_ll_top.gravity = Gravity.CENTER;

        ll_publish.setLayoutParams(lp_ll_top);
    }

    @Override
    protected void fetchPage(Optional<Integer> pageSize) {
        // The cursor is absent for the first page and after a reset through setCursor(-1).
        DataStoreFacade.getInstance().queryPaged(cursor, pageSize, this);
    }


    @Override
    protected void deleteCard(Long id) {
        // A single id is wrapped in Score and sent with queryByIndexSpec, while several ids go as
        // an IdList through queryByJob.
        Score score = new Score(id);
        DataStoreFacade.getInstance().queryByIndexSpec(score, getResultListener());
    }

    @Override
    protected void deleteCards(List<Long> idList) {
        IdList list = new IdList(idList);
        DataStoreFacade.getInstance().queryByJob(list, getResultListener());
    }

    @Override
    protected ImmutableList<ChatMessage> extractCards(NetEvent state) {
        return ((TimelineState)state).getItems();
    }

    @Override
    protected void onErrorCode(int errorCode) {
        // Code 8 shows the no-permission toast and 30002 the card-not-exist toast; any other code
        // falls back to the generic removal-failed toast.
        switch (errorCode) {
            case 8:
                ToastUtils.show(PGYApplication.getSharedContext(), R.string.have_no_permission);
                break;
            case 30002:
                ToastUtils.show(PGYApplication.getSharedContext(), R.string.card_not_exist);
                break;
            default:
                showRemoveFailed();
                break;
        }

    }


    @Override
    protected boolean hasNoMore(NetEvent state) {
        // noMore is taken directly from isActive() on the result.
        return ((TimelineState)state).isActive();
    }


    @Override
    protected void onCardsLoaded(NetEvent state) {
        // A negative timestamp makes setCursor clear the list before onResult appends this page.
        setCursor(((TimelineState) state).getTimestamp());
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.menu_my_production);
    }


    @Override
    protected ImmutableList<ChatMessage> getCachedCards() {
        // Used as the cached cards shown before the first network page arrives.
        return DataStoreFacade.getInstance().listPending();
    }

    @Override
    protected String[] getEmptyTexts() {
        return new String[]{getString(R.string.empty_my_publish),getString(R.string.empty_my_publish_more)};
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.iv_my_publish;
    }

    @Override
    protected boolean isMultiSelect() {
        // Turns on multi-select in the adapter, and the selection then drives the create button
        // used for deletion.
        return true;
    }


    @Override
    public void onChangeLayoutListener(View view) {
        // Restyles the empty view's text, then reveals the block below it and routes its clicks to
        // onClick; the two views sit 63 dp and 78 dp from the top.
        TextView tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        tv_empty_content.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.setting_content_disturb_color));
        tv_empty_content.setTextSize(12);
        applyTopMargin(ViewUtils.dpToPx(63), tv_empty_content);
        View ll_empty_publish = view.findViewById(R.id.ll_empty_publish);
        ll_empty_publish.setVisibility(View.VISIBLE);
        ll_empty_publish.setOnClickListener(this);
        applyTopMargin(ViewUtils.dpToPx(78), ll_empty_publish);
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state block is registered with this listener, so v is not checked.
        setNavigationHidden(true);
        ActivityHelper.of(MyPublishActivity.this).navigate(false, false, false, false, true);
        finish();
        // The static reference is cleared after finishing, so a later tap does not finish the same
        // MenuActivity again.
        if (null != MenuActivity.currentInstance) {
            MenuActivity.currentInstance.finish();
            MenuActivity.currentInstance = null;
        }
    }

    @Override
    protected void reloadAfterChange() {
        super.reloadAfterChange();
        // Reached from onActivityResult for request code 15: the negative cursor clears the list,
        // and requestCards then loads from the start.
        setCursor(-1L);
        requestCards();
    }
}
