package com.norrovia.dhdev.model.subcategory;

/**
 * Response of the sub-category call. It is only handed on, and no member of it is read.
 */
public class SubCategoryRsponse {
}
