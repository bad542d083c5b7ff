/*
 * Checkbox item that keeps its name in the checkbox field, reports the type "checkbox", and takes
 * its options either as a list or from a JSONArray.
 */
package com.elvinix.tagsay.data.model.applymodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckboxItem implements CheckItem {

    private String checkbox;
    private List<String> option;

    public String getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(String checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public List<String> getOption() {
        return option;
    }

    @Override
    public void setOption(List<String> option) {
        this.option = option;
    }

    /**
     * A null or empty array changes nothing. Otherwise the current list, which may be one handed
     * in through setOption(List), is cleared and refilled in place, and elements that getString
     * rejects are skipped, so the list can end up shorter than the array.
     */
    public void setOption(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        if (option == null) {
            option = new ArrayList<>();
        }
        option.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                option.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getName() {
        return checkbox;
    }

    @Override
    public void setName(String label) {
        checkbox = label;
    }

    @Override
    public String getType() {
        return "checkbox";
    }
}
