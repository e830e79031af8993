/*
 * Each public call names one path under the base address and goes through get or post into send.
 * send builds the query string or body and runs the request on a shared thread pool. It then hands
 * the status code and parsed JSON to deliver, which posts to the main looper, hides the loading
 * dialog and picks the listener method by status range. mIApiListener and mDialogLoading are
 * shared by all calls of one instance. A listener must therefore be set before any reply arrives,
 * and replies to earlier calls go to whichever listener is set by then.
 */
package com.telrovio.thanhniennews.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telrovio.thanhniennews.R;
import com.telrovio.thanhniennews.base.DialogLoading;
import com.telrovio.thanhniennews.interfaceapp.IApiListener;
import com.telrovio.thanhniennews.ultis.AppPreferenceManager;
import com.telrovio.thanhniennews.ultis.GKIMLog;
import com.telrovio.thanhniennews.ultis.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the news API. Each call sends one HTTP request off the UI thread; the reply goes to
 * the listener set at reply time, on the UI thread: a 2xx JSON reply to onSuccess, a 4xx reply to
 * onSuccess400, a 5xx reply or no connection to onError500. A call whose boolean is true shows
 * DialogLoading until its reply arrives. The base address is the string resource api_base_url.
 */
public class APIHelper {

    private static final String TAG = APIHelper.class.getSimpleName();

    /**
     * One cached pool for all instances: idle threads are reused and new ones are made as needed,
     * so calls running at the same time do not queue behind each other.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * Null when the helper was built without an activity, and then no loading dialog is ever
     * shown.
     */
    private final FragmentActivity mActivity;

    /**
     * Paths are appended with no separator added, so the base must end with one; a base ending in
     * "/" plus "story" gives that base followed by "story".
     */
    private final String mBaseUrl;

    /**
     * Dialog handling and listener callbacks are both posted through this handler, so they run on
     * the UI thread in the order posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when a reply is delivered, not when the request is sent.
     */
    private IApiListener mIApiListener;

    /**
     * Non-null while a loading dialog is up. Overlapping calls share it, so only one dialog
     * exists, and the first reply to arrive dismisses it.
     */
    private DialogLoading mDialogLoading;

    /**
     * The activity may be null; the base address is then read through the application context.
     */
    public APIHelper(FragmentActivity activity) {
        mActivity = activity;
        // An activity is itself a Context, so it is used directly when present.
        Context context = activity != null ? activity : AppPreferenceManager.getApplicationContext();
        mBaseUrl = context.getString(R.string.api_base_url);
    }

    public void setmIApiListener(IApiListener mIApiListener) {
        this.mIApiListener = mIApiListener;
    }

    public void getAllSection() {
        get("sections", false);
    }

    public void getCities() {
        get("cities", false);
    }

    public void getListHome() {
        get("home", false);
    }

    public void getListSection(String sectionId, String page) {
        get("section", false, "section_id", sectionId, "page", page);
    }

    public void getStory(String storyId, boolean showLoading) {
        get("story", showLoading, "story_id", storyId);
    }

    /**
     * order is "last" (newest first) or "top" (most liked first).
     */
    public void getComment(boolean showLoading, String storyId, String order, String page) {
        get("comments", showLoading, "story_id", storyId, "order", order, "page", page);
    }

    public void getSubComment(String commentId, String page) {
        get("subcomments", false, "comment_id", commentId, "page", page);
    }

    public void getLikeComment(String commentId) {
        // No post call shows the loading dialog, because post always passes false for it.
        post("likecomment", params("comment_id", commentId), null);
    }

    /**
     * parentId is null for a top-level comment, else the id of the comment replied to.
     */
    public void postComment(String parentId, String content, String storyId, String accessToken) {
        // params drops a null parentId, so a top-level comment sends no parent_id field at all.
        post("comment", params("parent_id", parentId, "content", content, "story_id", storyId,
                "access_token", accessToken), null);
    }

    public void ApiLikeStory(String storyId) {
        post("likestory", params("story_id", storyId), null);
    }

    /**
     * The device id lets the reply say which answer this device chose.
     */
    public void getPoll(String pollId, boolean showLoading) {
        get("poll", showLoading, "poll_id", pollId, "device_id", AppPreferenceManager.getDeviceIMEI());
    }

    public void APIupdatePoll(String pollId, String answerId) {
        post("vote", params("poll_id", pollId, "answer_id", answerId,
                "device_id", AppPreferenceManager.getDeviceIMEI()), null);
    }

    public void getWeather(String cityId, boolean showLoading) {
        get("weather", showLoading, "city_id", cityId);
    }

    /**
     * Weather for today and the next days where the device is, from the location BaseActivity
     * stores in UIUtils.
     */
    public void getWeather3Ngay() {
        get("weather3days", false, "lat", "" + UIUtils.latitude, "lng", "" + UIUtils.longitude);
    }

    public void getWeather3Ngay(String cityId, boolean showLoading) {
        get("weather3days", showLoading, "city_id", cityId);
    }

    public void ApigetPostByLocation(String page, String cityId) {
        get("location", false, "city_id", cityId, "page", page);
    }

    public void ApiSearchPosts(String keyword, String page) {
        get("search", false, "keyword", keyword, "page", page);
    }

    public void getAuthor(String authorId) {
        get("author", false, "author_id", authorId);
    }

    public void LoginThanhNien(String email, String password) {
        post("login", params("email", email, "password", password), null);
    }

    public void postLoginMangXaHoi(String provider, String email, String name, String socialId, String avatarUrl) {
        post("loginsocial", params("provider", provider, "email", email, "name", name,
                "social_id", socialId, "avatar", avatarUrl), null);
    }

    /**
     * avatarBase64 is the profile photo as Base64, or null for none.
     */
    public void postRegister(String password, String email, String name, String avatarBase64) {
        // A null avatarBase64 is dropped by params, so the register body then has no avatar field.
        post("register", params("password", password, "email", email, "name", name,
                "avatar", avatarBase64), null);
    }

    public void postRegisterMangXaHoi(String provider, String email, String name, String socialId, String avatarUrl) {
        post("registersocial", params("provider", provider, "email", email, "name", name,
                "social_id", socialId, "avatar", avatarUrl), null);
    }

    public void postLogout(String accessToken) {
        post("logout", params("access_token", accessToken), null);
    }

    public void resetPassword(String email) {
        post("resetpassword", params("email", email), null);
    }

    /**
     * topicList and pnsTopicList are bracketed, comma-separated section ids such as "[1,2]".
     */
    public void UpdateProfile(String name, String topicList, String pnsTopicList, String accessToken) {
        post("profile", params("name", name, "list_menu", topicList, "list_pns", pnsTopicList,
                "access_token", accessToken), null);
    }

    /**
     * With null passwords only the name and photo change.
     */
    public void UpdateProfilePassword(String name, String oldPassword, String newPassword, String avatarBase64, String accessToken) {
        // params drops null values, so with null passwords the password fields are absent from the
        // body rather than sent empty.
        post("profilepassword", params("name", name, "old_password", oldPassword,
                "new_password", newPassword, "avatar", avatarBase64, "access_token", accessToken), null);
    }

    public void postFeedback(String content, String rate, String email, String accessToken) {
        post("feedback", params("content", content, "rate", rate, "email", email,
                "access_token", accessToken), null);
    }

    /**
     * The three paths are files to attach, or null; each existing file is uploaded.
     */
    public void postStory(String name, String title, String content, String audioPath, String videoPath, String imagePath, String accessToken) {
        // The second map switches send to a multipart body. Null paths are dropped here, and
        // writeMultipart skips paths that are not existing files, so with all three null the body
        // is multipart with text fields only.
        post("poststory", params("name", name, "title", title, "content", content,
                "access_token", accessToken), params("audio", audioPath, "video", videoPath, "image", imagePath));
    }

    public void GetSoccerLeagues() {
        get("leagues", false);
    }

    public void GetSoccerData(boolean showLoading) {
        get("soccer", showLoading);
    }

    /**
     * Pairs of name and value; a null value is left out.
     */
    private static Map<String, String> params(String... pairs) {
        // Insertion order is kept, so fields appear in the order given. For example,
        // params("a","1","b",null,"c","3") gives {a=1, c=3}.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Keys and values are URL-encoded as UTF-8 and joined with '&'; {keyword="a b",
            // page="2"} becomes "keyword=a+b&page=2".
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private void get(String path, boolean showLoading, String... pairs) {
        // GET calls never carry files and are the only ones that can show the loading dialog.
        send(path, params(pairs), null, false, showLoading);
    }

    private void post(String path, Map<String, String> fields, Map<String, String> files) {
        send(path, fields, files, true, false);
    }

    private void send(final String path, final Map<String, String> fields, final Map<String, String> files,
                      final boolean isPost, boolean showLoading) {
        // Dialog work is posted to the main thread because send can be called from any thread. The
        // null check makes a second call during a running one reuse the dialog already shown.
        if (showLoading && mActivity != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDialogLoading == null) {
                        mDialogLoading = new DialogLoading(mActivity, R.style.DialogNoFrame);
                        mDialogLoading.show();
                    }
                }
            });
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // -1 means no usable reply, and deliver sends it to onError500.
                int code = -1;
                JSONObject json = null;
                HttpURLConnection conn = null;
                try {
                    String url = mBaseUrl + path;
                    // GET carries the fields in the query string, while POST writes them in the
                    // body below.
                    if (!isPost && !fields.isEmpty()) {
                        url += "?" + encode(fields);
                    }
                    GKIMLog.l(4, TAG + " " + (isPost ? "POST " : "GET ") + url);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // If the 15-second connect or 30-second read limit is passed, an IOException
                    // is thrown, the code becomes -1 and the listener gets onError500.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (isPost) {
                        conn.setDoOutput(true);
                        // A null files map means a plain url-encoded form body; any non-null map,
                        // even an empty one, gives multipart.
                        if (files == null) {
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            OutputStream out = conn.getOutputStream();
                            out.write(encode(fields).getBytes("UTF-8"));
                            out.close();
                        } else {
                            writeMultipart(conn, fields, files);
                        }
                    }
                    // Sends the request, including the body written above, and reads the status
                    // line.
                    code = conn.getResponseCode();
                    // Only a 2xx body is read and parsed; for any other code json stays null.
                    if (code >= 200 && code < 300) {
                        json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
                    }
                } catch (IOException | JSONException e) {
                    GKIMLog.l(4, TAG + " " + path + " failed: " + e);
                    code = -1;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after finally, so the connection is released before the reply is handed on.
                deliver(code, json);
            }
        });
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, String> fields, Map<String, String> files) throws IOException {
        // The boundary is built from the current time in milliseconds; multipart requires that it
        // not appear inside any part's content.
        String boundary = "----APIHelper" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Each text field becomes one part: a "--boundary" line, headers, an empty line, the
            // value, then CRLF.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(e.getValue());
            // A path that does not name an existing regular file is left out without any error.
            if (!file.isFile()) continue;
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            // The whole file is read into memory before it is written; readAll closes the file
            // stream.
            out.write(readAll(in));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter ends with "--", which marks the last part.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8 KB chunks for as long as read returns a positive count.
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        // Closes the stream it was given, so callers do not close it themselves.
        in.close();
        return bos.toByteArray();
    }

    /**
     * Hides the loading dialog and hands the reply to the listener that is set now, on the UI
     * thread.
     */
    private void deliver(final int code, final JSONObject json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed on every reply, including replies to calls that did not ask for the
                // dialog, since the field is shared.
                if (mDialogLoading != null) {
                    mDialogLoading.dismiss();
                    mDialogLoading = null;
                }
                GKIMLog.l(4, TAG + " reply " + code);
                // For example, 201 goes to onSuccess with the parsed JSON, 404 to onSuccess400,
                // and 503 or -1 to onError500. Any 3xx code that gets this far also ends in
                // onError500.
                if (code >= 200 && code < 300) {
                    mIApiListener.onSuccess(json);
                } else if (code >= 400 && code < 500) {
                    mIApiListener.onSuccess400();
                } else {
                    mIApiListener.onError500();
                }
            }
        });
    }
}
