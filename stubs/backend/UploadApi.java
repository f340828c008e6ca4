package backend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the image uploader (c=UploadFile&a=uploader, multipart). Each uploaded file is stored in a
 * temporary directory under a new file id; type (hotel, car, keeper) names the folder of its url. One "file" part
 * answers data.file {file_id, cdn_path} (UploadHouseImageActivity's cover, MgnContentActivity's images); "file[]"
 * parts answer data = [{file_id, cdn_path}, …] in the order sent. No file, or an unknown type, gets 400.
 */
public class UploadApi implements BackendServer.Api {
    private static final List<String> TYPES = java.util.Arrays.asList("hotel", "car", "keeper");

    private File dir;
    private int nextId = 8001;

    @Override
    public void register(final BackendServer server) {
        server.route("UploadFile", "uploader", request -> {
            String type = request.get("type");
            if (type != null && !TYPES.contains(type)) {
                return BackendServer.answer(400, "类型错误", null);
            }
            if (request.files.isEmpty()) {
                return BackendServer.answer(400, "没有文件", null);
            }
            List<Map<String, Object>> saved = new ArrayList<>();
            boolean single = false;
            for (Object[] part : request.files) {
                single |= "file".equals(part[0]);
                saved.add(store(type == null ? "other" : type, (String) part[1], (byte[]) part[2]));
            }
            if (single && saved.size() == 1) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("file", saved.get(0));
                return BackendServer.answer(200, "上传成功", data);
            }
            return BackendServer.answer(200, "上传成功", saved);
        });
    }

    private synchronized Map<String, Object> store(String type, String name, byte[] bytes) throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("besttravel-upload").toFile();
            dir.deleteOnExit();
        }
        int id = nextId++;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        File f = new File(dir, id + ext);
        Files.write(f.toPath(), bytes);
        f.deleteOnExit();
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("file_id", id);
        file.put("cdn_path", "http://www.upload-host.example/upload/" + type + "/" + id + ext);
        return file;
    }
}
