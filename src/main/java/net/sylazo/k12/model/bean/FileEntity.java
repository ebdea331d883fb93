package net.sylazo.k12.model.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已缓存的资料；courseId 关联 DownloadEntity，status 1 等待 2 下载中 3 暂停 5 完成
 */
@Entity
public class FileEntity {
    private Long courseId;
    @Id
    private Long file_id;
    private String file_title;
    private String file_size;
    private String file_type;
    private String file_uri;
    private int status;

    @Generated
    public FileEntity(Long courseId, Long file_id, String file_title, String file_size, String file_type,
            String file_uri, int status) {
        this.courseId = courseId;
        this.file_id = file_id;
        this.file_title = file_title;
        this.file_size = file_size;
        this.file_type = file_type;
        this.file_uri = file_uri;
        this.status = status;
    }

    @Generated
    public FileEntity() {
    }

    public Long getCourseId() {
        return this.courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Long getFile_id() {
        return this.file_id;
    }

    public void setFile_id(Long file_id) {
        this.file_id = file_id;
    }

    public String getFile_title() {
        return this.file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_size() {
        return this.file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_type() {
        return this.file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_uri() {
        return this.file_uri;
    }

    public void setFile_uri(String file_uri) {
        this.file_uri = file_uri;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
