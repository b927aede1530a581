/*
 * Lets an object accept a result delegate and expose its Activity.
 */
package com.jalderia.teacher.utils;

import android.app.Activity;

public interface IActivityResultDelegateAware {
    void setActivityResultDelegate(IActivityResultDelegate delegate);
    Activity getActivity();
}
