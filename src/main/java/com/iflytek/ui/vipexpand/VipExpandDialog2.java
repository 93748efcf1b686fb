/*
 * A dialog that asks for a phone number, an optional picture code and a check code to claim a VIP
 * reward. It acts as the view side of a login contract whose presenter does the requests. The
 * constructor loads previously used 11-character numbers from shared preferences, and the phone
 * field suggests them as you type. onCreate picks the title and banner by type and wires the
 * inputs. Presenter callbacks show the dialog if needed and reveal the code rows. The claim button
 * saves a new number and submits the three fields, or, when the phone row is hidden, only notifies
 * mRewardListener and closes.
 */
package com.iflytek.ui.vipexpand;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.control.dialog.BaseDialog;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.login.contract.LoginContract;
import com.iflytek.utility.Logger;
import com.iflytek.utility.SettingsHelper;
import com.iflytek.utility.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class VipExpandDialog2 extends BaseDialog implements View.OnClickListener,
        LoginContract.LoginView {
    /**
     * One banner per type; mType must be 0, 1 or 2 because onCreate indexes this array with it.
     */
    private static final int[] ICON_RES_IDS = {
            R.drawable.open_vip_first_start, R.drawable.open_vip_remove_ads,
            com.iflytek.phoneshow.R.drawable.open_vip_remove_ads_banner};
    /**
     * Called only in hidden-phone mode, when the claim button is pressed; it may be null.
     */
    public OnRewardClickListener mRewardListener;
    private AutoCompleteTextView mPhoneEdit;
    private View mClearButton;
    private TextView mGetCodeButton;
    private EditText mPicCodeEdit;
    private EditText mCodeEdit;
    private View mCodeLayout;
    private View mCheckCodeLayout;
    private View mPicCodeLayout;
    private TextView mGetRewardButton;
    private ImageView mPicCodeImage;
    private View mChangePicButton;
    private ImageView mBannerImage;
    private ImageView mCloseButton;
    private boolean mHidePhone;
    private LoginContract.LoginPresenter mPresenter;
    private Context mContext;
    private int mType;
    private TextView mTitleText;
    /**
     * Previously submitted numbers, in the same order as the CALLERn preference keys; they back
     * the phone field's suggestion list.
     */
    private List<String> mOldCallers = new ArrayList<String>();

    public VipExpandDialog2(Context context, int type, boolean hidePhone) {
        super(context, 26, 0);
        mContext = context;
        mType = type;
        mHidePhone = hidePhone;
        // The handler holds the dialog weakly, so queued messages do not keep it alive.
        mHandler = new WeakDialogHandler(this);
        // Loaded before onCreate, so refreshCallerAdapter already has the numbers once the views
        // exist.
        loadOldCallers();
    }

    private WeakDialogHandler mHandler;

    /**
     * Must be called before any click, because onClick and reportOptStat use mPresenter without a
     * null check. The stat info carries the dialog type.
     */
    @Override
    public final void setPresenter(Object presenter) {
        mPresenter = (LoginContract.LoginPresenter) presenter;
        mPresenter.setStatInfo(new StatInfo("", "", "", "", "", "", mType));
    }

    /**
     * Clearing and then appending leaves the cursor after the number. The dropdown is closed
     * because the text change would otherwise pop up suggestions.
     */
    @Override
    public final void showPhoneNumber(String phone){
        if (!isShowing()) {
            show();
        }
        mPhoneEdit.setText("");
        if (phone != null) {
            mPhoneEdit.append(phone);
        }
        mPhoneEdit.dismissDropDown();
    }

    /**
     * Shows the dialog if needed and reveals whichever code rows are still hidden, moving focus to
     * the first field that needs input.
     */
    @Override
    public final void showCheckCodeInput(Bitmap bitmap, boolean focus) {
        if (!isShowing()) {
            show();
        }

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.input_caller_anim);

        // Four cases follow. If both rows are hidden, show the code row, plus the picture row when
        // a bitmap is given, and animate the whole check area. If only the code row is hidden,
        // reveal it. If only the picture row is hidden, reveal it only when a bitmap arrives. If
        // both rows are shown, swap the image; focus=true clears the old picture entry, then focus
        // goes to the picture field if it is empty, else to the code field.
        int cv = mCodeLayout.getVisibility();
        int ppv = mPicCodeLayout.getVisibility();
        if (cv == View.GONE && ppv == View.GONE) {
            if (bitmap == null) {
                mPicCodeLayout.setVisibility(View.GONE);
                mCodeEdit.requestFocus();
            } else {
                mPicCodeLayout.setVisibility(View.VISIBLE);
                mPicCodeImage.setImageBitmap(bitmap);
                mPicCodeEdit.setText("");
                mPicCodeEdit.requestFocus();
            }
            mCodeLayout.setVisibility(View.VISIBLE);
            mCheckCodeLayout.startAnimation(anim);

        } else if (cv == View.GONE) {
            mCodeLayout.setVisibility(View.VISIBLE);
            mCodeEdit.requestFocus();
            mCodeLayout.startAnimation(anim);

        } else if (ppv == View.GONE) {
            if (bitmap != null) {
                mPicCodeImage.setImageBitmap(bitmap);
                mPicCodeEdit.setText("");
                mPicCodeEdit.requestFocus();
                mPicCodeLayout.setVisibility(View.VISIBLE);
                mPicCodeLayout.startAnimation(anim);
            }
        } else {
            if (bitmap != null) {
                mPicCodeImage.setImageBitmap(bitmap);

                if (focus) {
                    mPicCodeEdit.setText("");
                }

                if (TextUtils.isEmpty(mPicCodeEdit.getText().toString())) {
                    mPicCodeEdit.requestFocus();
                } else {
                    mCodeEdit.requestFocus();
                }
            } else {
                mCodeEdit.requestFocus();
            }
        }
        // Runs in every branch, so any earlier check code entry is dropped when a new code is
        // requested.
        mCodeEdit.setText("");
    }

    /**
     * A positive count shows the seconds left and disables the button; zero or less re-enables it
     * with the retry text.
     */
    @Override
    public final void updateCountDown(int leftSeconds) {
        if (leftSeconds > 0) {
            mGetCodeButton.setClickable(false);
            mGetCodeButton.setText("" + leftSeconds);
        } else {
            mGetCodeButton.setClickable(true);
            mGetCodeButton.setText("重新获取");
        }
    }

    /**
     * A null bitmap hides the picture row. Otherwise the row is shown with the new image and its
     * old entry is cleared.
     */
    @Override
    public final void showPicCode(Bitmap bitmap) {
        if (!isShowing()) {
            show();
        }

        if (bitmap == null) {
            mPicCodeLayout.setVisibility(View.GONE);
        } else {
            if (mPicCodeLayout.getVisibility() != View.VISIBLE) {
                mPicCodeLayout.setVisibility(View.VISIBLE);
            }
            mPicCodeImage.setImageBitmap(bitmap);
            mPicCodeEdit.setText("");
        }
    }

    @SuppressWarnings("unused")
    @Override
    public final void showProgress() {
    }

    @Override
    public final void closeView() {
        dismiss();
    }

    @SuppressWarnings("unused")
    @Override
    public final void hideProgress() {
    }

    /**
     * Sets the window to full width and content height with no decor padding, and picks the title
     * and banner by type.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.vip_expand_dialog_layout);
        mTitleText = (TextView) findViewById(R.id.input_caller_title);

        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);

        mPhoneLayout = (RelativeLayout) findViewById(R.id.rl_phonenum);
        if (mHidePhone) {
            mPhoneLayout.setVisibility(View.GONE);
        }

        // 根据类型显示不同的提示信息和图片
        if (mType == 0) {
            mTitleText.setText(mContext.getResources().getString(
                    R.string.first_start_app_show));
            // Type 0 uses its own banner view, sized by the layout rather than computed here.
            mBannerImage = (ImageView) findViewById(R.id.iv_expand_show_start_app);
        } else {
            mTitleText.setText(mContext.getResources().getString(
                    R.string.remove_ads_show));
            mBannerImage = (ImageView) findViewById(R.id.iv_expand_show_ads);
            // For example, on a 1080 px screen at 3x density, 92 dp is 276 px, so width = 804;
            // type 1 gives 804 / 3.01 = 267, and type 2 gives 804 / 2.96 = 271 after truncation.
            int width = SettingsHelper.getInstance(mContext).screenWidth - DensityUtil.dip2px(92f, mContext);
            mBannerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 按图片宽高比自适应高度
            int height;
            if (mType == 1) {
                height = (int) (width / 3.01);
            } else {
                height = (int) (width / 2.96);
            }
            mBannerImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        mBannerImage.setImageResource(ICON_RES_IDS[mType]);
        mBannerImage.setVisibility(View.VISIBLE);
        mCloseButton = (ImageView) findViewById(R.id.iv_close);
        mCloseButton.setOnClickListener(this);

        mPhoneEdit = (AutoCompleteTextView) findViewById(R.id.input_caller_numedit);
        // Suggestions appear after a single typed character.
        mPhoneEdit.setThreshold(1);
        mPhoneEdit.addTextChangedListener(mPhoneWatcher);

        mClearButton = findViewById(R.id.clear_edit);
        mClearButton.setOnClickListener(this);

        mCodeEdit = (EditText) findViewById(R.id.input_caller_codeedit);
        mCodeLayout = findViewById(R.id.input_caller_codeedit_layout);
        mCheckCodeLayout = findViewById(R.id.check_code_layout);
        mPicCodeLayout = findViewById(R.id.pic_code_layout);

        mGetCodeButton = (TextView) findViewById(R.id.getcode);
        mGetCodeButton.setOnClickListener(this);
        // The button starts disabled; only updateCountDown makes it clickable again.
        mGetCodeButton.setClickable(false);

        mPicCodeEdit = (EditText) findViewById(R.id.pic_code_et);
        mPicCodeImage = (ImageView) findViewById(R.id.ran_code_pic);
        mChangePicButton = findViewById(R.id.change_pic_random_code);
        mChangePicButton.setOnClickListener(this);
        mPicCodeImage.setOnClickListener(this);

        mGetRewardButton = (TextView) findViewById(R.id.btn_get_it_right_now);
        mGetRewardButton.setOnClickListener(this);
        refreshCallerAdapter();

        mHandler.sendEmptyMessageDelayed(WeakDialogHandler.MESSAGE_INIT, 10L);

    }

    private RelativeLayout mPhoneLayout;

    /**
     * All three fields are read before the switch, so each case sees the text as it was at the
     * moment of the tap.
     */
    @Override
    public final void onClick(View v) {
        String phone = mPhoneEdit.getEditableText().toString();
        String pic = mPicCodeEdit.getEditableText().toString();
        String code = mCodeEdit.getEditableText().toString();
        switch (v.getId()) {
            case R.id.clear_edit: {
                Logger.log("VipExpandViewImpl",
                        mPhoneEdit.getEditableText().toString());
                mPhoneEdit.setText("");
                mCodeEdit.setText("");
                mPicCodeEdit.setText("");
                mPhoneEdit.requestFocus();
            }
            break;
            case R.id.getcode:
                mPresenter.requestCheckCode(phone);
                break;
            case R.id.iv_close:
                // Closing cancels the presenter's pending work, dismisses the dialog and reports
                // the action, then returns.
                mPresenter.cancel();
                dismiss();
                reportOptStat("关闭窗口", "501");
                return;
            case R.id.btn_get_it_right_now: {

                // In hidden-phone mode no number is saved and nothing is submitted to the
                // presenter.
                if (mHidePhone) {
                    if (mRewardListener != null)
                        mRewardListener.onRewardClick();
                    // 立即领取
                    reportOptStat("立即领取", "501");
                    dismiss();
                    break;
                }

                // 仅当号码为 11 位且尚未保存时记录
                boolean old = false;
                if (phone != null && phone.trim().length() == 11) {
                    old = true;
                    int size = mOldCallers.size();
                    for (int i = 0; i < size; i++) {
                        if (mOldCallers.get(i).equals(phone)) {
                            old = false;
                            break;
                        }
                    }
                }

                // Rewrites the whole stored list as SIZE plus CALLER0 to CALLERn-1; apply writes
                // in the background. An entry that fails the 11-character check leaves its index
                // unwritten, and loadOldCallers reads that index back as empty and drops it.
                if (old) {
                    mOldCallers.add(phone);
                    SharedPreferences sp = getContext().getSharedPreferences(
                            "com.iflytek.ui.oldcallers", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    int size = mOldCallers.size();
                    editor.putInt("SIZE", size);

                    for (int i = 0; i < size; i++) {
                        String phoneTmp = mOldCallers.get(i);
                        if (phoneTmp != null && phoneTmp.trim().length() == 11)
                            editor.putString("CALLER" + i, phoneTmp);
                    }
                    editor.apply();

                    // Builds a new adapter so the suggestion list includes the number just added.
                    refreshCallerAdapter();
                }
                // 立即领取
                reportOptStat("立即领取", "501");
                // Submits whether or not the number was newly saved.
                mPresenter.submit(phone, pic, code);
            }
            break;
            case R.id.change_pic_random_code:
            // Tapping either the image or the change button asks the presenter for a new picture
            // code.
            case R.id.ran_code_pic:
                mPresenter.refreshPicCode();
                break;
            default:
                return;

        }
    }

    /**
     * Shows the clear button only while the phone field holds text, and keeps it INVISIBLE
     * otherwise so the layout does not shift.
     */
    private TextWatcher mPhoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count){
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after){
        }

        @Override
        public void afterTextChanged(Editable s){
            if (s != null && !s.toString().equalsIgnoreCase(""))
                mClearButton.setVisibility(View.VISIBLE);
            else
                mClearButton.setVisibility(View.INVISIBLE);
        }
    };

    private void refreshCallerAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.textsearchitem, mOldCallers);
        mPhoneEdit.setAdapter(adapter);
    }

    /**
     * Reads SIZE, then each CALLERn key, keeping only entries whose trimmed length is 11. A
     * missing key defaults to empty and is skipped.
     */
    private void loadOldCallers() {
        SharedPreferences sp = getContext().getSharedPreferences(
                "com.iflytek.ui.oldcallers", Context.MODE_PRIVATE);
        int size = sp.getInt("SIZE", 0);
        String caller;

        for (int i = 0; i < size; i++) {
            caller = sp.getString("CALLER" + i, "");

            if (caller.trim().length() == 11) {
                mOldCallers.add(caller);
            }
        }
    }

    private static final class WeakDialogHandler extends Handler {
        private static final int MESSAGE_INIT = 1024;
        private WeakReference<VipExpandDialog2> mDialogRef;

        public WeakDialogHandler(VipExpandDialog2 dialog) {
            mDialogRef = new WeakReference<VipExpandDialog2>(dialog);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the dialog has been collected is ignored.
            if (mDialogRef == null || mDialogRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_INIT:

                    break;
            }
        }
    }

    /**
     * Puts the operation label into the presenter's stat info before reporting it; if the
     * presenter has no stat info, nothing is reported.
     */
    private void reportOptStat(String optString, String operator) {
        StatInfo info = mPresenter.getStatInfo();
        if (null != info) {
            info.obj = optString;
            analyseUserOptStatSafe(info, operator);
        }
    }

    public interface OnRewardClickListener {
        void onRewardClick();
    }

}
