/*
 * Builds a shared screen frame for presenter-backed activities. It wraps the window content in a
 * toolbar, a top tip, an empty/loading layout and a content area, inflates the subclass layout
 * into that content area, creates the presenter by reflection and attaches the activity as its
 * view. onCreate runs these steps in order: frame, subclass layout, presenter, optional preload,
 * then status bar styling that restyles the toolbar, so each later step finds the fields the
 * earlier ones set. Subclasses steer it through overridable hooks and switch between the empty
 * layout and the content area with the show methods, while preloaded data flows from a background
 * Loader to a Listener that both delegate to the PreLoadListener.
 */
package com.alderen.baselib.mvp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.billy.android.preloader.PreLoader;
import com.billy.android.preloader.PreLoaderWrapper;
import com.billy.android.preloader.interfaces.DataListener;
import com.billy.android.preloader.interfaces.DataLoader;
import com.alderen.baselib.R;
import com.alderen.baselib.utils.ActivityTool;
import com.alderen.baselib.widget.EmptyLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

/**
 * 描述：如果有公共可抽取的父类，添加在这儿，并且初始化presenter，绑定view,初始化view，和公共事件
 * <p>
 * ================================================
 */

public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends AppCompatActivity
        implements BaseView  {
    /**
     * 供子类使用的Presenter
     */
    public T mPresenter;
    /**
     * The frame views below are looked up from activity_base_content in initContentView before any
     * subclass layout is inflated.
     */
    protected CustomToolbar customToolbar;
    protected ViewGroup contentView;
    protected EmptyLayout emptyLayout;
    private LinearLayout parentLinearLayout;
    protected View topTip;
    /**
     * This is non-null only when needPreload returned true and preLoad produced a wrapper; refresh
     * does nothing while it is null.
     */
    private PreLoaderWrapper<Object> preLoader;
    /**
     * Supplies the background work and the result callback for the inner Loader and Listener;
     * while it is null, loading yields null and results are dropped.
     */
    private PreLoadListener preLoadListener;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is forced for every subclass.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The frame must exist before setContentView, because the override below inflates into the
        // contentView found here.
        initContentView(R.layout.activity_base_content);

        // A subclass that returns 0 gets the frame with an empty content area.
        if (getContentViewId() != 0)
            setContentView(getContentViewId());
        // Index 1 picks T, the presenter type argument; the result is null when lookup or
        // instantiation fails, which is why each presenter use is null-checked.
        mPresenter = getInstance(this, 1);
        // The unchecked cast assumes the concrete activity implements V.
        if (mPresenter != null)
            mPresenter.attachView((V) this);
        // The activity is registered through a weak reference so the registry does not keep it
        // alive; onDestroy removes it again.
        ActivityTool.addActivity(new WeakReference(this));
        boolean preload =  needPreload(savedInstanceState);
        // In the preload branch the content area is not revealed here: the empty layout shows
        // loading until the subclass calls showContentView or another show method. If preLoad
        // returns null, neither loading nor content is switched on.
        if (preload){
            preLoader = preLoad();
            if (preLoader!=null){
                emptyLayout.showLoading();
                preLoader.listenData();
            }
        }else{
            showContentView();
        }

        // Status bar styling needs API 19 or later; below that, the toolbar keeps the styling from
        // its layout.
        if (Build.VERSION.SDK_INT >= 19) {
            //状态栏颜色
            if (setStutasColoerType()==0){
                StatusBarCompat.setStatusTextColor(false, false, MVPBaseActivity.this);
                StatusBarCompat.compat(MVPBaseActivity.this, ContextCompat.getColor(MVPBaseActivity.this, R.color.pic_239fed_color));
                // Child 0 of the content frame is the wrapper LinearLayout added by
                // initContentView; fitting system windows pads it clear of the status bar.
                ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
            }else if (setStutasColoerType()==1){
                StatusBarCompat.setStatusTextColor(false, true, MVPBaseActivity.this);
                StatusBarCompat.compat(MVPBaseActivity.this, ContextCompat.getColor(MVPBaseActivity.this, R.color.white));
                ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
                customToolbar.setBackgroundResource(R.drawable.shape_bottom_border_white);
                customToolbar.getmIvLeft().setImageResource(R.drawable.ic_return_deep);
                customToolbar.getmTxtMiddleTitle().setTextColor(this.getResources().getColor(R.color.pic_remind_main_color));
                customToolbar.getmTxtRightTitle().setTextColor(this.getResources().getColor(R.color.pic_239fed_color));
            }else{
                StatusBarCompat.setStatusTextColor(false, true, MVPBaseActivity.this);
                StatusBarCompat.compat(MVPBaseActivity.this, ContextCompat.getColor(MVPBaseActivity.this, setStutasColoerType()));
                ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
                rootView.setFitsSystemWindows(true);
                rootView.setClipToPadding(true);
                customToolbar.setBackgroundResource(R.drawable.shape_bottom_border_white);
                customToolbar.getmIvLeft().setImageResource(R.drawable.ic_return_deep);
                customToolbar.getmTxtMiddleTitle().setTextColor(this.getResources().getColor(R.color.pic_remind_main_color));
                customToolbar.getmTxtRightTitle().setTextColor(this.getResources().getColor(R.color.pic_239fed_color));
            }
        }

    }
    protected void setPreLoadListener(PreLoadListener preListener){
        this.preLoadListener = preListener;
    }

    /**
     * Only the layout-ID form is overridden: the subclass layout is added into contentView instead
     * of replacing the window content, so the toolbar and empty layout stay. A second call adds
     * another copy beside the first.
     */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentView, true);
        // The window's root view here is the wrapper LinearLayout.
        View rootView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
        if (rootView!=null){
            rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 是否显示跳过
     */
    protected boolean isShowSkip(){
        return false;
    }


    /**
     * 初始化包裹layout
     */
    private void initContentView(@LayoutRes int layoutResId) {
        // All existing views in the content frame are removed, then a vertical LinearLayout
        // becomes its only child and receives the base layout.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        root.removeAllViews();
        parentLinearLayout = new LinearLayout(this);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(parentLinearLayout);

        getLayoutInflater().inflate(layoutResId, parentLinearLayout, true);
        customToolbar = (CustomToolbar) parentLinearLayout.findViewById(R.id.custom_toolbar);

        this.topTip=parentLinearLayout.findViewById(R.id.ll_top_tip);
        // emptyLayout and contentView are found through the activity, which at this point means
        // inside the wrapper.
        emptyLayout=(EmptyLayout)findViewById(R.id.empty_layout);
        contentView = (ViewGroup) findViewById(R.id.base_content);
        // onShowToolbar runs first and makes the middle title visible; the checks below may hide
        // it or other parts again, so they must follow it.
        onShowToolbar(customToolbar);
        // When isShowSkip is true, the right text keeps its layout visibility; the toolbar
        // visibility set in this branch is then overwritten by the isShowToolbar check.
        if (isShowSkip()) {
            customToolbar.setVisibility(View.VISIBLE);
        } else {
            customToolbar.hideRight();
        }
        if (!needBack()){
            customToolbar.hideLeftBack();
        }

        if (!isShowTitle()){
            customToolbar.hideTitle();
        }
        if (isShowToolbar()){
            customToolbar.setVisibility(View.VISIBLE);
        }else{
            customToolbar.setVisibility(View.GONE);
        }
        // Tapping the empty or error state retries through refresh, but taps during loading are
        // ignored, so a running load is not restarted.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //类型2为加载中，不刷新
                if(emptyLayout.getEmptyType() != EmptyLayout.TYPE_LOADING){
                    refresh();
                }
            }
        });
    }

    protected void hideLeftBack(){
        if(customToolbar!=null){
            customToolbar.hideLeftBack();
        }
    }
    /**
     * The default wrapper pairs the inner Loader and Listener, so a subclass normally only needs
     * setPreLoadListener; an override can return another wrapper, or null to skip loading.
     */
    protected PreLoaderWrapper preLoad(){
        return  PreLoader.just(new Loader(),new Listener());
    }
    protected void refresh(){
        // Refresh switches back to the loading state before asking the wrapper to reload; without
        // a wrapper the call does nothing.
        if (preLoader != null){
            showEmptyLayout();
            emptyLayout.showLoading();
            preLoader.refresh();
        }
    }


    /**
     * 是否需要预加载
     * @return
     */
    protected boolean needPreload(Bundle savedInstanceState){
        return false;
    }
    /**
     * Selects the status bar style read in onCreate: 0, 1, or a color resource ID.
     */
    public int setStutasColoerType() {
        return 0;
    }

    public CustomToolbar getCustomToolbar() {
        return customToolbar;
    }

    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    protected void showEmptyLayout(){
        if (emptyLayout != null){
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (contentView != null){
            contentView.setVisibility(View.GONE);
        }
    }
    /**
     * Each of the empty and error variants first hides contentView, then sets the empty layout's
     * state.
     */
    protected void showEmptyContent(){
        showEmptyLayout();
        if (emptyLayout != null){
            emptyLayout.showEmpty();
        }
    }
    protected void showErrorContent(){
        showEmptyLayout();
        if (emptyLayout != null){
            emptyLayout.showError();
        }
    }

    /**
     * Resetting the empty layout to its empty state leaves no loading or error state behind for
     * the next showEmptyLayout call.
     */
    protected void showContentView(){
        if (emptyLayout != null){
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.showEmpty();
        }

        if (contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置toolbar标题及左右事件
     *
     * @param toolbar toolbar
     */
    protected void onShowToolbar(CustomToolbar toolbar) {

        // The title comes from the activity's title, which is its manifest label unless it is set
        // otherwise.
        toolbar.setMainTitle(getTitle().toString());
        //标题左边事件-关闭页面
        toolbar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hook runs before finish, so a subclass can act before the activity closes.
                onToolbarLeftBack();
                MVPBaseActivity.this.finish();
            }
        });
        toolbar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both hooks are empty by default, so the right action does nothing until a
                // subclass overrides them.
                onToolbarSkip();
                gotoMainActivity();
            }
        });
    }


    /**
     * 设置顶部提醒信息
     *
     * @param show      是否显示顶部提示信息
     * @param message   信息描述
     * @param drawable  左侧图片
     */
    public void setTopTip(boolean show, String message , @DrawableRes int drawable) {
        // topTip comes from ll_top_tip in the base layout; the message gets the drawable on its
        // left at intrinsic size, and the close icon hides the tip again.
        if (show) {
            topTip.setVisibility(View.VISIBLE);

            TextView txt = (TextView) topTip.findViewById(R.id.tv_top_tip);
            ImageView cha = (ImageView) topTip.findViewById(R.id.iv_top_tip_cha);
            int width = getResources().getDisplayMetrics().widthPixels;
            txt.setText(message);
            txt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, drawable), null, null, null);
            cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topTip.setVisibility(View.GONE);
                }
            });
        } else {
            topTip.setVisibility(View.GONE);
        }
    }

    /**
     * 获得内容layout
     * 交给子类实现
     *
     * @return
     */
    public abstract int getContentViewId();

    /**
     * 是否需要返回键
     */

    protected boolean  needBack(){
        return true;
    }

    /**
     * 是否有ToolBar
     */

    protected boolean  isShowToolbar(){
        return true;
    }

    /**
     * 是否显示标题
     */
    protected boolean isShowTitle(){
        return true;
    }
    protected void onToolbarLeftBack() {
    }
    protected void onToolbarSkip(){

    }

    protected void gotoMainActivity(){

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its view reference, so it does not hold on to the
        // destroyed activity.
        if (mPresenter != null)
            mPresenter.detachView();
        ActivityTool.removeActivity(this);
    }

    /**
     * 获取范型类型的实例
     */
    public <T> T getInstance(Object o, int i) {
        // Reads the i-th type argument of the object's direct generic superclass and calls its
        // no-argument constructor. It works only when the concrete class directly extends
        // MVPBaseActivity with concrete types. A deeper subclass, or a type variable at index i,
        // raises ClassCastException; an abstract type or one without an accessible no-argument
        // constructor raises another caught exception. Every one of these ends in null. Example: a
        // class extending MVPBaseActivity<LoginView, LoginPresenter> with i = 1 yields a new
        // LoginPresenter.
        try {
            return ((Class<T>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void hideCustomToolbar() {
        if (customToolbar != null) {
            customToolbar.setVisibility(View.GONE);
        }
    }


    public void showCustomToolbar() {
        if (customToolbar != null) {
            customToolbar.setVisibility(View.VISIBLE);
        }
    }
    public Context getContext(){
        return MVPBaseActivity.this;
    }
    @Override
    public Resources getResources() {
        // Every resource lookup passes here, so the font scale is pinned to 1.1 whatever the
        // system setting; with a system scale of 1.3, sp text is sized at 1.1 instead. The check
        // skips updateConfiguration when the scale is already 1.1.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();

        //字体缩放固定为1.1
        if (config.fontScale != 1.1f) {
            config.fontScale = 1.1f;
            res.updateConfiguration(config, res.getDisplayMetrics() );
        }
        return res;
    }

    /**
     * This hook returns null unless a subclass names a main activity class.
     */
    protected  Class<?> getMainActivity(){
        return null;
    }
    /**
     * As an inner class it holds the activity; it delivers loaded data to onResultOk and drops it
     * when no listener is set.
     */
    class  Listener implements DataListener<Object> {
        @Override
        public void onDataArrived(Object data) {
            if (preLoadListener!=null){
                preLoadListener.onResultOk(data);
            }
        }
    }

    /**
     * Runs the subclass's onBackgroundProcess, and returns null when no listener has been set by
     * the time loading runs.
     */
    class  Loader implements DataLoader<Object> {
        @Override
        public Object loadData() {
            if (preLoadListener!=null){
                return preLoadListener.onBackgroundProcess();
            }
            return null;
        }
    }

}
