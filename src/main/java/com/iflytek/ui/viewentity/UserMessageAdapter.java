/*
 * Binds a list of push messages to recycled rows, showing each sender's picture, the message text
 * and its time, with a different background for unread rows. getView stores a holder in each row's
 * tag, so a recycled row skips the child view lookups. It also keeps one click listener per
 * clickable view under a keyed tag and re-points it at the current position. formatContent makes
 * the sender's name inside the text a colored, clickable span. Every click goes to the single
 * OnClickMessageListener given to the constructor, if that listener is not null. replaceInfo swaps
 * the backing list and triggers a redraw.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;

import java.util.List;

public class UserMessageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInf;

	/**
	 * Backing list, replaced wholesale by replaceInfo; it may be null, and then getCount reports
	 * zero rows.
	 */
	private List<BaiduUserPushMessageWrapper> mMessageList;
	/**
	 * Receives author, row and nickname clicks; every call site checks it for null, so passing
	 * null turns click handling off.
	 */
	private OnClickMessageListener mListener;

	/**
	 * Used for unread rows only; read rows get the msg_bg drawable instead.
	 */
	private int mNotReadColor = Color.parseColor("#fff3e5");
	private int mReadColor = Color.parseColor("#ffffff");

	/**
	 * The inflater is built from the application object, while the context is kept only to resolve
	 * the nickname color in formatContent.
	 */
	public UserMessageAdapter(List<BaiduUserPushMessageWrapper> messagelist,
			Context context, int popType, OnClickMessageListener listener) {
		mMessageList = messagelist;
		mContext = context;
		mInf = LayoutInflater.from(MyApplication.getInstance());
		mListener = listener;
	}

	@Override
	public int getCount() {
		// With a null list no rows exist, so getView never indexes into a null list.
		return mMessageList == null ? 0 : mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the message; the message reaches callers through
		// onClickUserMessageItem instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use of a row, inflate it and cache its three child views in a holder set as the
		// row's tag.
		if (convertView == null) {
			convertView = mInf.inflate(R.layout.msg_item, parent, false);

			holder = new ViewHolder();

			holder.mUserIconIV = (SimpleDraweeView) convertView
					.findViewById(R.id.author_icon);
			holder.mContentTV = (TextView) convertView
					.findViewById(com.iflytek.phoneshow.R.id.content);
			holder.mDateTimeTV = (TextView) convertView
					.findViewById(R.id.date_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BaiduUserPushMessageWrapper pushMessage = mMessageList
				.get(position);

		// A missing sender leaves the picture URL null, and that null is passed to ImageLoader as
		// is.
		String userIcon = pushMessage.mSendAuthor != null ? pushMessage.mSendAuthor.mUserPic
				: null;
		ImageLoader.displayImage(holder.mUserIconIV, userIcon);

		// The listener lives on the icon under a keyed tag. On a recycled row it is reused and
		// re-pointed at this position, so a tap reports the row now shown rather than the row it
		// was created for.
		OnClickAuthorListener authorListener = (OnClickAuthorListener) holder.mUserIconIV
				.getTag(com.iflytek.phoneshow.R.id.adapter_clike_listener_tag);
		if (authorListener == null) {
			authorListener = new OnClickAuthorListener(position, null);
			holder.mUserIconIV.setTag(com.iflytek.phoneshow.R.id.adapter_clike_listener_tag,
					authorListener);
		} else {
			authorListener.setInfo(position, null);
		}
		holder.mUserIconIV.setOnClickListener(authorListener);

		// Without LinkMovementMethod, the ClickableSpan set in formatContent would not receive
		// taps on the nickname.
		holder.mContentTV.setMovementMethod(LinkMovementMethod.getInstance());
		holder.mContentTV
				.setText(formatContent(pushMessage, position, holder.mContentTV));

		// Uses the same reuse pattern as the icon listener. This listener is attached to both the
		// text view and the whole row, so a tap on either reports the item.
		OnClickUserMessageItemListener msgItemListener = (OnClickUserMessageItemListener) holder.mContentTV
				.getTag(com.iflytek.phoneshow.R.id.adapter_clike_listener_tag);
		if (msgItemListener == null) {
			msgItemListener = new OnClickUserMessageItemListener(position,
					pushMessage);
			holder.mContentTV.setTag(com.iflytek.phoneshow.R.id.adapter_clike_listener_tag,
					msgItemListener);
		} else {
			msgItemListener.setInfo(position, pushMessage);
		}
		holder.mContentTV.setOnClickListener(msgItemListener);
		convertView.setOnClickListener(msgItemListener);

		holder.mDateTimeTV.setText(pushMessage.mCreatedTime);

		// Both branches set a background, because a recycled row would otherwise keep the previous
		// row's read or unread look.
		if(pushMessage.mIsRead){
			convertView.setBackgroundResource(R.drawable.msg_bg);
		}else{
			convertView.setBackgroundColor(mNotReadColor);
		}
		
		return convertView;
	}

	/**
	 * When the message, sender or description is missing, returns the plain description, or null
	 * if the message itself is null. Otherwise, if the sender's name occurs in the description,
	 * returns a SpannableString with that occurrence colored and clickable. For example,
	 * description "Amy liked it" with name "Amy" gives indexOf 0 and a span from 0 to 3.
	 */
	private CharSequence formatContent(
			BaiduUserPushMessageWrapper pushMessage, final int position, View view) {
		CharSequence content = null;
		// The do/while(false) lets the early-exit case break straight to the single return.
		do {
			if (pushMessage.mMessage == null
					|| pushMessage.mSendAuthor == null
					|| pushMessage.mMessage.mDescription == null) {
				content = pushMessage.mMessage == null ? null
						: pushMessage.mMessage.mDescription;
				break;
			}

			String nickName = pushMessage.mSendAuthor.mUserName;
			String descrition = pushMessage.mMessage.mDescription;

			content = descrition;

			if (descrition != null && nickName != null) {
				// indexOf finds only the first occurrence of the name; -1 leaves the plain
				// description as the result.
				int pos = descrition.indexOf(nickName);

				if (pos >= 0) {
					descrition = StringUtil.formatText(descrition);

					SpannableString sstr = new SpannableString(descrition);
					content = sstr;

					int start = pos;
					int end = start + nickName.length();

					// A nickname tap reports only the row position, not the message.
					ClickableSpan clickFileSpan = new ClickableSpan() {
						@Override
						public void onClick(View view) {
							if (mListener != null) {
								mListener.onClickNickName(position);
							}
						}
					};
					sstr.setSpan(clickFileSpan, start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					sstr.setSpan(new ForegroundColorSpan(mContext
							.getResources().getColor(R.color.msg_nickname)),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} while (false);

		return content;
	}

	/**
	 * Stores the new list reference and redraws the attached views; passing null empties the list.
	 */
	public void replaceInfo(List<BaiduUserPushMessageWrapper> messagelist) {
		mMessageList = messagelist;
		notifyDataSetChanged();
	}

	private static final class ViewHolder {
		public SimpleDraweeView mUserIconIV;
		public TextView mContentTV;
		public TextView mDateTimeTV;
	}

	/**
	 * Position and message are mutable so that getView can re-point a cached listener through
	 * setInfo instead of creating a new one for each bind.
	 */
	private abstract class BaseListener implements View.OnClickListener {
		protected int mPosition;
		protected BaiduUserPushMessageWrapper mMessage;

		public BaseListener(int position,
				BaiduUserPushMessageWrapper pushmessage) {
			setInfo(position, pushmessage);
		}

		public void setInfo(int position,
				BaiduUserPushMessageWrapper pushmessage) {
			mPosition = position;
			mMessage = pushmessage;
		}
	}

	private class OnClickUserMessageItemListener extends BaseListener {

		public OnClickUserMessageItemListener(int position,
				BaiduUserPushMessageWrapper pushmessage) {
			super(position, pushmessage);
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onClickUserMessageItem(mPosition, mMessage);
			}
		}
	}

	/**
	 * Reports only the position; getView always builds and updates it with a null message.
	 */
	private class OnClickAuthorListener extends BaseListener {

		public OnClickAuthorListener(int position,
				BaiduUserPushMessageWrapper pushmessage) {
			super(position, pushmessage);
		}

		@Override
		public void onClick(View view) {
			if (mListener != null) {
				mListener.onClickAuthor(mPosition);
			}
		}
	}

	/**
	 * Click callbacks for the rows; this adapter never calls onClickNoticeBt.
	 */
	public static interface OnClickMessageListener {
		public void onClickAuthor(int position);

		public void onClickUserMessageItem(int position,
				BaiduUserPushMessageWrapper pushmessage);

		public void onClickNickName(int position);
		
		public void onClickNoticeBt();
		
	}
}
