/*
 * Uploads a local file as a raw POST body on a new thread and reports percentage progress as it
 * goes. It then parses the JSON reply with fastjson into an UploadPicBean and passes it to
 * onUpSuccess. Any exception along the way goes to onUpFail instead.
 */
package com.lorlera.customapplication.uppic;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.framework.log.LogUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadPicService {
    public static void uploadPic(final Uri imageUri, final int imageType, final String cmdUrl, final UpPicListener upPicListener) {

        // Each call starts its own thread and returns at once. All listener callbacks run on that
        // thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPicExecute(imageUri, imageType, cmdUrl, upPicListener);
            }
        }).start();
    }

    private static void uploadPicExecute(Uri imageUri, int imageType, String cmdUrl, UpPicListener upPicListener) {
        DataInputStream ins = null;
        try {
            // Only the Uri path is used, so the Uri must point at a file-system path rather than a
            // content provider entry.
            String picPath = imageUri.getPath();

            File file = new File(picPath);
            UriFileUtils.getMimeType(file);
            String fileName = file.getName();
            String req_url = "http://upload.shop.example/pic/stream/upload.do?" +
                    "bucket=dynamicpic&fileName=" + fileName + "&contentType=" + "application/octet-stream";
            ins = new DataInputStream(new FileInputStream(file));
            // For a local file stream this is the file size, and it fixes the body length below.
            // Writing fewer or more bytes than this makes the request fail.
            int totalLength = ins.available();
            // The request URL goes through KWServerSetting.redirect before it is opened.
            URL url = new URL(KWServerSetting.redirect(req_url));
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setReadTimeout(20000); // milliseconds
            httpUrlConnection.setConnectTimeout(10000); // milliseconds
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("accept", "*/*");
            httpUrlConnection.setRequestProperty("Host", "upload.shop.example");
            // Must be set before getOutputStream, which starts the request with this fixed length.
            httpUrlConnection.setFixedLengthStreamingMode(totalLength);
            httpUrlConnection.setRequestProperty("Connection", "close");
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setAllowUserInteraction(false);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8");
            OutputStream out = new DataOutputStream(httpUrlConnection.getOutputStream());
            byte[] bufferOut = new byte[1024];
            int bytes = 0;
            int hasUpLoadCount = 0;
            httpUrlConnection.connect();
            // Streams 1024-byte chunks and reports the cumulative percentage with integer
            // division: for a 2500-byte file the callbacks get 40, 81 and 100. An empty file skips
            // the loop, so the division never runs with a zero total. The product is an int and
            // overflows once more than about 21 million bytes have been sent.
            while (-1 != (bytes = ins.read(bufferOut))) {
                out.write(bufferOut, 0, bytes);
                out.flush();
                hasUpLoadCount += bytes;
                upPicListener.onUpProgress(hasUpLoadCount * 100 / totalLength);
            }
            out.close();
            String rsp = GetResponse(httpUrlConnection);
            // If the listener's onUpSuccess throws, the catch below also calls onUpFail for the
            // same upload.
            upPicListener.onUpSuccess(JSON.parseObject(rsp, UploadPicBean.class), imageType, cmdUrl);

        } catch (Exception e) {
            LogUtils.e("上传图片异常", e);
            upPicListener.onUpFail(e);
        } finally {
            // The file stream is closed whether the upload succeeded or failed.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads the reply line by line and joins the lines without separators. An HTTP error status
     * makes getInputStream throw; that IOException is rethrown after the reader is closed and ends
     * in onUpFail.
     */
    private static String GetResponse(HttpURLConnection conn) throws IOException {
        BufferedReader in = null;
        StringBuilder rsp = new StringBuilder();
        try {

            String line;

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = in.readLine()) != null) {
                rsp.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rsp.toString();
    }
}
