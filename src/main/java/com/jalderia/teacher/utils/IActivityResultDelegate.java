/*
 * Callback for an activity result's codes and intent, returning boolean.
 */
package com.jalderia.teacher.utils;

import android.content.Intent;

public interface IActivityResultDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
