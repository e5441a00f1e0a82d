/*
 * Keeps the signed-in user's token info and routes users to the login or register screens. The
 * token is cached in a static field and persisted as JSON under KEY_USER_TOKEN. saveUserInfo fills
 * both copies, getUserTokenInfo lazily reloads the field from preferences, and isLogin is a
 * non-null check on that result. The pcode key carries the user id, so the pcode is read, written
 * and removed only while a user is signed in. logout clears the token, cookies, per-user caches
 * and push binding.
 */
package com.pelnetor.car.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelnetor.car.CApplication;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.fragment.user.LoginFragment;
import com.pelnetor.car.fragment.user.RegisterFragment;
import com.pelnetor.car.model.InviteInfo;
import com.pelnetor.car.model.account.AccountInfo;
import com.pelnetor.car.model.uc.UCLoginInfo;
import com.pelnetor.car.push.CPushManager;
import com.pelnetor.car.service.ProfileService;
import com.pelnetor.car.ui.MainActivity;
import com.pelnetor.car.ui.base.BaseActivity;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.SPUtil;

public class UserManager {

	public static final String KEY_USER_TOKEN = "car.key.USER_TOKEN";
    public static final String KEY_LAST_LOGIN_ACCOUNT = "car.key.LAST_LOGIN_ACCOUNT";

	public static final String KEY_PCODE = "car.key.PCODE";

    public static void saveUserInfo(UCLoginInfo loginInfo) {
		if (loginInfo == null) {
			return;
		}
        // The mobile becomes the last login account, and logout does not remove it, so later
        // prompts open the login screen rather than registration.
        saveLastLoginAccount(loginInfo.getMobile());

		sUserTokenInfo = new UserTokenInfo(loginInfo.getId(), loginInfo.getName(),
			loginInfo.getMobile());
		String json = JSON.toJSONString(sUserTokenInfo);
		SPUtil.saveString(KEY_USER_TOKEN, json);
	}

	public static boolean isLogin() {
		return getUserTokenInfo() != null;
	}

	/**
	 * In-memory copy of the persisted token. Null means either not loaded yet or signed out, and
	 * getUserTokenInfo retries the preference read each time it is null.
	 */
	private static UserTokenInfo sUserTokenInfo;

	public static UserTokenInfo getUserTokenInfo() {
		if (sUserTokenInfo == null) {
			String json = SPUtil.getString(KEY_USER_TOKEN);
			if (!TextUtils.isEmpty(json)) {
				sUserTokenInfo = JSON.parseObject(json, UserTokenInfo.class);
			}
		}
		return sUserTokenInfo;
	}

	public static void logout() {
		// This must run before the token is cleared, because removePcode acts only while isLogin
		// is still true and needs the user id for its key.
		removePcode();

		sUserTokenInfo = null;
		SPUtil.remove(KEY_USER_TOKEN);

		CookieManager.clear();

		// Clear remote data cache of login user
		CacheManager.remove(AccountInfo.class.getName());
		CacheManager.remove(InviteInfo.class.getName());

        CPushManager.unbindCID();
	}

    public static void bindCID() {
        CPushManager.bindCID();
    }

	public static void updatePcode() {
        CApplication.getApplication().startService(new Intent(CApplication.getApplication(), ProfileService.class));
	}

    /**
     * Does nothing when signed out, so a pcode arriving after logout is dropped.
     */
    public static void savePcode(String pcode) {
        if (isLogin()) {
            SPUtil.saveString(KEY_PCODE + "." + getUserTokenInfo().getId(), pcode);
        }
    }

    public static String getPcode() {
        return !isLogin() ? "" : SPUtil.getString(KEY_PCODE + "." + getUserTokenInfo().getId());
    }

    public static void removePcode() {
        if (isLogin()) {
            SPUtil.remove(KEY_PCODE + "." + getUserTokenInfo().getId());
        }
    }

    public static void showLogin(SingleFragmentActivity activity) {
		FragmentNaviManager.addFragment(activity, LoginFragment.newInstance(), true, true);
	}

    public static void showLogin(SingleFragmentActivity activity,
                                 PopupFragment.OnPopupFragmentDismissListener onPopupFragmentDismissListener) {
        LoginFragment loginFragment = LoginFragment.newInstance();
        if (onPopupFragmentDismissListener != null) {
            loginFragment.setOnPopupFragmentDismissListener(onPopupFragmentDismissListener);
        }
        FragmentNaviManager.addFragment(activity, loginFragment, true, true);
    }

    public static void gotoLogin(BaseActivity activity) {
        if (activity != null) {
            // Reopens an existing MainActivity with the FOR_LOGIN extra instead of adding a
            // fragment; a null activity does nothing.
            Intent intent = IntentFactory.createIntentWithFlags(activity, MainActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("car.key.FOR_LOGIN", true);
            activity.startActivity(intent);
        }
    }

    public static void saveLastLoginAccount(String account) {
        SPUtil.saveString(KEY_LAST_LOGIN_ACCOUNT, account);
    }

    public static String getLastLoginAccount() {
        return SPUtil.getString(KEY_LAST_LOGIN_ACCOUNT);
    }

    public static boolean hasLastLogin() {
        return !TextUtils.isEmpty(SPUtil.getString(KEY_LAST_LOGIN_ACCOUNT));
    }

    public static void showRegister(SingleFragmentActivity activity) {
        // Passes a null listener, which the two-argument form takes to mean no listener is set.
        showRegister(activity, null);
    }

    public static void showRegister(SingleFragmentActivity activity,
                                    PopupFragment.OnPopupFragmentDismissListener onPopupFragmentDismissListener) {
        RegisterFragment registerFragment = RegisterFragment.newInstance();
        if (onPopupFragmentDismissListener != null) {
            registerFragment.setOnPopupFragmentDismissListener(onPopupFragmentDismissListener);
        }
        FragmentNaviManager.addFragment(activity, registerFragment, true, true);
    }

    public static void gotoRegister(BaseActivity activity) {
        if (activity != null) {
            Intent intent = IntentFactory.createIntentWithFlags(activity, MainActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("car.key.FOR_REGISTER", true);
            activity.startActivity(intent);
        }
    }

    /**
     * 请求登录，主要用于需要处理数据请求逻辑的地方，比如点击Item跳转，其它不需要处理登录逻辑的地方请使用{@link #showLoginOrRegister} 方法
     *
     * @return true代表已登录，可以进行之前的操作，false代表未登录已重新打开登录界面，避免进行没登录就不能进行的操作
     */
	public static boolean requestLoginAction(BaseActivity activity) {
		boolean result;
		// A saved last login account picks the login screen, and its absence picks registration. A
		// SingleFragmentActivity shows the screen as a fragment; any other activity reopens
		// MainActivity. A null activity fails the instanceof check and then does nothing in
		// gotoLogin or gotoRegister, but false is still returned.
		if (!isLogin()) {
            if (UserManager.hasLastLogin()) {
                if (activity instanceof SingleFragmentActivity) {
                    UserManager.showLogin((SingleFragmentActivity)activity);
                } else {
                    UserManager.gotoLogin(activity);
                }
            } else {
                if (activity instanceof SingleFragmentActivity) {
                    UserManager.showRegister((SingleFragmentActivity)activity);
                } else {
                    UserManager.gotoRegister(activity);
                }
            }
			result = false;
		} else {
			result = true;
		}
		return result;
	}

    /**
     * 显示登录或注册界面，具体显示哪个由之前是否曾经登录过为依据
     */
    public static void showLoginOrRegister(SingleFragmentActivity activity) {
        if (UserManager.hasLastLogin()) {
            UserManager.showLogin(activity);
        } else {
            UserManager.showRegister(activity);
        }
    }

    public static void showLoginOrRegister(SingleFragmentActivity activity,
                              PopupFragment.OnPopupFragmentDismissListener onPopupFragmentDismissListener) {
        if (UserManager.hasLastLogin()) {
            UserManager.showLogin(activity, onPopupFragmentDismissListener);
        } else {
            UserManager.showRegister(activity, onPopupFragmentDismissListener);
        }
    }

	public static class UserTokenInfo {
		private String id; // userId
		private String name;
		private String mobile;

		UserTokenInfo() { // for inner to inflate json object
		}

		public UserTokenInfo(String id, String name, String mobile) {
			// Nulls become empty strings only here; the setters, and JSON parsing through the
			// no-argument constructor, can still leave fields null.
			this.id = id == null ? "" : id;
			this.name = name == null ? "" : name;
			this.mobile = mobile == null ? "" : mobile;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
