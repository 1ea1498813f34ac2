package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.bigdata.mllife.ui.mystore.AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /** Signs in at the start, opens my store tab and taps 地址, as a user reaches the address list. */
    private static AddressListActivity openAddressList() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        UserPath.signIn(start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mystore).performClick();
        Activity myStore = UserPath.currentTab(main);
        View window = myStore.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        View address = myStore.findViewById(R.id.my_address_txt);
        assertTrue(UserPath.waitFor(() -> {
            address.performClick();
            return org.robolectric.Shadows.shadowOf(myStore).peekNextStartedActivity() != null;
        }, 10000));
        AddressListActivity list = (AddressListActivity) UserPath.followStart(myStore);
        focus(list);
        assertTrue(UserPath.waitFor(() -> rows(list).size() > 0, 10000));
        return list;
    }

    /** The window gains focus, as on a device once it shows (Robolectric's setup does not tell the activity). */
    private static void focus(Activity screen) {
        screen.onWindowFocusChanged(true);
    }

    /** The rows that show in the address list: each row's texts. */
    private static List<List<String>> rows(AddressListActivity screen) {
        ListView list = screen.findViewById(R.id.pull_refresh_list);
        List<List<String>> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.textTrueName) != null) {
                rows.add(UserPath.visibleTexts(row));
            }
        }
        return rows;
    }

    private static String dump(AddressListActivity screen) {
        return rows(screen).toString();
    }

    /** Address list: the member's seeded address shows with its name, phone and full address. */
    @Test
    public void addressListShowsTheMembersAddresses() {
        AddressListActivity list = openAddressList();
        String shown = dump(list);
        assertTrue(shown, shown.contains("王小明"));
        assertTrue(shown, shown.contains("四川绵阳涪城区临园路东段58号"));
    }
}
