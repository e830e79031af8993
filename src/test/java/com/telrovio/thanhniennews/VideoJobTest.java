/*
 * Opens a video story from the home screen's video box, on a phone and on a tablet, and identifies
 * the playing video by the URL the player view holds. On the phone, picking rows from the
 * other-videos list switches the video. After the server stops, a pick leaves the previous video
 * in place. On the tablet, a comment sent after logging in is read back from the server's comments
 * endpoint and must belong to the story that is playing.
 */
package com.telrovio.thanhniennews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A video story from the home video box plays its own video; the other videos list switches. */
public class VideoJobTest extends AppTest {

    @Test
    public void homeVideoBoxPlaysStoryAndListSwitches() throws Exception {
        MainActivity main = launch();
        assertTrue(waitFor(() -> findText("Video: Toàn cảnh lễ hội pháo hoa") != null));
        clickText("Video: Toàn cảnh lễ hội pháo hoa");
        DetailVideoBaiVietActivity video = follow(main, DetailVideoBaiVietActivity.class);
        assertEquals("/files/story_401_1.mp4", playing(video));
        assertTrue(screenTexts().contains("Dừng"));
        ListView list = video.findViewById(R.id.list_view_detailvideo);
        // The list recycles its rows, so the wanted row is scrolled into place and laid out before
        // clickRow looks for its text.
        list.setSelection(1);
        settle();
        clickRow("Video: Phố đi bộ cuối tuần");
        assertEquals("/files/story_402_1.mp4", playing(video));
        // no reply (server gone): the player keeps the video it has
        server.stop();
        list.setSelection(2);
        settle();
        clickRow("Video: Bình minh trên biển");
        assertEquals("/files/story_402_1.mp4", playing(video));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletVideoScreen() throws Exception {
        MainActivity main = launch();
        assertTrue(waitFor(() -> findText("Video: Toàn cảnh lễ hội pháo hoa") != null));
        clickText("Video: Toàn cảnh lễ hội pháo hoa");
        DetailVideoTabletActivity video = follow(main, DetailVideoTabletActivity.class);
        assertEquals("/files/story_401_1.mp4", playing(video));
        clickRow("Video: Bình minh trên biển");
        assertEquals("/files/story_403_1.mp4", playing(video));
        // a comment goes to the video that plays
        ((EditText) video.findViewById(R.id.edit_post)).setText("Đẹp quá");
        // The first send happens before logging in. CommentJobTest.logIn then signs in, and the
        // send is repeated so the comment goes out with a login.
        clickText("Gửi");
        CommentJobTest.logIn();
        clickText("Gửi");
        clickText("Đóng");
        assertTrue(comments("403").contains("Đẹp quá"));
        assertFalse(comments("401").contains("Đẹp quá"));
    }

    private String comments(String story) throws Exception {
        // The "\A" delimiter makes Scanner return the whole body as one token. The port comes from
        // the running server, so the query follows whichever port it uses.
        return new Scanner(new URL("http://127.0.0.1:" + server.port() + "/comments?story_id=" + story + "&order=last&page=1").openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The path of the URL the player (stand-in view) was set up with. */
    static String playing(android.app.Activity activity) {
        String url = ReflectionHelpers.getField(activity.findViewById(R.id.custom_videoplayer), "url");
        return url.replaceFirst("^http://127\\.0\\.0\\.1:\\d+", "");
    }
}
