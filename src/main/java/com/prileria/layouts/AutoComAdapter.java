/*
 * Builds mail-address suggestions from typed text, by two paths: setInput from the caller, or the
 * Filter an AutoCompleteTextView runs. Both go through the static suggest and replace the
 * suggestions list. getCount, getItem and getView read that list. suggest builds a new ArrayList
 * per call, so a list the adapter holds is never changed after it is published.
 */
package com.prileria.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account suggestions for an AutoCompleteTextView: the typed name completed with common mail
 * domains ("li" gives "li@qq.com", "li@163.com" ...; "li@1" gives "li@163.com", "li@126.com").
 * Rows use layout autocomplete_layout (a TextView with id textView, or a TextView root).
 */
public class AutoComAdapter extends BaseAdapter implements Filterable {
    private static final String[] MAIL_SUFFIXES = {"@qq.com", "@163.com", "@126.com", "@sina.com",
            "@sohu.com", "@gmail.com", "@hotmail.com", "@yahoo.com"};

    private final LayoutInflater inflater;
    /**
     * Empty until the first input, so getCount is 0 and no rows show.
     */
    private List<String> suggestions = Collections.emptyList();
    private Filter filter;

    public AutoComAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds the suggestions for the typed text.
     */
    void setInput(String input) {
        suggestions = suggest(input);
        // An empty result invalidates the data set rather than only reporting a change.
        if (suggestions.isEmpty()) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    static List<String> suggest(CharSequence typed) {
        List<String> result = new ArrayList<String>();
        // Null or blank input yields an empty list, which publishResults treats like any other
        // empty result.
        if (typed == null) {
            return result;
        }
        String input = typed.toString().trim();
        if (input.length() == 0) {
            return result;
        }
        int at = input.indexOf('@');
        // No '@' adds every domain; '@' at index 0 (no name before it) adds nothing.
        if (at < 0) {
            for (String suffix : MAIL_SUFFIXES) {
                result.add(input + suffix);
            }
        } else if (at > 0) {
            String name = input.substring(0, at);
            String typedSuffix = input.substring(at);
            for (String suffix : MAIL_SUFFIXES) {
                if (suffix.startsWith(typedSuffix) && !suffix.equals(typedSuffix)) {
                    result.add(name + suffix);
                }
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated with attachToRoot false, because the list view adds the row itself.
            view = inflater.inflate(R.layout.autocomplete_layout, parent, false);
        }
        View text = view.findViewById(R.id.textView);
        // Falls back to the row root when no child has id textView.
        TextView textView = text instanceof TextView ? (TextView) text : (TextView) view;
        textView.setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so the view keeps a single Filter for all its queries.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filter runs this off the UI thread; suggest touches no adapter field, so it
                    // needs no locking.
                    List<String> list = suggest(constraint);
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // AutoCompleteTextView filters null below its threshold; MyTextWatcher keeps the list then.
                    if (constraint == null) {
                        return;
                    }
                    // Runs on the UI thread, so swapping the list here cannot race with getView.
                    suggestions = results.values == null ? Collections.<String>emptyList() : (List<String>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }
}
