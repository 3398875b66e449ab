/*
 * Shows transaction count and amounts for a year, a month or a day, and lets the user step that
 * period backward or forward. The status field holds the current granularity and mTimeDate holds
 * the period being viewed as text. The arrow handlers parse that text, shift it by one unit, write
 * it back and ask the presenter for the new period. The popup picks a granularity and resets the
 * label to the current year, month or day, which initData captures once. Results come back through
 * setData and errors through showError.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.DataStatisBean;
import com.privetec.walletapp.presenter.DataStatisticsPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.DataStatisticsView;
import com.privetec.walletapp.widget.TopMiddlePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据分析
 */

public class DataStatisticsActivity extends BaseActivity<DataStatisticsPresenter> implements
        DataStatisticsView, View.OnClickListener {



    private TextView mTextTitle,mTextView;
    private ImageView mImageviewBack;
    private ImageView mImageLeft,mImageRight;
    private LinearLayout mLinearPop;
    /**
     * Screen size in pixels, filled in initData and passed to the popup each time it is built;
     * static, so every instance shares the latest values.
     */
    public static int screenW, screenH;
    private TopMiddlePopup middlePopup;
    /**
     * Popup labels, rebuilt by getItemsName each time the popup opens; the item listener reads the
     * tapped label back from here by its position.
     */
    private ArrayList<String> items;
    private TextView mTimeDate;
    private TextView mJyNumber,mJyMoney,mFMoney,mSSMoney,mYersMonthDay;

    /**
     * Today's date, captured once in initData; month is 1-based. Picking a granularity from the
     * popup resets the label to these values, not to the period being viewed.
     */
    private int year,month,day;
    private TextView mStroeName;
    //默认是月账单查询
    private int status=2;

    @Override
    protected DataStatisticsPresenter createPresenter() {
        return new DataStatisticsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void initView() {
        super.initView();
        mImageviewBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mLinearPop = findViewById(R.id.linear_pop);
        mTextView = findViewById(R.id.rule_line_tv);
        mImageLeft = findViewById(R.id.image_left);
        mTimeDate = findViewById(R.id.time_year_data);
        mImageRight = findViewById(R.id.image_right);
        mJyNumber = findViewById(R.id.jy_number);
        mJyMoney= findViewById(R.id.jy_money);
        mFMoney = findViewById(R.id.fei_money);
        mSSMoney = findViewById(R.id.ss_money);
        mYersMonthDay = findViewById(R.id.yers_month_day);
        mStroeName = findViewById(R.id.store_name);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageviewBack.setOnClickListener(this);
        mLinearPop.setOnClickListener(this);
        mImageLeft.setOnClickListener(this);
        mImageRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("数据分析");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;

        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);//获取年
        month = calendar.get(Calendar.MONTH)+1;//获取月份，0表示1月份
      day = calendar.get(Calendar.DAY_OF_MONTH);//获取当前天数
        LogUtils.e("calendaryear"+year+"-----month" +month+"===day"+day);
        // The month is not zero-padded, so March shows as the year followed by -3. The arrow
        // handlers still parse this because SimpleDateFormat is lenient, and the text they write
        // back is padded to two digits. Type code 2 in the request below means a month query,
        // which matches the default status of 2.
        String date = String.valueOf(year+"-"+month);
        mTimeDate.setText(year+"-"+month);
        //请求数据
        presenter.dataStatis(mPhone,2,date);
        //获取商家信息
       String marchantName = SPUtils.getInstance().getString("merchant_name");
               // The merchant name is read from SPUtils under merchant_name and shown as stored.
               mStroeName.setText(marchantName);

    }

    /**
     * Creates a fresh list of the three labels, so index 0 is year, 1 is month and 2 is day, and
     * stores it in items for the item listener.
     */
    private ArrayList<String> getItemsName() {
        items = new ArrayList<>();
        items.add("年账单");
        items.add("月账单");
        items.add("日账单");
        return items;
    }

    @Override
    public void setData(DataStatisBean statistics) {
        // Each call replaces all four figures: the count is shown as a plain integer and the three
        // amounts go through MoneyFormatUtil.format2.
        double totalAmount = statistics.getTotalAmount();
        int count = statistics.getCount();
        double totalFee = statistics.getTotalFee();
        double actualFee = statistics.getActualFee();

        mJyNumber.setText(String.valueOf(count));
        mJyMoney.setText(MoneyFormatUtil.format2(totalAmount));
        mFMoney.setText(MoneyFormatUtil.format2(totalFee));
        mSSMoney.setText(MoneyFormatUtil.format2(actualFee));
    }

    @Override
    public void onClick(View v) {
        // status selects the branch: 1 is year, 2 is month, 3 is day. The presenter's type code
        // runs the other way: 3 for a year, 2 for a month, 1 for a day.
        switch (v.getId()){
            case R.id.factory_back:
                finish();
                break;
            case R.id.linear_pop:
                // A new popup is built on each tap, with a freshly built label list, and kept in
                // middlePopup so the item listener can dismiss it.
                middlePopup = new TopMiddlePopup(DataStatisticsActivity.this,
                       screenW,
                        screenH, onItemClickListener, getItemsName(),
                        2);
                middlePopup.show(mTextView);
                break;

            case R.id.image_left://上一页
                //点击时间轴左侧按键，时间轴向前移动一个单位（月、日、年）
                String dateBeforePrevious = mTimeDate.getText().toString();
                //如果当前是年账单
                if (status==1){
                    // Parses the label as a year and subtracts one. A label that fails to parse is
                    // only logged, which leaves the view and the data unchanged.
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforePrevious);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int year = c.get(Calendar.YEAR);    //年
                        c.set(Calendar.YEAR, year - 1);
                        Date newDate = c.getTime();
                       // Formatting back with the same pattern keeps the label in the form the
                       // next press will parse.
                       String  date1 = new SimpleDateFormat("yyyy").format(newDate);
                        mTimeDate.setText(date1);
                        //查询年账单
                        presenter.dataStatis(mPhone,3,date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (status==2){ //如果当前是月账单
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforePrevious);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int month = c.get(Calendar.MONTH);    //月
                        // Calendar is lenient by default, so month index 0 minus one rolls over:
                        // January steps back to December of the previous year.
                        c.set(Calendar.MONTH, month - 1);
                        Date newDate = c.getTime();
                        String  date1 = new SimpleDateFormat("yyyy-MM").format(newDate);
                        LogUtils.e("data","dataq"+date1);
                        mTimeDate.setText(date1);
                        //查询月账单
                     presenter.dataStatis(mPhone,2,date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (status==3){//如果当前是日账单
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforePrevious);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int day = c.get(Calendar.DATE);    //天
                        // Setting day 0 rolls back to the last day of the previous month; for
                        // example, the 1st of March becomes the 28th or 29th of February.
                        c.set(Calendar.DATE, day - 1);
                        Date newDate = c.getTime();
                         String date1 = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
                        LogUtils.e("data","dataq"+date1);
                        mTimeDate.setText(date1);
                        //查询日账单
                        presenter.dataStatis(mPhone,1,date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.image_right://下一页
                //点击时间轴右侧按键，时间轴向后移动一个单位，不超过当前时间
                String dateBeforeNext = mTimeDate.getText().toString();
                //如果当前是年账单
                if (status==1){
                    // Forward steps take the parsed start of the period at midnight, add one unit
                    // and compare that instant with now before anything changes.
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforeNext);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int year = c.get(Calendar.YEAR);    //年
                        c.set(Calendar.YEAR, year + 1);
                        Date newDate = c.getTime();

                        String  currdate = new SimpleDateFormat("yyyy").format(newDate);
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        //比较时间
                        if (newDate.getTime()>curDate.getTime()){
                            return;
                        }
                        mTimeDate.setText(currdate);
                        //查询年账单
                        presenter.dataStatis(mPhone,3,currdate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (status==2){ //如果当前是月账单
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforeNext);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int month = c.get(Calendar.MONTH);    //月
                        // December plus one rolls into January of the next year; that result is
                        // then checked against the current time below.
                        c.set(Calendar.MONTH, month + 1);
                        Date newDate = c.getTime();
                        String  date1 = new SimpleDateFormat("yyyy-MM").format(newDate);

                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        //比较时间
                        if (newDate.getTime()>curDate.getTime()){
                            return;
                        }
                        mTimeDate.setText(date1);
                        //查询月账单
                        presenter.dataStatis(mPhone,2,date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if (status==3){//如果当前是日账单
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
                    Date date=null;
                    try {
                        date = sdf.parse(dateBeforeNext);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int day = c.get(Calendar.DATE);    //天
                        c.set(Calendar.DATE, day + 1);
                        Date newDate = c.getTime();
                        String  date1 = new SimpleDateFormat("yyyy-MM-dd").format(newDate);
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        //比较时间
                        if (newDate.getTime()>curDate.getTime()){
                            return;
                        }
                        LogUtils.e("data","dataq"+date1);
                        mTimeDate.setText(date1);
                        //查询日账单
                        presenter.dataStatis(mPhone,1,date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Switches granularity from the popup. The tapped label decides which branch runs; the label
     * is reset to the current year, month or day from initData; status and the heading are
     * updated; the matching query is sent; and the popup is then dismissed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String timetr = items.get(position);
            LogUtils.e("itmes","timetr"+timetr);
            items.add("年账单");
            items.add("月账单");
            items.add("日账单");
            if (timetr.endsWith("年账单")){
                mTimeDate.setText(String.valueOf(year));
                status=1;
                // The local year, month and day strings in these branches shadow the int fields
                // and only re-read the label that was just set.
                String year = mTimeDate.getText().toString();
                mYersMonthDay.setText("年账单");
                presenter.dataStatis(mPhone,3,year);
            }else if (timetr.endsWith("月账单")){
                mTimeDate.setText(String.valueOf(year)+"-"+String.valueOf(month));
                status=2;
                String month = mTimeDate.getText().toString();
                mYersMonthDay.setText("月账单");
                presenter.dataStatis(mPhone,2,month);
            }else if (timetr.endsWith("日账单")){
                // Day and month are not zero-padded here either, and the arrow handlers reparse
                // such labels leniently.
                mTimeDate.setText(String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day));
                status=3;
                String day = mTimeDate.getText().toString();
                mYersMonthDay.setText("日账单");
                presenter.dataStatis(mPhone,1,day);
            }
            middlePopup.dismiss();
        }
    };

    /*** 比较两个日期时间大小
     * @param firstTime  起始时间点
     * @param SecondTime 终止时间点
     * @return 结果 firstTime>SecondTime 返回1，firstTime=SecondTime 返回2，firstTime<SecondTime 返回3，解析失败返回0**/
    public static int getTimeCompareSize(String firstTime, String SecondTime) {
        // Only the leading yyyy-MM-dd part of each string is parsed, and each time is taken as
        // local midnight, so two times on the same day compare as equal (2). If either string
        // fails to parse, result stays 0.
        int result = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date firstDate = df.parse(firstTime);
            Date secondDate = df.parse(SecondTime);
            long firstMill = firstDate.getTime();//起始时间毫秒时间
            long secondMill = secondDate.getTime();
            if (secondMill < firstMill) {//后者小于前者
                result = 1;
            } else if (secondMill == firstMill) {//时间相等
                result = 2;
            } else if (secondMill > firstMill) {//后者大于前者
                result = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void showError(String errorInfo) {
        // The base handling runs first. A message exactly equal to the token-expired text then
        // gets a confirm dialog, and any other message gets a plain prompt.
        super.showError(errorInfo);
        //当token已过期时
        if (errorInfo.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0,
                    null, "token已过期，请重新登录","确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            //1、清空sp中的登录信息
                            SaveLoginState.isnoLogin(DataStatisticsActivity.this);
                            //2、移到login页面
                            Intent intent = new Intent(DataStatisticsActivity.this, LoginActivity.class);
                            // The login screen is started before the tracked activities are
                            // closed, and this activity is finished as well.
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(DataStatisticsActivity.this, 2, errorInfo, null);
        }
    }
}
