package com.torlera.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.torlera.recipe.model.Recipe;

/**
 * An activity representing a list of Recipes. When an item is touched,
 * it leads to a {@link com.torlera.recipe.RecipeDetailActivity}
 * representing item details.
 * <p/>
 * The list of items is a {@link com.torlera.recipe.RecipeListFragment}.
 * <p/>
 * This activity also implements the required
 * {@link com.torlera.recipe.RecipeListFragment.Callbacks} interface
 * to listen for item selections.
 */
public class RecipeListActivity extends AppCompatActivity
        implements RecipeListFragment.Callbacks {
    private Toolbar mToolbar;
    private ShareActionProvider mShareActionProvider;
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private DrawerLayout mDrawerLayout;
    /**
     * Index of the chosen drawer entry, 0 to 8. It is saved under STATE_SELECTED_POSITION and used
     * as a menu index in onRestoreInstanceState.
     */
    private int mCurrentSelectedPosition;
    private boolean mFromSavedInstanceState;

    /**
     * Key under which the selected recipe's bundle is passed to RecipeDetailActivity.
     */
    public static final String RECIPE_BUNDLE = "RECIPE_BUNDLE";
    public static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.torlera.recipe";
    /**
     * NavigationView is used for displaying the categories
     **/
    NavigationView mNavigationView;

    /**
     * Override the OnCreate activity and creates the RecipeList fragment.
     * It takes the extra bundle from the intent.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_app_bar);

        // Load Admob App code
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // bind the AdView and initialize a Ad request.
        AdView adView = findViewById(R.id.adListView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Create the interstitial ad.
        AdManager.createAd(this);

        // Must run before setUpNavDrawer, which only installs the drawer icon when a toolbar was
        // found and set as the action bar.
        setUpToolbar();

        // Assigned before the listeners that open and close the drawer are installed.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        setUpNavDrawer();

        mNavigationView = findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                menuItem.setChecked(true);
                // The codes passed to setUpFragment must match the case labels in
                // RecipeListFragment.updateDisplay. An unknown code there shows all recipes.
                switch (menuItem.getItemId()) {
                    case R.id.navigation_item_all:
                        mCurrentSelectedPosition = 0;
                        setUpFragment("all");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_v:
                        mCurrentSelectedPosition = 1;
                        setUpFragment("v");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_nv:
                        mCurrentSelectedPosition = 2;

                        setUpFragment("nv");
                        mDrawerLayout.closeDrawers();
                        break;

                    case R.id.navigation_item_h:
                        mCurrentSelectedPosition = 3;
                        setUpFragment("h");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_s:
                        mCurrentSelectedPosition = 4;

                        setUpFragment("s");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_c:
                        mCurrentSelectedPosition = 5;

                        setUpFragment("c");
                        mDrawerLayout.closeDrawers();
                        break;
                    // Opens a separate activity. The selected position is not changed and the
                    // drawer is not closed.
                    case R.id.navigation_item_vdo:
                        startActivity(new Intent(getApplicationContext(), VideoListActivity.class));
                        break;
                    case R.id.navigation_item_p:
                        mCurrentSelectedPosition = 6;
                        setUpFragment("p");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_b:
                        mCurrentSelectedPosition = 7;
                        setUpFragment("b");
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_kl:
                        mCurrentSelectedPosition = 8;
                        setUpFragment("kl");
                        mDrawerLayout.closeDrawers();
                        break;
                    default:
                        mDrawerLayout.closeDrawers();
                        break;

                }
                // Returning true shows the tapped item as the selected one.
                return true;
            }
        });


        // The list fragment is only set up when this layout has the myContainer view.
        if (findViewById(R.id.myContainer) != null) {

            // On recreation the fragment manager restores the existing fragment itself, so only
            // the position is read here. Adding another fragment would stack a second list.
            if (savedInstanceState != null) {
                mCurrentSelectedPosition = savedInstanceState
                        .getInt(STATE_SELECTED_POSITION);
                mFromSavedInstanceState = true;

            }
            else {
                // create a new Fragment to be placed in the activity layout

                RecipeListFragment firstFragment = new RecipeListFragment();

                // In case this activity was started with special instructions from an
                // Intent, pass the Intent's extras to the fragment as arguments
                firstFragment.setArguments(getIntent().getExtras());

                // Add the fragment to the 'myContainer' layout
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.myContainer, firstFragment).commit();
            }
        }
    }

    private void setUpToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setTitle(getTitle());
        }
    }
    private void setUpNavDrawer() {
        if (mToolbar != null) {
            // Not null here, because setSupportActionBar ran with this same toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.mipmap.ic_menu);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
    }


    /**
     * This function is used to create the menu on start and sets up the Share menu item.
     * @param menu Current menu object of the RecipeListActivity
     * @return always true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);
        mShareActionProvider
                = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // Set up the ShareActionProvider's default share intent.
        if (mShareActionProvider != null) {
            // The share action sends the store link as plain text.
            mShareActionProvider.setShareIntent(createShareIntent());
        }

        return true;
    }


    /** Return the sharing Intent. */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, PLAYSTORE_URL);
        return shareIntent;
    }

    /**
     * This function is used to set up the RecipeListFragment based on the categogy value.
     * @param category Set to null if need to display all my recipes.
     */
    public void setUpFragment(String category) {
        // Create fragment and give it an argument specifying the category it should show
        Bundle bundle = new Bundle();
        // RecipeListFragment reads this key in onCreateView. A null or empty value keeps its
        // default of "all".
        bundle.putString("category", category);

        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(bundle);

        // Replaces the current list without adding to the back stack, so Back does not return to
        // the previous category.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.myContainer, fragment).commit();
    }

    /**
     * Save the selected navigation position so it can be restored later.
     * @param outState Bundle to save the states
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing value falls back to 0, the "all" entry.
        mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, 0);

        Menu menu = mNavigationView.getMenu();
        // The saved value is used directly as a menu index, so it must stay below the menu's item
        // count.
        menu.getItem(mCurrentSelectedPosition).setChecked(true);
    }

    /**
     * Callback method from {@link RecipeListFragment.Callbacks}
     * indicating that the given recipe was selected.
     */
    @Override
    public void onItemSelected(Recipe recipe) {
        // The recipe travels as a bundle under RECIPE_BUNDLE.
        Intent detailIntent = new Intent(this, RecipeDetailActivity.class);
        detailIntent.putExtra(RECIPE_BUNDLE, recipe.toBundle());
        startActivity(detailIntent);
    }
}
