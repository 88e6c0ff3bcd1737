/*
 * Keeps the signed-in mailman, shopper and user profiles as JSON strings in three
 * SharedPreferences files, and keeps server responses as Cache rows in a database opened through
 * Db. Each get-list method looks up a Cache row under Api.getKey of an endpoint path. If refresh
 * is false and a row that is not expired has non-null data, it parses the row, copies the row's
 * time onto the response and passes it to the fragment's loadData; otherwise it starts the
 * matching Api request. Each delete-list method drops every cached row whose key begins with that
 * path. Callers reach the class only through getInstance.
 */
package cn.norbedor.tuotu.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.norbedor.db.Db;
import cn.norbedor.db.sqlite.Selector;
import cn.norbedor.db.sqlite.WhereBuilder;
import cn.norbedor.tuotu.entity.Cache;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.IncomeEntityResponse;
import cn.norbedor.tuotu.response.MyInvitationResponse;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.RobOrderResponse;
import cn.norbedor.tuotu.ui.BaseActivity;
import cn.norbedor.tuotu.ui.BaseFragment;
import cn.norbedor.tuotu.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DataCenter instance;
	/**
	 * Only getMailInfo uses this field. A non-null context replaces it, while a null context
	 * reuses whatever preferences an earlier call stored.
	 */
	private SharedPreferences preference;

	/**
	 * 在SharedPreference 中存储一些常量的数据
	 **/

	/**
	 * 在SharedPreference中保存邮递员信息
	 * 
	 * @param mail
	 *            邮递员存储对象
	 * 
	 * */
	public void saveMailInfo(Context context, MailInfoEntity mail) {
		// The profile is serialized to JSON and written with commit, which returns only after the
		// write. Any exception, including one from a null context, is printed and swallowed, so
		// the caller gets no sign of failure.
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("mail", Context.MODE_PRIVATE);
			String mailjson = JsonUtil.toJson(mail);
			preference.edit().putString("MailJson", mailjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从SharedPreference中读取邮递员信息
	 * 
	 * */
	public MailInfoEntity getMailInfo(Context context) {
		if (context != null) {
			preference = context.getApplicationContext()
					.getSharedPreferences("mail", Context.MODE_PRIVATE);
		}
		// A never-saved entry and one cleared by deleteMailInfo both read as the empty string, so
		// callers see the same result in both cases, whatever JsonUtil returns for it.
		String mailjson = preference.getString("MailJson", "");
		MailInfoEntity entity = new MailInfoEntity();
		// The object built on the line above is replaced here, so the method returns exactly what
		// read2Object produces, null included.
		entity = (MailInfoEntity) JsonUtil.read2Object(mailjson,
				MailInfoEntity.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	public void deleteMailInfo(Context context) {
		try {
			SharedPreferences preferences = context.getApplicationContext()
					.getSharedPreferences("mail", Context.MODE_PRIVATE);
			// Clearing writes an empty string instead of removing the key, which makes a later
			// getMailInfo read the same value as on a fresh install.
			preferences.edit().putString("MailJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SharedPreference中保存商家信息
	 * 
	 * @param shopper
	 *            商家存储对象
	 * 
	 * */
	public void saveShopperInfo(Context context, Shopper shopper) {
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("shopper", Context.MODE_PRIVATE);
			// The JSON goes under "ShopperJson" in the "shopper" file, which is separate from the
			// "mail" and "user" files, so the three profiles never overwrite each other.
			String userjson = JsonUtil.toJson(shopper);
			preference.edit().putString("ShopperJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从SharedPreference中读取商家信息
	 * 
	 * */
	public Shopper getShopperInfo(Context context) {
		// Unlike getMailInfo, this method does not check the context first, so it must not be
		// null.
		SharedPreferences preference =

		context.getApplicationContext().getSharedPreferences("shopper",
				Context.MODE_PRIVATE);
		String shopperJson = preference.getString("ShopperJson", "");
		Shopper entity = new Shopper();
		// The result is whatever JsonUtil yields for the stored text, and null is passed through
		// unchanged.
		entity = (Shopper) JsonUtil.read2Object(shopperJson, Shopper.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	public void deleteShopperInfo(Context context) {
		try {
			SharedPreferences preferences = context.getApplicationContext()
					.getSharedPreferences("shopper", Context.MODE_PRIVATE);
			// An empty string stands for "no shopper", just as the mail entry does.
			preferences.edit().putString("ShopperJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SharedPreference中保存用户信息
	 * 
	 * @param user
	 *            用户存储对象
	 * 
	 * */
	public void saveUserInfo(Context context, User user) {
		try {
			SharedPreferences preference = context.getApplicationContext()
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			// The serialized user is stored under "UserJson" in the "user" preferences file.
			String userjson = JsonUtil.toJson(user);
			preference.edit().putString("UserJson", userjson).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从SharedPreference中读取用户信息
	 * 
	 * */
	public User getUserInfo(Context context) {
		// The method opens the preferences from the context on every call and does not use the
		// shared field.
		SharedPreferences preference =
		context.getApplicationContext().getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String userJson = preference.getString("UserJson", "");
		User entity = new User();
		entity = (User) JsonUtil.read2Object(userJson, User.class);
		if (entity == null) {
			entity = null;
		}
		return entity;
	}

	public void deleteUserInfo(Context context) {
		try {
			SharedPreferences preferences = context.getApplicationContext()
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			// This overwrites the entry with an empty string, so getUserInfo then reads the same
			// value as when no user was ever saved.
			preferences.edit().putString("UserJson", "").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 在database中保存缓存，先删除同key的旧记录
	public void saveCache(BaseActivity activity, Cache cache) {
		try {
			// Removing rows with the same key first means that a successful save leaves one row
			// per key. This step has its own try, so the save below still runs if the delete
			// fails.
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "=", cache.getKey()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			Db.create(activity.getApp()).save(cache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Identical to the activity overload, except that the database comes from the fragment's
	 * getApp.
	 */
	public void saveCache(BaseFragment activity, Cache cache) {
		try {
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "=", cache.getKey()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			Db.create(activity.getApp()).save(cache);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Cache getCache(BaseActivity activity, String key) {
		// The list starts empty, so a failed query ends in the "not found" branch and returns
		// null.
		List<Cache> list = new ArrayList<Cache>();
		try {
			list = Db.create(activity.getApp()).findAll(
					Selector.from(Cache.class).where(
							WhereBuilder.b("key", "=", key)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Only the first matching row is checked. An expired row makes the method return null but
		// stays in the table until it is overwritten or deleted.
		if (list != null && list.size() > 0 && !list.get(0).isOutDate()) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public Cache getCache(BaseFragment activity, String key) {
		List<Cache> list = new ArrayList<Cache>();
		try {
			System.out.println("执行到了getcache（）方法了@@@@@@@@@@@@@");
			// The query is the same as in the activity overload, by exact key equality.
			list = Db.create(activity.getApp()).findAll(
					Selector.from(Cache.class).where(
							WhereBuilder.b("key", "=", key)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The outcome matches the activity overload: null when there is no row or the first row is
		// out of date, and that row otherwise.
		if (list != null && list.size() > 0) {
			if (!list.get(0).isOutDate()) {
				return list.get(0);
			} else {
				System.out.println("Cache 的 size()@@@@@@@@@@@@@" + list.size());
				return null;
			}
		} else {
			return null;
		}
	}

	public void deleteCacheByLike(Activity activity, String key) {
		try {

			// The activity itself is passed to Db.create here, while the fragment overloads pass
			// getApp.
			Db.create(activity).delete(
					Cache.class,
					WhereBuilder.b("key", "like", key + "%"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void deleteCacheByLike(BaseFragment activity, String key) {
		try {

			// This is the fragment counterpart, and it opens the database through getApp.
			Db.create(activity.getApp()).delete(
					Cache.class,
					WhereBuilder.b("key", "like", key + "%"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void deleteCacheByKey(BaseActivity activity, String key) {
		try {
			// LIKE without a trailing % matches the whole key. In SQLite it still treats % and _
			// as wildcards and ignores ASCII letter case, so it can match more than an exact
			// equality test would.
			Db.create(activity).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void deleteCacheByKey(BaseFragment activity, String key) {
		try {
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Its body is the same as the fragment overload of deleteCacheByKey.
	 */
	public void deleteCacheByKey2(BaseFragment activity, String key) {
		try {
			Db.create(activity.getApp()).delete(Cache.class,
					WhereBuilder.b("key", "like", key));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 获取 抢单 列表的数据， 包括从数据库中读取数据，和直接从网络访问数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param lon
	 *            经度
	 * @param lat
	 *            纬度
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getRobList(BaseFragment activity, String lon, String lat,
			int what, boolean refresh) {
		// The lookup key is derived only from the endpoint path, so lon and lat have no effect on
		// which cached row is found.
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("Mailorder/publishing_order"));
		// The decision works like this: refresh=true always goes to the network; refresh=false
		// goes to the network only when there is no live cache row.
		if (refresh || cache == null) {
			Api.create().robOrders(activity, lon, lat, what);
		} else {
			RobOrderResponse response = (RobOrderResponse) JsonUtil
					.read2Object(cache.getContent(), RobOrderResponse.class);
			// A cached response whose data is null counts as a miss and triggers the same request
			// as a missing row.
			if (response.getData() == null) {
				Api.create().robOrders(activity, lon, lat, what);
			} else {
				response.setTime(cache.getTime()); // 从cache中获取key保存的时间，
													// 用于提示界面
				activity.loadData(what, response);
			}
		}
	}

	public void deleteRobList(Activity activity) {
		// This uses the same path string as getRobList, so the prefix delete covers the key that
		// getRobList reads.
		deleteCacheByLike(activity, "Mailorder/publishing_order");
	}

	/**
	 * 获取我的任务列表中 待配送界面 的数据， 包括从数据库中读取数据，和直接从网络访问数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param mm_unique_key
	 *            邮递员唯一识别码
	 * @param is_add
	 *            页数
	 * @param status
	 *            请求数据的状态
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getTaskList1(BaseFragment activity, String mm_id,
			String mm_unique_key, String is_add, String status, int what,
			boolean refresh) {
		// mm_id, is_add and status are not part of the key, so a cache hit returns the stored list
		// whatever page or status the caller asks for.
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("Mailorder/mailman_runing_order_listone"));
		System.out.println("这是Datacenter 的key:----"
				+ Api.getKey("Mailorder/mailman_runing_order_listone"));

		// With refresh=false and a live row, loadData runs right away with the what code.
		// Otherwise the what code goes to myTask instead.
		if (refresh || cache == null) {
			Api.create().myTask(activity, mm_id, mm_unique_key, is_add, status,
					what);
		} else {
			MyTaskResponse response = (MyTaskResponse) JsonUtil.read2Object(
					cache.getContent(), MyTaskResponse.class);
			if (response.getData() == null) {
				Api.create().myTask(activity, mm_id, mm_unique_key, is_add,
						status, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteTaskList1(Activity activity) {
		deleteCacheByLike(activity, "Mailorder/mailman_runing_order_listone");
	}

	/**
	 * 获取我的任务列表中 待取件界面 的数据， 包括从数据库中读取数据，和直接从网络访问数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param mm_unique_key
	 *            邮递员唯一识别码
	 * @param is_add
	 *            页数据
	 * @param status
	 *            请求数据状态
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getTaskList2(BaseFragment activity, String mm_id,
			String mm_unique_key, String is_add, String status, int what,
			boolean refresh) {
		// This list uses its own endpoint path, so its cache row is separate from those of the
		// other task lists.
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("Mailorder/mailman_runing_order_listtwo"));

		if (refresh || cache == null) {
			Api.create().myTask2(activity, mm_id, mm_unique_key, is_add,
					status, what);
		} else {
			// The content is parsed as MyTaskResponse, the same type that getTaskList1 and
			// getTaskList3 use.
			MyTaskResponse response = (MyTaskResponse) JsonUtil.read2Object(
					cache.getContent(), MyTaskResponse.class);
			if (response.getData() == null) {
				Api.create().myTask2(activity, mm_id, mm_unique_key, is_add,
						status, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteTaskList2(Activity activity) {
		deleteCacheByLike(activity, "Mailorder/mailman_runing_order_listtwo");
	}

	/**
	 * 获取我的任务列表中 配送中 的数据， 包括从数据库中读取数据，和直接从网络访问数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param mm_unique_key
	 *            邮递员唯一识别码
	 * @param is_add
	 *            页数据
	 * @param status
	 *            请求数据状态
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getTaskList3(BaseFragment activity, String mm_id,
			String mm_unique_key, String is_add, String status, int what,
			boolean refresh) {
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("Mailorder/mailman_runing_order_listthree"));

		System.out.println("这是Datacenter 的key:----"
				+ Api.getKey("Mailorder/mailman_runing_order_listthree"));

		System.out.println("refresing ||||||||||||||||||||||||||" + refresh);
		// The condition is the inverse of the one in getTaskList1, but the outcomes are the same:
		// only refresh=false with a live row reads the cache.
		if (!refresh && cache != null) {
			System.out
					.println("这个是缓存的信息来的|||||||||||||||||||||||||||||||||||");
			MyTaskResponse response = (MyTaskResponse) JsonUtil.read2Object(
					cache.getContent(), MyTaskResponse.class);
			// A cached row with null data falls back to myTask3 with the same arguments.
			if (response.getData() == null) {
				System.out
						.println("response.getData() is null||||||||||||缓存里没数据");
				Api.create().myTask3(activity, mm_id, mm_unique_key, is_add,
						status, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		} else {
			System.out
					.println("没有缓存||||||||||||||||||||||||||||||cache:" + cache);
			Api.create().myTask3(activity, mm_id, mm_unique_key, is_add,
					status, what);
		}
	}

	public void deleteTaskList3(Activity activity) {
		// Each task-list delete covers only its own path prefix, so clearing list three leaves the
		// cached rows of lists one and two in place.
		deleteCacheByLike(activity, "Mailorder/mailman_runing_order_listthree");
	}

	/**
	 * 获取我的收入中的数据，包括从数据库中读取数据，和直接从网络上获取数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param mm_unique_key
	 *            邮递员唯一识别码
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getMyIncome(BaseFragment activity, String mm_id,
			String mm_unique_key, int what, boolean refresh) {
		// Only the "cash/account_info" path forms the key, so the cached income is shared no
		// matter which mm_id is passed.
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("cash/account_info"));

		if (refresh || cache == null) {
			Api.create().getMyIncome(activity, mm_id, mm_unique_key, what);
		} else {
			// The cached text is parsed as IncomeEntityResponse before the null-data check.
			IncomeEntityResponse response = (IncomeEntityResponse) JsonUtil
					.read2Object(cache.getContent(),
							IncomeEntityResponse.class);
			if (response.getData() == null) {
				Api.create().getMyIncome(activity, mm_id, mm_unique_key, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteMyIncome(Activity activity) {
		deleteCacheByLike(activity, "cash/account_info");
	}

	/**
	 * 获取配送统计界面中的数据，包括从数据库中读取数据，和直接从网络上获取数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param status
	 *            请求数据的状态
	 * @param current_page
	 *            当前页数
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getMyStastic(BaseFragment activity, String mm_id,
			String status, int current_page, int what, boolean refresh) {
		// current_page and status reach the network call but not the cache key. With
		// refresh=false, asking for page 2 can therefore return the stored list.
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("Mailorder/mailmanorder_list"));
		System.out.println("这是Datacenter 的key:----"
				+ Api.getKey("Mailorder/mailmanorder_list"));

		if (refresh || cache == null) {
			Api.create().getDispatchingOrderList(activity, mm_id, status,
					current_page, what);
		} else {
			// The content is parsed as MyTaskResponse.
			MyTaskResponse response = (MyTaskResponse) JsonUtil.read2Object(
					cache.getContent(), MyTaskResponse.class);
			if (response.getData() == null) {
				Api.create().getDispatchingOrderList(activity, mm_id, status,
						current_page, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}
		}
	}

	public void deleteMyStastic(Activity activity) {
		deleteCacheByLike(activity, "Mailorder/mailmanorder_list");
	}

	/**
	 * 获取我的邀请中的数据，包括从数据库中读取数据和从网络上直接获取数据
	 * 
	 * @param activity
	 *            BaseFragment ,数据请求完毕后，会调用到对应fragment 中的 loadData 方法。
	 * @param mm_id
	 *            邮递员id
	 * @param what
	 *            请求码
	 * @param refresh
	 *            是否刷新 true 刷新，数据从网络拿， false:从数据库拿
	 */
	public void getInviteInfo(BaseFragment activity, String mm_id, int what,
			boolean refresh) {
		Cache cache = DataCenter.getInstance().getCache(activity,
				Api.getKey("invite/myInvite"));
		System.out.println("这是Datacenter 的key:----"
				+ Api.getKey("invite/myInvite"));

		System.out.println("refresing ||||||||||||||||||||||||||" + refresh);
		// The logic is the same as in getTaskList3: the cache is read only when refresh is false
		// and a live row exists.
		if (!refresh && cache != null) {
			System.out
					.println("这个是缓存的信息来的|||||||||||||||||||||||||||||||||||");
			MyInvitationResponse response = (MyInvitationResponse) JsonUtil
					.read2Object(cache.getContent(),
							MyInvitationResponse.class);
			if (response.getData() == null) {
				System.out
						.println("response.getData() is null||||||||||||缓存里没数据");
				// A cached row without data is treated as empty, and the invitation data is
				// requested again.
				Api.create().myInvitation(activity, mm_id, what);
			} else {
				response.setTime(cache.getTime());
				activity.loadData(what, response);
			}

		} else {
			System.out
					.println("没有缓存||||||||||||||||||||||||||||||cache:" + cache);
			Api.create().myInvitation(activity, mm_id, what);
		}
	}

	public void deleteMyInvite(Activity activity) {
		// A prefix delete on "invite/myInvite" removes the rows that getInviteInfo reads.
		deleteCacheByLike(activity, "invite/myInvite");
	}

	public void cleanCache(Context context) {
		try {
			// A null condition is passed instead of a WhereBuilder, unlike the key-based deletes.
			// Exceptions are printed and swallowed.
			Db.create(context).delete(Cache.class, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The instance is created on first use without any locking and returned on every later call.
	 */
	public static DataCenter getInstance() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	/**
	 * The private constructor means getInstance is the only way to get a DataCenter.
	 */
	private DataCenter() {
	}

}
