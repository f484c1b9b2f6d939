/*
 * Supplies the content of a floating action button menu as a vertical list of cards with a shadow.
 * setList copies the items. getContentView builds one clickable row per item, showing its icon and
 * name, and tags each row with its index. onClick turns a tap back into that index for the
 * registered listener. setList has to run before getContentView, because rows are built only
 * there.
 */
package com.peldavio.nearmefind.pojos;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavio.nearmefind.R;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.ABViewUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.rapidfloatingactionbutton.contentimpl.viewbase.RapidFloatingActionContentViewBase;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;
import java.util.List;

public class RapidFloatingActionContentCardListView extends RapidFloatingActionContentViewBase implements View.OnClickListener {

    /**
     * Callback receiving the tapped row's index into the list last given to setList.
     */
    public interface OnRapidFloatingActionContentCardListViewListener {

        void onRFACCardListItemClick(int position);

    }

    private OnRapidFloatingActionContentCardListViewListener onRapidFloatingActionContentCardListViewListener;
    /**
     * An owned copy: later changes to the caller's list do not reach it, and rows are built from
     * it.
     */
    private List<CardItem> list = new ArrayList<>();
    private LinearLayout contentView;

    public void setOnRapidFloatingActionContentCardListViewListener(OnRapidFloatingActionContentCardListViewListener onRapidFloatingActionContentCardListViewListener) {
        this.onRapidFloatingActionContentCardListViewListener = onRapidFloatingActionContentCardListViewListener;
    }


    public RapidFloatingActionContentCardListView(Context context) {
        super(context);
    }

    public RapidFloatingActionContentCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RapidFloatingActionContentCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RapidFloatingActionContentCardListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Clears and then refills the copy, so calling it twice does not add duplicates. A null
     * argument throws on addAll after the old items are already cleared.
     */
    public void setList(List<CardItem> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    protected View getContentView() {
        // Each call builds a new LinearLayout and replaces contentView, so the rows reflect the
        // list as it is at the time of the call.
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);

        // The shadow radius is 4dp converted to pixels. 0x66000000 is black at alpha 0x66, about
        // 40% opacity.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty()
                .setShadowRadius(ABTextUtil.dip2px(getContext(), 4))
                .setShadowColor(0x66000000), contentView);

        // MATCH_PARENT for both width and height.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Inflated with a null parent. Only the inner content_layout gets the click handler
            // and the index tag.
            View cardItemView = LayoutInflater.from(getContext()).inflate(R.layout.content_card_item, null);
            View contentLayout = cardItemView.findViewById(R.id.content_layout);
            // The index is stored under a resource-id key, leaving the view's plain tag unused;
            // onClick reads it back with the same key.
            contentLayout.setTag(R.id.rfaContentTag, i);

            ABViewUtil.setBackgroundDrawable(contentLayout,

                    ABShape.selectorClickColorCornerSimple(Color.WHITE, 0xFFf0f0f0, 0));
            contentLayout.setOnClickListener(this);
            ImageView imageView = (ImageView) contentLayout.findViewById(R.id.item_iv);
            TextView textView = (TextView) contentLayout.findViewById(R.id.item_tv);

            CardItem item = list.get(i);
            imageView.setImageResource(item.getResId());
            textView.setText(item.getName());

            contentView.addView(cardItemView);
        }

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set or when the tapped view carries no index tag.
        if (null == onRapidFloatingActionContentCardListViewListener) return;

        Integer position = (Integer) v.getTag(R.id.rfaContentTag);

        if (null == position) return;

        // The id check limits dispatch to content_layout rows, the only views this class registers
        // for clicks.
        switch (v.getId()) {
            case R.id.content_layout:
                onRapidFloatingActionContentCardListViewListener.onRFACCardListItemClick(position);
                break;
        }
    }
}
