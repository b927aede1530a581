/*
 * Answers the counting and lookup calls of BaseExpandableListAdapter from the two lists and leaves
 * getGroupView and getChildView to subclasses, which can build rows with infalter. The count
 * methods tolerate null lists, while getGroup and getChild do not.
 */
package com.jalderia.teacher.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list adapter over a list of groups and a parallel list of child lists:
 * childList.get(i) holds the children of groupList.get(i). The caller's lists are kept as is.
 */
public abstract class BaseDataExpandableListAdapter<G, C extends List<T>, T> extends BaseExpandableListAdapter {

    protected LayoutInflater infalter;
    private final List<G> groupList;
    private final List<C> childList;

    public BaseDataExpandableListAdapter(Context ctx, List<G> groupList, List<C> childList) {
        this.infalter = LayoutInflater.from(ctx);
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A short child list counts as empty, e.g. 3 groups but 2 child lists gives 0 children for
        // group 2 instead of throwing.
        if (childList == null || groupPosition >= childList.size()) {
            return 0;
        }
        C children = childList.get(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // No null or range check: pass only positions below getGroupCount.
        return groupList.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they shift whenever the lists change, and hasStableIds
        // returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
