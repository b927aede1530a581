/*
 * Enum with two constants, CAMERA and GALLARY, carrying no fields.
 */
package com.jalderia.teacher.utils;

public enum PhotoType {
    CAMERA, GALLARY
}
