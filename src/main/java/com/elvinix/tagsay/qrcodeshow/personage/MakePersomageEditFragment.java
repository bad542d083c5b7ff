/*
 * Builds and saves a personal contact card editor. Six groups of fields (header, phone and name,
 * company, social accounts, personal details, hobbies) become models registered by field name. A
 * background thread then posts their inflation onto the UI thread group by group, and the last
 * post fills them from either the card fetched by id or the logged-in user's stored profile. Each
 * row carries a switch that decides whether its field is listed in the card's open_fields. Saving
 * runs in order: the dialog captures a card name, the avatar upload finishes, then the profile
 * update and the card request are posted, while hobby edits come back through an EventBus event.
 */
package com.elvinix.tagsay.qrcodeshow.personage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.easemob.easeui.widget.EaseSwitchButton;
import com.elvinix.CinemaMode.BaseDataInjectAdapter;
import com.elvinix.tagsay.data.SystemConst;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.UserUtils;
import com.elvinix.tagsay.utils.image.IconSelectorUtil;
import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.user.UserEntity;
import com.elvinix.tagsay.ui.make.personage.AGetMakePersomage;
import com.elvinix.tagsay.base.BaseFragment;
import com.elvinix.tagsay.base.ViewHolder;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.bean.DataChangeEventBean;
import com.elvinix.tagsay.data.bean.user.LoginBean;
import com.elvinix.tagsay.data.bean.MakePersomageBean;
import com.elvinix.tagsay.data.bean.ObjectBean;
import com.elvinix.tagsay.ui.center.MyHobbyActivity;
import com.elvinix.tagsay.ui.center.adapter.HobbyAdapter;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.ui.qrcodeshow.model.ICommonItemModel;
import com.elvinix.tagsay.utils.ASearchViewTools;
import com.elvinix.tagsay.utils.EditRequestFocusOnClickListener;
import com.elvinix.tagsay.utils.LoadingDialog;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.SharedUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.dialog.AddressSelectDialog;
import com.elvinix.tagsay.dialog.SexDialog;
import com.elvinix.tagsaytool.dialog.CustomDialogUtils;
import com.elvinix.tagsaytool.dialog.GeneralCustomDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class MakePersomageEditFragment extends BaseFragment {

	/**
	 * Title that marks the hobby row; getPersomageModels compares row titles against it to give
	 * that row type 4 instead of the default type 1.
	 */
	private static final String TYPE_HOBBY = "兴趣爱好";

	@ViewInject(R.id.lay_persomage)
	private LinearLayout layPersomage;

	/**
	 * Map key for the header model, which has no entry in FIELD_LISTS; save and setUserInfo look
	 * the header up by this key.
	 */
	private final String TOP = "top";

	/**
	 * Joins field names in open_fields and splits hobby strings; because every saved name is
	 * followed by it, lookups search for "key," so "mobile," is not found inside "mobile2,".
	 */
	private final String SEPARATOR = ",";

	/**
	 * Set from the icon selector once an upload finishes; save itself reads the path straight from
	 * the selector.
	 */
	private String iconPath;

	private String card_name;

	private BaseDataInjectAdapter dataInjectAdapter;

	private AGetMakePersomage getMakePersomage;

	/**
	 * Row titles, kept parallel to FIELD_LISTS: NAME_LISTS[i][j] labels the field
	 * FIELD_LISTS[i][j], e.g. [1][2] "姓名" pairs with "realname". Each outer index is one visual
	 * group.
	 */
	final String[][] NAME_LISTS = {
			{  },//"top":TOP
			{ "号码1", "号码2", "姓名" },//"mobile","mobile2","realname"
			{ "公司", "职位", "邮箱", "固话", "传真","官网","公司地址" },//"company", "position", "email", "tel", "fax", "website", "company_address"
			{ "QQ", "微信", "微博" },//"qq","wechat","microblog"
			{ "性别", "年龄", "生肖", "星座", "所在地","籍贯", "毕业院校", "专业","特长","才艺" },//"sex","age","zodiac","constellation","address","native_place","school","specialty","specialty2","talent"
			{ "兴趣爱好" }//"hobby"
			};

	/**
	 * Request and open_fields names, indexed exactly like NAME_LISTS; putPersomage registers
	 * models in map under these names and save/saveUserInfo walk rows of it to read values.
	 */
	final String[][] FIELD_LISTS ={
			{  },//"top":TOP
			{ "mobile","mobile2","realname" },
			{ "company", "position", "email", "tel", "fax","website","company_address" },
			{ "qq","wechat","microblog" },
			{ "sex","age","zodiac","constellation","address","native_place","school","specialty","specialty2","talent" },
			{ "hobby" },
	};

	/**
	 * Field name (or TOP) to the model of that row; filled while models are built and used by the
	 * inject adapter and by both save requests to reach each row's ViewHolder.
	 */
	private Map<String, PersomageModel> map;
	/**
	 * Prefix for input hints, prepended to the row title in convert.
	 */
	final String HINT_HEAD = "填写";
	/**
	 * One list of models per group, in NAME_LISTS order; the background thread in initView
	 * inflates them in this order.
	 */
	private ArrayList<ArrayList<PersomageModel>> pArrayLists = new ArrayList<ArrayList<PersomageModel>>();

	/**
	 * Inflates one view per model into viewGroup, binds it through convert, and puts a thin line
	 * between consecutive items only, so a group of three gets two lines and a single-item group
	 * gets none.
	 */
	private void addPersViews( LayoutInflater inflater, ArrayList<PersomageModel> pArrayList, ViewGroup viewGroup) {
		for (int j = 0; j < pArrayList.size(); j++) {
				PersomageModel persomageModel = pArrayList.get(j);
				View view = inflater.inflate(persomageModel.getLayoutId(), viewGroup, false);
				convert(new ViewHolder(view, -1), persomageModel);
				viewGroup.addView(view);
				if (j < pArrayList.size() - 1) {
					viewGroup.addView(inflater.inflate(R.layout.view_line, viewGroup, false));
				}
			}
	}

	/**
	 * Both are bound while rows are filled; save reads etNickname, and the realname switch
	 * listener reads etRealname.
	 */
	EditText etRealname, etNickname;

	/**
	 * Assigned in setItemHead and setSwitchItem; the two listeners and save each read both, so
	 * together they keep at least one of the nickname and realname switches on.
	 */
	EaseSwitchButton realnameSwitchButton,nicknameSwitchButton;

	private AddressSelectDialog addressSelectDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is stored for the base class before delegating to it.
		mLayoutId = R.layout.fragment_qrcode_persomage_edit;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
		// Registration is guarded so a repeated initView does not register the same subscriber
		// twice.
		if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);

		id = getActivity().getIntent().getStringExtra("id");
		// An empty extra is treated like no extra, so id == null uniformly means creating a new
		// card in the switch-default logic below.
		if(TextUtils.isEmpty(id))id=null;
		map = new HashMap<String, PersomageModel>();
		// Builds each group's models; building also registers them in map through putPersomage, so
		// map is complete before any view exists.
		for (int i = 0; i < NAME_LISTS.length; i++) {
			String[] srtList = NAME_LISTS[i];
			pArrayLists.add(getPersomageModels(i, srtList));
		}
		addressSelectDialog=new AddressSelectDialog(getActivity());

		initAGetMakePersomage();
		// Bridges injected entity values to rows: setItemData dispatches on the model type (0
		// header, 1 switchable text, 2 plain text, 4 hobbies), while isContains and getModel
		// resolve a field name through map, ignoring the value.
		dataInjectAdapter = new BaseDataInjectAdapter() {
			@Override
			public void setItemData(ICommonItemModel commonItemModel, String fieldName, String value) {
				switch (commonItemModel.getType()){
					case 0:setItemHead(commonItemModel);
					break;
					case 1:setSwitchItem(commonItemModel,fieldName,value);
					break;
					// Type 2 rows (the company group) only receive text and have no switch
					// handling.
					case 2:commonItemModel.getViewHolder().setText(R.id.et_content, value);
					break;
					case 4:setSwitchHobbyItem(commonItemModel,fieldName,value);
						break;
				}
			}

			@Override
			public boolean isContains(String key, Object value) {
				// Only the key matters; a field is accepted whenever a row was registered for that
				// name.
				return map.containsKey(key);
			}

			@Override
			public ICommonItemModel getModel(String key) {
				return map.get(key);
			}
		};

		// Only sleeps and posts; every view change runs inside a post on layPersomage, so
		// inflation happens on the UI thread one group at a time with a 120 ms gap between them.
		new Thread() {
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				for (int i = 0; i < pArrayLists.size(); i++) {
					final ArrayList<PersomageModel> pArrayList = pArrayLists.get(i);
					try {
						sleep(120);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop still posts that group and carries
						// on.
						e.printStackTrace();
					}
					layPersomage.post(new Runnable() {
						public void run() {
							// Every group, even an empty one, starts with a divider view.
							layPersomage.addView(inflater.inflate(R.layout.view_line_divide, layPersomage, false));
							if (pArrayList.size() > 0) {
								int type = pArrayList.get(0).getType();
								// Types 1, 2 and 4 are wrapped in a child container; the type 0
								// header goes straight into layPersomage.
								if (pArrayList.size() > 0&& isSecondItem(type)) {
									final ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_qrcode_persomage_child_view_group, layPersomage,false);
									layPersomage.addView(viewGroup);
									addPersViews(inflater, pArrayList, viewGroup);
								} else
									addPersViews(inflater, pArrayList, layPersomage);
							}
						}
					});
				}
				// Queued after all group posts, so it runs once every row exists and has a
				// ViewHolder, which injection and setItemHead require.
				layPersomage.post(new Runnable() {
					public void run() {
						layPersomage.addView(inflater.inflate(R.layout.view_line_divide, layPersomage, false));
							// With a card id the card is fetched and onShow fills the rows;
							// otherwise only the logged-in user's own data is shown.
							if(!TextUtils.isEmpty(id)){
								getMakePersomage.post(id);
							}else {
								// 显示基本信息
								try {
									setUserInfo();
								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
							}

					}

				});
			}
		}.start();
	}

	@Override
	protected void initValue() {
		id = getActivity().getIntent().getStringExtra("id");
		getActivity().getIntent().getStringExtra("isEdit");

		// Makes every Switch in the fragment's view tree visible so the open/closed toggles can be
		// edited.
		showEdit();

			// Receives the chosen sex from SexDialog and writes it into the sex row only when the
			// message carries a non-empty string.
			sexHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.obj!=null&&!TextUtils.isEmpty((String)msg.obj))
					edtAlterSex.setText((String) msg.obj);
			}
		};
		// The Runnable runs after the avatar upload started from the save dialog; it stores the
		// path and only then calls save, so save always follows the upload.
		iconSelectorUtilImgs=new IconSelectorUtil(getBaseActivity(), this, ivIcon, new Runnable() {
			@Override
			public void run() {
				iconPath = iconSelectorUtilImgs.getIconPath();
				save(card_name);
			}
		});
	}

	private IconSelectorUtil iconSelectorUtilImgs;

	@Override
	protected void initEvent() {
		// The card-name dialog opens only when the network check returns false, and it is
		// prefilled with the loaded card's name, or empty for a new card.
		getBaseActivity().setRightText(R.string.f_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ToastUtil.isNoNetworkConnectingShow()) {
					String name="";
					if(entity!=null){
						name=entity.getCard_name();
					}
					CustomDialogUtils.builderYesOrNoEditDialog(getThis(),getAsstString(R.string.text_qrcode_dilog_save_my_make),name,
							new CustomDialogUtils.OnClickListener() {
								@Override
								public boolean onClick(DialogInterface dialog, CustomDialogUtils.Result result, int which) {
									if (result == CustomDialogUtils.Result.Yes) {
										// Name is kept in a field because save is called later
										// from the upload callback, not from here.
										card_name=((GeneralCustomDialog)dialog).getEditContent().trim();
										LoadingDialog.getInstance().showDialog();
										// The loading dialog shown here is dismissed in save's
										// early exits or in the card request's callbacks.
										iconSelectorUtilImgs.uploadImgs();
									}
									// Returning true for every result, including No.
									return true;
								}

							});
				}
			}
		});
	}


	private Handler sexHandler;

	/**
	 * Types whose rows sit inside a child container group; type 0 (header) is excluded.
	 */
	private boolean isSecondItem(int type) {
		return type==2 ||type==1 || type==4;
	}

	private ImageView ivIcon;
	/**
	 * Sets the title and hint for type 1 and 2 rows and binds the ViewHolder to the model for all
	 * types; later code reaches each row only through model.getViewHolder(), so a model without
	 * this call has no view.
	 */
	private void convert(ViewHolder helper, PersomageModel persomageModel) {
		switch (persomageModel.getType()) {
		case 0: // "top":TOP
			break;
		case 1:
		case 2:
				helper.setText(R.id.tv_title, persomageModel.getTitle());
			// A type 1 layout that has a tv_content view gets the hint there; type 2 rows, and
			// type 1 rows without it, get it on et_content.
			if (persomageModel.getType() == 1 && helper.getView(R.id.tv_content) != null)
				helper.setHint(R.id.tv_content, HINT_HEAD + persomageModel.getTitle());
			else
				helper.setHint(R.id.et_content, HINT_HEAD + persomageModel.getTitle());
			break;
		}
		persomageModel.setViewHolder(helper);
	}


	/**
	 * Fills the header row: the avatar comes from the card when it has one, otherwise from the
	 * login user's head image, while nickname and signature always come from the login user.
	 */
	private void setItemHead(ICommonItemModel commonItemModel){
		UserEntity loginEntity=getUserInfo();

		if (entity != null&& !TextUtils.isEmpty(entity.getAvatar())){
			commonItemModel.getViewHolder().setImageByUrl(R.id.iv_img, entity.getAvatar());
		}else {
			commonItemModel.getViewHolder().setImageByUrl(R.id.iv_img, loginEntity.getHead_img());
		}
			commonItemModel.getViewHolder().setText(R.id.tv_nickname, loginEntity.getNickname());
			commonItemModel.getViewHolder().setText(R.id.tv_signatures, loginEntity.getSignature());

		ivIcon = (ImageView)commonItemModel.getViewHolder().getView(R.id.iv_img);
		// The selector is pointed at this ImageView so a picked image shows here; initValue must
		// already have created the selector.
		iconSelectorUtilImgs.setImageView(ivIcon);
		//选择头像
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iconSelectorUtilImgs.setIcon();
			}
		});

		boolean is_nickname=false;
		boolean is_signature=false;

		// A new card shows nickname and signature by default; an edited card shows each only if
		// its name appears in the card's open_fields, matched here without the trailing separator.
		if(id==null){
			is_nickname=true;
			is_signature=true;
		}else {
			if (!TextUtils.isEmpty(entity.getOpen_fields())) {
				if (entity.getOpen_fields().indexOf("nickname") > -1) {
					//昵称
					is_nickname = true;
				}
				if (entity.getOpen_fields().indexOf("signature") > -1) {
					//签名
					is_signature = true;
				}
			}
		}
		commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_nickname, is_nickname);
		commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_signatures, is_signature);

		nicknameSwitchButton=(EaseSwitchButton) commonItemModel.getViewHolder().getView(R.id.switch_nickname);
		etNickname=(EditText) commonItemModel.getViewHolder().getView(R.id.tv_nickname);

		// Runs after the switch has toggled: if that left both nickname and realname off, the
		// nickname switch is turned back on, so one of them is always visible.
		nicknameSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//昵称和姓名至少打开一项
				if(!nicknameSwitchButton.isChecked()&&!realnameSwitchButton.isChecked()){
					ToastUtil.show("至少需要打开昵称或姓名其中一项");
					nicknameSwitchButton.setChecked(true);
				}
			}
		});
	}

	/**
	 * 设置条目常规信息
	 */
	private void setSwitchItem(ICommonItemModel commonItemModel,final String key,final String value){
		// Same default rule as the header: new cards start with the switch on, edited cards follow
		// open_fields matched as "key,".
		boolean is_open=false;

		if(id==null){
			is_open=true;
		}else {
			if (!TextUtils.isEmpty(entity.getOpen_fields())) {
				if (entity.getOpen_fields().indexOf(key + SEPARATOR) > -1) {
					is_open = true;
				}
			}
		}
		commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_view,is_open);
		final EditText etContent = (EditText) commonItemModel.getViewHolder().getView(R.id.et_content);
		etContent.setText(value);
		// For a new card an empty value overrides the default and starts the switch off.
		if(TextUtils.isEmpty(value)&&id==null){
			//新增时如果字段值为空，则默认不开启
			commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_view,false);
		}
		// Every row starts as non-editable by tap; the switches below attach the right click
		// handler per key, either a picker or focus for typing.
		etContent.setFocusable(false);
		etContent.setOnClickListener(null);

		// The header-style call passes a null key, and switching on a null String throws
		// NullPointerException, so it stops here.
		if(key==null) return;

		if("realname".equals(key)){
			//真实姓名
			realnameSwitchButton=(EaseSwitchButton) commonItemModel.getViewHolder().getView(R.id.switch_view);
			etRealname=etContent;
			realnameSwitchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With an empty name the click is reverted by flipping the switch back;
					// otherwise, if both name switches ended up off, realname is turned back on.
					if(etRealname.getText().toString().trim().length()==0){
						ToastUtil.show("请填写您的名字再打开选项开关");
						realnameSwitchButton.setChecked(realnameSwitchButton.isChecked()?false:true);
					}else if(!nicknameSwitchButton.isChecked()&&!realnameSwitchButton.isChecked()){
						ToastUtil.show("至少需要打开昵称或姓名其中一项");
						realnameSwitchButton.setChecked(true);
					}
				}
			});
		}

		// Keeps references to the sex, age, zodiac and constellation fields for the picker
		// dialogs, and sets the keyboard type for fields typed by hand.
		switch (key) {
			case "sex":edtAlterSex = etContent;break;
			case "age":edtAlterAge = etContent;break;
			case "zodiac":edtAlterAnimal = etContent;break;
			case "constellation":edtAlterStar = etContent;break;
			case "address":
				addressSelectDialog.setOnAddressSelectListener(new AddressSelectDialog.OnAddressSelectListener() {
					@Override
					public void onAddressSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
							LogUtil.e("onAddressSelect","provinceId:"+provinceId+"|cityId:"+cityId+"|areaId:"+areaId
									+"|provinceName:"+provinceName+"|cityName:"+cityName	+"|areaName:"+areaName);
							// The address field shows province, city and area joined by single
							// spaces.
							etContent.setText(provinceName+" "+cityName+" "+areaName);
					}
				});
				break;
			case "mobile2": //编辑区域为手动输入的处理逻辑
				etContent.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case "realname":
			case "qq":
			case "wechat":
			case "microblog":
			case "native_place":
			case "school":
			case "specialty": //编辑区域为手动输入的处理逻辑
				etContent.setInputType(InputType.TYPE_CLASS_TEXT);
				break;
		}

		switch (key){
			//手机1删除点击跳转
			case "mobile":   etContent.setOnClickListener(null); break;
			case "sex":  //点击跳转
				etContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SexDialog sexDialog = new SexDialog(sexHandler);
						sexDialog.show(getActivity().getFragmentManager(), null);
					}
				});
				break;
			case "age":
			case "zodiac":
			case "constellation":
				etContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// One shared dialog fills age, zodiac and constellation together, so all
						// three references must be set before any of these rows is tapped.
						UserUtils.showAgeAnimalStarDialog(getActivity(),edtAlterAge,edtAlterAnimal,edtAlterStar);
					}
				});
				break;
			case "address":
				etContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addressSelectDialog.show();
					}
				});
				break;

			case "qq":
			case "wechat":
			case "microblog":
			case "mobile2":
			case "realname":
			case "native_place":
			case "school":
			case "specialty":
			case "specialty2":
			case "talent":
				etContent.setOnClickListener(new EditRequestFocusOnClickListener());
				break;
		}
	}

	private EditText edtAlterSex, edtAlterAge, edtAlterAnimal, edtAlterStar;

	/**
	 * 设置兴趣爱好条目信息
	 */
	private void setSwitchHobbyItem(ICommonItemModel commonItemModel,final String key,final String value){
		// Same open/closed rule as setSwitchItem, then the hobby grid is built from the
		// comma-separated value, e.g. "reading,music" gives two entries.
		boolean is_open=false;
		if(id==null){
			is_open=true;
		}else {
			if (!TextUtils.isEmpty(entity.getOpen_fields())) {
				if (entity.getOpen_fields().indexOf(key + SEPARATOR) > -1) {
					is_open = true;
				}
			}
		}
		commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_view,is_open);
		GridView gridView= (GridView) commonItemModel.getViewHolder().getView(R.id.gv_my_hobby);
		if(gridView==null) return;
		hobbyAdapter = new HobbyAdapter(getActivity());
		hobbyAdapter.setHobbyStr(TextUtils.isEmpty(value) ? new String[]{} : value.split(SEPARATOR));
		gridView.setAdapter(hobbyAdapter);
		if(TextUtils.isEmpty(value)) {
			if(id==null){
				commonItemModel.getViewHolder().setSwitchChecked(R.id.switch_view,false);
			}
		}
		// Tapping the row opens MyHobbyActivity with the current value; the edited list returns
		// through onEventMainThread, not an activity result.
		commonItemModel.getViewHolder().getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), MyHobbyActivity.class);
				intent.putExtra("hobbys",value);
				startActivity(intent);
			}
		});
	}

	/**
	 * Created per hobby row fill; onEventMainThread refreshes it, so a hobby event must not arrive
	 * before the hobby row has been filled.
	 */
	private HobbyAdapter hobbyAdapter;

	private void initAGetMakePersomage(){
		// Callback of the card fetch: entity is assigned before any row is filled, because the
		// switch-default code reads entity.getOpen_fields() whenever id is set. The card's values
		// are injected first, then the login user's values and the header.
		getMakePersomage = new AGetMakePersomage() {
			@Override
			public void onShow(MakePersomageBean bean) {
				entity=bean.getData();
					try {
						entity.setSex(UserUtils.toSex(entity.getSex()));
						Log.i("qqqww", "================填充请求的实体:" + entity.toString());
						dataInjectAdapter.injectData(entity);
						setUserInfo();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
			}

			@Override
			public void onError(String errorMsg) {
			}
		};
	}

	private ContactEntity entity;

	private String id;

	/**
	 * Injects the login user's profile into the rows, then fills the header explicitly, since TOP
	 * has no field name that injection could match.
	 */
	private void setUserInfo() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Log.i("qqqww", "================填充自己的用户信息:" + getUserInfo());
		dataInjectAdapter.injectData(getUserInfo());
		dataInjectAdapter.setItemData(dataInjectAdapter.getModel(TOP), null, null);
	}

	UserEntity loginEntity;

	/**
	 * Loads the stored user once and caches it, but applies UserUtils.toSex to the cached object
	 * on every call.
	 */
	private UserEntity getUserInfo() {
		if(loginEntity==null)loginEntity=SharedUtil.getUserInfo();

		loginEntity.setSex(UserUtils.toSex(loginEntity.getSex()));
		return loginEntity;
	}

	@NonNull
	private ArrayList<PersomageModel> getPersomageModels(int i, String[] strList) {
		ArrayList<PersomageModel> pList=new ArrayList<>();
		switch (i) {
			case 0:
				pList.add(putPersomage(new PersomageModel(0, null), i, -1));
				break;
			case 2:
				for (int j = 0; j < strList.length; j++) {
					pList.add(putPersomage(getPm(2, getString(NAME_LISTS, i, j), ""), i, j));
				}
				break;
			case 6:
				if(!TextUtils.isEmpty(id))
				pList.add(putPersomage(new PersomageModel(3, null), i, -1));
				break;
			default:
				for (int j = 0; j < strList.length; j++) {
					int type=1;
					Log.i("aaa", "strList[j]: "+strList[j]);
					if(TYPE_HOBBY.equals(strList[j])){
						type=4;
					}
					pList.add(putPersomage(getPm(type,
							getString(NAME_LISTS, i, j), ""), i, j));
				}
				break;
		}
		return pList;
	}

	/**
	 * @param j  从0开始计算数据列表index,-1的时候为头部使用
     */
	private PersomageModel putPersomage(PersomageModel persomageModel,
			int pArrayIndex, int j) {
		// j == -1 marks a header model, registered under TOP only for row 0; otherwise the model
		// is keyed by the parallel FIELD_LISTS name, and indexes outside the table are not
		// registered.
		if (pArrayIndex < FIELD_LISTS.length) {
			if (j==-1) {
				if (pArrayIndex == 0)//默认为头部信息
					map.put(TOP, persomageModel);
			} else if (j < FIELD_LISTS[pArrayIndex].length)
				map.put(FIELD_LISTS[pArrayIndex][j], persomageModel);
		}
		return persomageModel;
	}

	/**
	 * Bounds-checked lookup returning null when either index is out of range.
	 */
	private String getString(String[][] strLists, int i, int j) {
		return (i<strLists.length&&j<strLists[i].length)?strLists[i][j]:null;
	}

	private PersomageModel getPm(int type, String title, String hint) {
		return new PersomageModel(type, title, hint);
	}

	private void showEdit(){
		ASearchViewTools<Switch> switchASearchViewTools=new ASearchViewTools<Switch>() {
			@Override
			public boolean matching(View view) {
				return view instanceof Switch;
			}

			@Override
			public void onFind(Switch view, int index) {
				view.setVisibility(View.VISIBLE);
			}
		};
		switchASearchViewTools.searchAll((ViewGroup) getViewRoot());
	}

	/**
	 * Counterpart of showEdit: hides every Switch in the view tree.
	 */
	private void showDetails(){
		ASearchViewTools<Switch> switchASearchViewTools=new ASearchViewTools<Switch>() {
			@Override
			public boolean matching(View view) {
				return view instanceof Switch;
			}

			@Override
			public void onFind(Switch view, int index) {
				view.setVisibility(View.GONE);
			}
		};
		switchASearchViewTools.searchAll((ViewGroup) getViewRoot());
	}

	/**
	 * Runs after the avatar upload. A blank nickname or both name switches off only dismisses the
	 * loading dialog and shows a toast; otherwise the profile update and the card request are both
	 * posted.
	 */
	private void save(String card_name) {
		if(etNickname.getText().toString().trim().length()==0){
			LoadingDialog.getInstance().dismissDialog();
			ToastUtil.show("昵称不能为空!");
		}else if(nicknameSwitchButton.isChecked()||realnameSwitchButton.isChecked()){
			//保存开关状态
			saveUserInfo();
			Map<String,String> map=new HashMap<>();
			map.put("id",id);
			map.put("uid", SharedUtil.getUserId());
			map.put("is_open","0");
			map.put("avatar",iconSelectorUtilImgs.getIconPath());
			map.put("card_name",card_name);

			// Only the company group's text goes with the card request; this requires each of
			// these rows to have been inflated and bound.
			for (String field : FIELD_LISTS[2]) {
				map.put(field, this.map.get(field).getViewHolder().getText(R.id.et_content));
			}
			// Lists every field whose switch is on, each followed by the separator, e.g. nickname
			// on, mobile on, qq on gives "nickname,mobile,qq,", the format the switch-default code
			// later searches with "key,".
			StringBuffer openNamelist = new StringBuffer();
			if (this.map.get(TOP).getViewHolder().isSwitchChecked(R.id.switch_nickname)) {
				openNamelist.append("nickname").append(SEPARATOR);
			}
			if (this.map.get(TOP).getViewHolder().isSwitchChecked(R.id.switch_signatures)) {
				openNamelist.append("signature").append(SEPARATOR);
			}

			for (String field : FIELD_LISTS[1]) {
				if (this.map.get(field).getViewHolder().isSwitchChecked(R.id.switch_view)) {
					openNamelist.append(field).append(SEPARATOR);
				}
			}
			for (String field : FIELD_LISTS[3]) {
				if (this.map.get(field).getViewHolder().isSwitchChecked(R.id.switch_view)) {
					openNamelist.append(field).append(SEPARATOR);
				}
			}
			for (String field : FIELD_LISTS[4]) {
				if (this.map.get(field).getViewHolder().isSwitchChecked(R.id.switch_view)) {
					openNamelist.append(field).append(SEPARATOR);
				}
			}
			for (String field : FIELD_LISTS[5]) {
				if (this.map.get(field).getViewHolder().isSwitchChecked(R.id.switch_view)) {
					openNamelist.append(field).append(SEPARATOR);
				}
			}

			map.put("open_fields",openNamelist.toString());

			GsonHttpUtil.addPost("https://www.cardservice.example/api.php?c=Api&a=setLinkmanCard", map, new OnSuccessListener<AddBean>() {
				@Override
				public void onSuccess(AddBean bean) {
					LoadingDialog.getInstance().dismissDialog();
					// On success a new card closes the activity directly when it was opened from
					// ContactMyCardListFragment and goes back otherwise; an edited card always
					// goes back. The refresh event is posted and the server message shown in all
					// cases.
					if(bean.getRetcode()==1) {
						if(getActivity()!=null&&TextUtils.isEmpty(id)) {
							String from = getActivity().getIntent().getStringExtra("from");
							if(!TextUtils.isEmpty(from)&&from.equals("ContactMyCardListFragment")){
								getActivity().finish();
							}else
							getActivity().onBackPressed();
						}else if(getActivity()!=null)
							getActivity().onBackPressed();
						EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.PERSONAGE));
					}
					ToastUtil.show(bean.getRetmsg());
				}
			},new OnDefErrorListener(){
				@Override
				public void onError(String message) {
					super.onError(message);
					// Only the loading dialog is cleared here; the default listener handles the
					// rest of the error.
					LoadingDialog.getInstance().dismissDialog();
				}
			});
		}else{
			LoadingDialog.getInstance().dismissDialog();
			ToastUtil.show("至少需要打开昵称或姓名其中一项!");
		}
	}

	/**
	 * Sends the phone, social and personal rows plus nickname and signature as the user's profile,
	 * trimmed; on success the stored user is updated from the same values and the activity is
	 * closed.
	 */
	private void saveUserInfo() {
		final Map<String, String> map = new HashMap<>();
		map.put("uid", SharedUtil.getUserId());
		// 手机通讯信息
		for (String field : FIELD_LISTS[1]) {
			map.put(field, this.map.get(field).getViewHolder().getText(R.id.et_content).trim());
		}
		// 第三方平台
		for (String field : FIELD_LISTS[3]) {
			map.put(field, this.map.get(field).getViewHolder().getText(R.id.et_content).trim());
		}

		// 个人信息
		for (String field : FIELD_LISTS[4]) {
			map.put(field, this.map.get(field).getViewHolder().getText(R.id.et_content).trim());
		}

		// 基本信息
		map.put("nickname", this.map.get(TOP).getViewHolder().getText(R.id.tv_nickname).trim());
		map.put("signature", this.map.get(TOP).getViewHolder().getText(R.id.tv_signatures).trim());
		//处理性别数据
		String strSex = map.get("sex");
		if (strSex.equals(getAsstString(R.string.t_sex_boy)))
			map.put("sex", "1");
		else if (strSex.equals(getAsstString(R.string.t_sex_girl)))
			map.put("sex", "2");
		else//保密的情况
			map.put("sex", "");

		// Hobbies are sent only after a hobby event has set this field.
		if (hobby != null)
			map.put("hobby", hobby);

		// A copy of the request values and the activity are captured now; the success callback
		// uses them instead of reading fragment state later.
		final Map<String, String> datamap = new HashMap<String, String>(map);
		final Activity activity = getActivity();
			GsonHttpUtil.addPost("https://www.cardservice.example/api.php?c=Api&a=updateUserInfo", map,
					new OnSuccessListener<ObjectBean>() {
						@Override
						public void onSuccess(ObjectBean bean) {
							if(bean.getRetcode()==1) {
								UserEntity userInfo =SharedUtil.getUserInfo();
								// Without a stored user there is nothing to update locally, so the
								// activity just closes.
								if(userInfo==null){
									activity.finish();
								}else {
									// The stored user is updated from the submitted values, saved
									// back, and an update event is posted before closing.
									DataInjectUtils.injectData(datamap, userInfo);
									SharedUtil.putUserInfo(activity, userInfo);
									EventBus.getDefault().post(
											new DataChangeEventBean(SystemConst.UPDATA_PERSONAL_INFO));
									activity.finish();
								}
							}else {
								ToastUtil.show(bean.getRetmsg());
							}
						}
					}, new GsonHttpUtil.OnErrorListener(){

						@Override
						public void onError(String message) {
							ToastUtil.show(message);

						}
					});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the icon selector, which handles the image pick.
		iconSelectorUtilImgs.result(requestCode,resultCode,data);
	}

	//兴趣爱好
	private String hobby;

	@Subscribe
	public void onEventMainThread(DataChangeEventBean event) {
		switch (event.getType()) {
			case SystemConst.UPDATA_HOBBY:
				hobby = event.getHobbys();
				String[] hobbys = new String[]{};
				LogUtil.e("onEventMainThread", "event.getHobbys():" + event.getHobbys().length());
				if (!TextUtils.isEmpty(hobby)) {
					hobbys = hobby.split(SEPARATOR);
				}
				hobbyAdapter.setHobbyStr(hobbys);
				hobbyAdapter.notifyDataSetChanged();
				break;
		}
	}

}
