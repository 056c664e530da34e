/*
 * Builds the storage directory for one courseware item, keyed by course id and courseware id, from
 * the files directory StorageUtil supplies.
 */
package com.dornetec.nx5syz.appbase;

import android.content.Context;
import android.os.Environment;

import com.dornetec.nx5syz.comm.util.StorageUtil;

import java.io.File;

public final class AppFileDir {

    private static final String DIR_COURSE = "course";

    private Context con;

    public AppFileDir(Context con) {
        this.con = con;
    }

    /**
     * 获取课程文件目录
     */
    public File getCoursewareDir(int courseId, int coursewareId) {
        // The relative path nests courseware under its course, so courseId 3 and coursewareId 7
        // give "course/3/7".
        File courseDir = StorageUtil.getFilesDir(con, DIR_COURSE + "/" + courseId + "/" + coursewareId);

        // When StorageUtil gives null, the same "course/3/7" path is placed directly under the
        // external storage root instead.
        if (courseDir == null) {
            courseDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/" + DIR_COURSE + "/" + courseId + "/" + coursewareId);
        }
        return courseDir;
    }



}
