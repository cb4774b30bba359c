/*
 * Base activity that builds its presenter by reflection from the subclass's second generic type
 * argument during onCreate, attaches itself as the presenter's view, and detaches it in onDestroy;
 * if the presenter can't be built, the activity finishes.
 */
package com.nearme.note;

import android.content.Context;
import android.os.Bundle;

import com.nearme.note.injection.InjectionActivity;
import com.nearme.note.presenter.BasePresenterImpl;
import com.nearme.note.presenter.BaseView;

import java.lang.reflect.ParameterizedType;

public abstract class BaseCompatActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends InjectionActivity implements BaseView {

    public T mPresenter;

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Index 1 picks T from the runtime class's generic superclass, so the concrete subclass
        // must declare concrete type arguments, and T needs a public no-argument constructor.
        mPresenter = getInstance(this, 1);
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        } else {
            finish();
        }
    }

    /**
     * 用来反射泛型
     */
    public <T> T getInstance(Object o, int i) {
        try {
            return ((Class<T>) ((ParameterizedType) o.getClass().getGenericSuperclass()).getActualTypeArguments()[i])
                    .newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
