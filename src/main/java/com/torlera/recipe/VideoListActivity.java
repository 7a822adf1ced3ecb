/*
 * Lists only the feed recipes that carry a video. The feed is fetched once in onCreate, and
 * recipes whose video address is null or empty are dropped. The rest are copied into videoRecipes,
 * and that same list backs the adapter, so a tapped row's position indexes straight into it to
 * build an ACTION_VIEW intent for the video address.
 */
package com.torlera.recipe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlera.recipe.model.Recipe;
import com.torlera.recipe.service.APIService;
import com.torlera.recipe.service.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * An activity listing the recipes of the feed that have a video. Touching one opens its video.
 */
public class VideoListActivity extends AppCompatActivity {
    /**
     * Backs the adapter, so its positions match the rows; it stays empty when the feed fails.
     */
    List<Recipe> videoRecipes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recipe_list);

        final ListView listView = findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(videoRecipes.get(position).getVideo())));
            }
        });

        APIService service = RestClient.createService(APIService.class, this);
        service.getFeed(new Callback<List<Recipe>>() {
            @Override
            public void success(List<Recipe> feed, Response response) {
                for (Recipe r : feed) {
                    // isEmpty covers both null and "", so a recipe without a video field is
                    // skipped.
                    if (!TextUtils.isEmpty(r.getVideo())) {
                        videoRecipes.add(r);
                    }
                }
                listView.setAdapter(new RecipeArrayAdapter(VideoListActivity.this,
                        R.layout.recipe_listitem, videoRecipes));
            }

            // Nothing is done on failure, so the list keeps no adapter and shows nothing.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
