package com.torlera.recipe.model;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * A recipe of the feed, read from its JSON by Retrofit's Gson.
 */
public class Recipe {
    /**
     * Keys of the bundle made by toBundle, which RecipeDetailActivity reads.
     */
    public static final String NAME = "name";
    public static final String PHOTO = "photo";

    private String name;
    private String photo;
    private List<String> category;
    private String video;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * @return the recipe's category codes, empty when the feed gives none.
     */
    public List<String> getCategory() {
        return category == null ? Collections.<String>emptyList() : category;
    }

    /**
     * @return the address of the recipe's video, or null when it has none.
     */
    public String getVideo() {
        return video;
    }

    /**
     * @return what the detail screen shows, under NAME and PHOTO.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(NAME, name);
        bundle.putString(PHOTO, photo);
        return bundle;
    }
}
