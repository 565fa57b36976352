/*
 * Abstract base for the app's ordinary activities. onCreate requests the action-bar overlay
 * feature and inflates the subclass layout only when getLayoutResID() is positive. It then calls
 * the subclass hooks initView and initListener in that order and registers the activity in the
 * application's activity stack. Shared helpers start other screens with REORDER_TO_FRONT, wire a
 * back button to finish(), and set a title. Only an activity whose simple class name equals
 * MainActivity's treats the back key as a two-press exit, which ends the app through
 * MyApplication.quit().
 */
package com.dorderix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.dorderix.MyApplication;
import com.dorderix.R;
import com.dorderix.logic.interfaces.BaseInterface;
import com.dorderix.ui.MainActivity;
import com.dorderix.ui.account.LoginActivity;
import com.dorderix.ui.shop.ShopCardsActivity;
import com.dorderix.utils.ToastX;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AbActivity implements BaseInterface {

    /**
     * Taken from the runtime subclass, so each subclass gets its own tag without overriding it.
     */
    protected String TAG = getClass().getSimpleName();

    private static final int INVALID_LAYOUT_ID = 0;

    protected Context context;

    // 返回按钮
    protected ImageButton backBtn;
    // 返回btn所占区域
    protected RelativeLayout backLayout;

    /** 手势检测 */
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView; requesting it later makes the platform throw.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        // A subclass returning 0 or a negative id gets neither the keep-screen-on flag nor a
        // content view from here.
        if (isValidLayout(getLayoutResID())) {
            // 保持屏幕常亮
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(getLayoutResID());
        }

        // Assigned before the hooks run, so initView and initListener can already use context.
        context = this;

        // 初始化视图
        initView();
        // 初始化监听
        initListener();
        // Runs last, so the activity joins the stack only if both init hooks returned without
        // throwing.
        addActivity();

    }

    /**
     * 判断是否需要返回前一页。<br>
     * LoginActivity、ShopCardsActivity 需要返回前。
     *
     * @return
     */
    private boolean isNeedBackFinish() {

        boolean isNeedBackFinish = false;

        // instanceof also matches subclasses of these two activities.
        if (this instanceof LoginActivity || this instanceof ShopCardsActivity) {
            isNeedBackFinish = true;
        }

        return isNeedBackFinish;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so each visible period of the page is reported.
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * isValidLayout(判断layoutid是否正确)
     *
     * @param layoutId
     * @return
     */
    private boolean isValidLayout(int layoutId) {
        // Resource ids are positive, so 0 means that no layout was given.
        return layoutId > INVALID_LAYOUT_ID;
    }

    /**
     * 用Bundle进行数据传送
     *
     * @param aimActivity
     *            目标Activity
     * @param itemMap
     *            用Bundle进行数据传送
     * @return void 返回类型
     */
    public void baseStartActivity(Class<?> aimActivity, Bundle itemMap) {
        Intent intent = new Intent();
        intent.setClass(this, aimActivity);
        if (itemMap != null) {
            intent.putExtras(itemMap);
        }
        // If aimActivity already runs in this task, it is brought to the top instead of being
        // recreated, and the new extras then arrive through onNewIntent rather than onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(intent);
    }

    /**
     * 不传递数据启动界面
     *
     * @param toActivity
     */
    public void baseStartActivity(Class<?> toActivity) {
        Intent intent = new Intent();
        intent.setClass(this, toActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(intent);
    }

    /**
     * 设置标题
     */
    protected void setTitleText(String titleName) {
        // The view is looked up on every call; a layout without title_name makes this a no-op.
        TextView mTitleText = (TextView) findViewById(R.id.title_name);
        if (mTitleText != null) {
            mTitleText.setText(titleName);
        }
    }

    // 初始化返回按钮组件
    protected void initBackLayout() {
        // Must run after setContentView, for example from initView; before that both lookups
        // return null and nothing is wired.
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);

        if (backLayout != null) {
            backLayout.setOnClickListener(backLayoutOnClick);
        }
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(backLayoutOnClick);
        }
    }

    // 结束当前Activity
    private View.OnClickListener backLayoutOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Both ids share one listener; a click from any other view matches no case and does
            // nothing.
            switch (v.getId()) {
                case R.id.back_layout: // 返回按钮
                case R.id.back_btn:
                    finish();
                    break;
            }
        }

    };

    /**
     * 添加Activity进栈
     */
    private void addActivity() {
        // An activity embedded in another one has a non-null parent and is left out, so only
        // top-level activities are tracked.
        Activity parent = getParent();
        if (parent == null) {
            MyApplication.getContext().getActivityStack().add(this);
        }
    }

    /**
     * 关闭程序的方法
     *
     * @return void 返回类型
     */
    public void doFinishApp() {
        MyApplication.getContext().quit();
    }

    // 监听到返回按钮点击事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackKeyDown = false;

        // Back goes to exit() only on MainActivity; other keys, and back on any other screen, go
        // to the default handling, which finishes the activity for back.
        if (keyCode == KeyEvent.KEYCODE_BACK && checkActivityFinish()) {
            this.exit();
        } else {
            isBackKeyDown = super.onKeyDown(keyCode, event);
        }

        return isBackKeyDown;

    }

    /**
     * Time of the last first press; starting at 0 makes the first back press always show the hint.
     */
    private long exitTime = 0;

    /**
     * 退出程序
     */
    public void exit() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 (1500 ≤
        // 2000) quits, while one at 12500 shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastX.show("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            doFinishApp();
        }
    }

    /**
     * 检查当前Activity是否为需要结束的容器
     *
     * @return
     */
    private boolean checkActivityFinish() {
        String activityName = getClass().getSimpleName();
        // Compares simple names only, so a class named MainActivity in any package matches.
        return activityName.equals(MainActivity.class.getSimpleName());
    }

    /**
     * Method_name showToast
     *
     * @return void
     */
    public void showToast(String msg) {
        ToastX.show(this, msg);
    }

    /**
     * Side-swipe-back flag, true by default; this class only stores it and never reads it.
     */
    public boolean isM_side_back_state() {
        return m_side_back_state;
    }

    public void setM_side_back_state(boolean m_side_back_state) {
        this.m_side_back_state = m_side_back_state;
    }

    /**
     * 判断是否开启侧滑返回
     */
    private boolean m_side_back_state = true;

    public boolean isNull(String value) {
        // True for null and for ""; a string of spaces counts as not empty.
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            return false;
        }
    }

}
