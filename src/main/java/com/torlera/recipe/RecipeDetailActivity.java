/*
 * Shows one recipe from the bundle the list screen puts in its intent. The name becomes the title
 * and fills the name view, and Picasso loads the photo URL into the image view. The interstitial
 * held by AdManager is shown only if it has already loaded.
 */
package com.torlera.recipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.torlera.recipe.model.Recipe;

/**
 * An activity showing the recipe that RecipeListActivity passed under RECIPE_BUNDLE.
 */
public class RecipeDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list row's layout is reused, so the name and photo views are found by the row's ids.
        setContentView(R.layout.recipe_listitem);

        Bundle recipe = getIntent().getBundleExtra(RecipeListActivity.RECIPE_BUNDLE);
        setTitle(recipe.getString(Recipe.NAME));
        ((TextView) findViewById(R.id.tvRecipeName)).setText(recipe.getString(Recipe.NAME));
        Picasso.with(this)
                .load(recipe.getString(Recipe.PHOTO))
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) findViewById(R.id.ivRecipeImage));

        // Show the interstitial that RecipeListActivity created, once it has loaded.
        InterstitialAd interstitialAd = AdManager.getAd();
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
