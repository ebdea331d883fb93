package net.sylazo.k12.model.bean;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

import net.sylazo.k12.greendao.DaoSession;
import net.sylazo.k12.greendao.DownloadEntityDao;
import net.sylazo.k12.greendao.FileEntityDao;

/**
 * 已缓存的课程；course_id 为课程 id 与用户 id 拼接，files 为其下载的资料
 */
@Entity
public class DownloadEntity {
    @Id
    private Long course_id;
    private String course_title;
    private String course_type;
    private String course_cover;
    private String user_id;
    private int totalCount;
    @ToMany(referencedJoinProperty = "courseId")
    private List<FileEntity> files;
    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated
    private transient DownloadEntityDao myDao;

    @Generated
    public DownloadEntity(Long course_id, String course_title, String course_type, String course_cover,
            String user_id, int totalCount) {
        this.course_id = course_id;
        this.course_title = course_title;
        this.course_type = course_type;
        this.course_cover = course_cover;
        this.user_id = user_id;
        this.totalCount = totalCount;
    }

    @Generated
    public DownloadEntity() {
    }

    public Long getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    public String getCourse_title() {
        return this.course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_type() {
        return this.course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getCourse_cover() {
        return this.course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<FileEntity> getFiles() {
        if (files == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileEntityDao targetDao = daoSession.getFileEntityDao();
            List<FileEntity> filesNew = targetDao._queryDownloadEntity_Files(course_id);
            synchronized (this) {
                if (files == null) {
                    files = filesNew;
                }
            }
        }
        return files;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetFiles() {
        files = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDownloadEntityDao() : null;
    }
}
