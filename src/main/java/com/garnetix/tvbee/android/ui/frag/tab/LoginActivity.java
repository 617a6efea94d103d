/*
 * Login screen by phone number and SMS code, with network work passed to LoginPresenter. The code
 * button checks the number with isMobileNO and, while no countdown runs, asks the presenter to
 * send a code and starts a 60-second countdown that blocks more requests. The login button needs a
 * non-empty name and code, then calls loginByCaptcha. When the presenter reports success through
 * startActivityAndFinishOthers, the screen sets its result and finishes.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.LoginUiInterface;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;
import rx.functions.Func1;

public class LoginActivity extends BaseActivity implements LoginUiInterface {
	private EditText mName, mPass, mCaptcha;
	private Button mGetCaptcha, mLogin, mRegister;
	private LoginPresenter presenter;
	private CountDownTimer countDownTimer;

	public static Intent createIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void findViews(Bundle savedInstanceState) {
		mName = (EditText) findViewById(R.id.login_name);
		mPass = (EditText) findViewById(R.id.login_pass);
		mCaptcha = (EditText) findViewById(R.id.login_captcha);
		mGetCaptcha = (Button) findViewById(R.id.login_captcha_countdown);
		mLogin = (Button) findViewById(R.id.login_btn);
		mRegister = (Button) findViewById(R.id.login_register_btn);
		// The name field takes a phone number, so only the numeric keyboard is offered.
		mName.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// throttleFirst drops taps that come within 50 ms of an accepted one, before the filter
		// runs.
		RxView.clicks(mGetCaptcha).throttleFirst(50, TimeUnit.MILLISECONDS).filter(new Func1<Void, Boolean>() {
			@Override
			public Boolean call(Void aVoid) {
				if (TextUtils.isEmpty(mName.getText())) {
					toastShort("你还没有输入手机号");
					return false;
				} else {
					if (!isMobileNO(mName.getText().toString())) {
						toastShort("请输入正确的手机号");
						return false;
					}
				}
				// countDownTimer is non-null from a send until onFinish, so taps during the 60
				// seconds pass the checks but send nothing.
				return countDownTimer == null;
			}
		}).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				String phone = mName.getText().toString().trim();
				presenter.sendCaptcha(phone);
				// 60000 ms in steps of 1000 ms. Integer division gives whole seconds on the
				// button, such as 59500 ms shown as 59.
				countDownTimer = new CountDownTimer(1000 * 60, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						mGetCaptcha.setText(getString(R.string.login_captcha_countdown, millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						mGetCaptcha.setText(R.string.login_captcha_get);
						// Clearing the field is what lets the filter accept the next request.
						countDownTimer = null;
					}
				}.start();
			}
		});

		RxView.clicks(mLogin).throttleFirst(50, TimeUnit.MILLISECONDS).filter(new Func1<Void, Boolean>() {
			@Override
			public Boolean call(Void aVoid) {
				// Login checks only that the fields are non-empty; the number pattern is applied
				// only when requesting a code.
				if (TextUtils.isEmpty(mName.getText())) {
					toastShort("用户名不能为空");
					return false;
				} else if (TextUtils.isEmpty(mCaptcha.getText())) {
					toastShort("你还没填写验证码");
					return false;
				}
				return true;
			}
		}).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				String name = mName.getText().toString().trim();
				String captcha = mCaptcha.getText().toString().trim();
				presenter.loginByCaptcha(name, captcha);
			}
		});
		RxView.clicks(mRegister).throttleFirst(50, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

			@Override
			public void call(Void aVoid) {

			}
		});

	}

	@Override
	protected void init() {
		presenter = new LoginPresenter(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// presenter comes from init. Its tasks are released here so they do not call back into a
		// destroyed screen.
		presenter.unsubscribeTasks();
	}

	@Override
	public void startActivityAndFinishOthers() {
		setActivityResult(true);
	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void setContentView() {

	}

	@Override
	public void initView() {

	}

	/**
	 * 判断是不是手机号
	 */
	public boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more. "13800000000" matches;
		// a second digit of 2, or a length of 10, fails.
		Pattern p = Pattern.compile("^1[34578]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * The result carries the flag under extra key "1003" with result code 1007, and finish()
	 * returns it to the caller; the shown code passes only true.
	 */
	public void setActivityResult(boolean isOkOrNo) {
		Intent intent = new Intent();
		intent.putExtra("1003", isOkOrNo);
		setResult(1007, intent);
		finish();
	}
}
