/*
 * Loads and shows one server-provided text document (policy, user agreement or feature
 * description), chosen by the "type" extra on the hosting activity's intent. initValue settles the
 * type, sets the matching activity title and then calls requestProtocol. requestProtocol posts the
 * type to the protocol endpoint. Its success callback fills the title and renders the HTML
 * content, and imgGetter turns each embedded image source into a Drawable while the HTML is
 * parsed.
 */
package com.elvinix.tagsay.ui.center;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.data.bean.ProtocolBean;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.image.ImageUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

public class ProtocolFragment extends BaseFragment {

    @ViewInject(R.id.tv_protocol_title)
    private TextView tvProtocolTitle;
    @ViewInject(R.id.tv_protocol_time)
    private TextView tvProtocolTime;
    @ViewInject(R.id.tv_protocol_content)
    private TextView tvProtocolContent;

    /**
     * Request type: "1", "2" and "3" each map to a title; the same value is sent to the server as
     * the "type" form field.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating to the base onCreateView so that the base class inflates this
        // fragment's layout.
        mLayoutId = R.layout.fragment_protocol;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initValue() {
        // A missing or empty extra falls back to "1", the policy page.
        type = getActivity().getIntent().getStringExtra("type");
        if (StringUtil.isEmptyOrNull(type)) {
            type = "1";
        }
        // Any other value leaves the activity title unchanged but is still sent in the request.
        if ("1".equals(type)) {
            getBaseActivity().setTitle(R.string.text_about_policy);
        } else if ("2".equals(type)) {
            getBaseActivity().setTitle(R.string.text_user_protocol);
        } else if ("3".equals(type)) {
            getBaseActivity().setTitle(R.string.text_about_function);
        }
        requestProtocol();
    }

    @Override
    protected void initEvent() {
    }

    private void requestProtocol() {
        // A single-entry form body; for example, type "2" posts type=2.
        HashMap<String, String> listMap = new HashMap<>();
        listMap.put("type", type);
        GsonHttpUtil.addPost("http://www.sample-host.example/api4.php?c=Api&a=protocol", listMap, new OnSuccessListener<ProtocolBean>() {
            @Override
            public void onSuccess(ProtocolBean bean) {
                // Retcode 1 with data present counts as success; any other reply shows the
                // server's retmsg in a toast. An empty title or content leaves that view's
                // existing text in place, and the time view is hidden on every success.
                if (bean.getRetcode() == 1 && bean.getData() != null) {
                    if (!TextUtils.isEmpty(bean.getData().getTitle())) {
                        tvProtocolTitle.setText(bean.getData().getTitle());
                    }

                    if (!TextUtils.isEmpty(bean.getData().getContent())) {
                        // fromHtml calls imgGetter once for each img source in the content; the
                        // null tag handler leaves unsupported tags to the default handling.
                        tvProtocolContent.setText(Html.fromHtml(bean.getData().getContent(), imgGetter, null));
                    }
                    tvProtocolTime.setVisibility(View.GONE);
                } else {
                    ToastUtil.show(bean.getRetmsg());
                }
            }
        });
    }

    /**
     * Sources that start with "/Uploads/" are relative paths and get the site host prefixed, so
     * "/Uploads/a.png" is fetched from that host. Other sources are used as given. Any exception
     * returns null.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                Bitmap bit;
                if (source.startsWith("/Uploads/")){
                    bit = ImageUtil.getBitmap("http://www.sample-host.example"+source);
                }else {
                    bit = ImageUtil.getBitmap(source);
                }
                drawable = new BitmapDrawable(bit);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Without bounds the drawable has a zero-sized area and draws nothing, so they are set
            // to the bitmap's intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
}
