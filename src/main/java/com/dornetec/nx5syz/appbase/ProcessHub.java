/*
 * Static helpers that open the notice-publishing screen from an activity, or the number list
 * screen from a fragment.
 */
package com.dornetec.nx5syz.appbase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dornetec.nx5syz.view.notice.NoticePublishAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberListAct_;

public class ProcessHub {
    /**
     * 通告发布
     */
    public static void noticePublish(Activity from) {
        NoticePublishAct_.intent(from).start();
    }

    public static void goNumberList(Fragment from){
        // getActivity supplies the context, so the fragment must be attached when this runs.
        Intent intent=new Intent(from.getActivity(),NumberListAct_.class);
        from.startActivity(intent);
    }
}
