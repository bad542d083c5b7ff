/*
 * Shows a small horizontal bubble menu of text items in a PopupWindow and reports the tapped
 * item's text to an IPopClick callback. Both pop overloads build the same row of items with
 * separators between them. The first places the bubble centred above the anchor view; the second
 * centres it on a given x at a given y. A single static window is shared, so opening a new bubble
 * closes any bubble still showing.
 */
package com.elvinix.tagsaytool;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.tagsaytool.R;

import java.util.List;

public class PopBubble {

	public static final String MENU_SHORT_CUT = "添加桌面" ;
	
	public static final String MENU_SHARE = "分享" ;
	public static final String MENU_SET_COVER = "设置为封面" ;
	public static final String MENU_SET_SHARE_COVER = "设置为分享封面" ;
	public static final String MENU_SAVE_LOCAL = "保存到相册" ;
	public static final String MENU_MOVE = "移动";
	public static final String MENU_RENAME = "重命名" ;

	public static final String MENU_EDIT = "编辑" ;
	public static final String MENU_DEL = "删除" ;
	public static final String MENU_DOWNLOAD = "下载" ;
	/**
	 * Holds the most recently shown bubble. Item click handlers dismiss whichever window is stored
	 * here when they run.
	 */
	static PopupWindow popupWindow = null ;
	

	/**
	 * A null list or null callback shows nothing. An empty list still shows an empty bubble.
	 */
	public static void pop(final View mainView , final List<String> list , final IPopClick click){
		if(list == null || click == null){
			return ;
		}
		LayoutInflater inflater = LayoutInflater.from(mainView.getContext()) ;
		// Closes a previous bubble before replacing the shared reference, so at most one stays on
		// screen.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		View popView = inflater.inflate(R.layout.bubble_menu, null) ;
		
		popupWindow = new PopupWindow(popView , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
		// An empty background drawable together with outside-touchable lets a touch outside the
		// bubble close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true) ;
		
		LinearLayout ll = (LinearLayout) popView.findViewById(R.id.bubble) ;

		int index = 0 ;
		for(final String name : list){
			TextView text = (TextView) inflater.inflate(R.layout.bubble_menu_item, null) ;
			text.setText(name);
			text.setPadding(15, 0, 15, 0);
			text.setTextSize(16) ;
			text.setIncludeFontPadding(false);
			text.setGravity(Gravity.CENTER) ;
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bubble is dismissed before the callback runs, so a callback that opens
					// another bubble is not affected by this one.
					popupWindow.dismiss();
					click.click(v,name);
				}
			});
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT) ;
			ll.addView(text , params);
			
			// Adds a separator 1 px wide and 40 px tall after every item except the last; three
			// items get two separators.
			if(index != list.size() - 1){
				ImageView image = (ImageView) inflater.inflate(R.layout.bubble_menu_spe, null) ;
				android.view.ViewGroup.LayoutParams p = new android.view.ViewGroup.LayoutParams(1, 40) ;
				ll.addView(image , p);
			}
			
			index ++ ;
		}
		
		int[] location = new int[2] ;
		mainView.getLocationOnScreen(location);
		
		// Measuring with unspecified constraints gives the bubble's natural size before it is
		// shown.
		popView.measure(0, 0);
		// Centres the bubble horizontally on the anchor, with its bottom edge at the anchor's top.
		// For example, an anchor at x = 100 that is 200 wide, with a bubble 80 wide, gives x = 100
		// + 100 - 40 = 160.
		popupWindow.showAtLocation(mainView , Gravity.NO_GRAVITY , location[0] + mainView.getWidth()/2 - popView.getMeasuredWidth()/2 , location[1] - popView.getMeasuredHeight());
	}
	
/**
 * Builds the same bubble as the first overload but positions it from the caller's x and y instead
 * of the anchor's bounds.
 */
public static void pop(final View mainView , final List<String> list , final IPopClick click , int x ,int y){
		if(list == null || click == null){
			return ;
		}
		LayoutInflater inflater = LayoutInflater.from(mainView.getContext()) ;
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		View popView = inflater.inflate(R.layout.bubble_menu, null) ;
		
		popupWindow = new PopupWindow(popView , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true) ;
		
		LinearLayout ll = (LinearLayout) popView.findViewById(R.id.bubble) ;

		int index = 0 ;
		for(final String name : list){
			TextView text = (TextView) inflater.inflate(R.layout.bubble_menu_item, null) ;
			text.setText(name);
			text.setPadding(15, 0, 15, 0);
			text.setTextSize(16) ;
			text.setIncludeFontPadding(false);
			text.setGravity(Gravity.CENTER) ;
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					click.click(v,name);
				}
			});
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT) ;
			ll.addView(text , params);
			
			if(index != list.size() - 1){
				ImageView image = (ImageView) inflater.inflate(R.layout.bubble_menu_spe, null) ;
				android.view.ViewGroup.LayoutParams p = new android.view.ViewGroup.LayoutParams(1, 40) ;
				ll.addView(image , p);
			}
			
			index ++ ;
		}
		
		popView.measure(0, 0);
		// Uses top-left gravity, so y is the bubble's top edge and x is its horizontal centre.
		popupWindow.showAtLocation(mainView,Gravity.TOP|Gravity.LEFT,x - popView.getMeasuredWidth()/2,y);
	}

    public interface IPopClick{
            void click(View v , String text);
    }
}
