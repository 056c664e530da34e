/*
 * Lists candidate communities in a paged list and lets the user pick one, either to register a new
 * account or to report the choice to other screens. A factory fills the mode, the search fields
 * and the account data before the fragment is shown. initData builds the adapter and list
 * fragment, initView shows either the search bar or the search button and attaches the list.
 * pullData decides which BaiduService query feeds the list. Picking an item opens a confirmation
 * dialog; in "newaccount" request mode the account is registered in the background, then logged
 * in, then the home page opens, otherwise a CourtSelectedEvent is posted and the activity
 * finishes.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.CourtSelectedEvent;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.AlertDlg;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt.PagePuller;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.comm.widget.SearchBar;
import com.dornetec.nx5syz.service.baidu.BaiduService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo.BdCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.newaccount_select_community_frgmt)
public class SelectCommunityFrgmt extends Fragment {

    //********   constants  *************
    public static final String resultBdCourtVo = "resultvo";

    /**
     * initByMode and Adp compare mode against the literals "s" and "l", which equal these values,
     * so changing a value here would not change their behaviour.
     */
    public interface Mode {
        String Locate    = "l";
        String Search = "s";
    }

    private ListPagerFrgmt listFrgmt;
    private LoadingView loadingV;

    /**
     * "l" fills each item's region from AccountVo's located values, "s" shows the search bar;
     * onSelectedCity switches it to "s".
     */
    private String mode;
    private String selectedProvinceName;
    private String selectedCityName;
    private String keyWord;
    /**
     * Only "newaccount" makes a pick register an account; any other value posts an event instead.
     */
    private String requestMode;

    /**
     * Account data carried from SetPwdFrgmt; only the factories and nothing else in this class set
     * it, and addAccount sends it to the server.
     */
    private String number;
    private String userName;
    private String pwd;
    private String smsCode;

    @ViewById
    SearchBar searchBar;
    @ViewById
    Button searchCommunityBtn;

    private Adp adp;

    /**
     * The page number is ignored, so each call returns the whole list from pullData.
     */
    private PagePuller dataPuller = new PagePuller() {
        @Override
        public List<?> getData(int page) {
           return pullData();
        }
    };
    /**
     * keyWord must be stored before loadPage, because pullData reads it while reloading.
     */
    private SearchBar.OnSearch onSearch = new SearchBar.OnSearch() {
        @Override
        public void search(String s) {
            keyWord = s;
            listFrgmt.loadPage();
        }
    };

    @AfterInject
    void initData() {
        // Pull gestures are disabled, so in this class the list reloads only after a search or a
        // returned city.
        loadingV = new LoadingView(getActivity());
        adp = new Adp(new ArrayList<BdCourtVo>());
        listFrgmt = ListPagerFrgmt.instantiate(adp, dataPuller, getActivity());
        listFrgmt.setEmptyView(createEmptyTip());
        listFrgmt.getListView().setMode(PullToRefreshBase.Mode.DISABLED);

    }

    private View createEmptyTip() {
        TextView tv = new TextView(getActivity());
        tv.setText("没有找到小区");
        return tv;
    }

    @AfterViews
    void initView() {
        // The search bar and button must be set up before the list is attached in the content
        // container.
        initByMode();
        getChildFragmentManager().beginTransaction().replace(R.id.content_list_frgmt, listFrgmt).commit();
    }

    /**
     * Search mode shows the bar and hides the button, locate mode does the reverse; it runs again
     * when a city result arrives.
     */
    private void initByMode() {
        boolean searchMode = Mode.Search.equals(mode);
        searchBar.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        searchBar.enableSearch(onSearch, false);
        searchBar.setText(keyWord);
        searchCommunityBtn.setVisibility(searchMode ? View.GONE : View.VISIBLE);
    }

    /**
     * A null or empty city or keyword falls back to the default list. For example, the first
     * factory leaves both null, so getCourtVoList is used; a city "A" with keyword "B" calls
     * getBdCourtByCity("B", "A"), with the keyword first.
     */
    private List<?> pullData() {
        List<BdCourtVo> list;
        if(TextUtils.isEmpty(selectedCityName) || TextUtils.isEmpty(keyWord)) {
            list = BaiduService.getCourtVoList();
        }else {
            list = BaiduService.getBdCourtByCity(keyWord, selectedCityName);
        }
        return list;
    }

    //********   event handler  *************

    private class OnItemClick implements View.OnClickListener {
        /**
         * The item this row was bound to; getView creates a new listener at each bind.
         */
        BdCourtVo vo;
        OnItemClick(BdCourtVo vo) {
            this.vo = vo;
        }
        @Override
        public void onClick(View view) {
            final AlertDlg dlg = AlertDlg.build(getActivity(), "选择小区", "您选择的小区是" + vo.getName());
            // The right button's label depends on whether the pick registers an account.
            String s = "newaccount".equals(requestMode) ? "注册" : "确定";
            dlg.getRightBtn().setText(s);
            dlg.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                }
            });
            // The dialog is closed first. In the event path SetPwdAct also finishes on this event,
            // so both screens close.
            dlg.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    if("newaccount".equals(requestMode)) {
                        addAccount(vo);
                    }else {
                        EventBusProvider.post(new CourtSelectedEvent(vo));
                        getActivity().finish();
                    }
                }
            });
            dlg.show();

        }
    }

    @Click(R.id.searchCommunityBtn)
    void onAddCourtByCity() {
        // The account data is forwarded so the search screen can continue the same registration;
        // its result comes back to onSelectedCity.
        SearchCommunityAct.startForResult(getActivity(), requestMode, number, userName, pwd ,smsCode);
    }

    @OnActivityResult(SearchCommunityAct.RequestCode)
    void onSelectedCity(int resultCode, Intent data) {
        // Other result codes are ignored. With null data the earlier city and keyword are kept,
        // and selectedProvinceName is never updated here.
        if(resultCode == Activity.RESULT_OK) {
            mode = "s";
            if(data != null){
                selectedCityName = data.getStringExtra("ecn");
                keyWord = data.getStringExtra("ekw");
            }
            initByMode();
            listFrgmt.loadPage();
        }
    }

    //********   main logic  *************

    @Background
    void addAccount(BdCourtVo courtVo) {
        // Runs off the UI thread because of @Background, so both server calls below do not block
        // the UI. On success the loading view stays up through the login in addAccountOK.
        loadingV.show(true);
        // An item without detail info sends an empty detail URL.
        BaseVo vo = UserService.doUserRegin(getActivity(), number, userName, pwd, smsCode,
                courtVo.getProvince(), courtVo.getCity(), courtVo.getDistrict(), courtVo.getName(), courtVo.getAddress(),
                courtVo.getUid(), courtVo.getTelephone(), courtVo.getDetail_info() != null ? courtVo.getDetail_info().detail_url : "");
        if(BaseVo.isRequestOK(vo)){
            addAccountOK();
            loadingV.show(false);
        }else {
            loadingV.show(false);
            ToastUI.toast(getActivity(), vo.getMsg());
        }
    }

    /**
     * Logs in with the number and password just registered, still on the background thread. Each
     * of the three failure cases shows a toast; on success the password is stored in the LoginVo
     * before saving, and goHome is posted to the UI thread.
     */
    private void addAccountOK() {
        BaseLoginVo bVo = UserService.doLogin(number, pwd);
        if (bVo == null) {
            ToastUI.toast(getActivity(), "登录失败，请检查用户名和密码");
        } else if (bVo.getiResult() != 0) {
            ToastUI.toast(getActivity(), bVo.getMsg());
        } else {
            LoginVo vo = bVo.getData();
            if (vo == null) {
                ToastUI.toast(getActivity(), "登录失败，请检查用户名和密码");
            } else {
                vo.setPwd(pwd);
                MainApp.saveLogin(vo);
                goHome();
            }
        }

    }

    @UiThread
    void goHome() {
        HomePageAct.start(getActivity());
    }

    //********   helper methods  *************

    private class Adp extends ArrayAdapter<BdCourtVo> {

        public Adp(List<BdCourtVo> objects) {
            // The layout id 0 is never inflated because getView builds its own rows.
            super(SelectCommunityFrgmt.this.getActivity(), 0, 0, objects);
        }

        @Override
        public View getView(int position, View rootView, ViewGroup parent) {
            // The item is changed each time it is drawn. In mode "l" the city, province and
            // district come from AccountVo's located values; otherwise the city and province come
            // from the selected fields and the district is left alone. These values are what
            // addAccount later sends.
            BdCourtVo vo = getItem(position);
            String city = "l".equals(mode) ? AccountVo.locCity : selectedCityName;
            vo.setCity(city);
            String province = "l".equals(mode) ? AccountVo.locProvince : selectedProvinceName;
            vo.setProvince(province);
            if("l".equals(mode)){
                vo.setDistrict(AccountVo.locDistrict);
            }

            if (rootView == null) {
                rootView = CourtListItemView.build(getContext(), vo);
            } else {
                // A recycled row is assumed to be a CourtListItemView and is filled again, not
                // rebuilt.
                CourtListItemView.class.cast(rootView).init(vo);
            }

            rootView.setOnClickListener(new OnItemClick(vo));

            return rootView;
        }
    }

    //********   factory  *************


    public static SelectCommunityFrgmt build(String number, String name, String pwd,
                                             String smsCode, String mode, String requestMode) {
        // Factory for the locate flow: the search fields stay null, so pullData uses the default
        // list.
        SelectCommunityFrgmt f = SelectCommunityFrgmt_.builder().build();
        f.number = number;
        f.smsCode = smsCode;
        f.pwd = pwd;
        f.userName = name;
        f.mode = mode;
        f.requestMode = requestMode;
        return f;
    }
    public static SelectCommunityFrgmt build(String keyWord, String province, String city,
                                             String mode, String requestMode, String number, String name, String pwd, String smsCode) {
        // Factory for a flow with a preset keyword, province and city, which pullData and Adp then
        // use.
        SelectCommunityFrgmt f = SelectCommunityFrgmt_.builder().build();
        f.mode = mode;
        f.requestMode = requestMode;
        f.selectedCityName = city;
        f.selectedProvinceName = province;
        f.keyWord = keyWord;
        f.number = number;
        f.smsCode = smsCode;
        f.pwd = pwd;
        f.userName = name;
        return f;
    }

}
