/*
 * ApplyItem that also holds a list of option strings.
 */
package com.elvinix.tagsay.data.model.applymodel;

import java.util.List;

public interface CheckItem extends ApplyItem {
    List<String> getOption();
    void setOption(List<String> options);
}
