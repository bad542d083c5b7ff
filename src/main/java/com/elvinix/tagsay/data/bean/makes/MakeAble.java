/*
 * Contract for types that expose id, nav_id, is_open and type as String getters and setters.
 */
package com.elvinix.tagsay.data.bean.makes;

public interface MakeAble {

    public String getId();

    public String getNav_id();

    public String getIs_open();

    public String getType();

    public void setId(String id);

    public void setNav_id(String nav_id);

    public void setIs_open(String is_open);

    public void setType(String type);
}
