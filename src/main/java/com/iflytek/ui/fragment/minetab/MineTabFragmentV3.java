/*
 * Fifth home tab, mine: shows the tab-5 title and can display a new-message notice. showNewMsg
 * records the flag even before the view exists, and createView replays it once the text view is
 * found. Because of that, the call order does not matter.
 */
package com.iflytek.ui.fragment.minetab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 首页第五个tab：我的；有新消息时显示提示
 */
public class MineTabFragmentV3 extends BaseFragment {

    private boolean hasNewMsg;
    /**
     * Null until createView runs; showNewMsg only sets the flag until then.
     */
    private TextView msgText;

    public static MineTabFragmentV3 newInstance() {
        return new MineTabFragmentV3();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_simple_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.home_tab_5_text);
        msgText = (TextView) view.findViewById(R.id.page_text);
        // Replays a notice that was requested before the view existed.
        if (hasNewMsg) {
            showNewMsg();
        }
        return view;
    }

    /**
     * 显示新消息提示
     */
    public void showNewMsg() {
        hasNewMsg = true;
        if (msgText != null) {
            msgText.setText(R.string.mine_new_msg);
        }
    }
}
