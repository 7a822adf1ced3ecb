package com.torlera.recipe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * A list fragment representing a list of Recipes. List items can be given an
 * 'activated' state upon selection.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class RecipeListFragment extends ListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * Host activity, set in onAttach. onListItemClick relies on it being set.
     */
    private Callbacks mCallbacks;

    /**
     * Created in onCreate, before onCreateView calls getFeed on it.
     */
    APIService service = null;
    /**
     * recipes is replaced by the fetched feed. The category lists are emptied and filled from it
     * on each fetch, and a recipe with several codes appears in several lists.
     */
    List<Recipe> recipes = new ArrayList<>();
    List<Recipe> vegRecipes = new ArrayList<>();
    List<Recipe> nonVegRecipes = new ArrayList<>();
    List<Recipe> healthRecipes = new ArrayList<>();
    List<Recipe> curryRecipes = new ArrayList<>();
    List<Recipe> breakfastRecipes = new ArrayList<>();
    List<Recipe> kidsRecipes = new ArrayList<>();
    List<Recipe> poriyalRecipes = new ArrayList<>();
    List<Recipe> smoothieRecipes = new ArrayList<>();

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * in the RecipeListActivity, it will set up the detail view.
         */
        public void onItemSelected(Recipe recipe);
    }

    /**
     * Matches no case label, so the default branch in updateDisplay and onListItemClick uses the
     * full list.
     */
    private String mCategory = "all";
    private int mActivatedPosition = ListView.INVALID_POSITION;

    /**
     * When the fragment is created first time.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the web service used to get all recipes.
        service = RestClient.createService(APIService.class, getContext());
    }

    /**
     * This function is used to desply the list based on the categogy.
     * @param category an unknown category displays all recipes.
     */
    protected void updateDisplay(String category) {

        // Switching on a null string throws. mCategory is only ever replaced by a non-empty
        // string, so it is never null here.
        switch (category) {
            case "v":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, vegRecipes));
                break;
            case "nv":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, nonVegRecipes));
                break;
            case "h":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, healthRecipes));
                break;
            case "s":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, smoothieRecipes));
                break;
            case "c":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, curryRecipes));
                break;
            case "p":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, poriyalRecipes));
                break;
            case "b":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, breakfastRecipes));
                break;
            case "kl":
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, kidsRecipes));
                break;
            default:
                setListAdapter(new RecipeArrayAdapter(getActivity(),
                        R.layout.recipe_listitem, recipes));
        }
    }


    /**
     * when the Fragment view is created, it will call the API service via Retrofit and create the recipe list based on the request category.
     * @param inflater layout inflater
     * @param container view group
     * @param savedInstanceState - bundle
     * @return returns the root view of the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a non-null, non-empty category argument replaces the default.
        if (getArguments() != null && getArguments().getString("category") != null  && !getArguments().getString("category").isEmpty()) {
            mCategory = getArguments().getString("category");
        }
        View rootView = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        // The feed arrives asynchronously. The list stays without an adapter until success runs.
        service.getFeed(new Callback<List<Recipe>>() {
            @Override
            public void success(List<Recipe> feed, Response response) {
                // The user may have left this list before the feed arrived.
                if (getActivity() == null) {
                    return;
                }

                // The default branch then shows the feed in the server's order.
                recipes = feed;

                //Category data filtering, from empty lists when the view is made again
                vegRecipes.clear();
                nonVegRecipes.clear();
                healthRecipes.clear();
                smoothieRecipes.clear();
                curryRecipes.clear();
                poriyalRecipes.clear();
                breakfastRecipes.clear();
                kidsRecipes.clear();
                for (Recipe r : recipes){
                    // getCategory must not return null. Codes with no case label are ignored.
                    for(String c : r.getCategory()){
                        switch (c)
                        {
                            case "v":
                                vegRecipes.add(r);
                                break;
                            case "nv":
                                nonVegRecipes.add(r);
                                break;
                            case "h":
                                healthRecipes.add(r);
                                break;
                            case "s":
                                smoothieRecipes.add(r);
                                break;
                            case "c":
                                curryRecipes.add(r);
                                break;
                            case "p":
                                poriyalRecipes.add(r);
                                break;
                            case "b":
                                breakfastRecipes.add(r);
                                break;
                            case "kl":
                                kidsRecipes.add(r);
                                break;
                        }
                    }
                }

                // The adapter is built only after filtering, so the chosen list is already filled
                // when it is bound.
                updateDisplay(mCategory);
            }

            @Override
            public void failure(RetrofitError error) {

            }

        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            // Done here rather than in onCreate because setActivatedPosition needs the list view
            // to exist.
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    /**
     * Attach the activity during start time.
     * @param activity passed  activity (i.e) Recipe List activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            // Fails at attach time, so onListItemClick can call the callback without a type check.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }


    /**
     * When the list view is clicked, it will create the recipe object and call the activity to display the recipe details through bundle extra.
     * @param listView listview view of the listitem
     * @param view View of the listitem that has been clicked.
     * @param position position of the element in the list. Just a number
     * @param id id of the element in the list.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        mActivatedPosition = position;

        // position indexes the list that updateDisplay bound for mCategory, so these cases must
        // mirror updateDisplay's cases.
        Recipe recipe;
        // Call the callback interface of the recipe activity to display the recipe.
        switch (mCategory) {
            case "v":
                recipe = vegRecipes.get(position);
                break;
            case "nv":
                recipe = nonVegRecipes.get(position);
                break;
            case "h":
                recipe = healthRecipes.get(position);
                break;
            case "s":
                recipe = smoothieRecipes.get(position);
                break;
            case "c":
                recipe = curryRecipes.get(position);
                break;
            case "p":
                recipe = poriyalRecipes.get(position);
                break;
            case "b":
                recipe = breakfastRecipes.get(position);
                break;
            case "kl":
                recipe = kidsRecipes.get(position);
                break;
            default:
                recipe = recipes.get(position);
                break;
        }

        mCallbacks.onItemSelected(recipe);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A position is saved only after an item has been clicked.
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            // INVALID_POSITION clears the previously checked item instead of checking a new one.
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }
}
