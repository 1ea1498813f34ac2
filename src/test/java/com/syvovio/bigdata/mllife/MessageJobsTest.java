package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.features.message.MessageTypeActivity;
import com.syvovio.bigdata.mllife.ui.mystore.message.MessageDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.message.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /** Signs in from the start screen and opens the tab host with its home tab, as the user does. */
    private static Activity home() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return UserPath.currentTab(main);
    }

    /** The texts of the list's rows as they show. */
    private static List<String> texts(View root) {
        return UserPath.visibleTexts(root);
    }

    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Starts the activity that the given one started last, as UserPath.followStart does, keeping its controller. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> follow(Activity from) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message categories, opened from the home tab's message icon. */
    private static ActivityController<MessageTypeActivity> categories() {
        Activity home = home();
        home.findViewById(R.id.message).performClick();
        ActivityController<MessageTypeActivity> types = follow(home);
        ListView lv = types.get().findViewById(R.id.lv);
        assertTrue(UserPath.waitFor(() -> lv.getChildCount() > 0, 10000));
        return types;
    }

    /** J31/J30/J31b: the categories show their unread counts; reading a system message opens it and lowers the count. */
    @Test
    public void readingAMessageMarksItRead() {
        ActivityController<MessageTypeActivity> c = categories();
        MessageTypeActivity types = c.get();
        ListView lv = types.findViewById(R.id.lv);
        View system = row(lv, "系统消息");
        assertNotNull(system);
        assertTrue(texts(system).contains("1"));
        lv.performItemClick(system, lv.getPositionForView(system), 0);
        MyMessageActivity messages = (MyMessageActivity) UserPath.followStart(types);
        messages.onWindowFocusChanged(true);
        ListView msgList = messages.findViewById(R.id.pull_refresh_list);
        assertTrue(UserPath.waitFor(() -> row(msgList, "您有一张优惠券即将过期") != null, 10000));
        row(msgList, "您有一张优惠券即将过期").performClick();
        assertTrue(UserPath.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null, 10000));
        MessageDetailActivity detail = (MessageDetailActivity) UserPath.followStart(messages);
        assertEquals("您有一张优惠券即将过期",
                ((TextView) detail.findViewById(R.id.message_detail_content)).getText().toString());

        c.pause().resume();
        assertTrue(UserPath.waitFor(() -> !texts(row(lv, "系统消息")).contains("1"), 10000));
    }

    /** J32: editing checks every category; with none checked nothing is deleted; a deleted category is gone. */
    @Test
    public void deletedCategoryIsGone() {
        MessageTypeActivity types = categories().get();
        ListView lv = types.findViewById(R.id.lv);
        types.findViewById(R.id.op_txt).performClick();
        assertEquals(View.VISIBLE, types.findViewById(R.id.deleteLayout).getVisibility());
        types.findViewById(R.id.selectAll).performClick();
        UserPath.idle();
        types.findViewById(R.id.deleteBtn).performClick();
        UserPath.idle();
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        row(lv, "订单消息").findViewById(R.id.selected).performClick();
        UserPath.idle();
        types.findViewById(R.id.deleteBtn).performClick();
        assertTrue(UserPath.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(UserPath.waitFor(() -> row(lv, "订单消息") == null && row(lv, "系统消息") != null, 10000));
    }
}
