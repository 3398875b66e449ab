/*
 * Extends BaseView with the callbacks the implementing view receives: a DataStatisBean, two
 * separate lists of BannerBeen, a PersonalInfo, and two distinct no-argument success signals, one
 * for home data and one for info.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.BannerBeen;
import com.privetec.walletapp.base.been.DataStatisBean;
import com.privetec.walletapp.base.been.PersonalInfo;

import java.util.List;

public interface HomeFragmentView extends BaseView {

    void setData(DataStatisBean data);

    void setBannerData(List<BannerBeen> bannerData);

    void setRMImageview(List<BannerBeen> rmBeenList);

    void infoUser(PersonalInfo data);

    void onSuccessHome();
    void onSuccessInfo();
}
