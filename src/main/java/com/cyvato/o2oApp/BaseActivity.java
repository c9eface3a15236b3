package com.cyvato.o2oApp;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: keeps the screen's requests, which end with it.
 */
public class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * The session has expired: the user is wiped and the login screen tells so. Another request
     * that meets the same expiry finds no session left, and the login screen already on its way.
     */
    public void call401() {
        if (mApplication.getInstance().getToken().length() == 0 && CONSTANT.X_KEY.length() == 0) return;
        mApplication.getInstance().wipeAndCall401();
        startActivity(new Intent(this, CyvaToLoginActivity.class).putExtra("401", true));
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
