/*
 * File is nested in UploaderBean, not Data; the result is read as data.file.file_id and
 * data.file.cdn_path.
 */
package com.solvabex.besttravel.module.bean;

/** 单个文件上传的应答（c=UploadFile&a=uploader，一个 file 字段）：data.file 是存下的文件。 */
public class UploaderBean {
    public int status;
    public String info;
    public Data data;

    public static class Data {
        public File file;
    }

    public static class File {
        public int file_id;
        public String cdn_path;
    }
}
