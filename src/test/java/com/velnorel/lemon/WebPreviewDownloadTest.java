/*
 * Drives the web page screen, the document preview screen and the download manager against the
 * app's backend, with a signed-in user whose id comes back as 10001. Collecting is checked through
 * the backend's shared "collections" list, whose entries read "userId:resType:id". The menu helper
 * opens the toolbar popup and taps an entry by position. Download tests use loopback sockets that
 * stall or cut a transfer. The tests reset the manager singleton to simulate a fresh app start.
 */
package com.velnorel.lemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.lemon.activity.PreviewOfficeActivity;
import com.velnorel.lemon.activity.WebViewActivity;
import com.velnorel.lemon.appconstant.ApiUrls;
import com.velnorel.lemon.bean.LibraryDataBean;
import com.velnorel.lemon.bean.MessageEvent;
import com.velnorel.lemon.service.DownloadInfo;
import com.velnorel.lemon.service.DownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import stubserver.BackendStandIn;

public class WebPreviewDownloadTest extends AppTestBase {

    @Test
    public void webPageWithAndWithoutTitle() throws Exception {
        // The stored user's id, 10001, is what the JS bridge reports later.
        storeUser("13800000001", "teacher1");
        String page = ApiUrls.baseUrl + "pages/help.html";
        WebViewActivity titled = launch(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("web_title", "用户协议").putExtra("web_url", page.substring("http://".length())));
        assertEquals("用户协议", ((TextView) titled.findViewById(R.id.webview_title_txt)).getText().toString());
        assertEquals(View.VISIBLE, titled.findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, titled.findViewById(R.id.webview_share_img).getVisibility());
        WebView web = titled.findViewById(R.id.webview_activity_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        ((WebViewActivity.WebViewJsBridge) shadowOf(web).getJavascriptInterface("api")).getUidAndToken();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:setUidAndToken('10001','')", shadowOf(web).getLastLoadedUrl());
        click(titled, R.id.webview_close_txt);
        assertTrue(titled.isFinishing());

        // Without a title extra, the title bar is hidden and the full URL is loaded as given.
        WebViewActivity plain = launch(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("web_url", page));
        assertEquals(View.GONE, plain.findViewById(R.id.rl_title).getVisibility());
        WebView plainWeb = plain.findViewById(R.id.webview_activity_webview);
        assertEquals(page, shadowOf(plainWeb).getLastLoadedUrl());
        // A link followed to another site: that page gets neither the user id nor the screen.
        shadowOf(plainWeb).getWebViewClient().onPageStarted(plainWeb, "http://elsewhere.example/", null);
        // Once another site has started loading, neither bridge call takes effect. The last loaded
        // URL stays the page, and the screen does not finish.
        WebViewActivity.WebViewJsBridge bridge = (WebViewActivity.WebViewJsBridge) shadowOf(plainWeb).getJavascriptInterface("api");
        bridge.getUidAndToken();
        bridge.closeWebView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(plainWeb).getLastLoadedUrl());
        assertFalse(plain.isFinishing());
    }

    /**
     * A txt file under the base URL, so the preview and the download fetch it from the backend.
     */
    private static final String DOC_URL = ApiUrls.baseUrl + "download/guide.txt";

    /** The preview screen opened, as its callers open it, on a document held by a signed-in teacher. */
    private static PreviewOfficeActivity openPreview(int isCollect) throws Exception {
        storeUser("13800000001", "teacher1");
        LibraryDataBean doc = new LibraryDataBean();
        doc.setId(77);
        doc.setResType(2);
        doc.setIsCollect(isCollect);
        doc.setTitle("期末复习提纲");
        // 1200 comments are expected to show as "999+".
        doc.setCommentNum(1200);
        // Five collects, expected to become 6 after one collect.
        doc.setCollectNum(5);
        doc.setFilePath(DOC_URL);
        doc.setFileType("txt");
        // The string id and resType travel beside the bean. Together with user 10001 they form the
        // collection key "10001:2:77".
        return launch(PreviewOfficeActivity.class, new Intent(app(), PreviewOfficeActivity.class)
                .putExtra("docbean", doc).putExtra("id", "77").putExtra("resType", "2"));
    }

    @Test
    public void previewShowsTheDocumentAndCollects() throws Exception {
        PreviewOfficeActivity preview = openPreview(0);
        assertEquals("期末复习提纲", ((TextView) preview.findViewById(R.id.tv_mid)).getText().toString());
        // The preview URL ends with "&furl=" followed by the document URL, unencoded.
        assertTrue(shadowOf((WebView) preview.findViewById(R.id.preview_office_webview)).getLastLoadedUrl()
                .endsWith("&furl=" + DOC_URL));
        assertEquals("999+", ((TextView) preview.findViewById(R.id.tv_comment_num)).getText().toString());
        @SuppressWarnings("unchecked")
        List<Object> collections = (List<Object>) (List<?>) BackendStandIn.store().list("collections");
        // Entry 2 is labelled by the current collect state and is tapped at once.
        assertEquals("收藏", menu(preview, 2));
        waitForToast("收藏成功");
        assertTrue(collections.contains("10001:2:77"));
        assertEquals("6", ((TextView) preview.findViewById(R.id.preview_office_collect_num_tv)).getText().toString());
        assertEquals("取消收藏", menu(preview, 2));
        waitForToast("取消收藏");
        assertFalse(collections.contains("10001:2:77"));
        collections.add("10001:2:77"); // collected elsewhere meanwhile: the stand-in refuses
        // After the cancel, the entry offers collect again. The backend refuses, because the key
        // is already present.
        menu(preview, 2);
        waitForToast("已经收藏过了");
        click(preview, R.id.iv_left);
        // Back returns OK with isCollect 0, since the last successful change was the cancel.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(0, shadowOf(preview).getResultIntent().getIntExtra("isCollect", -1));
    }

    @Test
    public void collectedDocumentCancelsAndCollectsFromMenuAndBottomBar() throws Exception {
        @SuppressWarnings("unchecked")
        List<Object> collections = (List<Object>) (List<?>) BackendStandIn.store().list("collections");
        // Seeded first, so that cancelling has something to remove.
        collections.add("10001:2:77");
        PreviewOfficeActivity preview = openPreview(1);
        assertEquals("取消收藏", menu(preview, 2));
        waitForToast("取消收藏");
        assertFalse(collections.contains("10001:2:77"));
        // The bottom bar's collect layout toggles the state just as the menu does.
        click(preview, R.id.preview_office_collect_layout);
        waitForToast("收藏成功");
        assertTrue(collections.contains("10001:2:77"));
        click(preview, R.id.preview_office_back);
        // This back button also returns the state, now 1 after the re-collect.
        assertEquals(1, shadowOf(preview).getResultIntent().getIntExtra("isCollect", -1));
    }

    @Test
    public void commentCountReachesAPreviewOpenedByIdAlone() throws Exception {
        storeUser("13800000001", "teacher1");
        MessageEvent.CommonNum count = new MessageEvent.CommonNum();
        count.num = 3;
        // Posted sticky before the screen exists. The preview, opened with only id and resType,
        // must still show the count.
        EventBus.getDefault().postSticky(count);
        PreviewOfficeActivity preview = launch(PreviewOfficeActivity.class, new Intent(app(), PreviewOfficeActivity.class)
                .putExtra("id", "77").putExtra("resType", "2"));
        waitFor("count shown", () -> "3".equals(((TextView) preview.findViewById(R.id.tv_comment_num)).getText().toString()));
    }

    @Test
    public void downloadFromTheMenuIsSavedThenStoppedAndRemoved() throws Exception {
        PreviewOfficeActivity preview = openPreview(0);
        // Entry 1 starts the download of DOC_URL.
        assertEquals("下载", menu(preview, 1));
        DownloadManager manager = DownloadManager.getInstance(app());
        waitFor("download done", () -> manager.getSuccessListCount() == 1);
        DownloadInfo done = manager.getSuccessInfo(0);
        assertEquals(DownloadManager.SUCCESS, done.getState());
        File file = new File(done.getFileSavePath());
        // Saved in a folder named after the user id, under the title plus the file type.
        assertTrue(file.getPath().endsWith("10001" + File.separator + "期末复习提纲.txt"));
        // Progress ends equal to the saved file's size.
        assertEquals(file.length(), done.getProgress());

        // An ephemeral loopback port that never answers, so the download hangs after connecting.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            manager.addNewDownload("10001", "http://127.0.0.1:" + stalled.getLocalPort() + "/big.mp4", "big", "", "", 1, null);
            // accept returns once the manager has connected, so the stop hits a download that is
            // in flight.
            try (Socket peer = stalled.accept()) {
                manager.stopDownload(0);
            }
        }
        waitFor("stopped", () -> manager.getDownloadInfo(0).getState() == DownloadManager.CANCELLED);
        // Removing the finished entry also deletes its file, as the next assertion requires.
        manager.removeDownload(0);
        manager.removeSuccessDownload(0);
        assertFalse(file.exists());
        assertEquals(0, manager.getDownloadInfoListCount() + manager.getSuccessListCount());
    }

    @Test
    public void downloadCutOffBeforeAnyDataIsNotFinishedAtTheNextStart() throws Exception {
        storeUser("13800000001", "teacher1");
        // Resetting the singleton makes getInstance build a manager for the signed-in user.
        clearStatic("com.velnorel.lemon.service.DownloadManager", "instance");
        DownloadManager manager = DownloadManager.getInstance(app());
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            manager.addNewDownload("10001", "http://127.0.0.1:" + cut.getLocalPort() + "/big.mp4", "big", "", "", 1, null);
            try (Socket peer = cut.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                // Reads the request head up to its blank line before answering.
                while (!request.readLine().isEmpty()) {
                    // the request's head
                }
                // Only the head of a chunked response is sent. Closing the socket then cuts the
                // body before any data arrives.
                peer.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());
            }
        }
        waitFor("failed", () -> manager.getDownloadInfo(0).getState() == DownloadManager.FAILURE);
        // The file exists even though the download failed.
        assertTrue(new File(manager.getDownloadInfo(0).getFileSavePath()).exists());
        clearStatic("com.velnorel.lemon.service.DownloadManager", "instance"); // the app starts again
        DownloadManager again = DownloadManager.getInstance(app());
        // Cleared again so later tests also start with a new manager.
        clearStatic("com.velnorel.lemon.service.DownloadManager", "instance");
        // The reloaded manager counts the cut download as failed, not finished.
        assertEquals(0, again.getSuccessListCount());
        assertEquals(DownloadManager.FAILURE, again.getDownloadInfo(0).getState());
    }

    /** Opens the popup menu from the toolbar, taps an entry and answers the entry's label. */
    private static String menu(PreviewOfficeActivity preview, int position) {
        // The right toolbar icon opens a popup window, read back through the application shadow.
        click(preview, R.id.iv_toolbar_right);
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.personalinfo_pop_list);
        String label = (String) list.getAdapter().getItem(position);
        // Clicked with a null view, with the position also used as the row id.
        list.performItemClick(null, position, position);
        return label;
    }
}
