/*
 * Callback receiving the clicked CategoryItem together with an isSelectAll flag.
 */
package com.norrovia.dhdev.utils;

import com.norrovia.dhdev.model.managehomepage.CategoryItem;

public interface CategorySelectedListener {
    void categoryClicked(boolean isSelectAll, CategoryItem selectedCategoryItem);
}
