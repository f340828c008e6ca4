/*
 * Singleton that connects the app to the Hyphenate chat client through three pieces. A message
 * listener raises EaseUI notifications when no app screen is in the foreground, then updates the
 * "my" tab and the launcher badge. A notification provider builds titles, text, launch intents and
 * goods data from message attributes. A connection listener reacts to two disconnect codes: it
 * logs in again with stored credentials, or shows a dialog whose buttons log the user out and
 * clear local state. init registers the message listener and setupNotifier installs the provider;
 * the connection listener is only handed out by getConnectionListener.
 */
package app.chat.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import util.AppLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.dialog.ColorDialog;
import com.solvabex.besttravel.external_utils.badge.BadgeUtil;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.my.TabMyFragment;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.model.GoodsNotifyEntry;
import com.tencent.android.tpush.XGPushManager;
import com.uyydgfyufyudfuf.R;

import cache.CacheManager;

import java.util.List;

public class ChatSessionManager {

	/**
	 * Created on the first getInstance call and reused after that, together with the listeners
	 * built in the constructor.
	 */
	private static ChatSessionManager instance;
	private ConnectionListener connectionListener;
	/**
	 * Disconnect code answered with the conflict dialog on the current activity.
	 */
	private static final int CONFLICT_CODE = 206;
	/**
	 * Disconnect code answered by logging in again with the stored user name and password.
	 */
	private static final int KICK_CODE = 303;
	private EMMessageListener messageListener;
	private EaseNotifier.EaseNotificationInfoProvider notifyInfoProvider;
	/**
	 * Cache written and cleared only by getMainActivity.
	 */
	private MainActivity mainActivity;

	private ChatSessionManager() {
		connectionListener = new ConnectionListener();
		messageListener = new EMMessageListener() {

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				// System notifications are raised only while no EaseUI-tracked activity is in the
				// foreground; the unread count below is computed in every case.
				if (messages != null && !messages.isEmpty() && !EaseUI.getInstance().hasForegroundActivies()) {
					for (EMMessage message : messages) {
						EaseUI.getInstance().getNotifier().onNewMsg(message);
					}
				}

				// number of conversations that have unread messages
				int unreadCount = 0;
				// Counts conversations, not messages: two conversations holding 3 and 1 unread
				// messages give a badge of 2.
				for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
					unreadCount = conversation.getUnreadMsgCount() > 0 ? unreadCount + 1 : unreadCount;
				}
				MainActivity mainActivity = getMainActivity();
				// With no live MainActivity, both the tab refresh and the launcher badge update
				// are skipped.
				if (null != mainActivity) {
					Fragment fragment = mainActivity.getCurrentFragment();
					// Only a current TabMyFragment is refreshed; any other current tab is left as
					// it is.
					if (null != fragment && fragment instanceof TabMyFragment) {
						TabMyFragment tabMyFragment = (TabMyFragment) fragment;
						tabMyFragment.refreshUnreadState(false);
					}
					BadgeUtil.setBadgeCount(mainActivity, unreadCount);
				}
			}

			// Command, read-ack, delivery-ack and change events are received but ignored.
			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
			}

			@Override
			public void onMessageReadAckReceived(List<EMMessage> messages) {
			}

			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			}

			@Override
			public void onMessageChanged(EMMessage message, Object change) {
			}
		};
		// Supplies EaseUI's notifier with per-message content once setupNotifier has installed it.
		notifyInfoProvider = new EaseNotifier.EaseNotificationInfoProvider() {
			@Override
			public String getTitle(EMMessage message) {
				String nickName = null;
				if (null != message) {
					// The title comes from the message's "nickName" attribute; without that
					// attribute, or for a null message, the title is null.
					nickName = message.getStringAttribute("nickName", null);
				}
				return nickName;
			}

			@Override
			public int getSmallIcon(EMMessage message) {
				return R.mipmap.icon_default;
			}

			@Override
			public String getDisplayedText(EMMessage message) {
				// Only text bodies yield text, trimmed of surrounding whitespace; null messages,
				// null bodies and non-text bodies give null.
				if (message != null) {
					EMMessageBody body = message.getBody();
					if (body != null) {
						if (body instanceof EMTextMessageBody) {
							String msg = ((EMTextMessageBody) body).getMessage();
							if (msg != null) {
								msg = msg.trim();
								return msg;
							}
						}
					}
				}
				return null;
			}

			@Override
			public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
				// Same result as getDisplayedText: the sender and message counts are not used, so
				// the summary is just the latest text message.
				if (message != null) {
					EMMessageBody body = message.getBody();
					if (body != null) {
						if (body instanceof EMTextMessageBody) {
							String msg = ((EMTextMessageBody) body).getMessage();
							if (msg != null) {
								msg = msg.trim();
								return msg;
							}
						}
					}
				}
				return null;
			}

			@Override
			public Intent getLaunchIntent(EMMessage message) {
				// The chat to open is keyed by the message's user name under the "userId" extra;
				// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ChatActivity
				// instead of stacking a new one on top.
				String userId = message.getUserName();
				return new Intent(AppApplication.getInstance().getAppContext(), ChatActivity.class).putExtra("userId", userId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			@Override
			public GoodsNotifyEntry getGoodsNotifyEntry(EMMessage message) {
				// "g_info" carries JSON for a GoodsNotifyEntry. A missing, empty or malformed value
				// gives null.
				String g_Info = message.getStringAttribute("g_info", null);
				if (!TextUtils.isEmpty(g_Info)) {
					try {
						return new Gson().fromJson(g_Info, GoodsNotifyEntry.class);
					} catch (JsonSyntaxException e) {
						return null;
					}
				}
				return null;
			}
		};
	}
	
	/**
	 * Creates the single instance, and with it all three listeners, on the first call.
	 */
	public static ChatSessionManager getInstance() {
		if (instance == null) {
			instance = new ChatSessionManager();
		}
		return instance;
	}

	/**
	 * Only registers the message listener; the notification provider and the connection listener
	 * are set up by separate calls.
	 */
	public void init(){
		registerMessageListener();
	}
	
	public void setupNotifier(){
		EaseUI.getInstance().getNotifier().setNotificationInfoProvider(notifyInfoProvider);
	}

	public ConnectionListener getConnectionListener(){
		return this.connectionListener;
	}
	
	/**
	 * An inner class, so it can reach the outer instance's handleConflict; the private constructor
	 * lets only ChatSessionManager create it.
	 */
	public class ConnectionListener implements EMConnectionListener {

		private ConnectionListener() {
		}

		@Override
		public void onConnected() {
			AppLogger.info("onConnected");
		}

		@Override
		public void onDisconnected(final int error) {
			// log in again with the stored credentials
			if (KICK_CODE == error) {
				// Any disconnect code other than this one and CONFLICT_CODE falls through both
				// branches and does nothing.
				UserUtil utils = UserUtil.getInstance(AppApplication.getInstance().getAppContext());
				String userName = utils.getUserName();
				String pwd = utils.getPassword();
				// A new login is attempted only when both stored values are non-empty; otherwise
				// this disconnect is left unhandled.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
					EaseUI.getInstance().login(userName, pwd, new EMCallBack() {

						@Override
						public void onSuccess() {
							AppLogger.info("环信登录成功");
						}

						@Override
						public void onError(int code, String message) {
							// A failed login is only logged; no retry or dialog follows.
							AppLogger.error("环信登录失败-code：" + code + "-message:" + message);
						}

						@Override
						public void onProgress(int progress, String status) {
						}
					});
				}
			} else if (CONFLICT_CODE == error) {
				// signed in on another device: the current screen shows the conflict dialog
				final Activity activity = AppApplication.getInstance().getCurrentActivity();
				// The dialog is posted to the UI thread because views may only be touched there;
				// with no current activity the conflict is never shown.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handleConflict(activity, error);
						}
					});
				}
			}
		}
	}

	/**
	 * Passes straight through; the error code decides in showConflictDialog whether a dialog
	 * appears.
	 */
	private void handleConflict(Activity activity, int error) {
		showConflictDialog(activity, error);
	}

	/**
	 * The chat logout and the server logout request both run asynchronously, and their results are
	 * only logged or dropped. Notifications, push registration, user data and cache are cleared
	 * straight away, without waiting for either request.
	 */
	@SuppressLint("NewApi")
	private void logout(final Context context) {
		EaseUI.getInstance().logout(new EMCallBack() {

			@Override
			public void onError(int code, String message) {
				AppLogger.error("退出失败-code：" + code + "-message:" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onSuccess() {
				AppLogger.info("退出成功");
			}
		});

		// The server reply is ignored: handleResult is empty and errors go to the base callback.
		HttpUtil.request("http://www.travel-app.example/index.php?m=Wx&c=Login&a=logOut", null, new RequestCallBack<String>() {

			public void handleResult(String result) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onSuccess(String result) {
				handleResult(result);
			}
		});
		// Local state is cleared whether or not the remote logouts succeed.
		clearNotifications(context);
		XGPushManager.unregisterPush(context.getApplicationContext());
		UserUtil.getInstance(context.getApplicationContext()).clearUser();
		CacheManager.getInstance(context.getApplicationContext()).clear();
	}

	private void showConflictDialog(final Activity conflictActivity, int error) {
		// Both handled codes show the same dialog and any other code shows nothing; both buttons
		// log out first and differ only in where the user goes next.
		switch (error) {
		case CONFLICT_CODE:
		case KICK_CODE:
			ColorDialog dialog = new ColorDialog(conflictActivity);
			dialog.setTitle("温馨提示");
			// Not cancelable, so back presses and outside taps cannot close it; the only way out
			// is a button, and both buttons log out.
			dialog.setCancelable(false);
			dialog.setAnimationEnable(true);
			dialog.setContentText("帐号在其他设备登录了");
			dialog.setPositiveListener(conflictActivity.getString(R.string.login), new ColorDialog.PositiveClickListener() {
				@Override
				public void onClick(ColorDialog dialog) {
					logout(conflictActivity);
					// The positive button opens the login screen after logging out.
					conflictActivity.startActivity(new Intent(conflictActivity, LoginActivity.class));
					dialog.dismiss();
				}
			}).setNegativeListener(conflictActivity.getString(R.string.cancel), new ColorDialog.NegativeClickListener() {
				@Override
				public void onClick(ColorDialog dialog) {
					logout(conflictActivity);
					// The negative button stays on the current screen; if that screen is a live
					// MainActivity, the fragment for the my_Button tab gets onResume called
					// directly so it runs its resume logic again after the logout.
					Activity activity = AppApplication.getInstance().getCurrentActivity();
					if (null != activity
							&& (activity instanceof MainActivity)
							&& !activity.isFinishing()) {
						MainActivity mainActivity = (MainActivity) activity;
						Class clazz = mainActivity.getFragmentClass(R.id.my_Button);
						if(null != clazz){
							// The tag searched for is the class's full name; if nothing matches,
							// no fragment is resumed.
							Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentByTag(clazz.getName());
							if(null != fragment){
								fragment.onResume();
							}
						}
					}
					dialog.dismiss();
				}
			}).show();
			break;
		default:
			break;
		}
	}

	private void clearNotifications(Context context) {
		// Clears notifications from three places: the push service, EaseUI's notifier state, and
		// every notification this app has posted to the system.
		XGPushManager.cancelAllNotifaction(context.getApplicationContext());
		EaseUI.getInstance().getNotifier().reset();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	private void registerMessageListener() {
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}
	
	private MainActivity getMainActivity(){
		// The latest MainActivity seen as the current activity is cached and returned until it is
		// destroyed, even after another activity becomes current. The result is null while no live
		// MainActivity has been current.
		Activity activity = AppApplication.getInstance().getCurrentActivity();
		if (null != activity && (activity instanceof MainActivity)) {
			mainActivity = (MainActivity) activity;
		}
		if (null != mainActivity && mainActivity.isDestroyed()) {
			mainActivity = null;
		}
		return mainActivity;
	}
}
