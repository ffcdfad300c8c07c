/*
 * Robolectric tests drive the app from the main screen's Favorite button into the favourites grid
 * and on to the detail pager. Each test that needs favourites first writes their names into
 * preferences with saveFavourites. openList then launches the app through Host and returns the
 * activity the button click leads to, and openDetail goes one step further by tapping a grid cell.
 * Host.start runs before every test.
 */
package com.bririnex.outfitideas.favoritedisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bririnex.outfitideas.Host;
import com.bririnex.outfitideas.MainActivity;
import com.bririnex.outfitideas.PrefUtil;
import com.bririnex.outfitideas.R;
import com.bririnex.outfitideas.Utils;
import com.bririnex.outfitideas.favoritelist.FavoriteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Home, Favorite, the favourites list and the favourite detail. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void listsNineFavouritesInElevenCellsAndOpensOne() {
        saveFavourites(9);
        FavoriteListActivity list = openList();
        RecyclerView grid = list.findViewById(R.id.rv_images);

        assertEquals(View.GONE, list.findViewById(R.id.tv_favotite).getVisibility());
        // Nine favourites plus two ad cells make eleven positions.
        assertEquals(11, grid.getAdapter().getItemCount());
        Host.assertAdCellAfterEveryFourth(grid);
        // Scrolled back to, the first ad cell shows an ad again, whichever holder it gets.
        ViewGroup adCell = (ViewGroup) Host.cell(grid, 4).findViewById(R.id.native_ad_container);
        Host.waitFor(() -> adCell.getChildCount() == 1);
        // Position 5 is the first favourite after the ad cell at 4, and the intent carries the
        // grid position 5, not a favourite index.
        Host.cell(grid, 5).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FavoritedetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra(FavoritedetailActivity.EXTRA_SPACE_PHOTO_INDEX, -1));
    }

    @Test
    public void saysSoWhenThereAreNoFavourites() {
        FavoriteListActivity list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_favotite).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_images).getVisibility());
    }

    @Test
    public void opensTheTappedFavouriteAndPagesWithTheArrows() {
        saveFavourites(9);
        // The pager index is the grid position minus the ad cells before it: 0 gives 0, 10 gives
        // 10 - 2 = 8, and 5 gives 5 - 1 = 4.
        assertEquals(0, pager(openDetail(0)).getCurrentItem());
        assertEquals(8, pager(openDetail(10)).getCurrentItem());

        FavoritedetailActivity detail = openDetail(5);
        assertEquals(4, pager(detail).getCurrentItem());
        // From page 4, prev moves to 3 and next returns to 4.
        detail.findViewById(R.id.btn_prev).performClick();
        assertEquals(3, pager(detail).getCurrentItem());
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals(4, pager(detail).getCurrentItem());
    }

    @Test
    public void sharesThePageImage() {
        saveFavourites(9);
        Host.assertSharesThePage(openDetail(5));
    }

    @Test
    public void triesTheInterstitialOnEverySixthPageChange() {
        saveFavourites(9);
        Host.assertInterstitialOnSixthPageChange(openDetail(0));
    }

    /** Saves stubs/www's first designs as favourites, as the design detail does. */
    private static void saveFavourites(int count) {
        // With count 9, the names run from outfit1.png to outfit9.png, numbered from 1.
        ArrayList<String> names = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            names.add("outfit" + i + ".png");
        }
        new PrefUtil(RuntimeEnvironment.getApplication()).saveArrayList(names, Utils.PREF_FAVORITE_LIST);
    }

    private static FavoriteListActivity openList() {
        MainActivity main = Host.launchApp();
        main.findViewById(R.id.btn_favorite).performClick();
        return Host.follow(main);
    }

    /** Opens the favourites list and taps the cell at index. */
    private static FavoritedetailActivity openDetail(int index) {
        FavoriteListActivity list = openList();
        // The index is a grid position, so ad cells count toward it.
        Host.cell(list.findViewById(R.id.rv_images), index).performClick();
        return Host.follow(list);
    }

    private static ViewPager pager(FavoritedetailActivity detail) {
        return detail.findViewById(R.id.view_pager_for_gallary);
    }
}
