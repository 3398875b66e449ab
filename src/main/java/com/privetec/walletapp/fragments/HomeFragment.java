/*
 * Drives the home tab: it masks the login phone, asks the presenter for banner images, a second
 * image, the user's merchant info and today's transaction totals, and fills views from the
 * presenter's callbacks. findViewById binds the views, initData sends the first requests,
 * setListener wires the clicks, and pull-to-refresh repeats the same four requests. The merchant
 * review status from infoUser is kept in isExamine, where it gates the scan and pay-to-merchant
 * tiles, and is saved to SPUtils along with the merchant name for MeFragment to read. Banner pages
 * and the second image open AppH5Activity with the entry's url and title.
 */
package com.privetec.walletapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.AccountBalanceActivity;
import com.privetec.walletapp.activities.AppH5Activity;
import com.privetec.walletapp.activities.BillActivity;
import com.privetec.walletapp.activities.DataStatisticsActivity;
import com.privetec.walletapp.activities.HelpCenterActivity;
import com.privetec.walletapp.activities.LoginActivity;
import com.privetec.walletapp.activities.MerchantCAActivity;
import com.privetec.walletapp.activities.MerchantSweepActivity;
import com.privetec.walletapp.activities.RecordSettlementActivity;
import com.privetec.walletapp.banner.BannerView;
import com.privetec.walletapp.banner.HolderCreator;
import com.privetec.walletapp.banner.ViewHolder;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.been.BannerBeen;
import com.privetec.walletapp.base.been.DataStatisBean;
import com.privetec.walletapp.base.been.PersonalInfo;
import com.privetec.walletapp.enums.RefreshType;
import com.privetec.walletapp.presenter.HomeFragmentPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.NetworkUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.pullRefresh.PullToRefreshLayout;
import com.privetec.walletapp.views.HomeFragmentView;
import com.privetec.walletapp.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Describe: 首页的Fragemnt
 */
public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements View.OnClickListener,
        HomeFragmentView, PullToRefreshLayout.OnRefreshListener, ObservableScrollView.OnObservableScrollViewListener {

    private static final String TAG = "HomeFragment:";

    //商户扫码
    private LinearLayout mLinearHomeScan;
    //付款到付款
    private LinearLayout mLinearPaymentToPayment;
    //账单
    private LinearLayout mLinearBill;
    //结算
    private LinearLayout mLinearSettlement;
    //数据统计
    private LinearLayout mLinearDataStatistics;
    //账户余额
    private LinearLayout mLinearAccountBalance;
    //联系客服
    private LinearLayout mLinearCustomerService;
    //更多
    private LinearLayout mLinearMore;
    //刷新控件
    private PullToRefreshLayout mPullToRefresh;
    //交易额
    private TextView mJyMoney;
    //交易数
    private TextView mNumberText;
    //手机号码
    private TextView mHomeTextPhone;
    //人民银行
    private ImageView mImageViewRm;
    //广告图
    private BannerView mNormalBanner;
    //商户状态
    private int isExamine;
    //广告图数据
    private List<BannerBeen> lists;
    //刷新
    private RefreshType mRefreshType;
    //年月日
    private int year, month, day;
    /**
     * Today's date as year-month-day with no zero padding, rebuilt in initData and onRefresh
     * before each dataStatis request.
     */
    private String date;

    @Override
    protected HomeFragmentPresenter createPresenter() {
        // Passing this as the view means the presenter's replies come back to setBannerData,
        // setRMImageview, infoUser, setData and showError below.
        return new HomeFragmentPresenter(this);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mNormalBanner = view.findViewById(R.id.banner_normal);
        mLinearHomeScan = view.findViewById(R.id.home_scan_linear);
        mHomeTextPhone = view.findViewById(R.id.home_text_phone);
        mLinearPaymentToPayment = view.findViewById(R.id.linear_payment_to_payment);
        mLinearBill = view.findViewById(R.id.linear_bill);
        mLinearSettlement = view.findViewById(R.id.linear_settlement);
        mLinearDataStatistics = view.findViewById(R.id.linear_data_statistics);
        mLinearAccountBalance = view.findViewById(R.id.linear_account_balance);
        mLinearCustomerService = view.findViewById(R.id.linear_customer_service);
        mLinearMore = view.findViewById(R.id.linear_more);
        mImageViewRm = view.findViewById(R.id.image_rm);
        mJyMoney = view.findViewById(R.id.jy_money);
        mNumberText = view.findViewById(R.id.number_text);
        // Hides the middle four digits, so 12345678901 shows as 123****8901. The number needs at
        // least 11 characters or substring throws; a null or empty phone leaves the layout's text.
        if (mPhone != null && !"".equals(mPhone)) {
            mHomeTextPhone.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11));
        }
        LogUtils.e("phone", "phone====" + SPUtils.getInstance().getString("login_phone"));
        // The refresh layout has to be bound here, because setListener and the data callbacks call
        // into it.
        mPullToRefresh = (PullToRefreshLayout) findViewByIdJ(R.id.pullTo_refreshLayout);
        mPullToRefresh.setTextColorBackground(Color.parseColor("#3C2BB0"), Color.WHITE);
    }

    /**
     * Describe: 网络请求失败弹框
     */
    private void setPromptDialog(String msg) {
        // Passes type 2 with no listener; used for every error message except token expiry.
        DialogUtil.promptDialog(getActivity(), 2, msg, null);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load sends the same requests as onRefresh, but mRefreshType is still unset, so
        // setData does not finish a refresh for these replies.
        presenter.banner(1);
        presenter.reImageView(2);
        // User info is requested only when a phone is known. Until infoUser runs, isExamine stays
        // 0, so the scan tiles show the certification dialog.
        if (mPhone != null) {
            presenter.userInfo(mPhone);
        }
        //交易汇总:当天
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. There is no padding, so month 3 and day 5
        // produce year-3-5.
        month = ca.get(Calendar.MONTH) + 1;
        day = ca.get(Calendar.DAY_OF_MONTH);
        date = String.valueOf(year + "-" + month + "-" + day);
        presenter.dataStatis(mPhone, 1, date);

        //广告图点击
        mNormalBanner.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes the list stored by setBannerData. The pages line up with it
                // because the URL list is built from that list in the same order.
                String skipUrl = lists.get(position).getSkipUrl();
                String title = lists.get(position).getTitle();
                Intent intent = new Intent(getActivity(), AppH5Activity.class);
                intent.putExtra("url", skipUrl);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        mNormalBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each tile below routes to onClick; setRMImageview later replaces the image's listener
        // with one that opens its own link.
        mLinearHomeScan.setOnClickListener(this);
        mLinearPaymentToPayment.setOnClickListener(this);
        mLinearBill.setOnClickListener(this);
        mLinearSettlement.setOnClickListener(this);
        mLinearDataStatistics.setOnClickListener(this);
        mLinearAccountBalance.setOnClickListener(this);
        mLinearCustomerService.setOnClickListener(this);
        mLinearMore.setOnClickListener(this);
        mImageViewRm.setOnClickListener(this);
        mNormalBanner.setOnClickListener(this);
        mPullToRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //商户扫码
            case R.id.home_scan_linear:
                // Status 0 or 3 (shown in MeFragment as not certified and failed) blocks scanning
                // with a dialog whose confirm button opens MerchantCAActivity. Any other status
                // opens MerchantSweepActivity with disid 1.
                if (isExamine == 0 || isExamine == 3) {
                    DialogUtil.customDialog(getActivity(), 2, 0, null,
                            "尚未通过商户认证，请认证成功之后再试", "去认证", new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes() {
                                    Intent intent = new Intent(getActivity(), MerchantCAActivity.class);
                                    startActivity(intent);
                                }
                            }, "取消", null);
                } else {
                    intent = new Intent(getActivity(), MerchantSweepActivity.class);
                    intent.putExtra("disid", "1");
                    startActivity(intent);
                }
                break;
            //付款到商户
            case R.id.linear_payment_to_payment:
                // Same gate as the scan tile, but it passes disid 2 to the same activity.
                if (isExamine == 0 || isExamine == 3) {
                    DialogUtil.customDialog(getActivity(), 2, 0, null,
                            "尚未通过商户认证，请认证成功之后再试", "去认证", new DialogUtil.OnClickYesListener() {
                                @Override
                                public void onClickYes() {
                                    Intent intent = new Intent(getActivity(), MerchantCAActivity.class);
                                    startActivity(intent);
                                }
                            }, "取消", null);
                } else {
                    intent = new Intent(getActivity(), MerchantSweepActivity.class);
                    intent.putExtra("disid", "2");
                    startActivity(intent);
                }
                break;
            //账单
            case R.id.linear_bill:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
            //结算
            case R.id.linear_settlement:
                startActivity(new Intent(getActivity(), RecordSettlementActivity.class));
                break;
            //数据统计
            case R.id.linear_data_statistics:
                startActivity(new Intent(getActivity(), DataStatisticsActivity.class));
                break;
            //总账户
            case R.id.linear_account_balance:
                startActivity(new Intent(getActivity(), AccountBalanceActivity.class));
                break;
            //联系客服
            case R.id.linear_customer_service:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Describe: 失败时回调
     */
    @Override
    public void showError(String msg) {
        // Token expiry is recognised only by this exact message text. Its confirm button clears
        // the saved login state, opens LoginActivity and then finishes the collected activities.
        if (msg.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(getActivity(), 1, 0, null,
                    "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener() {
                @Override
                public void onClickYes() {
                    SaveLoginState.isnoLogin(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    ActivityCollectorUtil.finishAllActivity();
                }
            }, null, null);
        } else {
            setPromptDialog(msg);
        }
    }

    /**
     * Describe: 广告图的数据请求成功之后回调
     */
    @Override
    public void onSuccessHome() {

    }

    /**
     * Describe: 获取当前用户信息
     */
    @Override
    public void infoUser(PersonalInfo perinfo) {
        // Keeps the status for the click gates, then saves it and the merchant name so MeFragment
        // can read them in initData and findViewById.
        isExamine = perinfo.getIsExamine();
        int merchantId = perinfo.getMerchantId();    //商户Id
        perinfo.getMerchantNo();//商户号
        //商户审核状态
        SPUtils.getInstance().put("is_examine_home", isExamine);
        SPUtils.getInstance().put("merchant_name", perinfo.getMerchantName());
        LogUtils.e(TAG, "isExamine" + isExamine);
        // Because this runs on every user-info reply, the dialog appears again on each
        // pull-to-refresh while the merchant is unverified or failed.
        if (isExamine == 0 || isExamine == 3) {
            DialogUtil.customDialog(getActivity(), 2, 0, null,
                    "尚未通过商户认证，请认证成功之后再试", "去认证", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent(getActivity(), MerchantCAActivity.class);
                            startActivity(intent);
                        }
                    }, "取消", null);
        } else {
            //查询密钥信息
            presenter.keyInfotion(String.valueOf(merchantId));
        }
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onSuccessInfo() {

    }

    //广告图
    @Override
    public void setBannerData(List<BannerBeen> lists) {
        // Kept so that banner clicks can look up the url and title by page position.
        this.lists = lists;
        // An empty list has no first id to log; it still replaces the pages, leaving none.
        if (!lists.isEmpty()) {
            LogUtils.e(TAG, "bannerid" + lists.get(0).getId());
        }
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            imageUrls.add(lists.get(i).getImageUrl());
        }
        LogUtils.e(TAG, "asd" + imageUrls);
        // Every page gets its own BannerViewHolder, which loads that page's URL with Picasso.
        mNormalBanner.setPages(imageUrls, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    //人民银行
    @Override
    public void setRMImageview(final List<BannerBeen> lists) {
        // Finishes the refresh with code 0 whether or not a pull started, and does so before the
        // empty check, so even an empty reply ends the refresh.
        mPullToRefresh.refreshFinish(0);
        List<String> imageUrls = new ArrayList<String>();
        // Only the first entry is used; an empty list keeps the image shown.
        if (lists.isEmpty()) {
            return;
        }
        String imageUrl = lists.get(0).getImageUrl();
        Picasso.with(getContext()).load(imageUrl).into(mImageViewRm);
        // The listener captures this reply's list, so a tap opens the first entry of the latest
        // reply.
        mImageViewRm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skipUrl = lists.get(0).getSkipUrl();
                String title = lists.get(0).getTitle();
                Intent intent = new Intent(getActivity(), AppH5Activity.class);
                intent.putExtra("url", skipUrl);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * Describe: 交易汇总
     */
    @Override
    public void setData(DataStatisBean dataStatisBean) {
        // A refresh is finished only after a pull has set mRefreshType. It is never reset, so
        // after the first pull every totals reply finishes the refresh too.
        if (mRefreshType == RefreshType.RefreshPull) {
            mPullToRefresh.refreshFinish(0);
        }
        double totalAmount = dataStatisBean.getTotalAmount();
        int count = dataStatisBean.getCount();
        dataStatisBean.getTotalFee();
        dataStatisBean.getActualFee();
        // MoneyFormatUtil.format2 shapes the amount; the count is shown as a plain integer.
        mJyMoney.setText(MoneyFormatUtil.format2(totalAmount));
        mNumberText.setText(String.valueOf(count));
    }

    /**
     * Describe: 上啦加载
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Describe: 下啦刷新
     */
    @Override
    public void onRefresh() {
        // Without a network the refresh ends with code 1 and a prompt, and no request is sent.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(getActivity());
        if (!networkAvailable) {
            mPullToRefresh.refreshFinish(1);
            DialogUtil.promptDialog(getContext(), 5, "当前网络不可用\n请检查你的网络设置");
        } else {
            if (isLogin) {
                // Marks the reply as pull-driven so that setData finishes the refresh.
                mRefreshType = RefreshType.RefreshPull;
                //广告图
                presenter.banner(1);
                //人民银行
                presenter.reImageView(2);
                //获取当前用户信息
                presenter.userInfo(mPhone);
                //交易汇总:当天
                Calendar ca = Calendar.getInstance();
                year = ca.get(Calendar.YEAR);
                month = ca.get(Calendar.MONTH) + 1;
                day = ca.get(Calendar.DAY_OF_MONTH);
                date = String.valueOf(year + "-" + month + "-" + day);
                presenter.dataStatis(mPhone, 1, date);
            } else {
                // When not logged in, the refresh ends at once with code 0 and nothing is
                // requested.
                mPullToRefresh.refreshFinish(0);
            }
        }
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Describe:广告图
     */
    public static class BannerViewHolder implements ViewHolder<String> {

        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = inflate.findViewById(R.id.banner_image);
            return inflate;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    //广告图
    public static final int RES[] =
            {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3};
}
