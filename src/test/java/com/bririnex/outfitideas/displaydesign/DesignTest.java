/*
 * Each test repeats what a user does: launch the app, press Start, wait for the grid, then tap a
 * cell and follow into DetailActivity. The checks for ad placement, the interstitial and sharing
 * are the ones in Host that the favourite screens also use. The other tests cover paging with the
 * arrows, the favourite heart stored through PrefUtil, and a detail screen whose list fetch fails.
 */
package com.bririnex.outfitideas.displaydesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririnex.outfitideas.Host;
import com.bririnex.outfitideas.MainActivity;
import com.bririnex.outfitideas.PrefUtil;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.SpacePhoto;
import com.bririnex.outfitideas.Utils;
import com.bririnex.outfitideas.designlist.DesignListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Arrays;

/** Home, Start, the design list and the design detail, against stubs/www's ten designs. */
@RunWith(RobolectricTestRunner.class)
public class DesignTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void listsTheDesignsWithAnAdCellAfterEveryFourthAndOpensOne() throws Exception {
        DesignListActivity list = openList();
        RecyclerView grid = list.findViewById(R.id.rv_images);

        // DesignListActivity's fetch sets Utils.jsonResponse, so once the grid shows, the ten stub
        // designs must be there.
        assertEquals(10, Utils.jsonResponse.getJSONArray("data").length());
        View first = Host.cell(grid, 0);
        // Waits until the cell's progress view is gone before checking that its image has a
        // drawable.
        Host.waitFor(() -> first.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) first.findViewById(R.id.iv_photo)).getDrawable());
        Host.assertAdCellAfterEveryFourth(grid);
        // Position 9 is the second ad cell (9 % 5 == 4); a title view appearing inside it shows a
        // native ad was bound there.
        ViewGroup adCell = (ViewGroup) Host.cell(grid, 9).findViewById(R.id.native_ad_container);
        Host.waitFor(() -> adCell.findViewById(R.id.native_ad_title) != null);

        Host.cell(grid, 5).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the grid position, 5, which still counts the ad cell at 4, together
        // with the tapped photo.
        assertEquals(5, intent.getIntExtra(DetailActivity.EXTRA_SPACE_PHOTO_INDEX, -1));
        assertEquals("outfit5.png", intent.<SpacePhoto>getParcelableExtra(DetailActivity.EXTRA_SPACE_PHOTO).getUrl());
    }

    @Test
    public void opensTheTappedDesignWithTheAdCellsLeftOut() {
        // The pager skips ad cells. Grid 0 gives page 0. Grid 10 has ads at 4 and 9 before it, so
        // it gives 10 − 2 = 8. Grid 5 has one ad before it, so it gives 4.
        assertEquals(0, pager(openDetail(0)).getCurrentItem());
        assertEquals(8, pager(openDetail(10)).getCurrentItem());
        ViewPager pager = pager(openDetail(5));
        assertEquals(4, pager.getCurrentItem());
        Host.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void pagesWithTheArrowsAndHidesThemAtTheEnds() {
        DetailActivity detail = openDetail(10);
        View prev = detail.findViewById(R.id.btn_prev);
        View next = detail.findViewById(R.id.btn_next);

        // Page 9 is the last of ten pages, so next hides there; going back to 8 shows it again.
        next.performClick();
        assertEquals(9, pager(detail).getCurrentItem());
        assertEquals(View.INVISIBLE, next.getVisibility());
        prev.performClick();
        assertEquals(8, pager(detail).getCurrentItem());
        assertEquals(View.VISIBLE, next.getVisibility());

        // On the first page it is prev that hides, and it shows again once the pager moves past
        // page 0.
        detail = openDetail(0);
        prev = detail.findViewById(R.id.btn_prev);
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals(0, pager(detail).getCurrentItem());
        assertEquals(View.INVISIBLE, prev.getVisibility());
    }

    @Test
    public void ignoresTapsWhenTheDetailCouldNotFetchTheList() throws Exception {
        DesignListActivity list = openList();
        // Deleting the stub list after the grid has loaded makes only the detail screen's own
        // fetch fail.
        Files.delete(Host.ROOT.resolve("designs/list.json"));
        Host.cell(list.findViewById(R.id.rv_images), 5).performClick();
        DetailActivity detail = Host.follow(list);
        // Waits for the loading dialog to close, so the failed fetch has finished before the
        // buttons are tried.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        for (int id : new int[] {R.id.btn_next, R.id.btn_share, R.id.ivfavorite}) {
            detail.findViewById(id).performClick();
        }
        // With no list, the taps must change nothing: the pager has no adapter and no favourites
        // are saved.
        assertNull(pager(detail).getAdapter());
        assertNull(new PrefUtil(detail).getArrayList(Utils.PREF_FAVORITE_LIST));
    }

    @Test
    public void triesTheInterstitialOnEverySixthPageChange() {
        Host.assertInterstitialOnSixthPageChange(openDetail(0));
    }

    @Test
    public void keepsFavouritesAndShowsTheRightHeartOnEachPage() {
        DetailActivity detail = openDetail(5);
        PrefUtil prefUtil = new PrefUtil(detail);
        assertNull(prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST));
        assertHeart(detail, false);

        // Tapping the outline heart saves the current page's image name. Paging away and back
        // shows the heart follows each page, and a fresh DetailActivity reads it back from
        // preferences.
        detail.findViewById(R.id.ivfavorite).performClick();
        assertEquals(Arrays.asList("outfit5.png"), prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST));
        assertHeart(detail, true);
        detail.findViewById(R.id.btn_next).performClick();
        assertHeart(detail, false);
        detail.findViewById(R.id.btn_prev).performClick();
        assertHeart(detail, true);

        detail = openDetail(5);
        assertHeart(detail, true);
        detail.findViewById(R.id.ivunfavorite).performClick();
        // After unfavouriting, the saved list is empty rather than null, because the key was
        // written once.
        assertEquals(Arrays.asList(), prefUtil.getArrayList(Utils.PREF_FAVORITE_LIST));
        assertHeart(detail, false);
    }

    @Test
    public void sharesThePageImageAsAPng() {
        Host.assertSharesThePage(openDetail(5));
    }

    private static void assertHeart(DetailActivity detail, boolean favourite) {
        assertEquals(favourite ? View.GONE : View.VISIBLE, detail.findViewById(R.id.ivfavorite).getVisibility());
        assertEquals(favourite ? View.VISIBLE : View.GONE, detail.findViewById(R.id.ivunfavorite).getVisibility());
    }

    private static DesignListActivity openList() {
        MainActivity main = Host.launchApp();
        main.findViewById(R.id.btn_start).performClick();
        DesignListActivity list = Host.follow(main);
        RecyclerView grid = list.findViewById(R.id.rv_images);
        // Twelve cells means ten designs plus an ad after every four photos, at positions 4 and 9.
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
        return list;
    }

    /** Opens the design list and taps the cell at index. */
    private static DetailActivity openDetail(int index) {
        DesignListActivity list = openList();
        Host.cell(list.findViewById(R.id.rv_images), index).performClick();
        DetailActivity detail = Host.follow(list);
        // DetailActivity sets the pager's adapter only once it has the list, so each test starts
        // after that.
        Host.waitFor(() -> pager(detail).getAdapter() != null);
        return detail;
    }

    private static ViewPager pager(DetailActivity detail) {
        return detail.findViewById(R.id.view_pager_for_gallary);
    }
}
