/*
 * Lets the user request a verification code for a new phone number, submit the number with the
 * code, and then switch the account to that number. sendCode and the next-step click send requests
 * through the NewLoginDao, and the replies come back to onRequestSuccess by request code. Each
 * branch reads the dao's ret and msg fields for the latest reply. A successful code check chains
 * straight into changeTel, and a successful change closes the screen. The TimeCount timer locks
 * the send button for sixty seconds once a code request succeeds.
 */
package cn.com.belrovel.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.login.dao.NewLoginDao;

import com.jeremy.arad.utils.MessageUtils;

import java.util.regex.Pattern;

/**
 * 验证新手机号并更换手机号
 */

public class LogCheckPhoneActivity extends My_BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toolbar_nextStep)
    TextView toolbarNextStep;
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    /**
     * Created once in initView and started only after a code request succeeds; onDestroy cancels
     * it.
     */
    private TimeCount time;
    private NewLoginDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_check_phone);
        ButterKnife.bind(this);
        dao = new NewLoginDao(this);
        initView();
    }

    private void initView() {
        toolbarTitle.setText("验证手机号");
        toolbarNextStep.setVisibility(View.VISIBLE);
        // The next-step button is wired here through this class's onClick rather than by a binding
        // annotation.
        toolbarNextStep.setOnClickListener(this);
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @OnClick(R.id.toolbar_leftbtn)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_send_code)
    void sendCode() {
        //1.手机号格式
        String phoneRule = "^0?(13|15|18|14|17)[0-9]{9}$";
        if (etPhoneNumber.getText().toString().equals("")) {
            showLongToast("手机号不能空！");
        } else if (Pattern.compile(phoneRule).matcher(etPhoneNumber.getText().toString()).matches()) {
            // type 当前验证码用途 putinfo:更换手机号
            dao.setCode(etPhoneNumber.getText().toString(), "putinfo");
            // 成功之后回调在onRequestSuccess()
        } else {
            showLongToast("手机号不合法！");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 3) {// * 检查验证码和手机号是否匹配
            // Only ret 0 counts as success; any other value shows dao.msg and no change request is
            // sent.
            if (dao.ret == 0) {
                // The number is read from the field again here, so editing it between the check
                // and this call changes which number is sent.
                dao.changeTel(etPhoneNumber.getText().toString());
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }

        } else if (requestCode == 4) {//获取验证码
            if (dao.ret == 0) {
                time.start();//获取到验证码后，才能开始倒计时
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        } else if (requestCode == 19) {//更换手机号
            if (dao.ret == 0) {
                // 2.更换手机号成功
                finish();
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        // errorNo and errorMessage are not shown; every failed request gets the same network
        // message.
        MessageUtils.showShortToast(this, "网络连接失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish do not update tvSendCode after the screen is
        // gone.
        time.cancel();
    }

    //CountDownTimer计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Reapplied on every tick so the button stays disabled for the whole countdown until
            // onFinish re-enables it.
            tvSendCode.setClickable(false);
            // Integer division truncates, so with 59999 ms left the label reads 59s and with 999
            // ms left it reads 0s.
            tvSendCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_nextStep://=========== 输入验证码 ，下一步
                // Only an exactly empty field is rejected here; the number's format is not checked
                // again before checkCode.
                if (etPhoneNumber.getText().toString().equals("")) {
                    showLongToast("手机号不能为空！");
                } else if (etCode.getText().toString().equals("")) {
                    showLongToast("验证码不能为空！");
                } else {
                    //type 当前验证码用途 putinfo:更换手机号
                    dao.checkCode(etPhoneNumber.getText().toString(), etCode.getText().toString(), "putinfo");
                }
                break;
        }
    }
}
