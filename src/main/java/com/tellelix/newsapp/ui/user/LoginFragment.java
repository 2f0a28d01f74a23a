/*
 * Runs the login screen as a fragment that works with a LoginPresenter through LoginContract.
 * onCreate creates a presenter with this view and subscribes it, and mPresenter is assigned only
 * in setPresenter, so the presenter must call it before any submit reaches login. onCreateView
 * binds the account and password fields, the show/hide toggle, the forgot-password link and the
 * confirm button, and sends their taps to onClick. A valid submit goes to the presenter and opens
 * a loading dialog, which loginSuccess or loginFailure closes; onDestroy unsubscribes the
 * presenter.
 */
package com.tellelix.newsapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.persenter.LoginPresenter;
import com.tellelix.newsapp.ui.user.persenter.contract.LoginContract;
import com.tellelix.newsapp.views.dialog.TextDialogLoading;

/**
 * 登录页面。
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.View<LoginContract.Presenter> {

    private EditText mAccountEt;
    private EditText mPwdEt;
    private Button mCofirmBtn;
    private ImageView mShoworhideImg;
    private LoginContract.Presenter mPresenter;
    private TextDialogLoading loading;


    /**
     * Factory that stores isFirst in the arguments bundle, so the flag survives fragment
     * re-creation; onCreateView reads it to choose whether the skip link is shown.
     */
    public static LoginFragment getInstance(boolean isFirst) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", isFirst);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; this fragment reaches it only through the
        // mPresenter field that setPresenter fills.
        new LoginPresenter(getActivity(), this).subscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Expects the arguments set by getInstance; a missing key reads as false, which hides the
        // skip link.
        boolean isFirst = getArguments().getBoolean("isFirst", false);
        // INVISIBLE rather than GONE keeps the skip link's space in the layout, so the rest of the
        // form does not shift.
        view.findViewById(R.id.tv_login_skip).setVisibility(isFirst ? View.VISIBLE : View.INVISIBLE);
        mAccountEt = (EditText) view.findViewById(R.id.et_account);
        mPwdEt = (EditText) view.findViewById(R.id.et_pwd);
        mCofirmBtn = (Button) view.findViewById(R.id.commit_btn);
        mShoworhideImg = (ImageView) view.findViewById(R.id.pwd_showorhide);
        view.findViewById(R.id.forgetpassword_tv).setOnClickListener(this);
        mShoworhideImg.setOnClickListener(this);
        mCofirmBtn.setOnClickListener(this);
        // One loading dialog per created view, shared by login and both result callbacks.
        loading = new TextDialogLoading(getContext());
        return view;

    }


    @Override
    public void scrollTop() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_showorhide:
                // The toggle's selected state records whether the password is visible: selected
                // shows plain text, unselected masks it, and each tap flips both together.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.forgetpassword_tv:
                ForgetPwdActivity.start(getActivity());
                break;
            case R.id.commit_btn:
                login();
                break;
            default:
                break;
        }

    }

    /**
     * 登录功能。
     */
    private void login() {
        String userName = mAccountEt.getText().toString();
        String pwd = mPwdEt.getText().toString();
        // Checks stop at the first failure: empty account, empty password, then a password under 6
        // characters; e.g. "abc12" (5 characters) shows pwd_empty_tip and sends nothing.
        if (userName.length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.username_empty_tip), Toast.LENGTH_SHORT).show();
        } else if (pwd.length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.hint_pwd), Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(getActivity(), getString(R.string.pwd_empty_tip), Toast.LENGTH_SHORT).show();
        } else {
            // The request result comes back through loginSuccess or loginFailure, and both of them
            // close the dialog opened on the next line.
            mPresenter.login(userName, pwd);
            loading.startLoading();
        }
    }


    @Override
    public void loginSuccess(UserInfo userInfo) {
        loading.stopLoading();
        // Success closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void loginFailure(String msg) {
        loading.stopLoading();
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in onCreate.
        mPresenter.unsubscribe();
    }
}
