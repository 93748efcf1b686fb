/*
 * RecyclerView adapter that lists rankings, with an optional ad row inserted among the positions.
 * hasAd decides whether the ad counts, and the item count, view type and binding all use it to
 * shift positions. adView and adPosition must therefore be set before layout, or a notify call
 * must follow any change to them. Ad rows get a FrameLayout that hosts the one shared adView;
 * ranking rows bind name, description and picture and report clicks with the list index.
 */
package com.iflytek.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.ImageLoader;

import java.util.List;

/**
 * 排行榜列表：每行一个RankTop；设置了adView时，广告占adPosition处的一行，其后的行依次后移。
 */
public class RankTopRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RANK_TOP = 0;
    private static final int TYPE_AD = 1;

    public View adView;
    /**
     * -1 means no ad. The valid range is 0 to the ranking count inclusive, so the ad may sit after
     * the last ranking.
     */
    public int adPosition = -1;

    private final LayoutInflater mInflater;
    private final List<RankTop> mTops;
    private final RankTopClickListener mListener;

    public RankTopRVAdapter(Context context, List<RankTop> tops, RankTopClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mTops = tops;
        mListener = listener;
    }

    private int getRankTopCount() {
        return mTops == null ? 0 : mTops.size();
    }

    private boolean hasAd() {
        // Example: with 5 rankings, adPosition 5 puts the ad last. adPosition 6 disables the ad,
        // and the list shows only the 5 rankings.
        return adView != null && adPosition >= 0 && adPosition <= getRankTopCount();
    }

    @Override
    public int getItemCount() {
        return getRankTopCount() + (hasAd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasAd() && position == adPosition ? TYPE_AD : TYPE_RANK_TOP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // A bare container is created so that the externally supplied adView can be moved into
            // whichever holder is bound.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdHolder(container);
        }
        return new RankTopHolder(mInflater.inflate(R.layout.rank_top_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            ViewGroup container = (ViewGroup) holder.itemView;
            // A view can have only one parent, so the ad is detached from any earlier container
            // before being added. If it already sits in this container, nothing is redone.
            if (adView.getParent() != container) {
                container.removeAllViews();
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView);
            }
            return;
        }
        // Positions after the ad shift back by one. Example: with adPosition 2, position 3 maps to
        // index 2 and position 1 to index 1.
        final int index = hasAd() && position > adPosition ? position - 1 : position;
        final RankTop rankTop = mTops.get(index);
        RankTopHolder rankTopHolder = (RankTopHolder) holder;
        rankTopHolder.mNameTv.setText(rankTop.name);
        rankTopHolder.mDescTv.setText(rankTop.desc);
        ImageLoader.displayImage(rankTopHolder.mPicIv, rankTop.pic);
        // A new listener on each bind captures this row's index and RankTop, so clicks report the
        // list index, not the adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRankTop(index, rankTop);
                }
            }
        });
    }

    private static class RankTopHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mPicIv;
        final TextView mNameTv;
        final TextView mDescTv;

        RankTopHolder(View itemView) {
            super(itemView);
            mPicIv = (SimpleDraweeView) itemView.findViewById(R.id.rank_top_pic);
            mNameTv = (TextView) itemView.findViewById(R.id.rank_top_name);
            mDescTv = (TextView) itemView.findViewById(R.id.rank_top_desc);
        }
    }

    private static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }

    public interface RankTopClickListener {
        void onClickRankTop(int pos, RankTop rankTop);
    }
}
