package com.norrovia.dhdev.model.sortby;

/**
 * Response of the sort-by call. It is only handed on, and no member of it is read.
 */
public class SortByResponse {
}
