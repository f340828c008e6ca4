/*
 * Parsed reply of an upload: a status, a message, and for each stored file its id and path.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.bean;

import java.util.List;

/** 多个文件上传的应答（c=UploadFile&a=uploader，多个 file[] 字段）：data 按上传顺序列出存下的文件。 */
public class UploadPhotoResponseBean {
    public int status;
    public String info;
    public List<Item> data;

    public static class Item {
        public String file_id;
        public String cdn_path;
    }
}
