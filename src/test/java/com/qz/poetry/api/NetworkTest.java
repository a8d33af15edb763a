/*
 * Exercises the app's request layer against PoetryServer, started before each test. The models'
 * Observables are read with blockingFirst and their JSON is parsed with Gson into the result
 * classes. OkHttpUtils posts are awaited by pumping the main looper. The tests cover paging,
 * search filtering, the collect toggle with a good and a bad token, and login followed by a user
 * lookup.
 */
package com.qz.poetry.api;

import android.os.Looper;

import com.google.gson.Gson;
import com.qz.poetry.api.model.MusicInfo;
import com.qz.poetry.api.result.AlbumInfoResult;
import com.qz.poetry.api.result.CollectionResult;
import com.qz.poetry.api.result.LoginInfo;
import com.qz.poetry.api.result.SearchMusicResult;
import com.qz.poetry.api.result.SermonHotResult;
import com.qz.poetry.home.model.PlayListModel;
import com.qz.poetry.home.model.SearchModel;
import com.qz.poetry.sermon.model.SermonModel;
import com.qz.poetry.server.PoetryServer;
import com.qz.poetry.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's models and OkHttpUtils against the server stand-in, as the presenters and LoginActivity call them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        PoetryServer.start();
    }

    @Test
    public void pagedListGivesItsSecondPage() {
        // Pages 0 and 1 are requested; page 0 must hold 20 items and page 1 none of their ids, so
        // the two pages cannot overlap.
        SermonHotResult first = new Gson().fromJson(new SermonModel().getHot(0).blockingFirst(), SermonHotResult.class);
        SermonHotResult second = new Gson().fromJson(new SermonModel().getHot(1).blockingFirst(), SermonHotResult.class);
        assertEquals(200, second.getCode());
        assertEquals(20, first.getData().size());
        assertFalse(second.getData().isEmpty());
        for (MusicInfo info : second.getData()) {
            assertTrue(first.getData().stream().noneMatch(m -> m.getId() == info.getId()));
        }
    }

    @Test
    public void searchReturnsOnlyMatches() {
        // Only the keyword argument is set; every result name must contain it, and the assertion
        // message shows any name that doesn't.
        SearchMusicResult result = new Gson().fromJson(new SearchModel().getSearchResult("", 1, "恩典", 0).blockingFirst(), SearchMusicResult.class);
        assertFalse(result.getData().isEmpty());
        for (MusicInfo info : result.getData()) {
            assertTrue(info.getName(), info.getName().contains("恩典"));
        }
    }

    @Test
    public void collectTogglesForTheTokensUserAndABadTokenIsRefused() {
        String token = login("13800000000", "123456").getData().getToken();
        PlayListModel model = new PlayListModel();
        // A bad token is rejected with 401 rather than toggling anything.
        assertEquals(401, collect(model, "bad", 3).getCode());
        // Each call with the real token flips the state: 1 after the first, confirmed by
        // getAlbumInfo's collection field, then 0 after the second, leaving album 3 as it was.
        assertEquals(1, collect(model, token, 3).getData());
        AlbumInfoResult info = new Gson().fromJson(model.getAlbumInfo(token, 3, 2).blockingFirst(), AlbumInfoResult.class);
        assertEquals(1, info.getData().getCollection());
        assertEquals(0, collect(model, token, 3).getData());
    }

    @Test
    public void loginRefusesAWrongPasswordAndGivesATokenForTheRightOne() {
        LoginInfo refused = login("13800000000", "wrong");
        // Only non-200 is required, so the exact refusal code may change.
        assertNotEquals(200, refused.getCode());
        LoginInfo info = login("13800000000", "123456");
        assertEquals(200, info.getCode());
        // the stored token identifies the user to /user/info, as UserCenterActivity sends it
        SharedPreUtils.getInstance().putString(Constant.USER_CODE, info.getData().getToken());
        LoginInfo me = new Gson().fromJson(post("https://api.app.example/user/info", new HashMap<>()), LoginInfo.class);
        assertEquals(200, me.getCode());
        assertEquals(info.getData().getUid(), me.getData().getUid());
    }

    private static CollectionResult collect(PlayListModel model, String token, int albumId) {
        return new Gson().fromJson(model.collectionAlbumArt(2, token, albumId).blockingFirst(), CollectionResult.class);
    }

    private static LoginInfo login(String mobile, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        return new Gson().fromJson(post("https://api.sample-host.example/user/login", map), LoginInfo.class);
    }

    /** OkHttpUtils.enqueuePost, waiting for its answer on the main looper. */
    private static String post(String url, Map<String, String> map) {
        // A one-element array lets the anonymous listener hand back its result, since a local
        // can't be reassigned from inside it.
        String[] body = new String[1];
        OkHttpUtils okHttpUtils = new OkHttpUtils();
        okHttpUtils.init(null, false);
        okHttpUtils.enqueuePost(url, map, true, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String result) {
                body[0] = result;
            }
        });
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // because the listener only runs once its post reaches the main looper.
        for (int i = 0; i < 500 && body[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Still null if no answer came in time; the caller's Gson parse then gives null and the
        // test fails when it reads a field.
        return body[0];
    }
}
