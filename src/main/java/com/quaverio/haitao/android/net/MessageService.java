/*
 * Runs a background thread that, every five minutes, pulls pending push messages and posts each
 * one as a status-bar notification that opens MessageDetaActivity. The thread calls getPushMsgtt,
 * which executes a GetPushMsg request. Its callback moves the GetPushMsgManager rows into the
 * shared getPushMsgBeanList and repeats while pages come back full; notifyMessages then posts and
 * clears that list. onDestroy stops the loop by clearing isRunning and interrupting the sleep.
 */
package com.quaverio.haitao.android.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quaverio.haitao.android.activity.MessageDetaActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.GetPushMsgBean;
import com.quaverio.haitao.android.data.GetPushMsgManager;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {

	private MessageThread messageThread = null; // 定义一条新线程
	private Intent messageIntent = null; // 定义一个Intent，用来打开消息详情页
	private PendingIntent messagePendingIntent = null;
	/**
	 * Incremented once per posted notification, so each message gets its own notification and its
	 * own PendingIntent request code. Reusing one ID would make each new notification replace the
	 * previous one.
	 */
	private int messageNotificationID = 1000;// 定义一个NotificationID,之后可按ID号撤销

	private Notification messageNotification = null;
	// 定义Notification,使用该类可在通知条上面弹出消息框。
	private NotificationManager messageNotificatioManager = null;
	// 定义管理器，其管理所有的Notification
	Context context;
	/**
	 * Collects messages across paged requests. The request callback fills it, and notifyMessages
	 * empties it after posting.
	 */
	List<GetPushMsgBean> getPushMsgBeanList = new ArrayList<GetPushMsgBean>();
	List<GetPushMsgBean> getPushMsgBeanTepList = null;

	public MessageService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binder is offered, so the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = MessageService.this;
		messageNotification = new Notification();

		// A polling thread is started only if none is already running.
		if (messageThread == null || !messageThread.isAlive()) {
			messageThread = new MessageThread();
			messageThread.isRunning = true; // 标志变量，表示线程是否已开启。
			messageThread.start(); // 开启线程
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (messageThread != null) {
			messageThread.isRunning = false;
			// The interrupt wakes the thread from its sleep. The InterruptedException is caught
			// inside the loop, which then sees isRunning as false and ends.
			messageThread.interrupt();
			messageThread = null;
		}
		super.onDestroy();
	}

	class MessageThread extends Thread {

		public boolean isRunning = true;

		public void run() {

			while (isRunning) { // 如果已开启

				try {
					// Each cycle waits 300000 ms (five minutes) before polling, so the first fetch
					// comes five minutes after the thread starts.
					Thread.sleep(300000);

					String readString = getServerMessage();
					// getServerMessage returns a fixed non-empty string, so this test passes on
					// every wake-up and each cycle starts a fetch.
					if (readString != null && !"".equals(readString)) {
						getPushMsgtt();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Posts the messages the last poll gathered, once its requests have all answered (on the
		 * main thread, where the callbacks run).
		 */
		private void notifyMessages() {
			String readString = getServerMessage();
			if (getPushMsgBeanList != null
					&& getPushMsgBeanList.size() > 0) {
				for (int i = 0; i < getPushMsgBeanList.size(); i++) {

					GetPushMsgBean appPushBean = getPushMsgBeanList
							.get(i);
					messageNotification.icon = R.drawable.mesicon;
					// 设置图标，在手机通知条上的图标，Notification 创建时显示的图标
					messageNotification.tickerText = "新消息";
					// 设置显示在手机最上边的状态栏的提示信息，Notification创建时，可以携带一个状态提示
					messageNotification.defaults = Notification.DEFAULT_SOUND;
					messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// 点击通知后打开消息详情页

					messageIntent = new Intent(context,
							MessageDetaActivity.class);
					// Each message's data travels under the key "con". Because the request code is
					// the current notification ID, FLAG_UPDATE_CURRENT updates only an intent with
					// that same code, so different messages keep separate extras.
					Bundle bundle = new Bundle();
					bundle.putString("con", appPushBean.getData());
					messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					messageIntent.putExtras(bundle);
					// 把Bundle放入到Intent中，这里我们采用Bundle来传递Intent中需要的信息。
					messagePendingIntent = PendingIntent
							.getActivity(context,
									messageNotificationID,
									messageIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
					messageNotification.contentIntent = messagePendingIntent;
					// 实例化Notification里面的PIntent
					messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动清除该通知
					messageNotification.setLatestEventInfo(
							MessageService.this, "新消息",
							appPushBean.getData() + readString,
							messagePendingIntent);

					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				}
				// Clearing after posting stops the next poll from posting the same messages again.
				getPushMsgBeanList.clear();
			}
		}

		private void getPushMsgtt() {
			GetPushMsg GetPushMsg = new GetPushMsg(
					new HaitaoNetCallback() {
						@Override
						public void onFinished(HaitaoNetResponse result) {
							/** 拉取成功 **/

							getPushMsgBeanTepList = new ArrayList<GetPushMsgBean>();
							GetPushMsgManager getPushMsgManager = new GetPushMsgManager(
									context);
							getPushMsgManager.openDataBase(); // 打开数据库
							getPushMsgBeanTepList = getPushMsgManager
									.fetchAllDatas();
							// Rows are deleted as soon as they are copied, so the next page or
							// poll does not read them again.
							getPushMsgManager.deleteAllDatas();
							getPushMsgManager.closeDataBase(); // 关闭数据库
							// 每页5条，取满一页时继续拉取下一页
							if (getPushMsgBeanTepList != null
									&& getPushMsgBeanTepList.size() > 0) {
								// Every batch is appended; a full page of 5 is followed by another
								// request.
								getPushMsgBeanList
										.addAll(getPushMsgBeanTepList);
								// For example, pages of 5, 5 and 2 make three requests, gather 12
								// messages and end with one notifyMessages call. An empty page
								// also ends the chain.
								if (getPushMsgBeanTepList.size() % 5 == 0) {
									getPushMsgtt();
									return;
								}
							}
							notifyMessages();
						}

						@Override
						public void onException(HaitaoNetException ex) {
							// Failure or cancel ends the chain without notifyMessages. Messages
							// already gathered stay in the list until a later poll completes and
							// posts them all together.
							WaitLoadDialog.getInstance().dismissDialog();
						}

						@Override
						public void onCanceled() {
							WaitLoadDialog.getInstance().dismissDialog();
						}

					},
					context,
					Utils.getPhoneId());
			GetPushMsg.execute();
		}
	}

	public String getServerMessage() {
		return "YES!";
	}
}
