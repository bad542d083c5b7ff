/*
 * Hands resource ids of the host app's R class to the DCloud runtime through public static fields,
 * so its styles, layouts, drawables, view ids and styleable attributes resolve inside this app.
 * Each field takes its value from R when the class initialises.
 */
package io.dcloud;

import com.elvinix.tagsay.R;

public class RInformation {
	public static int FEATURE_LOSS_STYLE =R.style.DCloud_Feature_Loss_Tip;
	public static int  ID_PROGRESSBAR = R.id.progresbar;
    public static int  LAYOUT_SNOW_BLACK_PROGRESS = R.layout.dcloud_snow_black_progress;
    public static int  LAYOUT_SNOW_WHITE_PROGRESS = R.layout.dcloud_snow_white_progress;
	public static int  DRAWABLE_ICON =R.drawable.dcloud_icon;
	public static int  DRAWABLE_SPLASH =R.drawable.dcloud_splash;

	/**
	 * Attribute array of the ActionSheet styleable; the ACTS_STYLE_ numbers below are positions
	 * into it.
	 */
	public static int    []  ACTS_STYLE_ACTIONSHEET =R.styleable.ActionSheet;
            
	/**
	 * These positions are plain constants, not read from R, so they hold only while they match the
	 * attribute order of the ActionSheet declaration.
	 */
	public static int    ACTS_STYLE_actionSheetBackground=0;
	public static int    ACTS_STYLE_cancelButtonBackground=1;
	public static int    ACTS_STYLE_otherButtonTopBackground=2;
	public static int    ACTS_STYLE_otherButtonTitleBackground=3;
	public static int    ACTS_STYLE_otherButtonMiddleBackground=4;
	public static int    ACTS_STYLE_otherButtonBottomBackground=5;
	public static int    ACTS_STYLE_otherButtonSingleBackground=6;
	public static int    ACTS_STYLE_ActionSheet_cancelButtonTextColor=6;
	public static int    ACTS_STYLE_cancelButtonTextColor=7;
	public static int    ACTS_STYLE_otherButtonTextColor=8;
	public static int    ACTS_STYLE_destructiveButtonTextColor=9;
	public static int    ACTS_STYLE_titleButtonTextColor=10;
	public static int    ACTS_STYLE_actionSheetPadding=11;
	public static int    ACTS_STYLE_otherButtonSpacing=12;
	public static int    ACTS_STYLE_cancelButtonMarginTop=13;
	public static int    ACTS_STYLE_actionSheetTextSize=14;

	
	/**
	 * Theme attribute naming the action sheet style.
	 */
	public static int ACTS_ATTR_SctionSheetSytle = R.attr.actionSheetStyle;


	public static int STYLE_DIALOG_STYLE_DCLOUD_ANIM_DIALOG_WINDOW_IN_OUT = R.style.Dcloud_Anim_Dialog_Window_In_Out;
	public static int STYLE_DIALOG_DCLOUD_DEFALUT_DIALOG = R.style.dcloud_defalut_dialog;
	public static int ANIM_DIALOG_ANIM_DCLOUD_SLIDE_IN_FROM_TOP =R.anim.dcloud_slide_in_from_top;
	public static int ANIM_DIALOG_ANIM_DCLOUD_SLIDE_OUT_TO_TOP =R.anim.dcloud_slide_out_to_top;

	/**
	 * Loading dialog layout, followed by ids of views looked up in it.
	 */
	public static int  LAYOUT_DIALOG_LAYOUT_LOADING_DCLOUD = R.layout.dcloud_loading;
	public static int  ID_TEXT_LOADING_DCLOUD = R.id.dcloud_loading_text;
	public static int  ID_PROGRESSBAR_LOADING_DCLOUD = R.id.dcloud_loading_progressbar;
	public static int  ID_IMAGE_LOADING_DCLOUD = R.id.dcloud_loading_imageview;


	/**
	 * Black and white progress bar drawables.
	 */
	public static int  DRAWBLE_PROGRESSBAR_BLACK_DCLOUD = R.drawable.dcloud_progressbar_black;
	public static int  DRAWBLE_PROGRESSBAR_WHITE_DCLOUD = R.drawable.dcloud_progressbar_white;
	public static int ID_WAITING_SEPARATOR_DCLOUD = R.id.dcloud_waiting_separator;

}
