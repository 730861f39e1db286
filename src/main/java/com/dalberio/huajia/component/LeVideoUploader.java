/*
 * Uploads a local video file to a remote video API in two HTTP stages. tryUpload checks its inputs
 * and builds a signed GET URL through handleParam: an init request for a new upload, or a resume
 * request when a token is given. It then starts a thread that runs httpRequestGet. requestCallback
 * parses that response, stores the upload URL, token and video id, calls handleInit, and starts a
 * second thread whose fileUpload sends the file as a multipart POST, reporting progress per chunk.
 * callbackPost reads the POST result and restarts tryUpload until failedCount reaches
 * maxFailedCount; all of these steps share instance fields and report through the cbResult set by
 * tryUpload.
 */
package com.dalberio.huajia.component;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.letvcloud.sdk.gandalf.sdsupload;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class LeVideoUploader {

  static int MajorVersion = 1;
  static int MinorVersion = 0;
  private static int FAILED = -1;
  private static int SUCCESS = 0;
  private String userUnique = "";
  private String secretKey = "";
  private String apiUrl = "http://api.letvcloud.com/open.php";
  private String apiInit = "video.upload.init";
  private String apiResume = "video.upload.resume";
  /**
   * Set from the server's upload_size in requestCallback, only when a token is already held.
   */
  private int resumePosition = 0;
  /**
   * Counts POST responses whose JSON status is not 200; once it reaches maxFailedCount, completion
   * is reported instead of another retry.
   */
  private int failedCount = 0;
  private int maxFailedCount = 20;
  Thread threadProducer;
  Thread threadRequest;
  /**
   * Reset at the start of fileUpload, so getRate measures from the start of the POST rather than
   * from construction.
   */
  long startDate = System.currentTimeMillis();
  private long bytesSent = 0;
  /**
   * A nonzero starting value gives getProgress a usable divisor (0 percent) before initUpload
   * stores the real length.
   */
  private long fileSize = 1;
  public String format = "json";
  public String apiVersion = "2.0";
  public int errorCode = 0;
  public String message = "";
  public String downloadUrl = "";
  String clientIp;
  String filePath;
  String uploadUrl;
  String uploadType = "0";
  String token;
  BaseFile baseFile;
  BlockCallback cbResult = null;
  private String vu;

  /**
   * Returns the SDK's own sdsupload built from the same credentials, not an instance of this
   * class.
   */
  public static sdsupload create(String userUnique, String secretKey) {
    return new sdsupload(userUnique, secretKey);
  }

  public String getVu() {
    return vu;
  }

  public interface BlockCallback {

    /**
     * 上传进度回调
     *
     * @param progress 上传进度
     * @param rate     上传速度
     */
    void handleProgress(double progress, double rate);

    /**
     * 上传完成通知
     *
     * @param errCode  错误代码
     * @param errorMsg 上传完成消息
     */
    void handleComplete(int errCode, String errorMsg,String vu);

    /**
     * Called from requestCallback with the video id after the init or resume GET succeeds, just
     * before the file POST thread starts.
     */
    void handleInit(String vu);

  }

  public LeVideoUploader(String userUnique, String secretKey) {
    this.userUnique = userUnique;
    this.secretKey = secretKey;
  }

  /**
   * Checks only that the path exists, not that it is readable; createFile reports read problems.
   */
  private Boolean checkFile(String filePath) {
    File origFile = new File(filePath);
    if (!origFile.exists()) {
      return false;
    }
    return true;
  }

  /**
   * Returns the signed init URL, or "" after already reporting the failure through cbResult;
   * tryUpload stops when it gets the empty string.
   */
  private String initUpload(String filePath, String clientIp, String uploadType)
      throws Exception {
    if (!checkFile(filePath)) {
      cbResult.handleComplete(FAILED, "file is not exists",vu);
      return "";
    }

    baseFile = createFile(filePath, uploadType);

    if (baseFile == null) {
      cbResult.handleComplete(FAILED, "can't read file",vu);
      return "";
    }

    String videoName = baseFile.Name();
    fileSize = baseFile.Length();
    // A zero-length file is rejected here, before any request is sent.
    if (fileSize == 0) {
      cbResult.handleComplete(FAILED, "file size is zero",vu);
      return "";
    }

    // The TreeMap keeps keys in sorted order, and handleParam builds both the query string and the
    // signature in that order.
    TreeMap<String, String> args = new TreeMap<>();
    args.put("video_name", videoName);
    args.put("file_size", String.valueOf(fileSize));
    args.put("client_ip", clientIp);
    args.put("api", apiInit);
    args.put("uploadtype", uploadType);
    args.put("uc1", "0");
    args.put("uc2", "0");
    return handleParam(args);
  }

  /**
   * Sends no name or size; the server identifies the pending upload by its token.
   */
  private String resumeUpload(String filePath, String clientIp, String uploadType, String token)
      throws Exception {
    if (!checkFile(filePath)) {
      cbResult.handleComplete(FAILED, "file is not exists",vu);
      return "";
    }

    baseFile = createFile(filePath, uploadType);
    if (baseFile == null) {
      cbResult.handleComplete(FAILED, "can't read file",vu);
      return "";
    }

    TreeMap<String, String> args = new TreeMap<>();
    args.put("token", token);
    args.put("client_ip", clientIp);
    args.put("api", apiResume);
    args.put("uploadtype", uploadType);
    return handleParam(args);
  }

  public int tryUpload(String filePath, String clientIp, String uploadType,
      BlockCallback cb) {
    return this.tryUpload(filePath, clientIp, uploadType, cb, "");
  }

  /**
   * An empty token selects init, any other token selects resume. Returning SUCCESS only means the
   * request thread was started; the final outcome arrives through the callback.
   */
  public int tryUpload(String filePath, String clientIp, String uploadType, BlockCallback cb,
      String token) {

    // With no callback there is nothing to notify, so the failure is only returned.
    if (cb == null) {
      return FAILED;
    }

    if (this.userUnique.isEmpty() || this.secretKey.isEmpty()) {
      cb.handleComplete(FAILED, "userUnique and secretKey can't be nil",vu);
      return FAILED;
    }

    if (filePath.isEmpty()) {
      cb.handleComplete(FAILED, "file is not exists",vu);
      return FAILED;
    }

    if (clientIp.isEmpty()) {
      cb.handleComplete(FAILED, "clientIp can't be nil",vu);
      return FAILED;
    }

    this.filePath = filePath;
    this.clientIp = clientIp;
    // cbResult must be stored before initUpload or resumeUpload runs, because their failure paths
    // call it.
    this.cbResult = cb;

    String strUploadUrl;
    try {
      if (token.isEmpty()) {
        strUploadUrl = initUpload(filePath, clientIp, uploadType);
      } else {
        strUploadUrl = resumeUpload(filePath, clientIp, uploadType, token);
      }

    } catch (Exception e) {
      this.errorCode = FAILED;
      this.message = e.getMessage();
      cbResult.handleComplete(FAILED, "upload init failed",vu);
      return FAILED;
    }

    if (strUploadUrl.isEmpty()) {
      this.errorCode = FAILED;
      this.message = "can't get uploadUrl";
      cbResult.handleComplete(FAILED, "upload init failed",vu);
      return FAILED;
    }

    this.uploadUrl = strUploadUrl;

    this.tryRequest();
    return SUCCESS;
  }

  /**
   * Runs the GET off the caller's thread; httpRequestGet catches its own exceptions and reports
   * them through the callback.
   */
  private void tryRequest() {
    threadRequest = new Thread() {
      @Override
      public void run() {
        try {
          httpRequestGet();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    threadRequest.start();
  }

  private void tryProducer() {

    threadProducer = new Thread() {
      @Override
      public void run() {
        try {
          fileUpload();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    threadProducer.start();
  }

  public Boolean isFinish() {
    return (fileSize == bytesSent);
  }

  /**
   * Percentage of the file bytes written so far, e.g. 2048 of 8192 bytes gives 25.0.
   */
  public double getProgress() {
    return (double) (bytesSent * 100) / fileSize;
  }

  /**
   * Bytes per second since startDate, e.g. 1,000,000 bytes after 2000 ms gives 500000.0. When no
   * time has passed, it returns the raw byte count to avoid dividing by zero.
   */
  public double getRate() {
    long ts = System.currentTimeMillis();
    long interval = ts - startDate;
    if (interval == 0) {
      return bytesSent;
    }

    double sec = (double) interval / 1000;
    return bytesSent / sec;
  }

  public void stop() {
  }

  /**
   * Adds the common parameters, then walks the sorted entries once. Each value is URL-encoded into
   * the query string, and raw key plus value text is appended to the signing string. For entries
   * api=v and ver=2.0, the query starts "?api=v&ver=2.0" and the signing text starts "apivver2.0".
   */
  public String handleParam(TreeMap<String, String> args) throws UnsupportedEncodingException,
      NoSuchAlgorithmException {

    // Timestamp is sent in whole seconds, not milliseconds.
    args.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    args.put("user_unique", this.userUnique);
    args.put("ver", this.apiVersion);
    args.put("format", this.format);

    StringBuilder urlParam = new StringBuilder();
    StringBuilder keyStr = new StringBuilder();
    for (Map.Entry<String, String> entry : args.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      String part =
          (urlParam.length() == 0 ? "?" : "&") + key + "=" + URLEncoder.encode(value, "utf-8");
      urlParam.append(part);

      // The signature uses unencoded values, so the server must verify against decoded parameters.
      keyStr.append(key + value);
    }

    /* MD5 sign over sorted key/value pairs plus secret key */
    keyStr.append(this.secretKey);
    MessageDigest digest = MessageDigest.getInstance("MD5");
    digest.update(keyStr.toString().getBytes());
    byte output[] = digest.digest();

    StringBuilder sb = new StringBuilder();
    for (byte b : output) {
      String hex = Integer.toHexString(b & 0xff);
      if (hex.length() == 1) {
        hex = "0" + hex;
      }
      sb.append(hex);
    }

    String signStr = sb.toString().toLowerCase();
    urlParam.append("&sign=" + signStr);
    return apiUrl + urlParam;
  }

  /**
   * Reads the whole response body and hands it, with the HTTP status, to requestCallback. An error
   * status usually surfaces as an exception from getInputStream and is reported by the catch
   * instead.
   */
  private void httpRequestGet() {
    try {

      URL url = new URL(uploadUrl);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();

      conn.setRequestMethod("GET");
      conn.setRequestProperty("User-Agent", "letv_sdk; sds_upload/java/"
          + MajorVersion + "." + MinorVersion);
      BufferedReader reader =
          new BufferedReader(new InputStreamReader(conn.getInputStream()));

      StringBuilder response_text = new StringBuilder();
      String line;

      while ((line = reader.readLine()) != null) {
        response_text.append(line);
      }

      this.requestCallback(conn.getResponseCode(), response_text.toString());

    } catch (Exception e) {
      this.errorCode = FAILED;
      this.message = e.getMessage();
      cbResult.handleComplete(this.errorCode, this.message,vu);
    }
  }

  /**
   * Sends the file as a single multipart part. The exact body length is declared up front as
   * header bytes plus file bytes plus trailer bytes; e.g. a 1000-byte file with a 150-byte header
   * and 30-byte trailer declares 1180.
   */
  private void fileUpload() throws IOException {

    startDate = System.currentTimeMillis();
    try {
      String lineEnd = "\r\n";
      String twoHyphens = "--";
      String boundary = "Vsfjyx2ymHFg03esfaKO6jy";

      URL url = new URL(uploadUrl);

      File file = new File(filePath);

      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setUseCaches(false);

      conn.setRequestMethod("POST");

      conn.setRequestProperty("connection", "Keep-Alive");
      conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

      conn.setRequestProperty("X_FILENAME", file.getName());
      conn.setRequestProperty("User-Agent", "letv_sdk; sds_upload/java/"
          + MajorVersion + "." + MinorVersion);

      StringBuilder sb = new StringBuilder();
      sb.append(twoHyphens);
      sb.append(boundary);
      sb.append(lineEnd);

      /* Key Value */
      String key = file.getName();
      sb.append("Content-Disposition: form-data; name=\"" + key + "\";filename="
          + "\"" + file.getName() + "\"" + lineEnd);
      sb.append(lineEnd);

      StringBuilder sbEnd = new StringBuilder();
      sbEnd.append(lineEnd);
      sbEnd.append(twoHyphens + boundary + twoHyphens + lineEnd);

      // The long overload of setFixedLengthStreamingMode exists only from KitKat on; older devices
      // use the int overload, limiting the length to int range.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        conn.setFixedLengthStreamingMode(file.length() + sb.toString().getBytes().length
            + sbEnd.toString().getBytes().length);
      } else {
        conn.setFixedLengthStreamingMode(
            (int) file.length() + sb.toString().getBytes().length
                + sbEnd.toString().getBytes().length);
      }

      DataOutputStream out =
          new DataOutputStream(conn.getOutputStream());

      DataInputStream in =
          new DataInputStream(new FileInputStream(file));

      out.write(sb.toString().getBytes());

      byte[] bufferOut = new byte[4096];

      int bytes;
      // Progress is reported after each chunk of up to 4096 bytes, on this producer thread.
      while ((bytes = in.read(bufferOut)) != -1) {
        out.write(bufferOut, 0, bytes);
        this.updateProgress(bytes);
      }

      // The closing boundary must follow the file bytes, or the body would not match the declared
      // fixed length.
      out.write(sbEnd.toString().getBytes());

      in.close();

      out.flush();
      out.close();

      BufferedReader reader =
          new BufferedReader(new InputStreamReader(conn.getInputStream()));

      StringBuilder response_text = new StringBuilder();
      String line;

      while ((line = reader.readLine()) != null) {
        response_text.append(line);
      }

      this.callbackPost(conn.getResponseCode(), response_text.toString());

    } catch (Exception e) {
      e.printStackTrace();
      this.errorCode = FAILED;
      this.message = e.getMessage();
      cbResult.handleComplete(this.errorCode, this.message,vu);
    }
  }

  /**
   * The HTTP status is checked first, then the JSON code; only code 0 moves on to the file upload.
   */
  public void requestCallback(int statusCode, String data) {

    this.errorCode = statusCode;

    if (errorCode != 200) {
      cbResult.handleComplete(this.errorCode, this.message,vu);
      return;
    }

    try {
      JSONObject json = JSONObject.parseObject(data);
      this.errorCode = json.getInteger("code");
      this.message = json.getString("message");

      if (this.errorCode != 0) {
        cbResult.handleComplete(this.errorCode, this.message,vu);
      } else {
        if (this.token != null) {
          resumePosition = json.getJSONObject("data").getInteger("upload_size");
        }

        String strUploadUrl = json.getJSONObject("data").getString("upload_url");
        vu = json.getJSONObject("data").getString("video_unique");

        // Drops the final ten characters of upload_url, then takes the token between "token=" and
        // the next "&", e.g. "...?token=abc&x=1" yields "abc".
        this.uploadUrl = strUploadUrl.substring(0, (strUploadUrl.length() - 10));
        this.token = this.uploadUrl.split("token=")[1].split("&")[0];
        cbResult.handleInit(vu);
        // The POST thread starts only after uploadUrl, token and vu are all set, because
        // fileUpload reads uploadUrl.
        this.tryProducer();
      }
    } catch (Exception e) {
      this.errorCode = FAILED;
      this.message = e.getMessage();
      cbResult.handleComplete(this.errorCode, this.message,vu);
    }
  }

  /**
   * The retry decision depends on the JSON status field in the body, not only on the HTTP status.
   */
  public void callbackPost(int statusCode, String data) {

    this.errorCode = statusCode;

    if (this.errorCode != 200) {
      cbResult.handleComplete(this.errorCode, this.message,vu);
      return;
    }

    JSONObject jsonObject = JSONObject.parseObject(data);
    this.errorCode = jsonObject.getInteger("status");
    this.message = jsonObject.getString("msg");

    if(this.errorCode != 200){
      //retry
      this.failedCount++;
      // failedCount is never reset, so the twentieth failed POST reports completion instead of
      // retrying.
      if(this.failedCount >= this.maxFailedCount){
        cbResult.handleComplete(this.errorCode, this.message,vu);
      }else {
        // This overload passes an empty token, so each retry repeats the init GET and then a new
        // POST.
        this.tryUpload(this.filePath,this.clientIp,this.uploadType,this.cbResult);
      }
    }else {
      // On success, the downloadUrl is kept and the error code is normalised to 0 before
      // completion is reported.
      this.downloadUrl = jsonObject.getString("downloadUrl");
      this.errorCode = 0;
      this.message = "send success";
      cbResult.handleComplete(this.errorCode, this.message,vu);
    }
  }

  /**
   * Runs on the producer thread, so handleProgress callbacks arrive off the caller's thread.
   */
  public void updateProgress(long sendBytes) {
    bytesSent += sendBytes;
    cbResult.handleProgress(this.getProgress(), this.getRate());
  }

  /**
   * Only upload type "0" yields a file; any other type returns null, which the callers report as
   * "can't read file".
   */
  private BaseFile createFile(String filePath, String uploadType) throws IOException {
    if (uploadType.equals("0")) {
      return WholeFile.createFile(filePath);
    }
    return null;
  }
}
