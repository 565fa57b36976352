/*
 * Carries only the Serializable marker and a fixed version id of 1; it has no fields or methods.
 */
package com.dorderix.ui.share;

import java.io.Serializable;

/**
 * 朋友圈列表项。FragmentShare keeps a list of these as a field type only; the rows themselves are
 * built from Article, so this class carries no data.
 */
public class ItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
