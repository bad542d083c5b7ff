/*
 * Listener for a ViewFlow that is also told of its scroll positions.
 */
package com.elvinix.tagsay.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
   void setViewFlow(ViewFlow viewFlow);

   void onScrolled(int h, int v, int oldh, int oldv);
}
