/*
 * Supplies an IFragmentOnActivityResult delegate to its caller.
 */
package com.jalderia.teacher.utils;

public interface IGetFragmentOnActivityResult {
    IFragmentOnActivityResult getDelegate();
}
