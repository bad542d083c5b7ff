/*
 * Builds GeneralCustomDialog instances from a fragment in two shapes: an affirm dialog with a
 * title and an optional embedded view, and an edit dialog with a text field. Each builder wraps
 * the caller's OnClickListener in a MyOnClickListerner. That adapter turns the clicked button into
 * a Result, and its boolean reply decides whether the dialog closes. Overloads fill in missing
 * arguments with -1 for the input type and null for content and hint.
 */
package com.elvinix.tagsaytool.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.tagsaytool.R;

public class CustomDialogUtils {

	/**
	 * The layout comes from getGeneralCustomDialog, so passing a non-null view switches to the
	 * layout that embeds it.
	 */
	public static DialogFragment builderAffirmDialog(Fragment fragment,
			final String strTitle, View view, final OnClickListener l) {
		GeneralCustomDialog dialog = getGeneralCustomDialog(view)
				.setTitle(strTitle);
		MyOnClickListerner clickListener = new MyOnClickListerner();
		clickListener.setListener(l);
		dialog.setOnClickListener(clickListener);
		// With no fragment, the dialog is returned without being shown.
		if (fragment != null) {
			dialog.show(fragment.getFragmentManager(), null);
		}
		return dialog;
	}

	public static DialogFragment builderAffirmDialog(Fragment fragment,
			final String strTitle, final OnClickListener l) {
		return builderAffirmDialog(fragment, strTitle, null, l);
	}

	/**
	 * Uses the no-argument constructor, so the general layout with the edit field is inflated. The
	 * fragment must be non-null here, because its fragment manager is read without a check.
	 */
	public static DialogFragment builderYesOrNoEditDialog(Fragment fragment,
			String strTitle, int inputType, String strContent, String hint,
			final OnClickListener l) {
		GeneralCustomDialog dialog = new GeneralCustomDialog();
		// -1 means leave the input type alone, which matches the sentinel GeneralCustomDialog
		// checks before applying one.
		if (inputType != -1) {
			dialog.setInputType(inputType);
		}
		dialog.setTitle(strTitle).setEditContent(strContent).setEditHint(hint);
		MyOnClickListerner clickListener = new MyOnClickListerner();
		clickListener.setListener(l);
		dialog.setOnClickListener(clickListener);
		dialog.show(fragment.getFragmentManager(), null);
		return dialog;
	}

	public static DialogFragment builderYesOrNoEditDialog(Fragment fragment,
			String strTitle, int inputType, String strContent,
			final OnClickListener l) {
		return builderYesOrNoEditDialog(fragment, strTitle, inputType,
				strContent, null, l);
	}

	public static DialogFragment builderYesOrNoEditDialog(Fragment fragment,
			String strTitle, String strContent, final OnClickListener l) {
		return builderYesOrNoEditDialog(fragment, strTitle, -1, strContent,
				null, l);
	}

	public static DialogFragment builderYesOrNoEditDialog(Fragment fragment,
			String strTitle, int inputType, final OnClickListener l) {
		return builderYesOrNoEditDialog(fragment, strTitle, inputType, null, l);
	}

	public static DialogFragment builderYesOrNoEditDialog(Fragment fragment,
			String strTitle, final OnClickListener l) {
		return builderYesOrNoEditDialog(fragment, strTitle, -1, l);
	}

	public static View.OnClickListener getYesOrNoDialogClickListener(
			final Fragment fragment, final String strTitle,
			final OnClickListener l) {
		// Each click builds and shows a new dialog with no content view.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builderAffirmDialog(fragment, strTitle, null, l);
			}
		};
	}

	/**
	 * 获取自定义Dialog
	 */
	@NonNull
	private static GeneralCustomDialog getGeneralCustomDialog(View view) {
		GeneralCustomDialog dialog;
		// A null view gives the title-only layout. Otherwise the view is stored and added into the
		// layout's content container when the dialog's views are created.
		if (view == null) {
			dialog = new GeneralCustomDialog(R.layout.dlg_title_custom);
		} else {
			dialog = new GeneralCustomDialog(R.layout.dlg_view_custom);
			dialog.setContentView(view);
		}
		return dialog;
	}

	public interface OnClickListener {
		/**
		 * @param which
		 * @param result
		 * @return true 取消弹窗 false 不取消弹窗
		 */
		boolean onClick(DialogInterface dialog, Result result, int which);
	}

	public enum Result {
		Yes, No
	}

	static class MyOnClickListerner implements
			GeneralCustomDialog.OnClickListener {

		OnClickListener l;

		public void setListener(OnClickListener l) {
			this.l = l;
		};

		@Override
		public boolean onClick(GeneralCustomDialog dialog, View view) {
			if (l != null && view != null) {
				// The confirm button maps to Result.Yes and the cancel button to Result.No, with
				// which always 0. The outer listener's answer is returned unchanged, so true
				// closes the dialog.
				switch (view.getId()) {
				case R.id.btn_confirm:
					return l.onClick(dialog, Result.Yes, 0);
				case R.id.btn_cancel:
					return l.onClick(dialog, Result.No, 0);
				}
			}
			// Returning true with no listener, no view or another button id lets the dialog
			// dismiss. For example, a confirm click with l unset closes it at once.
			return true;
		}
	}

}
