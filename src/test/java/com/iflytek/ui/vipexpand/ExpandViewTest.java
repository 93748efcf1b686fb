/*
 * Builds the home screen under Robolectric after AppHost.prepare, creates an ExpandView on it, and
 * checks the column title and the icon box's size. Tapping the icon must open a showing
 * VipExpandDialog2. Its reward listener must be a VipExpandDialog whose loc is the column title,
 * and its visible text must include the membership prompt.
 */
package com.iflytek.ui.vipexpand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ads.AppResources;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.HomeTabFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The remove-ads column's icon tap reaches onExpandClick(2) of the home screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ExpandViewTest {

    @Test
    public void iconTapOpensTheRemoveAdsExpandOfItsHost() throws Exception {
        AppHost.prepare(false, null);
        HomeTabFragmentActivity home = Robolectric.buildActivity(HomeTabFragmentActivity.class).setup().get();
        View column = new ExpandView(home).getLayoutView();
        assertEquals("去广告栏目", ((TextView) column.findViewById(AppResources.IdResources.tv_title)).getText());
        View box = column.findViewById(AppResources.IdResources.sdv_fl);
        // The width must be three times the height, so a box 100 high is 300 wide.
        assertEquals(3 * box.getLayoutParams().height, box.getLayoutParams().width);

        column.findViewById(AppResources.IdResources.sdv_iv).performClick();
        // Idling runs any work the click posted to the main looper before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog expand = ShadowDialog.getLatestDialog();
        assertTrue(expand instanceof VipExpandDialog2 && expand.isShowing());
        assertEquals("去广告栏目", ((VipExpandDialog) ((VipExpandDialog2) expand).mRewardListener).loc);
        List<String> texts = new ArrayList<>();
        // collect gathers the texts under the decor view, and the list doubles as the failure
        // message.
        AppDriver.collect(expand.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("开通会员，免除所有广告"));
    }
}
