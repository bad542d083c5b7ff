/*
 * Manages folder-like navigation entries (NavEntity). It loads them and their contents from the
 * app server into the local database, serves lists from that database, and creates, renames,
 * moves, deletes and reorders them. Instance methods report results through the NavManagerCallback
 * given at construction, while static methods take a callback argument or return values directly.
 * Server calls go through GsonHttpUtil.addPost with a uid parameter, and each success handler acts
 * only when retcode is 1, updating the database or shared settings before or alongside notifying a
 * callback or EventBus. The order of top-level entries (pid "0") is kept in SharedManager as a
 * comma-separated id string and applied by Sortutils.sortNavList when lists are read.
 */
package com.elvinix.tagsay.manager.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.elvinix.tagsay.R;
import com.elvinix.tagsay.data.bean.AddBean;
import com.elvinix.tagsay.data.bean.BaseBean;
import com.elvinix.tagsay.data.bean.FileEntity;
import com.elvinix.tagsay.data.bean.GetNavBean;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.article.ArticleListBean;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.makes.card.CardEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.nav.NavListBean;
import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.dialog.WarnDialog;
import com.elvinix.tagsay.event.RefreshEvent;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.http.listener.OnDefErrorListener;
import com.elvinix.tagsay.http.listener.OnSuccessListener;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.manager.user.UserManger;
import com.elvinix.tagsay.ui.capture.QRDecodeUtils;
import com.elvinix.tagsay.ui.contacts.ContactsListActivity;
import com.elvinix.tagsay.ui.ecards.EcardActivity;
import com.elvinix.tagsay.ui.login.LoginActivity;
import com.elvinix.tagsay.ui.make.MyMakeListActivity;
import com.elvinix.tagsay.ui.nav.NavListActivity;
import com.elvinix.tagsay.ui.qrcodelist.QrcodeListActivity;
import com.elvinix.tagsay.ui.sort.local.LocalDirActivity;
import com.elvinix.tagsay.utils.DataInjectUtils;
import com.elvinix.tagsay.utils.IntentUtil;
import com.elvinix.tagsay.utils.PermissionUtils;
import com.elvinix.tagsay.utils.Sortutils;
import com.elvinix.tagsay.utils.StringUtil;
import com.elvinix.tagsay.utils.ToastUtil;
import com.elvinix.tagsay.web.WebviewActivity;
import com.elvinix.tagsaytool.dialog.GeneralCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class NavManager {
	/**
	 * Maximum title length in chars after trimming, enforced by both the add and the rename
	 * dialog; for example a six-character title is rejected while a five-character one passes.
	 * Rename also hands it to setMaxEms.
	 */
	private static final int TITLE_LENGTH = 5;
	/**
	 * Receiver for the instance methods' results. It may be null and every use checks for that, so
	 * an instance without a callback still performs its server and database writes.
	 */
	private NavManagerCallback mCallback;

	public NavManager(NavManagerCallback callback) {
		mCallback = callback;
	}

	/**
	 * Fetches the full folder list, replaces every stored NavEntity with it and stores the
	 * server's top-level order. Success is signalled by onGetAllList(null), so callers must
	 * re-read the database rather than expect data in the argument. A server-side failure passes
	 * the server message to onGetAllListFail, and a transport error passes an empty string.
	 */
	public static void refreshData(final NavManagerCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=navList", map, new OnSuccessListener<NavListBean>() {

			@Override
			public void onSuccess(NavListBean bean) {
				if (bean.getRetcode() == 1) {
					DbUtils.getInstance().delAndInsert(NavEntity.class, bean.getData().getNav_list());
					SharedManager.setNavsSort(bean.getData().getNav_middle_sort());
					if (callback != null) {
						callback.onGetAllList(null);
					}
				} else {
					if (callback != null) {
						callback.onGetAllListFail(bean.getRetmsg());
					}
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				if (callback != null) {
					callback.onGetAllListFail("");
				}
			}
		}, false);
	}

	/**
	 * Fetches the user's saved content and replaces all stored NavEntity rows and all stored
	 * ArticleEntity rows with the response, then signals onGetSaves(null) so the caller reads the
	 * data back from the database. A transport error reports a fixed failure text rather than the
	 * transport message.
	 */
	public static void refreshSavesData(final NavManagerCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=savedList", map, new OnSuccessListener<ArticleListBean>() {

			@Override
			public void onSuccess(ArticleListBean bean) {
				if (bean.getRetcode() == 1) {
					DbUtils.getInstance().delAndInsert(NavEntity.class, bean.getData().getNav_list());
					DbUtils.getInstance().delAndInsert(ArticleEntity.class, bean.getData().getArticleList());
					if (callback != null) {
						callback.onGetSaves(null);
					}
				} else {
					if (callback != null) {
						callback.onGetSavesFail(bean.getRetmsg());
					}
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				if (callback != null) {
					callback.onGetSavesFail("刷新保存内容失败 ");
				}
			}
		}, false);
	}

	/**
	 * Starts the add dialog with no parent; a null pid is later treated as top level by isExist.
	 */
	public void newNav(FragmentActivity activity) {
		newNav(activity, null);
	}

	/**
	 * Shows a dialog to name a new folder under pid. The click handler returns false with a toast
	 * for an empty title, one longer than TITLE_LENGTH, or one isExist reports as taken; otherwise
	 * it builds the entity, starts add and returns true before the server answers.
	 */
	public void newNav(FragmentActivity activity, final String pid) {
		GeneralCustomDialog dialog = new GeneralCustomDialog(R.layout.dlg_nav);
		dialog.setTitle(activity.getString(R.string.text_sort_add_sort));
		dialog.setEditHint(activity.getString(R.string.text_sort_add_sort_name_hint));
		dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
			@Override
			public boolean onClick(GeneralCustomDialog dialog, View view) {
				// Trimming comes before the checks, so "  ab  " is stored as "ab" and a title made
				// only of spaces counts as empty.
				String title = dialog.getEditContent().trim();
				if (StringUtil.isEmptyOrNull(title)) {
					ToastUtil.show(R.string.f_null_hint);
					return false;
				} else if (title.length() > TITLE_LENGTH) {
					ToastUtil.show(R.string.error_nav_title_short);
					return false;
				} else if (isExist(title, pid)) {
					ToastUtil.show(R.string.error_nav_title_exist);
					return false;
				}
				NavEntity entity = new NavEntity();
				// Only a non-empty pid is set; otherwise the entity keeps NavEntity's own default
				// pid.
				if (!StringUtil.isEmptyOrNull(pid)) {
					entity.setPid(pid);
				}
				// Type "2" is the type openNav opens in NavListActivity and getIcon shows with the
				// default folder icon.
				entity.setType("2");
				entity.setStatus("0");
				entity.setModifiable("1");
				entity.setIs_preset("0");
				entity.setTitle(title);
				add(entity);
				return true;
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "");
	}

	/**
	 * Posts the entity's fields, copied into the map by DataInjectUtils.injectMap, to the add
	 * endpoint. Only after retcode 1 does the entity get its server id, a local row, the
	 * onAddSuccess call and a NAV_LIST RefreshEvent, so nothing is stored for a rejected add. A
	 * non-1 retcode gives no toast or callback; a transport error shows a fixed toast.
	 */
	private void add(final NavEntity entity) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		DataInjectUtils.injectMap(map, entity, true);
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=addNav", map, new OnSuccessListener<AddBean>() {

			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {
					ToastUtil.show(bean.getRetmsg());
					// The id must be set before insertObject so the local row carries the server's
					// key, which del and getNavById later look up.
					entity.setId(bean.getData().getId());
					DbUtils.getInstance().insertObject(entity);
					if (mCallback != null) {
						mCallback.onAddSuccess(entity);
					}
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.NAV_LIST));
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				ToastUtil.show("添加失败");
			}
		});
	}

	/**
	 * Moves a folder to parent navId through the edit endpoint. It returns with no request and no
	 * callback when navId is empty or already the entity's pid, e.g. moving a folder with pid "3"
	 * to "3". The entity's pid changes only after retcode 1, then it is re-saved locally and
	 * onMoveSuccess fires; otherwise onMoveFail receives the server or transport message.
	 */
	public static void move(final NavEntity entity, final String navId, final NavManagerCallback callback) {
		if (StringUtil.isEmptyOrNull(navId) || navId.equals(entity.getPid())) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		map.put("id", entity.getId());
		map.put("pid", navId);
		map.put("is_preset", entity.getIs_preset());
		map.put("title", entity.getTitle());
		map.put("status", entity.getStatus());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=editNav", map, new OnSuccessListener<AddBean>() {

			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {
					ToastUtil.show(bean.getRetmsg());
					entity.setPid(navId);
					DbUtils.getInstance().insertObject(entity);
					if (callback != null) {
						callback.onMoveSuccess(entity);
					}
				} else {
					if (callback != null) {
						callback.onMoveFail(bean.getRetmsg());
					}
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				// The base handler is given a fixed edit-failure text, while the callback receives
				// the original transport message.
				super.onError("编辑失败");
				if (callback != null) {
					callback.onMoveFail(msg);
				}
			}
		});
	}

	/**
	 * Asks for confirmation in a WarnDialog and, on OK, dismisses it and runs the static delete
	 * with this manager's callback; only the OK path sends a request.
	 */
	public void del(FragmentActivity activity, final NavEntity nav) {
		final WarnDialog dialog = new WarnDialog();
		dialog.setStrMsg(activity.getString(R.string.f_is_del_nav_hint));
		dialog.setOnOkListener(new WarnDialog.OnOkListener() {
			@Override
			public void ok() {
				dialog.dismiss();
				del(nav, mCallback);
			}
		});
		dialog.show(activity.getFragmentManager(), null);
	}

	public static void del(final NavEntity nav, final NavManagerCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		map.put("id", nav.getId());
		// Appending "" turns a null is_preset into the text "null" instead of putting a null value
		// in the map.
		map.put("is_preset", nav.getIs_preset() + "");
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=delNav", map, new OnSuccessListener<AddBean>() {

			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {
					if (callback != null) {
						callback.onDelSuccess(nav);
					}
					// Local rows are removed only after onDelSuccess runs, so the callback can
					// still find the folder and its items in the database. Every ArticleEntity,
					// GraphicEntity, ActivityEntity and FileEntity whose nav_id equals the folder
					// id is removed with it.
					DbUtils.getInstance().delObjectById(NavEntity.class, nav.getId());
					DbUtils.getInstance().delWheres(ArticleEntity.class, "nav_id", "in", nav.getId());
					DbUtils.getInstance().delWheres(GraphicEntity.class, "nav_id", "in", nav.getId());
					DbUtils.getInstance().delWheres(ActivityEntity.class, "nav_id", "in", nav.getId());
					DbUtils.getInstance().delWheres(FileEntity.class, "nav_id", "in", nav.getId());
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				ToastUtil.show("删除失败");
			}
		});
	}

	/**
	 * Removes a saved article, reporting through this manager's callback.
	 */
	public void del(final ArticleEntity entity) {
		delSaveArticle(entity, mCallback);
	}

	/**
	 * Deletes one saved article on the server and, on retcode 1, removes the matching local
	 * ArticleEntity rows before calling onDelSaveArticleSuccess. A non-1 retcode only shows the
	 * server message; only a success listener is passed here.
	 */
	private static void delSaveArticle(final ArticleEntity entity, final NavManagerCallback callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		map.put("id", entity.getId());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?m=Home&c=Api&a=delSavedData", map, new OnSuccessListener<AddBean>() {

			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {
					DbUtils.getInstance().delWheres(ArticleEntity.class, "id", "in", entity.getId());
					if (callback != null) {
						callback.onDelSaveArticleSuccess(entity);
					}
				} else {
					ToastUtil.show(bean.getRetmsg());
				}
			}
		});
	}

	/**
	 * Shows a rename dialog prefilled with the current title and validates like newNav, checking
	 * for a clash within the entity's own parent.
	 */
	public static void renameNav(FragmentActivity activity, final NavEntity entity, final NavManagerCallback callback) {
		GeneralCustomDialog dialog = new GeneralCustomDialog(R.layout.dlg_nav);
		dialog.setTitle(activity.getString(R.string.text_sort_edit_sort_title));
		dialog.setEditHint(activity.getString(R.string.text_sort_add_sort_name_hint));
		dialog.setMaxEms(TITLE_LENGTH);
		dialog.setEditContent(entity.getTitle());
		dialog.setOnClickListener(new GeneralCustomDialog.OnClickListener() {
			@Override
			public boolean onClick(GeneralCustomDialog dialog, View view) {
				String title = dialog.getEditContent().trim();
				if (TextUtils.isEmpty(title)) {
					ToastUtil.show(R.string.f_null_hint);
					return false;
				} else if (title.length() > TITLE_LENGTH) {
					ToastUtil.show(R.string.error_nav_title_short);
					return false;
				} else if (isExist(title, entity)) {
					ToastUtil.show(R.string.error_nav_title_exist);
					return false;
				}
				// The new title sits on the entity only long enough for editNav to copy it into
				// its request map, then the old one is restored, so the in-memory entity keeps its
				// old title until the server accepts. Example: renaming "Work" to "Home" leaves
				// "Work" in memory if the request fails, and editNav's success handler reapplies
				// "Home" from the map.
				String oldTitle = entity.getTitle();
				entity.setTitle(title);
				editNav(entity, callback);
				entity.setTitle(oldTitle);
				return true;
			}

		});
		dialog.show(activity.getSupportFragmentManager(), "");
	}

	/**
	 * Sends id, is_preset, title and status to the edit endpoint. On retcode 1 it applies the sent
	 * title, re-saves the entity, posts a NAV_LIST RefreshEvent and calls onEditSuccess; otherwise
	 * onEditFail receives the server or transport message.
	 */
	private static void editNav(final NavEntity entity, final NavManagerCallback callback) {
		// The map is final because the success handler reads the sent title from it after
		// renameNav has already restored the entity's old title.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		map.put("id", entity.getId());
		map.put("is_preset", entity.getIs_preset());
		map.put("title", entity.getTitle());
		map.put("status", entity.getStatus());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=editNav", map, new OnSuccessListener<AddBean>() {

			@Override
			public void onSuccess(AddBean bean) {
				if (bean.getRetcode() == 1) {
					ToastUtil.show(bean.getRetmsg());
					entity.setTitle(map.get("title"));
					DbUtils.getInstance().insertObject(entity);
					EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Flag.NAV_LIST));
					if (callback != null) {
						callback.onEditSuccess(entity);
					}
				} else {
					if (callback != null) {
						callback.onEditFail(bean.getRetmsg());
					}
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				super.onError("编辑失败");
				if (callback != null) {
					callback.onEditFail(msg);
				}
			}
		});
	}

	/**
	 * Renames using this manager's callback.
	 */
	public void renameNav(FragmentActivity activity, final NavEntity entity) {
		renameNav(activity, entity, mCallback);
	}

	/**
	 * Delivers the top-level folders. With isLoadLocal and a non-empty local list it sorts them by
	 * the saved order and calls back synchronously. Otherwise it fetches from the server only
	 * while a network is connected, showing progress only when nothing is cached locally; with no
	 * network and no usable local data the callback is not invoked.
	 */
	public void getHomeNavList(boolean isLoadLocal) {
		List<NavEntity> list = getHomeNavList();
		if (isLoadLocal && list != null && list.size() > 0) {
			list = Sortutils.sortNavList(list, SharedManager.getNavsSort());
			if (mCallback != null) {
				mCallback.onGetNavlist(list);
			}
		} else {
			if (GsonHttpUtil.isNetworkConnecting()) {
				boolean isShow = true;
				if (list != null && !list.isEmpty()) {
					isShow = false;
				}
				loadServerData(isShow);
			}
		}
	}

	/**
	 * Refreshes the top-level folders: on retcode 1 it saves the server's order, replaces local
	 * top-level rows with the returned list and delivers that list, as returned, through
	 * onGetNavlist. A server failure toasts and delivers null; a transport error only toasts.
	 */
	private void loadServerData(boolean isShow) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", UserManger.getUserId());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=navList", map, new OnSuccessListener<NavListBean>() {

			@Override
			public void onSuccess(NavListBean bean) {
				if (bean.getRetcode() == 1) {
					// Only rows with pid "0" are cleared before the insert, so folders stored
					// under other parents survive this refresh.
					DbUtils.getInstance().delWheres(NavEntity.class, "pid", "in", "0");
					SharedManager.setNavsSort(bean.getData().getNav_middle_sort());
					DbUtils.getInstance().insertList(bean.getData().getNav_list());
					onSeccess(bean.getData().getNav_list());
				} else {
					ToastUtil.show(bean.getRetmsg());
					onSeccess(null);
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				ToastUtil.show(msg);
			}
		}, isShow);
	}

	/**
	 * Delivers the child folders of id. A null or empty id falls back to the top-level path
	 * without using the local cache. The local list is used only when a callback exists and more
	 * than four children are stored; with three local children, for example, a server request with
	 * progress shown is made instead.
	 */
	public void getNavList(final String id) {
		if (StringUtil.isEmptyOrNull(id)) {
			getHomeNavList(false);
			return;
		}
		List<NavEntity> list = DbUtils.getInstance().findListWhere(NavEntity.class, "pid", "in", id);
		if (mCallback != null && list != null && list.size() > 4) {
			mCallback.onGetNavlist(list);
		} else {
			loadServerData(id, false, true);
		}
	}

	/**
	 * Fetches saved content under nav_id id, using the local user id when no account id exists and
	 * stopping with a toast when neither exists. On retcode 1 it replaces local child folders of
	 * id and articles in id with the response, then either delivers the folders (isAll false) or
	 * rebuilds the mixed list through getAllList(id, false), which does not call the server again.
	 * On a server failure it delivers null to the callback that mode uses; a transport error only
	 * toasts.
	 */
	private void loadServerData(final String id, final boolean isAll, boolean isShow) {
		Map<String, String> map = new HashMap<>();
		if (!StringUtil.isEmptyOrNull(UserManger.getUserId())) {
			map.put("uid", UserManger.getUserId());
		} else {
			if (!StringUtil.isEmptyOrNull(UserManger.getLocalUserId())) {
				map.put("uid", UserManger.getLocalUserId());
			} else {
				ToastUtil.show(R.string.warning_no_login);
				return;
			}
		}
		map.put("nav_id", id);
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=savedList", map, new OnSuccessListener<ArticleListBean>() {

			@Override
			public void onSuccess(ArticleListBean bean) {
				if (bean.getRetcode() == 1) {
					// The delete-and-insert pairs and the follow-up read all run holding the
					// DbUtils instance monitor, so other code synchronizing on that instance
					// cannot interleave with a folder whose rows are half replaced.
					synchronized (DbUtils.getInstance()) {
						DbUtils.getInstance().delWheres(NavEntity.class, "pid", "in", id);
						DbUtils.getInstance().insertList(bean.getData().getNav_list());

						DbUtils.getInstance().delWheres(ArticleEntity.class, "nav_id", "in", id);
						DbUtils.getInstance().insertList(bean.getData().getArticleList());

						if (!isAll) {
							onSeccess(bean.getData().getNav_list());
						} else {
							getAllList(id, false);
						}
					}
				} else {
					ToastUtil.show(bean.getRetmsg());
					if (!isAll) {
						onSeccess(null);
					} else {
						if (mCallback != null) {
							mCallback.onGetAllList(null);
						}
					}
				}
			}
		}, new OnDefErrorListener() {

			@Override
			public void onError(String msg) {
				ToastUtil.show(msg);
			}
		}, isShow);
	}

	/**
	 * Collects items with nav_id "0" into one mixed list: graphics ordered by update_time, then
	 * activities by id, then articles by update_time. The list is passed to onGetAllList even when
	 * it is empty.
	 */
	public void getMakes() {
		List<Object> list = new ArrayList<>();

		List<GraphicEntity> graphicEntities = DbUtils.getInstance().findListWhereOrderBy(GraphicEntity.class,
				"nav_id", "in", "0", "update_time", true);
		if (graphicEntities != null && !graphicEntities.isEmpty()) {
			list.addAll(graphicEntities);
		}

		List<ActivityEntity> activityEntities = DbUtils.getInstance().findListWhereOrderBy(ActivityEntity.class,
				"nav_id", "in", "0", "id", true);
		if (activityEntities != null && !activityEntities.isEmpty()) {
			list.addAll(activityEntities);
		}

		List<ArticleEntity> articleEntities = DbUtils.getInstance().findListWhereOrderBy(ArticleEntity.class,
				"nav_id", "in", "0", "update_time", true);
		if (articleEntities != null && !articleEntities.isEmpty()) {
			list.addAll(articleEntities);
		}

		if (mCallback != null) {
			mCallback.onGetAllList(list);
		}
	}

	/**
	 * Delivers every stored CardEntity through onGetAllList; an empty list is still delivered.
	 */
	public void getMyCards() {
		List<Object> list = new ArrayList<>();

		List<CardEntity> cardEntities = DbUtils.getInstance().findList(CardEntity.class);
		if (cardEntities != null && !cardEntities.isEmpty()) {
			list.addAll(cardEntities);
		}
		if (mCallback != null) {
			mCallback.onGetAllList(list);
		}
	}

	/**
	 * Shows cached content for the folder, then refreshes it from the server.
	 */
	public void getAllList(String id) {
		getAllList(id, true);
	}

	/**
	 * Builds folder id's mixed content list from the database: child folders first, sorted by the
	 * saved order only when id is "0", then type "7" graphics, type "8" graphics, activities,
	 * articles and files. With loadServer true the cached list is delivered only if non-empty and
	 * a server refresh follows, showing progress only when nothing was cached; that refresh comes
	 * back here with loadServer false, which delivers the list even when empty. A null or empty id
	 * returns without any callback.
	 */
	public void getAllList(final String id, boolean loadServer) {
		if (StringUtil.isEmptyOrNull(id)) {
			return;
		}
		List<Object> list = new ArrayList<>();

		List<NavEntity> navEntities = DbUtils.getInstance().findListWhere(NavEntity.class, "pid", "in", id);
		if (navEntities != null && !navEntities.isEmpty()) {
			if ("0".equals(id)) {
				Sortutils.sortNavList(navEntities, SharedManager.getNavsSort());
			}
			list.addAll(navEntities);
		}

		// When StringUtil.isEmptyOrZero accepts id, no items are added and the list holds only
		// folders.
		if (!StringUtil.isEmptyOrZero(id)) {
			List<GraphicEntity> graphicEntities = null;
			// These two queries use the raw selector because they need a second condition on type;
			// a DbException is printed and leaves that group out instead of aborting the whole
			// list.
			try {
				graphicEntities = DbUtils.getInstance().db.selector(GraphicEntity.class)
						.where("nav_id", "in", new String[]{id}).and("type", "in", new String[]{"7"}).orderBy("update_time", true).findAll();
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (graphicEntities != null && !graphicEntities.isEmpty()) {
				list.addAll(graphicEntities);
			}

			List<GraphicEntity> reprintEntities = null;
			try {
				reprintEntities = DbUtils.getInstance().db.selector(GraphicEntity.class)
						.where("nav_id", "in", new String[]{id}).and("type", "in", new String[]{"8"}).orderBy("update_time", true).findAll();
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (reprintEntities != null && !reprintEntities.isEmpty()) {
				list.addAll(reprintEntities);
			}

			List<ActivityEntity> activityEntities = DbUtils.getInstance().findListWhereOrderBy(ActivityEntity.class,
					"nav_id", "in", id, "id", true);
			if (activityEntities != null && !activityEntities.isEmpty()) {
				list.addAll(activityEntities);
			}

			List<ArticleEntity> articleEntities = DbUtils.getInstance().findListWhereOrderBy(ArticleEntity.class,
					"nav_id", "in", id, "create_time", true);
			if (articleEntities != null && !articleEntities.isEmpty()) {
				list.addAll(articleEntities);
			}

			List<FileEntity> fileEntities = DbUtils.getInstance().findListWhere(FileEntity.class, "nav_id", "in", id);
			if (fileEntities != null && !fileEntities.isEmpty()) {
				list.addAll(fileEntities);
			}
		}

		if (mCallback != null) {
			if (!loadServer || (list != null && list.size() > 0)) {
				mCallback.onGetAllList(list);
			}
		}
		if (loadServer) {
			loadServerData(id, true, list.isEmpty());
		}
	}

	/**
	 * Forwards a folder list, or null after a failed server reply, to onGetNavlist when a callback
	 * is set.
	 */
	private void onSeccess(List<NavEntity> list) {
		if (mCallback != null) {
			mCallback.onGetNavlist(list);
		}
	}
	
	/**
	 * Saves a new top-level order on the server as comma-separated ids; folders with ids 12, 7 and
	 * 30 give "12,7,30". SharedManager is updated only on retcode 1, so a rejected or failed
	 * request keeps the previous local order, and the outcome is reported through onSortSuccess or
	 * onSortFail. A null or empty list sends nothing.
	 */
	public void sortNav(final List<NavEntity> list){
		if(list == null || list.isEmpty()){
			return;
		}
		Map<String,String> map = new HashMap<>();
		map.put("uid", UserManger.getUserId());
		// The buffer is final so the success handler stores exactly the string that was sent.
		final StringBuffer ids = new StringBuffer("");
		for(NavEntity item : list){
			if(list.indexOf(item) == 0){
				ids.append(item.getId());
			}else{
				ids.append("," + item.getId());
			}
		}
		map.put("nav_middle_sort", ids.toString());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=setNavSort", map, new OnSuccessListener<BaseBean>() {
			
			@Override
			public void onSuccess(BaseBean bean) {
				if(bean.getRetcode() == 1){
					SharedManager.setNavsSort(ids.toString());
					if(mCallback != null){
						mCallback.onSortSuccess();
					}
				}else{
					ToastUtil.show(bean.getRetmsg());
					if(mCallback != null){
						mCallback.onSortFail();
					}
				}
			}
		}, new OnDefErrorListener() {
			@Override
			public void onError(String msg) {
				ToastUtil.show("排序失败，请稍后重试");
				if(mCallback != null){
					mCallback.onSortFail();
				}
			}
		}, false);
	}

	/**
	 * 所有文件夹
	 */
	public static List<NavEntity> getLocalNavList() {
		List<NavEntity> list = DbUtils.getInstance().findList(NavEntity.class);
		return list;
	}

	/**
	 * 首页导航列表
	 */
	public static List<NavEntity> getHomeNavList() {
		// Top level means pid "0", the same value loadServerData clears and getAllList sorts by
		// the saved order.
		List<NavEntity> list = DbUtils.getInstance().findListWhere(NavEntity.class, "pid", "in", "0");
		return list;
	}

	/**
	 * 根据文件夹类型获取 该类型文件夹列表
	 * @param type 2 普通文件夹  5 本地  6 电子名片  7 通讯录  100 我的制作  101 码照列表
	 */
	public static List<NavEntity> getNavListByType(String type) {
		List<NavEntity> list = DbUtils.getInstance().findListWhere(NavEntity.class, "type", "in", type);
		return list;
	}

	/**
	 * Returns the first folder whose id matches, or null when the query gives a null or empty
	 * list.
	 */
	public static NavEntity getNavById(String id){
		List<NavEntity> list = DbUtils.getInstance().findListWhere(NavEntity.class,"id","in",id);
		NavEntity nav = (list != null && !list.isEmpty() ? list.get(0) : null);
		return nav;
	}
	
	/**
	 * Resolves a folder's details for the callback; without a callback nothing happens. An empty
	 * or zero id yields a synthetic root entity with id "0" and a fixed title, which is not
	 * stored. Otherwise a locally stored folder is delivered at once and only a missing one is
	 * fetched from the server.
	 */
	public void requestNavDetail(final String id){
		if(mCallback == null){
			return;
		}else if(StringUtil.isEmptyOrNull(id) || StringUtil.isEmptyOrZero(id)){
			NavEntity navEntity = new NavEntity();
			navEntity.setId("0");
			navEntity.setTitle("钛空舱");
			mCallback.onGetNavDetail(navEntity);
			return;
		}
		NavEntity nav = getNavById(id);
		if(nav != null){
			mCallback.onGetNavDetail(nav);
		}else{
			getNavDetail(id);
		}
	}
	
	/**
	 * Fetches one folder; on retcode 1 it stores it locally, so the next requestNavDetail for this
	 * id is answered from the database, then delivers it. A server failure toasts and delivers
	 * null.
	 */
	private void getNavDetail(String id){
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("uid", UserManger.getUserId());
		GsonHttpUtil.addPost("http://www.appserver.example/api4.php?c=Api&a=getNav", map, new OnSuccessListener<GetNavBean>() {

			@Override
			public void onSuccess(GetNavBean bean) {
				if (bean.getRetcode() == 1) {
					DbUtils.getInstance().insertObject(bean.getData());
					if (mCallback != null) {
						mCallback.onGetNavDetail(bean.getData());
					}
				} else {
					ToastUtil.show(bean.getRetmsg());
					if (mCallback != null) {
						mCallback.onGetNavDetail(null);
					}
				}
			}
		},true);
	}

	/**
	 * Returns folders whose title matches exactly, under any parent.
	 */
	public static List<NavEntity> getNavListByTitle(String title) {
		List<NavEntity> list = DbUtils.getInstance().findListWhere(NavEntity.class, "title", "in", title);
		return list;
	}

	/**
	 * Reports whether a title is unavailable under parent pid. An empty title and four fixed
	 * reserved names always count as taken. A null or empty pid becomes "0"; at the top level the
	 * query matches the title under any parent, but the loop still only accepts rows whose pid
	 * equals pid, so "Work" stored under pid "3" does not block "Work" at the top level. A
	 * database error reports true, so a failed lookup blocks the add or rename.
	 */
	public static boolean isExist(String title, String pid) {
		if (StringUtil.isEmptyOrNull(title)) {
			return true;
		}else if("本地文档".equals(title)){
			return true;
		}else if("我的制作".equals(title)){
			return true;
		}else if("电子名片".equals(title)){
			return true;
		}else if("通讯录".equals(title)){
			return true;
		}
		if (StringUtil.isEmptyOrNull(pid)) {
			pid = "0";
		}
		try {
			List<NavEntity> list;
			if (StringUtil.isEmptyOrNull(pid) || StringUtil.isEmptyOrZero(pid)) {
				list = DbUtils.getInstance().getDb().selector(NavEntity.class).where("title", "in", new String[]{title}).findAll();
			} else {
				list = DbUtils.getInstance().getDb().selector(NavEntity.class).where("title", "in", new String[]{title}).and("pid", "in", new String[]{pid}).findAll();
			}
			if (list != null && list.size() > 0) {
				for (NavEntity item : list) {
					if (pid.equals(item.getPid())) {
						return true;
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * Checks the title against the entity's own parent.
	 */
	public static boolean isExist(String title, NavEntity entity) {
		return isExist(title, entity.getPid());
	}
	
	/**
	 * Returns the id of the first stored folder whose type equals type, in database order, or null
	 * when none matches. A null type throws NullPointerException as soon as one folder is
	 * compared.
	 */
	public static String getNavByType(String type){
		String id = null;
		List<NavEntity> navList = getLocalNavList();
		if(navList != null){
			for(NavEntity item : navList){
				if(type.equals(item.getType())){
					id = item.getId();
					break;
				}
			}
		}
		return id;
	}

	/**
	 * Opens the screen for a folder's type: "1", "3" and "4" load the web URL QRDecodeUtils builds
	 * from id and type; "2" and "5" pass title and id as extras to list screens; "6" and "100"
	 * need isLogin and "7" needs isAccountLogin, otherwise LoginActivity opens with
	 * FLAG_ACTIVITY_CLEAR_TOP; "101" opens the code list. Other types do nothing, and a null type
	 * throws from the string switch.
	 */
	public static void openNav(Activity activity, NavEntity nav){
		switch(nav.getType()){
		case "1":
			WebviewActivity.startActivity(activity, QRDecodeUtils.getUrlByIdAndType(nav.getId(),nav.getType()), true);
			break;
		case "2":
			IntentUtil.intent(activity, NavListActivity.class, new String[]{"title", "id"}, new String[]{nav.getTitle(), nav.getId()});
			break;
		case "3":
			WebviewActivity.startActivity(activity, QRDecodeUtils.getUrlByIdAndType(nav.getId(),nav.getType()), true);
			break;
		case "4":
			WebviewActivity.startActivity(activity, QRDecodeUtils.getUrlByIdAndType(nav.getId(),nav.getType()), true);
			break;
		case "5":
			IntentUtil.intent(activity, LocalDirActivity.class, new String[]{"title", "id"}, new String[]{nav.getTitle(), nav.getId()});
			break;
		case "6":
			if(!UserManger.isLogin()){
				IntentUtil.intent(activity, LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				EcardActivity.startActivity(activity);
			}
			break;
		case "7":
			if(!UserManger.isAccountLogin()){
				IntentUtil.intent(activity, LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				ContactsListActivity.startActivity(activity);
			}
			break;
		case "100":
			if(!UserManger.isLogin()){
				IntentUtil.intent(activity, LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				IntentUtil.intent(activity, MyMakeListActivity.class);
			}
			break;
		case "101":
			IntentUtil.intent(activity, QrcodeListActivity.class);
			break;
		}
	}

	/**
	 * Creates a home-screen shortcut once shortcut permission is present, otherwise only toasts.
	 * The target activity and icon follow the folder type, with the generic desktop icon as
	 * default; types "3" and "4" also carry the web URL as extra "url". Title and id are added as
	 * extras for every type, and the toast reflects what IntentUtil.createShortCut returns.
	 */
	public static void createShortCut(Context context, NavEntity nav){
		if (!PermissionUtils.hasShortcutPermission(context)) {
			ToastUtil.show(R.string.warning_no_shortcut_permission);
			return;
		}
		Intent intent = new Intent();
		int draw = R.drawable.icon_desktop_default_normal;
		switch(nav.getType()){
			case "2":
				intent.setClass(context.getApplicationContext(), NavListActivity.class);
				break;
			case "3":
				intent.setClass(context.getApplicationContext(), WebviewActivity.class);
				intent.putExtra("url", QRDecodeUtils.getUrlByIdAndType(nav.getId(),nav.getType()));
				break;
			case "4":
				intent.setClass(context.getApplicationContext(), WebviewActivity.class);
				intent.putExtra("url", QRDecodeUtils.getUrlByIdAndType(nav.getId(),nav.getType()));
				break;
			case "5":
				intent.setClass(context.getApplicationContext(), LocalDirActivity.class);
				draw = R.drawable.icon_desktop_my_documents_normal;
				break;
			case "100":
				intent.setClass(context.getApplicationContext(), MyMakeListActivity.class);
				draw = R.drawable.icon_desktop_my_production_normal;
				break;
			case "101":
				intent.setClass(context.getApplicationContext(), QrcodeListActivity.class);
				draw = R.drawable.icon_desktop_tabulationpaipai_normal;
				break;
		}
		intent.putExtra("title", nav.getTitle());
		intent.putExtra("id", nav.getId());
		if(IntentUtil.createShortCut(context, nav.getTitle(),draw, intent)){
			ToastUtil.show(R.string.text_short_cut_success);
		}else{
			ToastUtil.show(R.string.text_short_cut_fail);
		}
	}

	/**
	 * Maps a folder type to its list icon; "101" and any unlisted type keep the default folder
	 * icon, and a null type throws from the string switch.
	 */
	public static int getIcon(NavEntity entity) {
		int ico = R.drawable.icon_class_default;//普通
		switch (entity.getType()) {
			case "2":
			case "3":
			case "4":
				ico = R.drawable.icon_class_default;
				break;
			case "5":
				ico = R.drawable.icon_class_my_default;//本地
				break;
			case "100":
				ico = R.drawable.icon_class_my_production;//我的制作
				break;
			case "6":
				ico = R.drawable.icon_class_e_card;
				break;
			case "7":
				ico = R.drawable.icon_class_address_book;
				break;
			case "101":
				break;
		}
		return ico;
	}
}
