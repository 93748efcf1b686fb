/*
 * Ring-back-tone management fragment that sets the activity title, inflates its layout and shows
 * the "extra_arg_phone_number" argument through a formatted string.
 */
package com.iflytek.ui.fragment.crmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 彩铃管理页，参数 "extra_arg_phone_number" 为要管理的号码；返回后由打开者提示重新设置
 */
public class CRManagerFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity is non-null here because view creation happens only while the fragment is
        // attached.
        getActivity().setTitle(R.string.cr_manager);
        View root = inflater.inflate(R.layout.cr_manager_fragment, container, false);
        // Missing arguments or a missing number become an empty string, so the format still
        // receives its argument.
        String phone = getArguments() == null ? null : getArguments().getString("extra_arg_phone_number");
        ((TextView) root.findViewById(R.id.cr_manager_phone)).setText(getString(R.string.cr_manager_phone,
                phone == null ? "" : phone));
        return root;
    }
}
