/*
 * Wires the phone-check screen's views and click handlers into the activity after its layout is
 * inflated. bind finds each view id in the source, casts it into the matching field, and attaches
 * debounced click listeners that call sendCode and back. unbind clears those same fields again.
 * bind has to run after setContentView so the ids can be found, and findRequiredView fails with
 * the given description when a view is missing.
 */
package cn.com.belrovel.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

public class LogCheckPhoneActivity$$ViewBinder<T extends LogCheckPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_nextStep, "field 'toolbarNextStep'");
    target.toolbarNextStep = finder.castView(view, R.id.toolbar_nextStep, "field 'toolbarNextStep'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    // One lookup serves both the tvSendCode field and the sendCode click, so the description names
    // both for the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'sendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendCode();
      }
    });
    // The back button is looked up only for its click, so no field holds it and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarNextStep = null;
    target.etPhoneNumber = null;
    target.etCode = null;
    target.tvSendCode = null;
  }
}
