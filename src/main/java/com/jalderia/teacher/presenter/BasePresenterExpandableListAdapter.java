/*
 * Expandable-list adapter that builds each group and child row from a VuStatus object created by
 * reflection from the class a subclass returns, and reuses that object through the row's tag when
 * a recycled view comes back. Just before each onBind callback the matching object is left in
 * vuGroup or vuChild, so subclasses read those fields inside the callback instead of getting them
 * as arguments.
 */
package com.jalderia.teacher.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePresenterExpandableListAdapter<VG extends VuStatus<G>,VC extends VuStatus<T>,G, D, T>
        extends BaseDataExpandableListAdapter<G,List<T>,T> {

    public BasePresenterExpandableListAdapter(Context ctx, List<G> mGroupList, List<List<T>> mChildList) {
        super(ctx, mGroupList, mChildList);
    }

    protected abstract Class<VG> getVuGroupClass();

    protected abstract Class<VC> getVuChildClass();

    /**
     * 当绑定分组的数据适配器回调通知
     * @param groupPosition 分组位置
     */
    protected abstract void onBindListGroupItemVu(int groupPosition);

    /**
     * 当绑定分组下的子项数据的时候的适配器回调通知
     * @param groupPosition 分组位置
     * @param childPostion 子项位置
     */
    protected abstract void onBindListChildItemVu(int groupPosition, int childPostion);

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) {
            try {
                // newInstance needs an accessible no-argument constructor on the Vu class; if it
                // fails, the exception is only printed, convertView stays null, no bind callback
                // runs and null is returned.
                vuGroup = getVuGroupClass().newInstance();
                vuGroup.init(infalter,parent, getGroup(groupPosition));
                convertView = vuGroup.getView();
                convertView.setTag(vuGroup);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The cast is unchecked, so the tag must have been set by the branch above. On reuse
            // the data is not passed to init again, so onBindListGroupItemVu has to update the row
            // for the new position.
            vuGroup = (VG) convertView.getTag();
        }
        if(convertView!=null) {
            onBindListGroupItemVu(groupPosition);
        }
        return convertView;
    }

    protected VG vuGroup;
    protected VC vuChild;

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) {
            try {
                vuChild = getVuChildClass().newInstance();
                vuChild.init(infalter,parent, getChild(groupPosition, childPosition));
                convertView = vuChild.getView();
                convertView.setTag(vuChild);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // Same reuse path for children: vuChild now refers to the recycled row's Vu, and
            // onBindListChildItemVu must apply the new child's data.
            vuChild = (VC) convertView.getTag();
        }
        if(convertView!=null) {
            onBindListChildItemVu(groupPosition,childPosition);
        }
        return convertView;
    }

}
