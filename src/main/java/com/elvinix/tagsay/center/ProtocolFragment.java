/*
 * Loads the user agreement from the server when the fragment's values are set, and shows its title
 * and content. The request sends type "1". On success the non-empty title and content are written
 * to their views and the time view is hidden. Otherwise the server's message is shown as a toast.
 */
package com.elvinix.tagsay.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.bean.ProtocolBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 描述：用户协议<br>
 */
public class ProtocolFragment extends BaseFragment {

	@ViewInject(R.id.tv_protocol_title)
	private TextView tvProtocolTitle;
	@ViewInject(R.id.tv_protocol_content)
	private TextView tvProtocolContent;
	@ViewInject(R.id.tv_protocol_time)
	private TextView tvProtocolTime;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before the super call so the layout id is set when the base class builds the
		// view.
		mLayoutId = R.layout.fragment_protocol;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initValue() {
		requestProtocol();
	}

	@Override
	protected void initEvent() {

	}
	
	private void requestProtocol() { // 协议
		HashMap<String, String> listMap = new HashMap<String, String>();
		listMap.put("type", "1");
		GsonHttpUtil.addPost("http://api.service.example/api.php?c=Api&a=protocol",
				listMap, new OnSuccessListener<ProtocolBean>() {

					@Override
					public void onSuccess(ProtocolBean t) {
						if (t.getRetcode() == 1 && t.getData() != null) {
							// An empty title or content keeps whatever text the layout already
							// has.
							if (!TextUtils.isEmpty(t.getData().getTitle())) {
								tvProtocolTitle.setText(t.getData().getTitle());

							}
							if (!TextUtils.isEmpty(t.getData().getContent())) {
								tvProtocolContent.setText(t.getData()
										.getContent());

							}
							// Hidden on every successful response, whether or not title or content
							// were set.
							tvProtocolTime.setVisibility(View.GONE);
						} else {
							// Covers a non-1 retcode or a null data object.
							ToastUtil.show(t.getRetmsg());
						}
					}
				});
	}

}
