/*
 * Declares an empty public class, annotated to suppress all warnings.
 */
package com.lanlelin.huojionlineshop.MineView;

@SuppressWarnings("ALL")
public class BitmapLoader {
}
