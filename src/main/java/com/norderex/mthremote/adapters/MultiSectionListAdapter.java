package com.norderex.mthremote.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norderex.mthremote.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Nulls in the combined list mark section headers and the empty placeholder. Each non-empty
 * section is preceded by one null header.
 */
public abstract class MultiSectionListAdapter<T> extends ArrayAdapter<T> {
    private LayoutInflater inflater;
    private List<T> mFavorites;
    private List<T> mNonFavorites;

    public MultiSectionListAdapter(Context context, List<T> favorites, List<T> nonFavorites) {
        super(context, R.layout.list_item_basic, createCombinedList(favorites, nonFavorites));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFavorites = favorites;
        mNonFavorites = nonFavorites;
    }

    /**
     * Examples: favorites [a,b] and non-favorites [c] give [null,a,b,null,c]. Favorites [a] and an
     * empty non-favorites list give [null,a]. Both empty or null give [null,null], a header
     * followed by a placeholder.
     */
    private static <E> List<E> createCombinedList(List<E> favorites, List<E> nonFavorites) {
        List<E> combinedList = new ArrayList<E>();

        if (favorites != null && favorites.size() > 0) {
            // Add separator.
            combinedList.add(null);
            combinedList.addAll(favorites);
        }

        if ((nonFavorites != null && nonFavorites.size() > 0) || combinedList.size() == 0) {
            // Add separator.
            combinedList.add(null);
            if (nonFavorites != null) {
                combinedList.addAll(nonFavorites);
            }
        }

        // If we currently only have a separator, add an empty placeholder.
        if (combinedList.size() == 1) {
            combinedList.add(null);
        }

        return combinedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every row; convertView is never reused.
        View view = inflater.inflate(R.layout.list_item_basic, null);

        // A null at position 1 only comes from the [null,null] list, because any non-empty section
        // puts an item there. So position 1 means the placeholder, and any other null is a header.
        if (getItem(position) == null) {
            // Separator or placeholder item is being created.
            if (position == 1) {
                // No non-favorites items.  Fill in placeholder text.
                TextView nameTextView = (TextView) view.findViewById(R.id.item_name);
                nameTextView.setText(getEmptyName());
            } else {
                // Favorites/Non-Favorites section header.
                view = inflater.inflate(R.layout.list_item_basic_header, null);
                TextView textView = (TextView) view.findViewById(R.id.text);

                // Position 0 is the favorites header only when favorites exist. Otherwise it is
                // the non-favorites header.
                if (position == 0 && mFavorites != null && mFavorites.size() > 0) {
                    textView.setText(R.string.favorites_cap);
                } else {
                    textView.setText(getHeaderLabel());
                }
            }
        } else {
            // Regular list item.  Plug in the name of the item.
            TextView nameTextView = (TextView) view.findViewById(R.id.item_name);
            nameTextView.setText(getDisplayName(position));

            TextView nameTextViewInactive = (TextView) view.findViewById(R.id.item_name_inactive);
            nameTextViewInactive.setText(getDisplayName(position));

            // The root of list_item_basic must be a ViewSwitcher. Child 0 shows enabled items and
            // child 1 shows disabled ones.
            ViewSwitcher switcher = (ViewSwitcher) view;
            if (isEnabled(position)) {
                switcher.setDisplayedChild(0);
            } else {
                switcher.setDisplayedChild(1);
            }
        }

        return view;
    }

    /**
     * Returns the string containing the name to be displayed for this item in the list.
     */
    protected abstract String getDisplayName(int position);

    /**
     * Returns the name to be displayed when the list is empty.
     */
    protected abstract String getEmptyName();

    /**
     * Returns the label to use for the header section demarcating the content following the header.
     */
    protected abstract String getHeaderLabel();
}
