/*
 * Callback taking a type, a request code and an intent.
 */
package com.jalderia.teacher.utils;

import android.content.Intent;

public interface IFragmentOnActivityResult {
    void onFragmentActivityResult(int type, int requestCode, Intent data);
}
