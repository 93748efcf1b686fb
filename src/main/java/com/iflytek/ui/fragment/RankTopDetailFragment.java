/*
 * Ranking detail fragment. It reads a serialized RankTop from the "ranktop" argument and the stat
 * location from "tag_loc", then fills the ranking item layout with the name, description and
 * picture. The name also becomes the activity title and mLocName.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.ImageLoader;

/**
 * 排行榜详情：显示参数"ranktop"给出的排行榜
 */
public class RankTopDetailFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        RankTop rankTop = args != null ? (RankTop) args.getSerializable("ranktop") : null;
        mLoc = args != null ? args.getString("tag_loc") : null;
        View ret = inflater.inflate(R.layout.rank_top_item, container, false);
        // Without a ranking the inflated layout is returned unfilled, and the title and mLocName
        // keep their old values.
        if (rankTop != null) {
            mLocName = rankTop.name;
            // mActivity is set in onAttach, which runs before view creation, so it is available
            // here.
            mActivity.setTitle(rankTop.name);
            ((TextView) ret.findViewById(R.id.rank_top_name)).setText(rankTop.name);
            ((TextView) ret.findViewById(R.id.rank_top_desc)).setText(rankTop.desc);
            ImageLoader.displayImage((SimpleDraweeView) ret.findViewById(R.id.rank_top_pic), rankTop.pic);
        }
        return ret;
    }
}
