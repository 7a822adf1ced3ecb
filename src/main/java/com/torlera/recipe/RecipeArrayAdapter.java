package com.torlera.recipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlera.recipe.model.Recipe;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This is the array adapter class for binding the ListItem with the Recipe objects.
 */
public class RecipeArrayAdapter extends ArrayAdapter<Recipe> {
    private Context context;
    private List<Recipe> objects;

    /**
     * This is the constructor of the RecipeArrayAdapter class.
     * @param context Context of the class from which it is called.
     * @param resource Resource ID of the layout which is the item will be shown.
     * @param objects List of object of type Recipe.
     */
    public RecipeArrayAdapter(Context context, int resource, List<Recipe> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    /**
     * Override the get view function to customize the display of ListItem from the ListItem.xml
     * @param position The position of the particular element in the ListItem need to be displayed.
     * @param convertView The convert view.
     * @param parent The group which hold the listitem's parent.
     * @return The view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the same list that was handed to the superclass, so this lookup and the
        // adapter's count agree as long as the list is only changed in place.
        Recipe rowItem = objects.get(position);
        View rowView = convertView;
        // A recycled row already carries its ViewHolder tag. Only new rows are inflated and
        // tagged, so findViewById runs once per row view.
        if(rowView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params on the item layout's root are not
            // applied.
            rowView = inflater.inflate(R.layout.recipe_listitem, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text  = rowView.findViewById(R.id.tvRecipeName);
            viewHolder.image = rowView.findViewById(R.id.ivRecipeImage);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder)rowView.getTag();
        // The Picasso library is used to load the image from the recipe's photo URL.
        holder.text.setText(rowItem.getName());
        // Picasso cancels any earlier request for the same ImageView, so a recycled row does not
        // end up with the previous item's photo. The placeholder shows until the load completes.
        Picasso.with(context)
                .load(rowItem.getPhoto())
                .fit()
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.image);
        return rowView;
    }

    /**
     * The static class to hold the ListItem.
     */
    static class ViewHolder {
        public TextView text;
        public ImageView image;
    }
}
