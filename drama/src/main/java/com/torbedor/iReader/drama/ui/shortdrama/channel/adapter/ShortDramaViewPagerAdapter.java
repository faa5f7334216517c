/*
 * Supplies one page per tag of a drama channel. setData keeps the channel data, takes its tag list
 * and refreshes. instantiateItem builds a CustomChannelLayout for that tag with the shared view
 * model, the page position and the shared header view. Pages are keyed by their own view, and
 * POSITION_NONE makes every page rebuild after each setData.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel;
import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView;
import com.torbedor.iReader.drama.ui.view.CustomChannelLayout;

import java.util.List;

public class ShortDramaViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo> list;
    private ShortDramaChannelInfo.ShortDramaDataInfo data;
    private ShortDramaChannelViewModel viewModel;
    private ScrollHeaderView headerView;

    public ShortDramaViewPagerAdapter(Context context, ShortDramaChannelViewModel viewModel, ScrollHeaderView headerView) {
        this.mContext = context;
        this.viewModel = viewModel;
        this.headerView = headerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The list is set only through setData; before that, getCount is 0 and no page is built.
        final ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo info = list.get(position);
        CustomChannelLayout layout = new CustomChannelLayout(mContext, viewModel, position, headerView);
        layout.bindData(info, data);
        // The page's position is stored as its tag so the layout can be found by position within
        // the container.
        layout.setTag(position);
        container.addView(layout);
        return layout;
    }

    /**
     * data must not be null here, since getTagList is called on it; a null tag list leaves the
     * pager empty.
     */
    public void setData(ShortDramaChannelInfo.ShortDramaDataInfo data) {
        this.data = data;
        list = data.getTagList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
