/*
 * Holds the string names for click analytics events; as interface fields they are implicitly
 * public static final, so any class can use them directly or by implementing the interface.
 */
package com.norrovia.dhdev.analytics;

/**
 * <p>
 *     THis class use to get the list of click names
 * </p>
 */
public interface ClickNameConstants {

    String CL_BCK_PRESS         = "cl_bck_press";
    String CL_HYP_LINK          = "cl_hyp_link";
    String CL_MENU_OPTIONS      = "cl_menu_options";
    /**
     * The value is singular "cl_menu_top_section" although the field name ends in SECTIONS; the
     * string, not the field name, is what gets sent.
     */
    String CL_MENU_TOP_SECTIONS = "cl_menu_top_section";
    String CL_MENU_MANAGE_HP    = "cl_menu_manage_hp";
    String CL_MENU_TOPIC        = "cl_menu_topic";
    String CL_SELECT_STATE      = "cl_select_state";
    /**
     * The value is "cl_gallery", without a "click" suffix.
     */
    String CL_GALLERY_CLICK     = "cl_gallery";
    String CL_PAUSE_HGLT        = "cl_pause_hglt";
    String CL_VIEW_ALL          = "cl_view_all";
    String CL_VIEW_CONTENT      = "cl_view_content";
    String CL_KEYWRD_SUGGEST    = "cl_keyword_suggestion";
}
