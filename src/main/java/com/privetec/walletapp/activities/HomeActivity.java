/*
 * Hosts the app's main screen as three tabs that swap fragments inside R.id.id_content. onCreate
 * registers the activity with ActivityCollectorUtil, looks up fragments left by a previous
 * instance by tag, then selects tab 0. Every tab tap goes through setTabSelection, which resets
 * all icons, hides every fragment that exists, and adds or shows the chosen one in one
 * transaction. Fragments are created lazily and kept in fields for reuse. Back needs two presses
 * within two seconds to finish, and destroying this activity finishes all collected activities.
 */
package com.privetec.walletapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.fragments.ActivityFragment;
import com.privetec.walletapp.fragments.HomeFragment;
import com.privetec.walletapp.fragments.MeFragment;
import com.privetec.walletapp.fragments.MessageFragment;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.StatusBarUtil;

/***
 *应用主界面
 */

public class HomeActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "HomeActivity:";
    private LinearLayout mTabHome;
    private LinearLayout mTabTow;
    private LinearLayout mTabMe;


    //Fragment对象
    private HomeFragment mHomeFragment;
    private MessageFragment mMessageFragment;
    private MeFragment mMeFragment;

    private TextView mTextViewHome;
    private TextView mTextViewTow;
    private TextView mTextViewMe;


    private ActivityFragment mActivityFragment;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true finishes the activity.
     */
    private boolean mIsExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //加入队列管理类
        ActivityCollectorUtil.addActivity(this);
        StatusBarUtil.setStatusBarColor(this,R.color.color_base);//设置状态栏颜色
        initViews();
        // Assigned before the tag lookups and setTabSelection, both of which use it.
        fragmentManager = getSupportFragmentManager();
        //恢复时取回已恢复的Fragment，不再重复添加
        mHomeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
        mMessageFragment = (MessageFragment) fragmentManager.findFragmentByTag("message");
        mMeFragment = (MeFragment) fragmentManager.findFragmentByTag("me");
        // Tab 0 is shown on every creation, even when another tab was selected before a
        // recreation.
        setTabSelection(0);
    }

    /**
     * Declared here but set in onCreate; null until then.
     */
    private FragmentManager fragmentManager;

    /**
     * 初始化
     */
    private void initViews() {
        mTabHome = findViewById(R.id.TabBtnHome);
        mTabTow = findViewById(R.id.TabBtnTow);
        mTabMe = findViewById(R.id.TabBtnMe);

        mTabHome.setOnClickListener(this);
        mTabTow.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

        mTextViewHome = findViewById(R.id.text_home);
        mTextViewTow = findViewById(R.id.text_tow);
        mTextViewMe = findViewById(R.id.text_me);


    }

    /**
     * 设置屏幕的点击
     *
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TabBtnHome:
                setTabSelection(0);
                break;
            case R.id.TabBtnTow:
                setTabSelection(1);
                break;
            case R.id.TabBtnMe:
                setTabSelection(2);
                break;
        }
    }

    /**
     * 主页页面的选择
     * @param index
     */
    private void setTabSelection(int index) {

        // All icons are first set to their default images so only the chosen tab ends up with its
        // selected image.
        resetBtn();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                //改变按钮图片
                ImageButton imgHome = mTabHome.findViewById(R.id.imgHome);
                imgHome.setImageResource(R.drawable.tab_icon_home_selecte);
                //如果Fragment对象为Null
                if (mHomeFragment == null) {
                    // Example: a first tap on tab 1 with only home created hides home and adds a
                    // new MessageFragment tagged "message". A later tap on tab 0 hides it and
                    // shows the existing home instance, keeping its state.
                    mHomeFragment = new HomeFragment();
                    //添加Fragment
                    transaction.add(R.id.id_content, mHomeFragment, "home");
                } else {
                    //否则就显示
                    transaction.show(mHomeFragment);
                }
                // Text colours are set for all three labels in each case, since resetBtn only
                // resets icons.
                mTextViewHome.setTextColor(getResources().getColor(R.color.name_select_color));
                mTextViewTow.setTextColor(getResources().getColor(R.color.balck));
                mTextViewMe.setTextColor(getResources().getColor(R.color.balck));
                break;

            case 1:
                //改变按钮图片
                ImageButton imgTow = mTabTow.findViewById(R.id.imgTow);
                imgTow.setImageResource(R.drawable.tab_icon_message_selected);
                //如果Fragment对象为Null
                if (mMessageFragment == null) {
                    mMessageFragment = new MessageFragment();
                    //添加Fragment
                    transaction.add(R.id.id_content, mMessageFragment, "message");
                } else {
                    //否则就显示
                    transaction.show(mMessageFragment);
                }
                mTextViewHome.setTextColor(getResources().getColor(R.color.balck));
                mTextViewTow.setTextColor(getResources().getColor(R.color.name_select_color));
                mTextViewMe.setTextColor(getResources().getColor(R.color.balck));
                break;
            case 2:
                //改变按钮图片
                ImageButton imgMe = mTabMe.findViewById(R.id.imgMe);
                imgMe.setImageResource(R.drawable.tab_icon_me_seleecte);
                //如果Fragment对象为Null
                if (mMeFragment == null) {
                    mMeFragment = new MeFragment();
                    //添加Fragment
                    transaction.add(R.id.id_content, mMeFragment, "me");
                } else {
                    //否则就显示
                    transaction.show(mMeFragment);
                }
                mTextViewHome.setTextColor(getResources().getColor(R.color.balck));
                mTextViewTow.setTextColor(getResources().getColor(R.color.balck));
                mTextViewMe.setTextColor(getResources().getColor(R.color.name_select_color));

                break;
        }
        //提交操作
        transaction.commit();
    }

    private void resetBtn() {
        ImageButton imgHome = mTabHome.findViewById(R.id.imgHome);
        imgHome.setImageResource(R.drawable.tab_icon_home_default);

        ImageButton imgTow = mTabTow.findViewById(R.id.imgTow);
        imgTow.setImageResource(R.drawable.tab_icon_message_default);

        ImageButton imgMe = mTabMe.findViewById(R.id.imgMe);
        imgMe.setImageResource(R.drawable.tab_icon_me_default);
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mMessageFragment != null) {
            transaction.hide(mMessageFragment);
        }
        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finishing all activities registered in ActivityCollectorUtil means closing the main
        // screen closes the app's other collected screens too.
        ActivityCollectorUtil.finishAllActivity();
    }

    /**
     * 退出
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this,"再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // The Handler is created on the main thread, so the reset runs on the UI thread.
                // Example: presses at 0 s and 1.5 s finish the activity; presses at 0 s and 2.5 s
                // show the toast twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;

                    }
                },2000);
            }

            // Consuming the back key stops the default handling, which would finish the activity
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
