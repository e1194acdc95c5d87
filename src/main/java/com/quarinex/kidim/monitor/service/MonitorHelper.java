/*
 * Collects monitoring messages into one pending record and sends it to a monitoring server at most
 * once per interval. reportToServer hands each report to a single-thread executor. There,
 * addMonitorBean appends the message to the shared static monitorBean, creating it with
 * generateMonitorBean on first use. Once checkIntervaltime has passed since lastTime, the task
 * clears the pending record and hands it to post, which tidies the joined text, sends the list as
 * a JSON array by HTTP POST and logs the response read by convertInputStreamToString. All of this
 * runs on that one worker thread, so monitorBean and lastTime are only touched by one task at a
 * time.
 */
package com.quarinex.kidim.monitor.service;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.monitor.bean.MonitorBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MonitorHelper {

	/**
	 * One worker thread, so queued reports run in submission order and never overlap on the shared
	 * static state.
	 */
	private static final ExecutorService exec = Executors.newFixedThreadPool(1);
	/**
	 * Minimum gap between posts in milliseconds; 180000 is three minutes. It is public and
	 * mutable, and is read again each time a report runs.
	 */
	public static long checkIntervaltime = 180000;

	/**
	 * Pending record that gathers the messages since the last post; null when nothing is pending.
	 */
	private static MonitorBean monitorBean = null;
	/**
	 * Time of the last post. Starting at 0 makes the first report post at once, since the current
	 * time minus 0 exceeds the interval.
	 */
	private static long lastTime = 0;

	/**
	 * Reports made while the app is not in front are dropped entirely, and exceptions anywhere are
	 * swallowed, so a report never throws into the caller.
	 */
	public static void reportToServer(final boolean appIsFront, final String monitorUrl, final String msg,
			final String phone, final String netTypeParam, final String appversion, final String simType) {
		try {
			String s = netTypeParam;
			// A null or empty network type gets a fixed no-network label; the SIM type is appended
			// either way.
			if (TextUtils.isEmpty(netTypeParam)) {
				s = "无网络 ";
			}
			final String netType = s + simType;
			if (appIsFront) {
				exec.execute(new Runnable() {
					public void run() {
						try {
							// The message is added to the pending record first, so it goes out
							// even when this call is the one that posts.
							addMonitorBean(msg, phone, netType, appversion);
							if (monitorBean != null) {
								if (!TextUtils.isEmpty(monitorBean.getMsg())) {
									String mstr = monitorBean.getMsg();
									String[] marrary = mstr.split("#");
									if (null != marrary) {
										List<MonitorBean> monitorBeanList = new ArrayList<MonitorBean>();
										monitorBeanList.add(monitorBean);
										long currentTime = System.currentTimeMillis();
										long minusTime = currentTime - lastTime;
										// Throttle: reports at 0 s and 60 s after a post only
										// accumulate, and a report at 200 s (over 180 s) sends all
										// three messages together.
										if (minusTime > checkIntervaltime) {
											// The field is cleared before posting so the next
											// report starts a fresh record; the list still holds
											// this one.
											monitorBean = null;
											lastTime = currentTime;
											post(monitorBeanList, monitorUrl);
										}
									}
								}
							}

						} catch (Throwable t) {

						}
					}
				});
			}

		} catch (Throwable t) {

		}
	}

	/**
	 * Builds a record stamped with the current time and with the device token, app code and
	 * customer id from the KidIm config; any failure in those lookups yields null.
	 */
	private static MonitorBean generateMonitorBean(String msg, String phone, String netType, String appversion) {
		MonitorBean bean = null;
		try {
			bean = new MonitorBean();
			bean.setMsg(msg);
			bean.setHttpid("im");
			bean.setFronttime(System.currentTimeMillis());
			bean.setGuid(KidIm.instance.getInstrument().config().getKidAppInfo().getDeviceToken());
			bean.setBiztype(KidIm.instance.getInstrument().config().getKidAppInfo().getAppCode());
			bean.setRetcp(phone);
			bean.setUserid(KidIm.instance.getInstrument().config().getKidAppInfo().getCustomerId());
			bean.setAppversion(appversion);
			bean.setOs(Build.MODEL + " " + Build.VERSION.SDK + " " + Build.VERSION.RELEASE);
			bean.setNettype(netType);

		} catch (Throwable t) {
			bean = null;
		}
		return bean;
	}

	/**
	 * Joins messages with '#'. Every existing occurrence of msg is first removed from the text,
	 * then '#'+msg is appended, so a repeated message moves to the end instead of doubling; for
	 * example "#a#b" plus "a" becomes "##b#a". If the record cannot be built, the resulting
	 * exception is swallowed and the message is lost.
	 */
	private static void addMonitorBean(final String msg, final String phone, final String netType, final String appversion) {
		try {
			if (monitorBean == null) {
				monitorBean = generateMonitorBean(msg, phone, netType, appversion);
			}
			String m = monitorBean.getMsg();
			if (m != null) {
				m = m.replace(msg, "");
			}
			m += "#" + msg;
			monitorBean.setMsg(m);

		} catch (Throwable t) {

		}
	}

	// Uses the platform's default host name check
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Does nothing for a null or empty list. Only the first record's message is cleaned, but the
	 * whole list is serialized.
	 */
	private static void post(List<MonitorBean> monitorBeanList, String monitorUrl) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			if (monitorBeanList != null) {
				if (monitorBeanList.size() == 0)
					return;
				MonitorBean mbean = monitorBeanList.get(0);
				String msg = mbean.getMsg();
				// Rebuilds the text without the empty segments left by addMonitorBean, so "##b#a"
				// becomes "#b#a".
				String[] mm = msg.split("#");
				String finalMsg = "";
				for (String m : mm) {
					if (!TextUtils.isEmpty(m)) {
						finalMsg += "#" + m;
					}
				}

				mbean.setMsg(finalMsg);
				URL getUrl = new URL(monitorUrl);
				String protocol = getUrl.getProtocol();
				// An https URL gets the DO_NOT_VERIFY host name check; any other scheme uses a
				// plain connection.
				if (protocol.toLowerCase().equals("https")) {
					HttpsURLConnection con = (HttpsURLConnection) getUrl.openConnection();
					con.setHostnameVerifier(DO_NOT_VERIFY);
					connection = con;
				} else {
					connection = (HttpURLConnection) getUrl.openConnection();
				}

				/** 设置连接超时时间 **/
				connection.setConnectTimeout(2000);
				/** 设置读取超时时间 **/
				connection.setReadTimeout(2000);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				connection.setRequestProperty("Accept", "application/json");

				connection.setRequestMethod("POST");// 提交模式
				connection.setDoOutput(true);// 是否输入参数
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				String jsonString = JSON.toJSONString(monitorBeanList);
				wr.write(jsonString.getBytes());
				wr.flush();
				wr.close();

				// The body is read and logged only for 200; other codes are ignored, and errors
				// are logged rather than thrown.
				int statusCode = connection.getResponseCode();
				/* 200 ok */
				if (statusCode == HttpURLConnection.HTTP_OK) {
					inputStream = new BufferedInputStream(connection.getInputStream());
					String str = convertInputStreamToString(inputStream, null);
					Log.i("MonitorHelper", str);
				}
			}
		} catch (Throwable t) {
			Log.e("MonitorHelper", "post异常", t);
		} finally {
			// Closing the stream and disconnecting here runs on every path, including after an
			// exception.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the stream line by line as text, defaulting to UTF-8 when no charset is given. Each
	 * line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n". Errors are printed, and
	 * whatever result holds at that point is returned.
	 */
	private static String convertInputStreamToString(InputStream inputStream, String charsetName) {
		String result = "";
		try {
			if (charsetName == null || charsetName.isEmpty()) {
				charsetName = "utf-8";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
			StringBuffer buffer = new StringBuffer();
			while ((result = reader.readLine()) != null)
				buffer.append(result).append("\n");
			result = buffer.toString();
		} catch (UnsupportedEncodingException uee) {

			uee.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

}
