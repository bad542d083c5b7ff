/*
 * Radio item that mirrors CheckboxItem: its name lives in the radio field, it reports the type
 * "radio", and its options come as a list or from a JSONArray.
 */
package com.elvinix.tagsay.data.model.applymodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RadioItem implements CheckItem {

    private String radio;
    private List<String> option;

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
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
     * Null or empty input leaves the options as they were. Any other array clears the existing
     * list in place, even one passed to setOption(List), then copies each readable string and
     * skips the ones getString rejects.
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
        return radio;
    }

    @Override
    public void setName(String label) {
        radio = label;
    }

    @Override
    public String getType() {
        return "radio";
    }
}
