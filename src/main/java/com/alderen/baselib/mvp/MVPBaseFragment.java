/*
 * Ties the presenter's lifetime to the fragment's: it is created and attached in onCreate and
 * detached in onDestroy.
 */
package com.alderen.baselib.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment 基类：在 onCreate 里按第二个类型参数反射创建 presenter 并绑定 view
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends Fragment implements BaseView {
    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 is T. This works only when the concrete fragment directly extends
        // MVPBaseFragment with real type arguments, because getGenericSuperclass looks just one
        // level up.
        mPresenter = getInstance(this, 1);
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 日夜间主题切换，需要的子类覆盖
     */
    public void updateTheme(boolean isNight) {
    }

    /**
     * T needs an accessible no-arg constructor. The caught failures are printed and return null,
     * and onCreate then leaves mPresenter null.
     */
    public <T> T getInstance(Object o, int i) {
        try {
            return ((Class<T>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i])
                    .newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}
