/*
 * Drives UserMessageAdapter under Robolectric. The row helper builds message wrappers, getView
 * inflates rows into a FrameLayout parent, and the tests read the content TextView's spans, the
 * date text and the background. A shared listener appends one string per callback to calls, so one
 * list comparison checks which callbacks fired and in what order. The second test passes a
 * returned view back as convertView, showing that rebinding replaces the background, the nickname
 * span and the positions reported by clicks.
 */
package com.iflytek.ui.viewentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.Author;
import com.iflytek.http.protocol.queryusermsg.QueryUserPushMsgResult.BaiduUserPushMessageWrapper;
import com.iflytek.ringdiyclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Message rows (icon, description with the clickable nickname, time, read background) and clicks. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageAdapterTest {

    /**
     * The Robolectric application serves as context, and parent gives getView a ViewGroup to
     * inflate rows against.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);
    /**
     * JUnit creates a new instance of the test class for each test method, so every test starts
     * with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Each entry records the position, and item entries also record the description, so a row
     * reporting a stale position or message changes the compared list.
     */
    private final UserMessageAdapter.OnClickMessageListener listener = new UserMessageAdapter.OnClickMessageListener() {
        public void onClickAuthor(int position) {
            calls.add("author " + position);
        }

        public void onClickUserMessageItem(int position, BaiduUserPushMessageWrapper message) {
            calls.add("item " + position + " " + message.mMessage.mDescription);
        }

        public void onClickNickName(int position) {
            calls.add("nick " + position);
        }

        public void onClickNoticeBt() {
        }
    };

    /**
     * A null name leaves mSendAuthor null, which is the third row's case. Every row gets the same
     * creation time, which is later asserted as the date_time text.
     */
    private static BaiduUserPushMessageWrapper row(String name, String description, boolean read) {
        BaiduUserPushMessageWrapper w = new BaiduUserPushMessageWrapper();
        if (name != null) {
            w.mSendAuthor = new Author();
            w.mSendAuthor.mUserName = name;
            w.mSendAuthor.mUserPic = "http://127.0.0.1/" + name + ".png";
        }
        w.mMessage = new BaiduPushMessage();
        w.mMessage.mDescription = description;
        w.mCreatedTime = "05-01 10:00";
        w.mIsRead = read;
        return w;
    }

    private static TextView text(View row) {
        // Only this id comes from the com.iflytek.phoneshow R class; the other ids come from
        // ringdiyclient's R.
        return row.findViewById(com.iflytek.phoneshow.R.id.content);
    }

    /**
     * The cast fails with ClassCastException if the text is not Spanned. An empty array means the
     * row has no nickname link.
     */
    private static ClickableSpan[] nicks(View row) {
        Spanned content = (Spanned) text(row).getText();
        return content.getSpans(0, content.length(), ClickableSpan.class);
    }

    @Test
    public void rowsShowTheMessageAndReportTheirClicks() {
        // The three cases are: unread with the author's name opening the description, read with
        // the name absent from the description, and no author at all.
        List<BaiduUserPushMessageWrapper> list = Arrays.asList(row("小明", "小明赞了你的铃声", false),
                row("小红", "有人评论了你", true), row(null, "系统消息", true));
        UserMessageAdapter adapter = new UserMessageAdapter(list, context, 0, listener);
        assertEquals(3, adapter.getCount());

        View first = adapter.getView(0, null, parent);
        Spanned content = (Spanned) text(first).getText();
        assertEquals("小明赞了你的铃声", content.toString());
        // The clickable span covers offsets 0 to 2, which is exactly the two-character name at the
        // start of the description.
        ClickableSpan nick = nicks(first)[0];
        assertEquals(0, content.getSpanStart(nick));
        assertEquals(2, content.getSpanEnd(nick));
        assertEquals(context.getResources().getColor(R.color.msg_nickname),
                content.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("05-01 10:00", ((TextView) first.findViewById(R.id.date_time)).getText().toString());
        // An unread row gets a solid 0xfffff3e5 ColorDrawable, while read rows get the msg_bg
        // drawable resource.
        assertEquals(0xfffff3e5, ((ColorDrawable) first.getBackground()).getColor());
        // The clicks go to the nickname span, the whole row, the content text and the author icon,
        // in that order. The content text reports the item just as the row does, so two item
        // entries are expected.
        nick.onClick(text(first));
        first.performClick();
        text(first).performClick();
        first.findViewById(R.id.author_icon).performClick();
        assertEquals(Arrays.asList("nick 0", "item 0 小明赞了你的铃声", "item 0 小明赞了你的铃声", "author 0"), calls);

        View second = adapter.getView(1, null, parent);
        assertEquals("有人评论了你", text(second).getText().toString());
        // The name 小红 does not occur in the description, so no span is added.
        assertEquals(0, nicks(second).length);
        assertEquals(R.drawable.msg_bg, shadowOf(second.getBackground()).getCreatedFromResId());

        View third = adapter.getView(2, null, parent);
        assertEquals("系统消息", text(third).getText().toString());
        assertEquals(0, nicks(third).length);

        // The author exists but its name is null, and only the unchanged description is checked.
        BaiduUserPushMessageWrapper nameless = row("小刚", "有人关注了你", true);
        nameless.mSendAuthor.mUserName = null;
        View fourth = new UserMessageAdapter(Arrays.asList(nameless), context, 0, listener).getView(0, null, parent);
        assertEquals("有人关注了你", text(fourth).getText().toString());
    }

    @Test
    public void aRecycledRowShowsAndReportsItsNewMessage() {
        // In the second description, \r\n comes before the name, so the span must be found after
        // the line break rather than at offset 0.
        List<BaiduUserPushMessageWrapper> list = Arrays.asList(row("小明", "小明赞了你", true),
                row("阿强", "欢迎\r\n阿强", false));
        UserMessageAdapter adapter = new UserMessageAdapter(list, context, 0, listener);
        View row = adapter.getView(0, null, parent);
        assertEquals(R.drawable.msg_bg, shadowOf(row.getBackground()).getCreatedFromResId());
        // assertSame shows the adapter reused the view instead of inflating a new one, so every
        // later check tests rebinding.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(0xfffff3e5, ((ColorDrawable) row.getBackground()).getColor());
        Spanned content = (Spanned) text(row).getText();
        ClickableSpan nick = nicks(row)[0];
        assertEquals("阿强", content.subSequence(content.getSpanStart(nick), content.getSpanEnd(nick)).toString());
        // Clicks now must report position 1 and the second message, so nothing bound during the
        // first getView may survive.
        nick.onClick(row);
        row.performClick();
        row.findViewById(R.id.author_icon).performClick();
        // The item entry keeps the \r\n of the description unchanged.
        assertEquals(Arrays.asList("nick 1", "item 1 欢迎\r\n阿强", "author 1"), calls);
    }
}
