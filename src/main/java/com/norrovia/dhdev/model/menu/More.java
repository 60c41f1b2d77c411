/*
 * Gson model for one menu section: a view name plus the list of AppItems under the JSON key data,
 * which stays null when that key is missing.
 */
package com.norrovia.dhdev.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class More {

@SerializedName("view_name")
@Expose
private String viewName;
@SerializedName("data")
@Expose
private List<AppItems> data = null;

public String getViewName() {
return viewName;
}

public void setViewName(String viewName) {
this.viewName = viewName;
}

public List<AppItems> getData() {
return data;
}

public void setData(List<AppItems> data) {
this.data = data;
}

}
