/*
 * Lets the user pick a province and a city from dialogs and enter a keyword. It then opens
 * SelectCommunityAct in search mode with those values, plus the request mode and account values it
 * was built with. The province list loads once after injection. The province dialog records the
 * index of the chosen province, which selectCity uses to list that province's cities. Searching
 * needs a non-empty keyword and both a province and a city.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.CityUtil;
import com.dornetec.nx5syz.comm.util.CityUtil.City;
import com.dornetec.nx5syz.comm.util.CityUtil.Province;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.AlertDlg;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.newaccount_search_community_frgmt)
public class SearchCommunityFrgmt extends Fragment {
    private String province;
    private String city;
    String requestMode;
    private String extraNumber;
    private String extraUserName;
    private String extraPwd;
    private String extraSmsCode;

    @ViewById
    TextView provinceTV, cityTV;
    @ViewById
    EditText keyWordET;

    @AfterInject
    void initData() {
        // Loaded once per fragment instance, and both dialogs read this list.
        provList = CityUtil.loadProvinceList(getActivity());
    }

    /**
     * Stays 0 until a province is picked, so calling selectCity before that lists the first
     * province's cities.
     */
    private int provinceIndex;
    private List<Province> provList;

    @Click(R.id.provinceLL)
    void selectProvince() {
        // Names are added in provList order, so the dialog position is also the index into
        // provList.
        List<String> list = new ArrayList<String>(provList.size());
        for (int i = 0; i < provList.size(); i++) {
            list.add(provList.get(i).getProvname());
        }
        final AlertDlg dlg = AlertDlg.build(getActivity(), "选择省", list);
        dlg.setOnItemClick(new AlertDlg.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                // Because city is set to null below, onSearch refuses to search until a city of
                // the new province is picked.
                province = text;
                provinceIndex = position;
                provinceTV.setText(province);
                // The city is chosen again for the new province.
                city = null;
                cityTV.setText("");
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Click(R.id.cityLL)
    void selectCity() {
        Province p = provList.get(provinceIndex);
        List<String> list = new ArrayList<String>(p.getCity().size());
        for (City c : p.getCity()) {
            list.add(c.getCityname());
        }
        final AlertDlg dlg = AlertDlg.build(getActivity(), "选择市", list);
        dlg.setOnItemClick(new AlertDlg.OnItemClick() {
            @Override
            public void onClick(int position, String text) {
                // Only the city name is stored, since onSearch passes names and not indexes.
                city = text;
                cityTV.setText(city);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Click(R.id.searchBtn)
    void onSearch() {
        String keyword = keyWordET.getText().toString();

        // A keyword made only of spaces is not empty and passes this check.
        if (TextUtils.isEmpty(keyword)) {
            ToastUI.toast(getActivity(), "请输入查询关键字");
            return;
        }

        if (province != null && city != null) {
            SelectCommunityAct.startForSearch(getActivity(), keyword, province, city, extraNumber, extraUserName, extraPwd, extraSmsCode, requestMode);
        } else {
            ToastUI.toast(getActivity(), "请选择省和城市");
        }

    }

    /**
     * The values are set as plain fields on the built instance after the builder returns.
     */
    public static SearchCommunityFrgmt build(String requestMode, String extraNumber, String extraUserName, String extraPwd, String extraSmsCode) {
        SearchCommunityFrgmt f = SearchCommunityFrgmt_
                .builder()
                .build();
        f.requestMode = requestMode;
        f.extraNumber = extraNumber;
        f.extraUserName = extraUserName;
        f.extraPwd = extraPwd;
        f.extraSmsCode = extraSmsCode;
        return f;
    }
}
