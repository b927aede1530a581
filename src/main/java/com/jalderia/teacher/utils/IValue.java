/*
 * Common contract for types that expose a string value.
 */
package com.jalderia.teacher.utils;

public interface IValue {
    String value();
}
