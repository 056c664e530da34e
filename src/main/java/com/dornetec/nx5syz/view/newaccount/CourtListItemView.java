/*
 * Shows one court row: the name, distance and address of a BaiduCourtVo.BdCourtVo in the three
 * TextViews of the newaccount_court_list_item layout. The static build creates the generated
 * CourtListItemView_ subclass, whose build inflates the layout and binds the views, and then fills
 * them through init.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.newaccount_court_list_item)
public class CourtListItemView extends FrameLayout {

    /**
     * Must go through CourtListItemView_.build so the TextViews exist before init writes to them.
     */
    public static CourtListItemView build(Context con, BaiduCourtVo.BdCourtVo vo) {
        CourtListItemView v = CourtListItemView_.build(con);
        v.vo = vo;
        v.init(vo);
        return v;
    }

    private BaiduCourtVo.BdCourtVo vo;
    @ViewById
    TextView courtNameTV, distanceTV,addTV;

    public CourtListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CourtListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourtListItemView(Context context) {
        super(context);
    }

    /**
     * A null vo leaves both the texts and the stored vo as they were.
     */
    public void init(BaiduCourtVo.BdCourtVo vo) {
        if (vo != null) {
            this.vo = vo;
            courtNameTV.setText(vo.getName());
            distanceTV.setText(vo.getDistance_mi());
            addTV.setText(vo.getAddress());
        }
    }
}
