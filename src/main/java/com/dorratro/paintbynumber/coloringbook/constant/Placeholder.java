/*
 * Declares an empty class with no fields or methods.
 */
package com.dorratro.paintbynumber.coloringbook.constant;

public class Placeholder {
}
