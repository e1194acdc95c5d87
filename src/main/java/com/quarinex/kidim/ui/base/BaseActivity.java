/*
 * Base activity for the chat screens. onCreate calls the IUiInit hooks in a fixed order. The login
 * check only asks whether ChatManager holds a non-empty user id. Resume and pause each report the
 * page to the Statistics aspect with an open flag. A loading overlay is made on first use and
 * attached over the content frame.
 */
package com.quarinex.kidim.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.aop.statistics.Statistics;
import com.quarinex.component.base.KidCheckLoginActivity;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.view.KidImLoadingView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseActivity extends KidCheckLoginActivity implements IUiInit {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's onCreate may already have finished the activity; then no hook runs, so
        // subclasses get neither initData nor a layout.
        if (isFinishing()) {
            return;
        }
        // initData runs before any view exists, so it must not touch views; bindData runs last,
        // after initView has found them.
        initData(savedInstanceState);
        // Inflated with no parent, so the root's own layout_ attributes are not applied.
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(root);
        initView(root);
        bindData(savedInstanceState);
    }

    @Override
    protected boolean isLogin() {
        // 简单判断下是否有用户ID
        String uid = ChatManager.getInstance().getUserId();
        return !TextUtils.isEmpty(uid);
    }

    @Override
    protected void kwReportPointOnResume() {
        super.kwReportPointOnResume();
        reportPagePoint(true);
    }

    @Override
    protected void kwReportPointOnPause() {
        super.kwReportPointOnPause();
        reportPagePoint(false);
    }

    private static JoinPoint.StaticPart reportPageJoinPoint;

    /**
     * Builds a join point that carries the boxed open flag and hands it straight to the Statistics
     * aspect's advice: true from resume reporting, false from pause reporting.
     */
    private void reportPagePoint(boolean open) {
        JoinPoint point = Factory.makeJP(reportPageJoinPoint,this,this,Conversions.booleanObject(open));
        Statistics.aspectOf().ajc$before$com_quarinex_aop_statistics_Statistics$2$796bbeb0(open,point);
    }

    static {
       initJoinPoints();
    }

    private static void initJoinPoints() {
        // Runs once from the static block, so reportPageJoinPoint is set before any instance can
        // report.
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        reportPageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "reportPagePoint", "com.quarinex.kidim.ui.base.BaseActivity", "boolean", "open", "", "void"), 40);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        // The runnable goes through the decor view's message queue, so it runs on the UI thread
        // after delayMillis.
        getWindow().getDecorView().postDelayed(runnable, delayMillis);
    }

    private KidImLoadingView mKidImLoadingView;

    /** Shows the loading overlay over the screen's content. */
    public void showKidImLoading() {
        kidImLoadingView().showKidImLoading();
    }

    public void hideKidImLoading() {
        // Does nothing if the overlay was never shown, and does not create it.
        if (mKidImLoadingView != null) {
            mKidImLoadingView.hideKidImLoading();
        }
    }

    private KidImLoadingView kidImLoadingView() {
        if (mKidImLoadingView == null) {
            mKidImLoadingView = new KidImLoadingView(this, null);
        }
        // setContentView empties the content frame, so an overlay shown before it is put back
        if (mKidImLoadingView.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(mKidImLoadingView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return mKidImLoadingView;
    }

    protected void requestData(boolean refresh) {
        // do nothing
    }
}
