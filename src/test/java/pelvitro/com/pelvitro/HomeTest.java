/*
 * Robolectric tests on a fixed screen size that start the app, wait for the Home slider and
 * category grid to fill from the server replies, then click slides, grid cells and search results
 * and check which activity each starts. Every test begins with launchHome. It requires the
 * launched activity to be Home, with three slider pages and three laid-out grid cells. The slide
 * helper finds a slider page by its horizontal offset, so a test can click a given position
 * whatever the pager's child order.
 */
package pelvitro.com.pelvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pelvitro.com.pelvitro.TestSupport.click;
import static pelvitro.com.pelvitro.TestSupport.launch;
import static pelvitro.com.pelvitro.TestSupport.nextStarted;
import static pelvitro.com.pelvitro.TestSupport.open;
import static pelvitro.com.pelvitro.TestSupport.waitFor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1 start, J23 slider, J24 categories, J11 search, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {

    /**
     * Both counts must reach 3. An adapter count alone does not mean the grid has created its
     * cells, and categoryGridShowsNamesAndImages reads those cells with getChildAt.
     */
    static Home launchHome() throws Exception {
        Activity start = launch();
        assertTrue(start instanceof Home);
        Home home = (Home) start;
        waitFor("slides and categories", () -> home.viewPager.getAdapter() != null
                && home.viewPager.getAdapter().getCount() == 3 && home.gridView.getChildCount() == 3);
        return home;
    }

    /** The slider's page for a position, once it is laid out: pages stand one width apart. */
    private static View slide(ViewPager pager, int position) throws Exception {
        // A one-element array carries the found page out of the lambda, because a lambda can only
        // capture effectively final locals.
        View[] page = new View[1];
        waitFor("slide " + position, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Pages are matched by left edge rather than by child index. For a pager W pixels
                // wide, position 2 is the child whose left is 2W.
                if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            // If several children share the offset, the last one scanned wins. The condition stays
            // false until a page at that offset has been laid out.
            return page[0] != null;
        });
        return page[0];
    }

    @Test
    public void launcherOpensHomeWithTheServersSlidesAndCategories() throws Exception {
        Home home = launchHome();
        ImageView first = slide(home.viewPager, 0).findViewById(R.id.imageview);
        waitFor("the first slide's image", () -> first.getDrawable() != null);
    }

    @Test
    public void secondSlideOpensNewArrivalOthersOpenCategories() throws Exception {
        Home home = launchHome();
        // Position 1 is expected to start NewArrival, while positions 0 and 2 start
        // ProductCategory.
        slide(home.viewPager, 1).performClick();
        nextStarted(home, NewArrival.class);
        slide(home.viewPager, 0).performClick();
        // The ProductCategory intent from slide 0 is also opened, to check that screen can start
        // from the intent Home built.
        open(ProductCategory.class, nextStarted(home, ProductCategory.class));
        // With the pager's default offscreen limit of one, page 2 exists only once the current
        // item is near it. Jumping without animation avoids waiting for a scroll.
        home.viewPager.setCurrentItem(2, false);
        slide(home.viewPager, 2).performClick();
        nextStarted(home, ProductCategory.class);
    }

    @Test
    public void categoryGridShowsNamesAndImages() throws Exception {
        Home home = launchHome();
        // The names and image slugs pair with grid positions by index, so cell 0 must be "Men"
        // with the ocean-breeze image.
        String[] names = {"Men", "Women", "Unisex"};
        String[] images = {"ocean-breeze", "rose-petal", "ocean-mist"};
        for (int i = 0; i < names.length; i++) {
            View cell = home.gridView.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.productname)).getText().toString());
            NetworkImageView image = cell.findViewById(R.id.productimage);
            // The image URL is checked on the adapter item. The NetworkImageView is then awaited
            // separately, because its drawable arrives only after the image load.
            assertEquals("https://perfumestore.example/images/" + images[i] + ".png",
                    ((Data) home.gridView.getAdapter().getItem(i)).getImgUrl2());
            waitFor("category image " + i, () -> image.getDrawable() != null);
        }
    }

    @Test
    public void searchFromHomeShowsMatchesAndOpensTheProduct() throws Exception {
        Home home = launchHome();
        click(home, R.id.searchbutton);
        Search search = open(Search.class, nextStarted(home, Search.class));
        SearchView searchView = search.findViewById(R.id.searchview);
        GridView grid = search.findViewById(R.id.gridview);

        // Submitting "ocean" must yield exactly two cells. The second is Ocean Mist, whose click
        // starts Product_detail with id "3".
        searchView.setQuery("ocean", true);
        waitFor("two results", () -> grid.getChildCount() == 2);
        View second = grid.getChildAt(1);
        assertEquals("Ocean Mist Body Spray", ((TextView) second.findViewById(R.id.productname)).getText().toString());
        grid.performItemClick(second, 1, 1);
        assertEquals("3", nextStarted(search, Product_detail.class).getStringExtra("id"));

        searchView.setQuery("no such scent", true);
        // Right after a query with no matches, the grid already counts zero, so the old results
        // are cleared before the reply arrives. The reply must then leave an empty adapter, not a
        // null one.
        assertEquals("old results left before the reply", 0, grid.getCount());
        waitFor("no results", () -> grid.getAdapter().getCount() == 0 && grid.getChildCount() == 0);
        assertNotNull(grid.getAdapter());
    }
}
