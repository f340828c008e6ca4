package com.solvabex.besttravel.house;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.external_utils.imageselect.ui.UploadHouseImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the upload rests on: the drafts' images by pubId and cover flag, the image state, the uploader's answers. */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    private static PubHouseUploadBean image(int pubId, int isTitle, String path) {
        PubHouseUploadBean bean = new PubHouseUploadBean();
        bean.setPubHouseId(pubId);
        bean.setIsTitle(isTitle);
        bean.setImgPath(path);
        return bean;
    }

    @Test
    public void imagesAreKeptByDraftAndCoverFlag() {
        Context context = RuntimeEnvironment.getApplication();
        PubHouseUploadImpl dao = new PubHouseUploadImpl(context);
        dao.insert(image(1, 1, "/c.jpg"));
        dao.insertList(Arrays.asList(image(1, 0, "/b.jpg"), image(1, 0, "/a.jpg"), image(2, 0, "/x'; DROP TABLE pub_house_upload; --")));
        dao.deleteByPubId(1, 1);
        assertEquals(0, dao.queryByPubId(1, 1).size());
        assertEquals("/b.jpg", dao.queryByPubId(1, 0).get(0).getImgPath());
        assertEquals("/x'; DROP TABLE pub_house_upload; --", dao.queryByPubId(2, 0).get(0).getImgPath());
        // the same images in another order are the same list (save uploads nothing then)
        assertTrue(UploadHouseImageActivity.isSameImageList(dao.queryByPubId(1, 0),
                new ArrayList<>(Arrays.asList(image(1, 0, "/a.jpg"), image(1, 0, "/b.jpg")))));
        assertFalse(UploadHouseImageActivity.isSameImageList(dao.queryByPubId(1, 0),
                new ArrayList<>(Arrays.asList(image(1, 0, "/a.jpg"), image(1, 0, "/z.jpg")))));

        new PubHouseImpl(context).updateImageState(5, 1);
        new PubHouseImpl(context).updateImageState(5, 1);
        Cursor c = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT image_state FROM pub_house WHERE pub_id = ?", new String[]{"5"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    private static JsonObject upload(BackendServer server, String type, String... fields) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/index.php?m=Api&c=UploadFile&a=uploader").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=XYZ");
        StringBuilder body = new StringBuilder();
        for (String field : fields) {
            body.append("--XYZ\r\nContent-Disposition: form-data; name=\"").append(field)
                    .append("\"; filename=\"p.jpg\"\r\n\r\nJPEGBYTES\r\n");
        }
        body.append("--XYZ\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n").append(type).append("\r\n--XYZ--\r\n");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void uploaderAnswersOneFileOrAList() throws Exception {
        BackendServer server = StartSupport.startBackend();
        JsonObject one = upload(server, "keeper", "file");
        assertTrue(one.getAsJsonObject("data").getAsJsonObject("file").get("cdn_path").getAsString().contains("/keeper/"));
        JsonObject many = upload(server, "hotel", "file[]", "file[]");
        assertEquals(2, many.getAsJsonArray("data").size());
        assertEquals(one.getAsJsonObject("data").getAsJsonObject("file").get("file_id").getAsInt() + 2,
                many.getAsJsonArray("data").get(1).getAsJsonObject().get("file_id").getAsInt());
        assertEquals(400, upload(server, "hotel").get("status").getAsInt());
        assertEquals(400, upload(server, "boat", "file").get("status").getAsInt());
    }
}
