package com.elvinix.tagsay.view.datatimepicker.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    /** 
     * Gets items count 
     * @returns the count of wheel items 
     */  
    public int getItemsCount(); 
   
    /** 
     * Gets a wheel item by index. 
     *  
     * @param index the item index 
     * @return the wheel item text 
     */  
    public String getItem(int index); 
       
    /** 
     * Gets maximum item length.
     *
     * @returns the maximum item length 
     */  
    public int getMaximumLength(); 
}
