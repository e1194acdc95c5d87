/*
 * Builds the push client that the rest of the library reaches through KIPusher. The builder
 * gathers user and app settings, and the constructor starts WorkService with them and can also set
 * up Umeng. Later changes to the user, HTTPS, Umeng token and clicks each go to WorkService as an
 * intent whose "key_push_intent" extra names the action from IntentType. Incoming messages are
 * reported over the socket and shown as notifications that open transferClass with the message as
 * JSON. Tapped messages are reported and then passed to the registered handler.
 */
package com.quarinex.kidpush.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarinex.core.open.KidPush;
import com.quarinex.kidpush.config.PushConfig;
import com.quarinex.kidpush.activity.KMessageActivity;
import com.quarinex.kidpush.hellodaemon.service.WorkService;
import com.quarinex.kidpush.http.KWPushHttp;
import com.quarinex.kidpush.ipush.KIPusher;
import com.quarinex.kidpush.log.KidSocketLogWithPush;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidpush.model.OnReceivePushReportBean;
import com.quarinex.kidpush.util.KWPushPreferencesUtil;
import com.quarinex.thirdpush.api.ThirdPush;
import com.quarinex.thirdpush.umengpush.UmengPush;

import java.util.ArrayList;
import java.util.List;

public class KPusher implements KIPusher{

	private Context context;
	private String uid;
	private String appName;
	private String appAlias;
	private String deveiceId;
	private int pushIcon;
	private boolean httpsOn;
	private boolean debugOn;
	/**
	 * Receives tapped messages; when null, taps are neither reported nor handled.
	 */
	private KIPushHander pushHander;
	/**
	 * Activity that a notification tap starts, with the message in the "key_push_content" extra.
	 */
	private Class transferClass;
    // 第三方Push列表，比如UmengPush
    private List<ThirdPush> thirdPushList;

	/**
	 * Copies the builder's values before starting the service, because initPushService reads these
	 * fields into its intent; the third-party list stays null unless Umeng is enabled.
	 */
	private KPusher(Builder builder){
		this.context = builder.context;
		this.uid = builder.uid;
		this.appName = builder.appName;
		this.appAlias = builder.appAlias;
		this.deveiceId = builder.deveiceId;
		this.pushIcon = builder.pushIcon;
		this.pushHander = builder.pushHander;
		this.httpsOn = builder.httpsOn;
		this.debugOn = builder.debugOn;
		this.transferClass = builder.transferClass;
        // With no activity given, taps open KMessageActivity.
        if(transferClass == null){
            transferClass = KMessageActivity.class;
        }
		
		initPushService();

        // Umeng is initialised before its debug mode is set, then kept in the list so
        // onActivityStart can pass activity starts to it.
        if (builder.enableUmeng) {
            if(thirdPushList == null){
                thirdPushList = new ArrayList<>();
            }

            UmengPush uPush = new UmengPush();
            uPush.initlize(context);
            uPush.executeByDebugMode(debugOn);
            thirdPushList.add(uPush);
        }
	}
	
	/**
	 * Collects settings for one KPusher; unset strings stay null, the icon stays 0 (which turns
	 * off notifications) and Umeng is off unless enabled.
	 */
	public static class Builder{

		private Context context;
		private String uid;
		private String appName;
		private String appAlias;
		private String deveiceId;
		private int pushIcon;
		private boolean httpsOn;
		private boolean debugOn;
        private boolean enableUmeng = false;
		private KIPushHander pushHander;
		private Class transferClass;
		
		public Builder(Context context){
			// Only the application context is kept, so the pusher does not hold on to the activity
			// or service that built it.
			this.context = context.getApplicationContext();
		}
		
		public Builder setUid(String uid){
			this.uid = uid;
			return this;
		}
		
		public Builder setAppName(String appName){
			this.appName = appName;
			return this;
		}
		
		public Builder setAppAlias(String appAlias){
			this.appAlias = appAlias;
			return this;
		}
		
		public Builder setDeveiceId(String deveiceId){
			this.deveiceId = deveiceId;
			return this;
		}
		
		public Builder setPushIcon(int pushIcon){
			this.pushIcon = pushIcon;
			return this;
		}
		
		public Builder setPushHander(KIPushHander pushHander){
			this.pushHander = pushHander;
			return this;
		}
		
		public Builder setHttpsOn(boolean httpsOn){
			this.httpsOn = httpsOn;
			return this;
		}
		
		public Builder setDebugOn(boolean debugOn){
			this.debugOn = debugOn;
			return this;
		}

        public Builder enableUmeng(boolean enable){
            enableUmeng = enable;
            return this;
        }

		public Builder setTransferClass(Class transferClass){
			this.transferClass = transferClass;
			return this;
		}
		
		/**
		 * Each call builds a new pusher, so WorkService is started again and, if enabled, Umeng is
		 * initialised again.
		 */
		public KPusher build(){
			return new KPusher(this);
		}
		
	}
	
	/**
	 * 启动推送服务
	 */
	private void initPushService(){
		// A failure to start the service is logged and swallowed, so building does not throw here.
		try {
            Intent intent = new Intent(context, WorkService.class);

            // Every builder setting goes in this one intent so WorkService can set up with them;
            // the later update methods send only the value that changed.
            Bundle bundle = new Bundle();
            bundle.putInt("key_push_intent", IntentType.INTENT_INIT);
            bundle.putString("key_push_uid", uid);
            bundle.putString("key_push_appname", appName);
            bundle.putString("key_push_appalias", appAlias);
            bundle.putString("key_push_deviceid", deveiceId);
            bundle.putInt("key_push_icon", pushIcon);
            bundle.putBoolean("key_push_https", httpsOn);
            bundle.putBoolean("key_push_debug", debugOn);
            intent.putExtras(bundle);
            
            context.startService(intent);
            
        } catch (Throwable e) {
        	KidSocketLogWithPush.kslog("initPushService异常",e);
        }
        
	}
	
	/**
	 * 切换用户
	 */
    private void updateUser4Service(String uid) {
        // Errors are dropped silently here, unlike initPushService, so a failed user switch leaves
        // no log.
        try {
            Intent intent = new Intent(context, WorkService.class);

            Bundle bundle = new Bundle();
            bundle.putInt("key_push_intent", IntentType.INTENT_UID);
            bundle.putString("key_push_uid", uid);
            intent.putExtras(bundle);

            context.startService(intent);
        } catch (Throwable e) {
        }
    }
	
	
	/**
	 * 切换https
	 */
	private void updateHttps4Service(boolean httpsOn){
		try {
            Intent intent = new Intent(context, WorkService.class);

            Bundle bundle = new Bundle();
            bundle.putInt("key_push_intent", IntentType.INTENT_HTTPS);
            bundle.putBoolean("key_push_https", httpsOn);
            intent.putExtras(bundle);

            context.startService(intent);
        } catch (Throwable e) {
        }
	}
	
	/**
	 * 汇报点击
	 */
	private void reportClick4Service(String taskCode,int channel){
		try {
            Intent intent = new Intent(context, WorkService.class);

            Bundle bundle = new Bundle();
            // Task code and channel identify which message was tapped.
            bundle.putInt("key_push_intent", IntentType.INTENT_CLICK);
            bundle.putString("key_push_click", taskCode);
            bundle.putInt("key_push_channel", channel);
            intent.putExtras(bundle);

            context.startService(intent);
        } catch (Throwable e) {
        }
	}

    /**
     * 汇报umengToken
     */
    private void reportUmengToken4Service(String umengToken) {
        try {
            Intent intent = new Intent(context, WorkService.class);

            Bundle bundle = new Bundle();
            bundle.putInt("key_push_intent", IntentType.INTENT_UMENG);
            bundle.putString("key_push_umeng_token", umengToken);
            intent.putExtras(bundle);

            context.startService(intent);
        } catch (Throwable e) {
        }
    }

	@Override
	public void updateUser(String uid) {
		// A null or empty uid becomes "" so the stored uid and the service extra are not null.
		if(TextUtils.isEmpty(uid)){
			uid = "";
		}
		this.uid = uid;
		this.updateUser4Service(uid);
	}

	@Override
	public void updateHttps(boolean httpsOn) {
		this.updateHttps4Service(httpsOn);
	}

    @Override
    public void updateUmengToken(String umengToken) {
        this.reportUmengToken4Service(umengToken);
    }

    @Override
	public void handlePushMessageOnClick(int intentType,Context context,KidPushResponse response) {
		try{
	        // The tap is reported only when a handler is set; a null response throws inside the
	        // try and is only logged.
	        if(pushHander!=null){
	            reportClick4Service(response.getTaskCode(),response.getChannel());
            	pushHander.handMessage(intentType, context, response);
	        }
        }catch(Exception ex){
        	KidSocketLogWithPush.kslog("push handMessage 异常",ex);
        }
	}

	@Override
	public void notifyMessage(KidPushResponse response,int pushType) {
		// Without an icon no notification can be built, so a zero icon skips the receipt report
		// too.
		if(response==null || pushIcon == 0){
			return;
		}
		try{
            String title = response.getTitle();
            String content = response.getPushContent();
            String ticker = response.getTicker();

			// Receipt is reported over the socket before title and content are checked, so
			// messages that end up not shown are still reported.
			OnReceivePushReportBean reportBean = new OnReceivePushReportBean(deveiceId, response.getTaskCode());
            KidPush.instance.getInstrument().sendMessageBySocket(reportBean);

            // Title and content must both be present, otherwise nothing is shown.
            if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                if(TextUtils.isEmpty(title)){
                	title = appName;
                }
                
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(content);
                mBuilder.setSmallIcon(pushIcon);
                mBuilder.setAutoCancel(true);

                // An empty ticker falls back to the content text.
                if(TextUtils.isEmpty(ticker)){
                    ticker = content;
                }

                // 设置在手机顶部显示的提示信息
                mBuilder.setTicker(ticker);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                
                Intent resultIntent = new Intent();

                // The whole response travels as JSON in the intent for the target activity to
                // parse.
                resultIntent.putExtra("key_push_content", JSON.toJSONString(response));
                resultIntent.setClass(context, transferClass);

                // The id comes from the task code's hash, so a repeated task code replaces its
                // earlier notification; for task code "A" the id is 65. Without a task code the
                // caller's pushType stays, and a zero id becomes the uptime in milliseconds cast
                // to int.
                if(!TextUtils.isEmpty(response.getTaskCode())){
                    pushType = response.getTaskCode().hashCode();
                }
                if(pushType == 0){
                    pushType = (int)SystemClock.uptimeMillis();
                }

                // FLAG_UPDATE_CURRENT puts the newest extras into an existing PendingIntent with
                // the same request code. Android 12 and later need a mutability flag.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, pushType, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentIntent(resultPendingIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Android 8+ shows only notifications that name a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating the channel on each call does not make duplicates, since a channel
                    // with an existing id is not added again; its name is the app name, or "push"
                    // when that is empty.
                    notificationManager.createNotificationChannel(new NotificationChannel("kid_push",
                            TextUtils.isEmpty(appName) ? "push" : appName, NotificationManager.IMPORTANCE_HIGH));
                    mBuilder.setChannelId("kid_push");
                }
                // The same id is the PendingIntent's request code, so a notification and its tap
                // intent are replaced together.
                notificationManager.notify(pushType, mBuilder.build());
            }


        }catch(Exception ex){
        	Log.e(KidSocketLogWithPush.TAG,"通道异常",ex);
        }
	}

    @Override
    public void onActivityStart(Context context) {
        // The list is null when Umeng was not enabled, and then there is nothing to pass on.
        if(thirdPushList != null){
            for(ThirdPush tp :thirdPushList){
                tp.onActivityStart(context);
            }
        }
    }

    @Override
    public List<ThirdPush> getThirdPushList() {
        // Returns null when no third-party push was enabled.
        return thirdPushList;
    }

    @Override
    public void updateThirdToken(String token, int type) {
        // Kept per type, so a later report without a token sends the stored one.
        KWPushPreferencesUtil.setThirdToken(context, type, token);
        // The report pairs the new token with this pusher's current uid and device id.
        KWPushHttp.reportDeviceUserInfo(context, uid, deveiceId, PushConfig.deviceType, appAlias, token, null, type);
    }

    @Override
    public boolean kwEnablePushSpeak(String sound, String appInfo) {
        // Spoken when the message asks for sound ("1") and is for this app: no app named, or this app's alias.
        return "1".equals(sound) && (TextUtils.isEmpty(appInfo) || TextUtils.equals(appInfo, appAlias));
    }

}
