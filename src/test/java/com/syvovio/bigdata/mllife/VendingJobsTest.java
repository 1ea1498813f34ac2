package com.syvovio.bigdata.mllife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUICompletePayActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIFailOpenedActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIIsOpeningActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUILockAndDoorActivity;
import com.obtevo.VendingMachinesUI.VendIngMachinesTheFirstUIWaitPayActivity;
import com.obtevo.VendingMachinesUI.VendingMachineDetailActivity;
import com.obtevo.VendingMachinesUI.VendingMachineGrideActivity;
import com.obtevo.VendingMachinesUI.VendingMachineListActivity;
import com.obtevo.features.buy.MlPayActivity;
import com.obtevo.features.home.QuickAccessAdapter;
import com.obtevo.features.home.model.QuickAccessItem;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.qr.CaptureActivity;
import com.syvovio.bigdata.mllife.ui.cart.OrderDetailActivity;
import com.syvovio.bigdata.mllife.ui.mystore.OldLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VendingJobsTest {

    /** Signs the given member in from the start screen and opens the tab host's home tab. */
    private static Activity home(String mobile, String password) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        server.ShopServer.start();
        OldLoginActivity.infoLoginCheck(true, start, mobile, password, true, null);
        assertTrue(UserPath.waitFor(() -> MyApp.getIntance().getLoginKey() != null
                && MyApp.getIntance().getLoginKey().length() > 0, 10000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return UserPath.currentTab(main);
    }

    /** The store's member, who has draw chances and a small balance. */
    private static Activity home() {
        return home("13800000002", "kf123456");
    }

    private static List<String> texts(View v) {
        return UserPath.visibleTexts(v);
    }

    /** Runs the clock a second at a time until the condition holds (the screens poll once a second). */
    private static boolean within(int seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds; i++) {
            if (UserPath.waitFor(condition, 300)) {
                return true;
            }
            UserPath.pass(1000);
        }
        return condition.getAsBoolean();
    }

    /** The started activity of the given class, skipping others the screen started. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The view of the list's page (0 near, 1 my collection). */
    private static View page(VendingMachineListActivity list, int i) {
        return list.getSupportFragmentManager().getFragments().get(i).getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    /** The machine list, opened from the home page's quick access entry (type 11). */
    private static VendingMachineListActivity machineList(Activity home) {
        QuickAccessAdapter quick = new QuickAccessAdapter(home);
        QuickAccessItem item = new QuickAccessItem();
        item.setType_id("11");
        item.setQuick_title("售卖机");
        quick.setItemList(Collections.singletonList(item));
        RecyclerView.Adapter adapter = quick;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.icon_textview_img).performClick();
        return (VendingMachineListActivity) UserPath.followStart(home);
    }

    /** J1-J6: the machines near by; collecting one lists it in my collection, uncollecting takes it off; a machine's goods. */
    @Test
    public void collectedMachinesAreListed() {
        VendingMachineListActivity list = machineList(home());
        View root = list.getWindow().getDecorView();
        assertTrue(UserPath.waitFor(() -> texts(root).contains("附近有2个售卖机"), 10000));
        View near = page(list, 0);
        RecyclerView machines = near.findViewById(R.id.recyclerview);
        View row = machines.getChildAt(0);
        assertTrue(texts(row).contains("涪城万达售卖机"));
        row.findViewById(R.id.collection_layout).performClick();
        assertTrue(UserPath.waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));

                ((android.support.v4.view.ViewPager) page(list, 1).getParent()).setCurrentItem(1);
        View collection = page(list, 1);
        assertTrue(UserPath.waitFor(() -> texts(collection).contains("已收藏1个售卖机")
                && texts(collection).contains("涪城万达售卖机"), 10000));
        RecyclerView mine = collection.findViewById(R.id.recyclerview);
        mine.getChildAt(0).findViewById(R.id.collection_layout).performClick();
        assertTrue(UserPath.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(UserPath.waitFor(() -> !texts(collection).contains("涪城万达售卖机"), 10000));

        // J4-J6: a machine's goods by category, and one goods item
        machines.getChildAt(0).findViewById(R.id.look_tv).performClick();
        VendingMachineGrideActivity grid = (VendingMachineGrideActivity) UserPath.followStart(list);
        assertTrue(UserPath.waitFor(() -> texts(grid.getWindow().getDecorView()).contains("冰镇可乐"), 10000));
        assertTrue(texts(grid.getWindow().getDecorView()).contains("零食"));
        RecyclerView goods = grid.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        goods.getChildAt(0).findViewById(R.id.image).performClick();
        VendingMachineDetailActivity detail = (VendingMachineDetailActivity) UserPath.followStart(grid);
        assertTrue(UserPath.waitFor(() -> texts(detail.getWindow().getDecorView()).contains("冰镇可乐"), 10000));
        assertTrue(texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("库存: \\d+个")));
    }
}
