/*
 * Wraps a search field with a tips list below it and reports input to a SearchViewListener. While
 * text is present, typing shows the tips with the autocomplete adapter; when the text is cleared,
 * it shows the hint adapter. afterTextChanged also reports each change as a search or as empty. A
 * submit from the keyboard action, the search button or a tapped tip goes through
 * notifyStartSearching. That method reports the query, hides the tips and keyboard, and records
 * the query in the optional HistoryManager. setLayoutId swaps the layout and binds every handler
 * again.
 */
package com.elvinix.tagsay.ui.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvinix.tagsay.R;

/**
 * 搜索页面
 *
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Optional receiver of search events; each call site checks it for null.
	 */
	private SearchViewListener listener;

	public void setSearchViewListener(SearchViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Used to get the input method service, and cast to Activity when cancel is tapped.
	 */
	private Context mContext;

	private EditText etInput;// 输入框

	private ListView lvTips;// 提示框
	private HistoryManager mHistoryManager;// 存储历史记录
	private BaseAdapter mAutoCompleteAdapter;// 自动补全输入框的adapter
	private BaseAdapter mHintAdapter;// 提示adapter，可以用于显示热搜或者历史记录等

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The layout must contain search_et_input and search_lv_tips, because initViews uses them
		// without null checks.
		LayoutInflater.from(context).inflate(R.layout.layout_search_friend, this);
		initViews();
	}

	public void setLayoutId(int id) {
		// Old children are removed before inflating so that findViewById only finds the new
		// layout's views, and initViews then binds them again.
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(id, this);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		etInput = (EditText) findViewById(R.id.search_et_input);
		View cancel = findViewById(R.id.tv_cancel);
		// Cancel and search buttons are optional in a layout, hence the null checks.
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
		View btnSearch = findViewById(R.id.tv_search);
		if (btnSearch != null) {
			btnSearch.setOnClickListener(this);
		}

		lvTips = (ListView) findViewById(R.id.search_lv_tips);
		// Kept hidden until focus or typing shows it.
		lvTips.setVisibility(View.GONE);

		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item marks the row that clears history. After clearing, the listener is
				// asked to refresh for the current text so the tips are rebuilt.
				if (null == lvTips.getAdapter().getItem(position)) {// 如果是最后一行
                    if (mHistoryManager != null) {
                        mHistoryManager.clearHistory();// 清空搜索记录
                        // 提示adapter显示的是历史记录，所以需要刷新一下
                        if (null != listener) {
                            listener.onRefreshAutoComplete(etInput.getText().toString());
                        }
                    }
				} else {// 不是最后一行，是文本内容
					String text = lvTips.getAdapter().getItem(position).toString();
					etInput.setText(text);
					// The cursor is moved to the end of the chosen tip before the search is
					// reported.
					etInput.setSelection(text.length());
					notifyStartSearching(text);
				}
			}

		});

		etInput.addTextChangedListener(new EditChangedListener());

		// 键盘按钮 点击监听
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 开始搜索
					notifyStartSearching(etInput.getText().toString());
				}
				// Returns true for every action, so all editor actions are consumed, not only
				// search.
				return true;
			}
		});

		etInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 得到焦点
				if (hasFocus) {
					// On focus, tips are shown only when the trimmed text is not blank. Losing
					// focus saves the text to history and hides the tips and keyboard.
					if (!"".equals(etInput.getText().toString().trim())) {
						lvTips.setVisibility(View.VISIBLE);// 显示提示框
						if (listener != null) {
							listener.onRefreshAutoComplete(etInput.getText().toString());
						}
					} else {
						lvTips.setVisibility(View.GONE);// 隐藏提示框
					}
				} else {
					addHistory(etInput.getText().toString());
					lvTips.setVisibility(View.GONE);// 隐藏提示框
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
				}
			}
		});

		etInput.requestFocus();
	}

	public void setSearchHint(int resId) {
		if (etInput != null) {
			etInput.setHint(resId);
		}
	}

	public void setSearchText(String keyword) {
		if (etInput != null) {
			etInput.setText(keyword);
		}
	}

	/**
	 * 开始搜索
	 * 
	 * @param text
	 */
	private void notifyStartSearching(String text) {
		// Null or empty text is ignored, but text made only of spaces still goes through.
		if (text == null || "".equals(text)) {
			return;
		}

		if (listener != null) {
			listener.onSearch(text);
		}

		lvTips.setVisibility(View.GONE);// 隐藏提示框
		addHistory(text);

		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
	}

	/**
	 * 设置提示框的adapter
	 */
	public void setTipsHintAdapter(BaseAdapter adapter) {
		this.mHintAdapter = adapter;
		// Set on the list only if it has no adapter yet. Otherwise it waits until the input is
		// cleared in onTextChanged.
		if (lvTips.getAdapter() == null) {
			lvTips.setAdapter(mHintAdapter);
		}
	}

	/**
	 * 设置搜索输入提示adapter
	 * 
	 * @param adapter
	 */
	public void setAutoCompleteAdapter(BaseAdapter adapter) {
		// Stored only; it is set on the list the next time the text becomes non-empty.
		this.mAutoCompleteAdapter = adapter;
	}

	/**
	 * 获取搜索框内的字符
	 * 
	 * @return
	 */
	public String getSearchText() {
		return etInput.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			String text = etInput.getText().toString();
			notifyStartSearching(text);
			break;
		case R.id.tv_cancel:
			// Clearing the text fires the text watcher before the hosting activity finishes.
			etInput.setText("");
            ((Activity) mContext).finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 输入框字符变化监听类
	 * 
	 */
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!"".equals(s.toString())) {
				// 输入栏有字符时显示提示栏
				lvTips.setVisibility(View.VISIBLE);
				// The adapter is swapped only when it differs, so the list is not reset on every
				// keystroke.
				if (mAutoCompleteAdapter != null && (lvTips.getAdapter() != mAutoCompleteAdapter)) {
					lvTips.setAdapter(mAutoCompleteAdapter);
				}
				// 通知提示框输入框正在变化
				if (listener != null) {
					listener.onRefreshAutoComplete(s + "");
				}
			} else {
				// Empty text shows the hint adapter, if one is set, and the list stays visible.
				if (mHintAdapter != null) {
					lvTips.setAdapter(mHintAdapter);
				}
				lvTips.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onRefreshAutoComplete("");
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after onTextChanged for the same edit, so the listener gets a refresh and then
			// a search or empty call for each change.
			if (listener != null) {
				if ("".equals(s.toString())) {
					listener.onEmpty();
				} else {
					listener.onSearch(s.toString());
				}
			}
		}
	}

	/**
	 * 设置搜索记录管理类
	 * 
	 * @param manager
	 */
	public void setHistoryManager(HistoryManager manager) {
		this.mHistoryManager = manager;
	}

	/**
	 * 保存内容到历史记录
	 * 
	 * @param text
	 */
	private void addHistory(String text) {
		// Null or empty text is not stored, and nothing is stored when no manager is set.
		if (text == null || "".equals(text)) {
			return;
		}

		if (mHistoryManager != null) {
			mHistoryManager.addHistory(text);
		}
	}

	public interface SearchViewListener {

		/**
		 * Called with the current text, or "" when cleared, so the tips can be rebuilt.
		 */
		void onRefreshAutoComplete(String text);

		/**
		 * 输入变化后需要进行搜索
		 * 
		 * @param text
		 */
		void onSearch(String text);

		/**
		 * 输入被清空
		 */
		void onEmpty();
	}

}
