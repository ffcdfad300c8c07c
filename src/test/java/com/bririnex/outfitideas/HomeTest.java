/*
 * Robolectric tests of the home screen, launched from its launcher intent. They cover the three
 * buttons, the cross-promotion grid filled from stubs/www and its store links, the grid staying
 * hidden on a refusal or a non-JSON answer, the connection check behind Start, Rate Us, the
 * back-key exit dialog and the native ad slot. Each test starts the stub host first and advances
 * the main looper through Host.waitFor.
 */
package com.bririnex.outfitideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririnex.outfitideas.SFT.AdsGridServiceUtils.AppController;
import com.bririnex.outfitideas.SFT.Constant;
import com.bririnex.outfitideas.designlist.DesignListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Copies stubs/www afresh, so an answer replaced by Host.serve in one test does not carry
        // into the next.
        Host.start();
    }

    @Test
    public void startsFromTheLauncherWithItsThreeButtons() {
        MainActivity main = Host.launchApp();

        // The app's application class must be AppController, because the Volley queue and the
        // connectivity check reach it through getInstance.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_favorite).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_rateus).getVisibility());
    }

    @Test
    public void fillsTheCrossPromotionGridAndOpensAStorePage() {
        MainActivity main = Host.launchApp();
        AbsListView grid = main.findViewById(R.id.ads_gridview);

        assertAppsListed(grid);
        // Position 1 is the second app of the stub answer; tapping it should start a market
        // details intent for that app's package.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.nailart", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void keepsTheGridHiddenWhenTheAdSourceSaysNoOrAnswersGarbage() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        // Counts finished Volley requests, so each launch can wait for its own ad-source answer
        // before the grid is checked.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered.incrementAndGet());
        // The first answer has status false and the second is not JSON; after either one the grid
        // must stay gone.
        String[] answers = {"{\"status\":\"false\",\"Response\":[{\"type\":\"A\",\"link\":\"a\",\"image\":\"\"}]}", "<html>busy</html>"};
        for (int i = 0; i < answers.length; i++) {
            Host.serve("apps/api/User/applist", answers[i]);
            MainActivity main = Host.launchApp();
            // The count grows across launches: after the second launch two requests have finished.
            int expected = i + 1;
            Host.waitFor(() -> answered.get() == expected);

            assertEquals(View.GONE, main.findViewById(R.id.ads_gridview).getVisibility());
        }
    }

    @Test
    public void startOpensTheDesignListOnlyWithAConnection() {
        MainActivity main = Host.launchApp();

        main.findViewById(R.id.btn_start).performClick();
        assertEquals(DesignListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With no active network, ConnectivityReceiver.isConnected is false, so the next click
        // must start nothing and show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        MainActivity main = Host.launchApp();

        main.findViewById(R.id.btn_rateus).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.bririnex.outfitideas", intent.getDataString());
    }

    @Test
    public void backOpensTheExitDialog() {
        MainActivity main = Host.launchApp();

        // The dialog is opened three times, once for each button. No closes it. More closes it and
        // opens the more-apps link without finishing the activity. Yes finishes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AbsListView list = dialog.findViewById(R.id.list_adsview_backdialog);
        assertAppsListed(list);
        // Position 2 is the third app of the stub answer, shown in the dialog's list rows.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("market://details?id=com.example.makeuptips", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_more_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Constant.MORE_APP_LINK, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fillsTheNativeAdSlot() {
        MainActivity main = Host.launchApp();
        ViewGroup container = main.findViewById(R.id.native_ad_container);

        // The ad shows up only after the looper has run, so the test waits for the container's
        // single child before looking inside it.
        Host.waitFor(() -> container.getChildCount() == 1);
        assertNotNull(container.findViewById(R.id.native_ad_call_to_action));
        assertEquals(1, ((ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    /** The three apps of stubs/www's ad-source answer, with names and icons, in order. */
    private static void assertAppsListed(AbsListView view) {
        // Waits for three visible rows and for the last icon to be decoded, because the rows fill
        // only after the network answer and the names are read right after.
        Host.waitFor(() -> view.getVisibility() == View.VISIBLE && view.getChildCount() == 3
                && ((ImageView) view.getChildAt(2).findViewById(R.id.iv_app_icon)).getDrawable() != null);
        assertEquals("Hair Styles", ((TextView) view.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Makeup Tips", ((TextView) view.getChildAt(2).findViewById(R.id.tv_app_name)).getText().toString());
    }
}
