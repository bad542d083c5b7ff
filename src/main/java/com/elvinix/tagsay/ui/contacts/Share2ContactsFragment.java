/*
 * Shows the user's friends (contacts whose is_friend is "1") as a pinyin-sorted, letter-indexed,
 * searchable list with checkboxes, and sends pending content to up to nine checked friends. Extras
 * on the launching intent pick the mode: "forward" re-sends an existing message by id, while any
 * other mode builds a file, image, card or link message from the other extras. ContactManager
 * loads contacts in onInitData and refreshData, and its callback rebuilds friendsList. The
 * adapter, the search filter, the selection count and the send step all read that list. The
 * activity's right button runs send2share, which asks for confirmation in a WarnDialog, sends the
 * messages and finishes the activity.
 */
package com.elvinix.tagsay.ui.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.base.LazyFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.base.adapter.IndexContactsAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.DataChangeEvent;
import com.elvinix.tagsay.manager.contact.ContactManager;
import com.elvinix.tagsay.manager.contact.ContactManagerCallback;
import com.elvinix.tagsay.utils.CharacterParser;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.PinyinComparator;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.utils.UriUtil;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.view.ClearEditText;
import com.elvinix.tagsay.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class Share2ContactsFragment extends LazyFragment {
  private IndexContactsAdapter adapter;
  @ViewInject(R.id.lay_find) private RelativeLayout layFind;
  @ViewInject(R.id.lv_share_friend_list) private ListView lvShareFriendList;
  @ViewInject(R.id.dialog) private TextView dialog;
  @ViewInject(R.id.sidrbar) private SideBar sidrbar;
  /** 输入框控件 */
  @ViewInject(R.id.edt_search) private ClearEditText edtSearch;
  private CharacterParser characterParser;
  /**
   * Full friend list, null until the first contact load. Check flags live on the entities
   * themselves, so a check survives when search filtering hides the row.
   */
  private List<ContactEntity> friendsList;

  /**
   * Number of checked friends. It is recounted from friendsList after every toggle and drives the
   * nine-friend limit, the send button label and the empty-selection check in send2share.
   */
  private int num = 0;

  private PinyinComparator pinyinComparator = new PinyinComparator();

  private ContactManager mContactManager;

  /**
   * A card message is sent only when id and type are both non-empty.
   */
  private String id = "";
  private String type = "";

  /**
   * Content for link and image messages. When the intent carries EXTRA_STREAM, imgUrl is replaced
   * by the resolved file path.
   */
  private String url = "";
  private String title = "";
  private String text = "";
  private String imgUrl = "";

  /**
   * A file message is chosen only when fileName and filePath are both non-empty.
   */
  private String fileName = "";
  private String fileType = "";
  private String fileSize = "";
  private String filePath = "";

  /**
   * 操作类型：
   * 转发：forward，其他为分享
   */
  private String eventType = "";

  /**
   * 需要转发消息的Id
   */
  private String forwardMsgId = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The layout id must be set before calling super, which inflates the view from mLayoutId.
    mLayoutId = R.layout.fragment_article_share_friendlist;
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void initView() {
    // Registration is guarded because EventBus throws when the same subscriber is registered
    // twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The button starts with the plain send label, and the click handler in initAdapter appends
    // the checked count to it.
    getBaseActivity().setRightText(R.string.button_send);
  }

  @Override
  protected void initValue() {
    // Intent data is read and the CharacterParser is created before any load starts, because
    // updateContacts needs the parser. The manager callback keeps only the contact list and
    // ignores the groups, and it dismisses the loading indicator on both success and failure.
    initIntentData();
    characterParser = CharacterParser.getInstance();
    initAdapter();
    mContactManager = new ContactManager(new ContactManagerCallback() {
      @Override
      public void onGetAllData(List<ContactEntity> EntityList, List<GroupEntity> groupEntityList) {
        updateContacts(EntityList);
        dismissLoading();
      }

      @Override
      public void onGetAllDataFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
      }
    });
  }

  private void initIntentData() {
    Intent intent = getActivity().getIntent();

    // eventType stays "" when the extra is missing or empty, so the equals("forward") checks here
    // and in send2share always have a non-null receiver.
    if (!TextUtils.isEmpty(intent.getStringExtra("eventType"))) {
      eventType = intent.getStringExtra("eventType");
    }

    if (eventType.equals("forward")) {
      forwardMsgId = intent.getStringExtra("forwardMsgId");
      LogUtil.i("转发", "id：" + forwardMsgId);
    } else {
      // In share mode each of these fields becomes null when its extra is absent, replacing the ""
      // default.
      id = intent.getStringExtra("id");
      url = intent.getStringExtra("url");
      type = intent.getStringExtra("type");
      title = intent.getStringExtra("title");
      text = intent.getStringExtra("text");
      imgUrl = intent.getStringExtra("imgUrl");

      fileName = intent.getStringExtra("fileName");
      fileType = intent.getStringExtra("fileType");
      fileSize = intent.getStringExtra("fileSize");
      filePath = intent.getStringExtra("filePath");

      LogUtil.i("分享", "id：" + id);
      LogUtil.i("分享", "type：" + type);
      LogUtil.i("分享", "title：" + title);
      LogUtil.i("分享", "text：" + text);
      LogUtil.i("分享", "imgUrl：" + imgUrl);
      LogUtil.i("分享", "url：" + url);

      LogUtil.i("分享", "fileName：" + fileName);
      LogUtil.i("分享", "fileType：" + fileType);
      LogUtil.i("分享", "fileSize：" + fileSize);
      LogUtil.i("分享", "filePath：" + filePath);
    }

    // This runs in both modes. The shared content uri is turned into a file path stored in imgUrl,
    // and if no path can be resolved the user is told and the activity is finished.
    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
      Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
      imgUrl = UriUtil.getFilePathFromContentUri(getContext(), uri);
      if (imgUrl == null) {
        ToastUtil.show("获取不到要转发的文件");
        getActivity().finish();
      }
    }
  }

  /**
   * The adapter uses two row layouts: section title rows that show sortLetters, and friend rows
   * that show the name, avatar and checkbox.
   */
  public void initAdapter() {
    adapter = new IndexContactsAdapter(getActivity(),
        R.layout.layout_contact_title_item, R.layout.layout_share_friend_list_item) {
      @Override
      public void convertTitle(ViewHolder holder, final ContactEntity item) {
        holder.setText(R.id.tv_contact_title, item.getSortLetters());
      }

      @Override
      public void convertItem(ViewHolder holder, final ContactEntity item) {
        final TextView tvName = (TextView) holder.getView(R.id.tv_sharefriend_name);
        tvName.setText(UserUtils.getNickName(item));

        holder.setImageByUrl(R.id.iv_sharefriend_avatar, item.getHead_img());

        final ImageView ivCheck = (ImageView) holder.getView(R.id.iv_checked);

        // Rows are recycled, so the checkbox icon is set from the item's flag on every bind and
        // never left from a previous item.
        if (item.isCheck()) {
          ivCheck.setImageResource(R.drawable.checkbox_sel);
        } else {
          ivCheck.setImageResource(R.drawable.checkbox_nor);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // 最多选择9个好友，已选中的仍可取消
            if (num >= 9 && !item.isCheck()) {
              ToastUtil.show(getString(R.string.toast_exceed_share_upper_limit));
            } else {
              item.setCheck(!item.isCheck());

              if (item.isCheck()) {
                ivCheck.setImageResource(R.drawable.checkbox_sel);
              } else {
                ivCheck.setImageResource(R.drawable.checkbox_nor);
              }

              // The recount scans the full friendsList rather than the adapter's current data, so
              // checked friends hidden by the search filter still count toward the limit.
              num = 0;
              for (int i = 0; i < friendsList.size(); i++) {
                if (friendsList.get(i).isCheck()) {
                  num++;
                }
              }
              if (num == 0) {
                getBaseActivity().setRightText(R.string.button_send);
              } else {
                // For example, with 3 friends checked the label becomes the send text followed by
                // "(3)".
                getBaseActivity().setRightText(getString(R.string.button_send) + "(" + num + ")");
              }
            }
          }
        });
      }
    };
    lvShareFriendList.setAdapter(adapter);
  }

  private void updateContacts(List<ContactEntity> EntityList) {
    // A new list is built on every load. When the source list is null or empty, the adapter gets
    // an empty list and all rows are cleared.
    friendsList = new ArrayList<ContactEntity>();
    if (EntityList != null && !EntityList.isEmpty()) {
      for (int i = 0; i < EntityList.size(); i++) {
        // Only contacts whose is_friend is exactly "1" are kept. A null value is skipped.
        String is_friend = EntityList.get(i).getIs_friend();
        if (is_friend != null) {
          if ("1".equals(EntityList.get(i).getIs_friend())) {
            friendsList.add(EntityList.get(i));
          }
        }
      }

      for (int i = 0; i < friendsList.size(); i++) {
        // sortLetters becomes the whole uppercased pinyin of the nickname when its first letter is
        // A–Z, otherwise "!". For example, pinyin "zhangsan" gives "ZHANGSAN", and a name starting
        // with "1" gives "!". Empty or null pinyin is first replaced by "!" so that substring(0,
        // 1) cannot fail.
        String pinyin = characterParser.getSelling(UserUtils.getNickName(friendsList.get(i)));
        if (pinyin == null || pinyin.length() <= 0) {
          pinyin = "!";
        }
        String sortString = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
          friendsList.get(i).setSortLetters(pinyin.toUpperCase());
        } else {
          friendsList.get(i).setSortLetters("!");
        }
      }

      //按首字母正序排序
      Collections.sort(friendsList, pinyinComparator);
    }

    adapter.setDatas(friendsList);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initEvent() {
    sidrbar.setTextView(dialog);
    sidrbar.setOnTouchingLetterChangedListener
        (new SideBar.OnTouchingLetterChangedListener() {
          @Override
          public void onTouchingLetterChanged(String s) {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
              lvShareFriendList.setSelection(position);
            }
          }
        });

    //根据输入框输入值的改变来过滤搜索
    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
        if (friendsList == null || friendsList.isEmpty()) {
          return;
        }
        String str = s.toString();
        // Clearing the box restores the full sorted list.
        if (TextUtils.isEmpty(str)) {
          if (friendsList != null) {
            adapter.setDatas(friendsList);
            adapter.notifyDataSetChanged();
          }
        } else {
          filterData(str);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    getBaseActivity().setRightBtnLinstener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        send2share();
      }
    });
  }

  /**
   * Builds a new list of matching friends, so friendsList itself is never reduced. An empty filter
   * falls back to the whole list.
   */
  private void filterData(String filterStr) {
    List<ContactEntity> tempDateList = new ArrayList<ContactEntity>();

    if (TextUtils.isEmpty(filterStr)) {
      tempDateList = friendsList;
    } else {
      for (ContactEntity sortModel : friendsList) {
        if (isFilter(filterStr, sortModel)) {
          tempDateList.add(sortModel);
        }
      }
    }

    if (tempDateList != null && tempDateList.size() != 0) {
      // 根据a-z进行排序
      Collections.sort(tempDateList, pinyinComparator);
    }

    adapter.setDatas(tempDateList);
    adapter.notifyDataSetChanged();
  }

  /**
   * A friend matches when any one of nickname, real name, remark or mobile matches the filter.
   */
  private boolean isFilter(String filter, ContactEntity sortModel) {
    return isContainKey(filter, sortModel.getNickname())
        || isContainKey(filter, sortModel.getRealname())
        || isContainKey(filter, sortModel.getRemark())
        || isContainKey(filter, sortModel.getMobile());
  }

  private boolean isContainKey(String filter, String text) {
    // A field matches when its raw text contains the filter, or its pinyin starts with it. For
    // example, "zh" matches a name whose pinyin begins "zh". Empty or null fields never match.
    return !TextUtils.isEmpty(text) && (text.contains(filter)
        || characterParser.getSelling(text).startsWith(filter));
  }


  /**
   * 发送分享
   */
  protected void send2share() {

    // num is checked instead of rescanning the list. Zero selections only shows a toast and opens
    // no dialog.
    if (num == 0) {
      ToastUtil.show(getString(R.string.toast_share_friend_null));
    } else {
      final WarnDialog dialog = new WarnDialog();

      dialog.setStrMsg(getString(R.string.dialog_share_friend_sure));
      dialog.setOnOkListener(new WarnDialog.OnOkListener() {
        @Override
        public void ok() {

          // Recipients are taken from the full friendsList, so checked friends hidden by the
          // current search are included.
          List<ContactEntity> checkedList = new ArrayList<ContactEntity>();
          for (int i = 0; i < friendsList.size(); i++) {
            if (friendsList.get(i).isCheck()) {
              checkedList.add(friendsList.get(i));
            }
          }

          // Sending happens inside the confirmation callback, and the dialog is dismissed and the
          // activity finished only after every message has been dispatched.
          if (eventType.equals("forward")) {
            forwardToTagsayFriend(checkedList);
          } else {
            shareToTagsayFriend(checkedList);
          }
          dialog.dismiss();
          // getActivity() can be null once the fragment is detached, and forwardToTagsayFriend may
          // already have finished the activity.
          if (getActivity() != null) {
            getActivity().finish();
          }
        }
      });
      dialog.show(getActivity().getFragmentManager(), null);
    }
  }

  private void shareToTagsayFriend(List<ContactEntity> checkedList) {
    /*
     * 发送Message
     */

    if (!StringUtil.isHadEmptyOrNull(fileName, filePath)) {
      //发送文件消息
      sendFileMessage(checkedList);
    } else if (StringUtil.isAllEmptyOrNull(title, text, url)
        && !StringUtil.isEmptyOrNull(imgUrl)) {
      //发送图片消息
      sendImgMessage(checkedList);
    } else if (StringUtil.isHadEmptyOrNull(id, type) && StringUtil.isEmptyOrNull(url)) {
      // The failure path returns early, so the success toast is skipped.
      ToastUtil.show(getString(R.string.f_send_failed));
      return;
    } else {
      //发送链接消息
      sendUrlMessage(checkedList);
    }
    // The success toast is shown right after the send calls return and does not wait for delivery.
    ToastUtil.show(getString(R.string.f_send_success));
  }

  /**
   * 发送文件消息
   */
  private void sendFileMessage(List<ContactEntity> checkedList) {
    // One message is sent per recipient, addressed with that friend's uid, nickname, avatar and
    // chat type.
    for (int i = 0; i < checkedList.size(); i++) {
      EaseCommonUtils.sendFileMessage(fileName, fileType, fileSize, filePath,
          checkedList.get(i).getLinkman_uid(), UserUtils.getNickName(checkedList.get(i)),
          checkedList.get(i).getHead_img(), checkedList.get(i).getChatType());
    }
  }

  /**
   * 发送图片消息
   */
  private void sendImgMessage(List<ContactEntity> checkedList) {
    // The same image path is sent to every recipient.
    for (int i = 0; i < checkedList.size(); i++) {
      EaseCommonUtils.sendImageMessage(imgUrl, checkedList.get(i).getLinkman_uid(),
          UserUtils.getNickName(checkedList.get(i)),
          checkedList.get(i).getHead_img(), checkedList.get(i).getChatType());
    }
  }

  /**
   * 发送链接消息
   */
  private void sendUrlMessage(List<ContactEntity> checkedList) {
    for (int i = 0; i < checkedList.size(); i++) {
      // A card needs both id and type. Otherwise a url is required; with neither,
      // shareToTagsayFriend has already shown one failure toast and returned.
      if (!StringUtil.isHadEmptyOrNull(id, type)) {      //发送卡片消息
        // The fixed "卡片信息" string is passed along with the card's id, type and display fields.
        EaseCommonUtils.sendCardMessage(id, type, "卡片信息", title, text, imgUrl,
            checkedList.get(i).getLinkman_uid(),
            UserUtils.getNickName(checkedList.get(i)),
            checkedList.get(i).getHead_img(), checkedList.get(i).getChatType());
      } else if (!StringUtil.isEmptyOrNull(url)) {   //发送链接消息
        EaseCommonUtils.sendUrlMessage(url, title, text, imgUrl,
            checkedList.get(i).getLinkman_uid(),
            UserUtils.getNickName(checkedList.get(i)),
            checkedList.get(i).getHead_img(), checkedList.get(i).getChatType());
      } else {
        ToastUtil.show(getString(R.string.f_send_failed));
      }
    }
  }

  /**
   * 转发给Tagsay好友
   */
  private void forwardToTagsayFriend(List<ContactEntity> checkedList) {
    for (ContactEntity model : checkedList) {
      // Each recipient gets the original message referenced by forwardMsgId, not a rebuilt copy.
      EaseCommonUtils.forwardMessageFun(forwardMsgId, model.getLinkman_uid()
          , UserUtils.getNickName(model), model.getHead_img(), model.getChatType());
    }

    if (getActivity() != null) {
      getActivity().finish();
    }
    ToastUtil.show(getString(R.string.f_send_success));
  }

  @Subscribe
  public void onEventMainThread(DataChangeEvent event) {
    // Only contact-list update events trigger a reload, and other event types are ignored.
    switch (event.getType()) {
      case SystemConst.UPDATA_CONTACT_LIST:
        refreshData();
        break;
      default:
        break;
    }
  }

  @Override
  public void onInitData() {
    // The first load shows the loading indicator, and the manager callback dismisses it.
    showLoading();
    mContactManager.getAllData(true, true);
  }

  @Override
  public void refreshData() {
    // Reloads are triggered by contact-list events and show no loading indicator, although the
    // callback still calls dismissLoading.
    mContactManager.getAllData(false, true);
  }
}
