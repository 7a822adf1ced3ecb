/*
 * Drives the app's screens under Robolectric against a local HTTP feed server started before each
 * test, and checks what they show and which intents they start. Feed replies and Picasso's loads
 * finish on other threads. For that reason the helpers alternate short real sleeps with idling the
 * main looper, and waitFor repeats this until a condition holds or 300 rounds pass. Lists are read
 * through the framework list id, and photos through the colour of their top-left pixel.
 */
package com.torlera.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlera.recipe.model.Recipe;
import com.torlera.recipe.stubs.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's jobs, run through its activities against the feed stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeAppTest {
    /**
     * The whole feed in the order the list shows it with no category chosen; the drawer's all
     * entry must give the same list.
     */
    static final List<String> ALL = Arrays.asList("Vegetable Pulao", "Chicken Curry", "Ragi Dosa",
            "Mango Smoothie", "Beans Poriyal", "Idli", "Cheese Sandwich", "Plain Rice");
    String feed;

    @Before
    public void startFeed() throws Exception {
        // Each test gets a fresh server on a free port, so feed holds a different base address
        // every time.
        feed = FeedServer.start();
        System.setProperty("recipe.api.url", feed);
    }

    /** Gives the feed's and Picasso's threads a moment, then runs what they posted to the main looper. */
    static void waitRound() throws InterruptedException {
        // The real sleep lets the other threads finish. idleFor then runs what they posted and
        // moves the looper's clock 50 ms ahead, so delayed messages due in that time also run.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, about 6 seconds of real sleep plus the idling; a condition that
        // already holds costs no wait.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            waitRound();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the list of the current fragment and returns the names it shows. */
    static List<String> shownNames(RecipeListActivity activity) throws InterruptedException {
        // Both checks are needed, since the list view may not exist until the fragment's view is
        // made, and the adapter appears only after the feed reply.
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getCount(); i++) {
            // Names come from the adapter's Recipe items, so no row needs to be laid out.
            names.add(((Recipe) list(activity).getItemAtPosition(i)).getName());
        }
        return names;
    }

    static ListView list(android.app.Activity activity) {
        return activity.findViewById(android.R.id.list);
    }

    static int colourOf(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Gives TRANSPARENT for any drawable that is not a bitmap, so waitFor keeps polling until
        // a bitmap with the expected pixel is in place.
        return drawable instanceof BitmapDrawable
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : Color.TRANSPARENT;
    }

    static void choose(RecipeListActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Acts as a tap on the drawer entry; idle runs the work the selection posted, but the new
        // feed reply still needs waitFor.
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(ListView list, int position) throws InterruptedException {
        // performItemClick needs the child view at that position, which exists only once the list
        // has laid out that many rows.
        waitFor(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void startShowsTheWholeFeedWithPhotosAndAds() throws Exception {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();

        assertEquals(ALL, shownNames(activity));
        waitFor(() -> list(activity).getChildCount() > 0);
        TextView name = list(activity).getChildAt(0).findViewById(R.id.tvRecipeName);
        ImageView photo = list(activity).getChildAt(0).findViewById(R.id.ivRecipeImage);
        assertEquals("Vegetable Pulao", name.getText().toString());
        // The expected top-left pixel of the first row's served photo, reached once Picasso has
        // loaded it.
        waitFor(() -> colourOf(photo) == Color.rgb(0x43, 0xA0, 0x47));
        // By the time its feed is shown, the list screen must have asked the shared interstitial
        // to load.
        assertTrue(AdManager.getAd().isLoaded());
    }

    @Test
    public void drawerFiltersByCategory() throws Exception {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        shownNames(activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation toggle is an ImageButton child, and clicking it opens the
            // drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // no renderer draws here: computeScroll moves the drawer as each frame would
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // Each menu id is paired with the names it must show. navigation_item_c and
        // navigation_item_nv both give only Chicken Curry, and the all entry restores the full
        // feed.
        Object[][] categories = {
                {R.id.navigation_item_v, Arrays.asList("Vegetable Pulao")},
                {R.id.navigation_item_nv, Arrays.asList("Chicken Curry")},
                {R.id.navigation_item_h, Arrays.asList("Ragi Dosa")},
                {R.id.navigation_item_s, Arrays.asList("Mango Smoothie")},
                {R.id.navigation_item_c, Arrays.asList("Chicken Curry")},
                {R.id.navigation_item_p, Arrays.asList("Beans Poriyal")},
                {R.id.navigation_item_b, Arrays.asList("Idli")},
                {R.id.navigation_item_kl, Arrays.asList("Cheese Sandwich")},
                {R.id.navigation_item_all, ALL}};
        for (Object[] category : categories) {
            choose(activity, (Integer) category[0]);
            assertEquals(category[1], shownNames(activity));
        }

        // a category chosen before the feed of the one chosen just before it arrives
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Not idled, so this list's feed request is still in flight when the next category is
        // chosen.
        navigation.getMenu().performIdentifierAction(R.id.navigation_item_v, 0);
        choose(activity, R.id.navigation_item_nv);
        // Only the later choice may show, even though both requests get answered.
        assertEquals(Arrays.asList("Chicken Curry"), shownNames(activity));
        // time for the feed of the list that has gone
        for (int i = 0; i < 10; i++) {
            waitRound();
        }

        // the list's view made again on the same fragment, as on a return from the back stack
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.myContainer);
        ListAdapter before = list(activity).getAdapter();
        // commitNow runs each step at once. Detach then attach rebuilds the view on the same
        // fragment, and the rebuilt list must still show the last category.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        // Waiting for a different adapter instance makes sure the names below come from the
        // rebuilt view.
        waitFor(() -> list(activity).getAdapter() != before);
        assertEquals(Arrays.asList("Chicken Curry"), shownNames(activity));
        waitFor(() -> {
            drawer.computeScroll();
            // Choosing a category must also close the drawer, and isDrawerVisible stays true until
            // the closing slide ends.
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        shownNames(activity);
        choose(activity, R.id.navigation_item_c);
        shownNames(activity);
        tapRow(list(activity), 0);

        // Robolectric records started intents instead of launching them, so the detail screen is
        // built below from the captured intent.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle recipe = detail.getBundleExtra(RecipeListActivity.RECIPE_BUNDLE);
        assertEquals("Chicken Curry", recipe.getString(Recipe.NAME));
        // The base is part of the URL because the server writes its own address over the feed's
        // {base} marker.
        assertEquals(feed + "/photos/chicken-curry.png", recipe.getString(Recipe.PHOTO));

        RecipeDetailActivity shown = Robolectric.buildActivity(RecipeDetailActivity.class, detail).setup().get();
        assertEquals("Chicken Curry", shown.getTitle().toString());
        assertEquals("Chicken Curry", ((TextView) shown.findViewById(R.id.tvRecipeName)).getText().toString());
        ImageView photo = shown.findViewById(R.id.ivRecipeImage);
        waitFor(() -> colourOf(photo) == Color.rgb(0xC6, 0x28, 0x28));
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(MenuItemCompat.getActionProvider(toolbar.getMenu().findItem(R.id.menu_item_share))
                instanceof ShareActionProvider);

        // the provider keeps its intent in the package-private ActivityChooserModel of its history file
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        // get is static, hence the null receiver; it returns the model for the default history
        // file that ShareActionProvider uses.
        Intent intent = (Intent) getIntent.invoke(
                get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(RecipeListActivity.PLAYSTORE_URL, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recreationKeepsTheChosenCategory() throws Exception {
        ActivityController<RecipeListActivity> controller =
                Robolectric.buildActivity(RecipeListActivity.class).setup();
        shownNames(controller.get());
        choose(controller.get(), R.id.navigation_item_kl);
        shownNames(controller.get());

        // Destroys the activity and rebuilds it from its saved state.
        RecipeListActivity recreated = controller.recreate().get();
        NavigationView navigation = recreated.findViewById(R.id.navigation_view);
        assertTrue(navigation.getMenu().findItem(R.id.navigation_item_kl).isChecked());
        assertEquals(Arrays.asList("Cheese Sandwich"), shownNames(recreated));
        // Exactly one fragment means the restored fragment was not joined by a newly added second
        // one.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void videoEntryListsTheRecipesWithAVideo() throws Exception {
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        choose(activity, R.id.navigation_item_vdo);
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());

        VideoListActivity videoList = Robolectric.buildActivity(VideoListActivity.class, videos).setup().get();
        waitFor(() -> list(videoList).getAdapter() != null);
        // Only two feed recipes have a video address; Mango Smoothie is the second in feed order.
        assertEquals(2, list(videoList).getCount());
        assertEquals("Mango Smoothie", ((Recipe) list(videoList).getItemAtPosition(1)).getName());
        tapRow(list(videoList), 1);

        Intent video = shadowOf(videoList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://videos.example/mango-smoothie"), video.getData());
    }

    @Test
    public void aFailingFeedLeavesTheListsEmpty() throws Exception {
        // Overrides the base set by startFeed. The server answers 404 for any path that is neither
        // the exact feed path nor a file under stubs/feed.
        System.setProperty("recipe.api.url", feed + "/missing");
        RecipeListActivity activity = Robolectric.buildActivity(RecipeListActivity.class).setup().get();
        VideoListActivity videoList = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Fifty rounds give the failing replies time to arrive before the empty lists are checked.
        for (int i = 0; i < 50; i++) {
            waitRound();
        }
        assertNull(list(activity).getAdapter());
        assertNull(list(videoList).getAdapter());
        // A failure must neither show a list nor close either screen.
        assertFalse(activity.isFinishing() || videoList.isFinishing());
    }
}
