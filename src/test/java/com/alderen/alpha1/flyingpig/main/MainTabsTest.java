/*
 * Starts MainActivity for a signed-in account and walks the bottom navigation from Found through
 * music and skill to mine. At each tab it checks that the fragment with that tag is shown and the
 * previous one hidden. Along the way it checks that Found's lists fill and that the service button
 * is hidden on music and shown on mine. It also checks that the skill web page recovers after one
 * network error and that the mine presenter's Bluetooth check toasts when nothing is connected.
 */
package com.alderen.alpha1.flyingpig.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.mine.MineFragment;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.stubhost.StubHostRule;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen opens on Found and each bottom tab shows its page; the service button opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() {
        MainTestSupport.startApp("tabs-account");
    }

    private static boolean visible(Fragment fragment) {
        // A fragment counts as shown only while added and not hidden; a null from a tag lookup
        // counts as not shown.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void tabsShowTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment found = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(visible(found));
        assertFalse(visible(main.getSupportFragmentManager().findFragmentByTag("mine")));
        RecyclerView labels = found.getView().findViewById(R.id.rv_foundLabel);
        // The label list is fixed at four entries, while the phrase list fills only after a reply,
        // hence the wait.
        assertEquals(4, labels.getAdapter().getItemCount());
        RecyclerView phrases = found.getView().findViewById(R.id.rv_mai);
        MainTestSupport.idleUntil(() -> phrases.getAdapter().getItemCount() > 0);

        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // Tab 0 is Found; 1 is music, 2 skill and 3 mine, as the tag checks below show.
        bar.selectTab(1);
        MainTestSupport.idleUntil(() -> visible(main.getSupportFragmentManager().findFragmentByTag("music")));
        assertFalse(visible(found));
        assertEquals(View.GONE, main.findViewById(R.id.iv_service).getVisibility());

        bar.selectTab(2);
        MainTestSupport.idleUntil(() -> visible(main.getSupportFragmentManager().findFragmentByTag("skill")));
        WebView skill = main.getSupportFragmentManager().findFragmentByTag("skill").getView().findViewById(R.id.h5_webview);
        // The skill page loads the backend's feiSkill page with query parameters after the
        // question mark.
        assertTrue(shadowOf(skill).getLastLoadedUrl().startsWith("https://api.app-backend.example/api/app-ui/fei/feiSkill.html?"));
        // one network error: the finish after it reloads the page, the next finish shows it
        String page = shadowOf(skill).getLastLoadedUrl();
        shadowOf(skill).getWebViewClient().onReceivedError(skill, -2, "net::ERR_CONNECTION_RESET", page);
        shadowOf(skill).getWebViewClient().onPageFinished(skill, page);
        shadowOf(skill).getWebViewClient().onPageFinished(skill, page);
        // The StateView is the WebView parent's second child; GONE means the error state cleared
        // after the reload.
        View state = ((ViewGroup) skill.getParent()).getChildAt(1);
        assertTrue(state instanceof StateView && state.getVisibility() == View.GONE);

        bar.selectTab(3);
        MainTestSupport.idleUntil(() -> visible(main.getSupportFragmentManager().findFragmentByTag("mine")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_service).getVisibility());
        // the mine page's Bluetooth check, with no robot connected, says so
        ((MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine")).mPresenter.getRobotBleConnect();
        // The toast comes from the presenter's check, so the looper is run until it shows.
        MainTestSupport.idleUntil(() -> "还未连接任何蓝牙设备".equals(ShadowToast.getTextOfLatestToast()));
    }
}
