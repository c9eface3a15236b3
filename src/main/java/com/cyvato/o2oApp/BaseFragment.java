package com.cyvato.o2oApp;

import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tabs' fragments. The adapters add to mCompositeDisposable too, so it is cleared, not
 * disposed, when the view goes.
 */
public class BaseFragment extends Fragment {

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }
}
