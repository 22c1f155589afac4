/*
 * Wires AnswerMainActivityMy's views. bind stores the toolbar title and shadow bar in the
 * activity's fields. It makes shadow taps call shadow and toolbar left-button taps call close,
 * both through debounced listeners that drop rapid repeat taps. unbind nulls the two fields only.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

public class AnswerMainActivityMy$$ViewBinder<T extends AnswerMainActivityMy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    // One lookup serves both the shadow field and its click handler, so the id must name a
    // LinearLayout.
    view = finder.findRequiredView(source, R.id.tch_shadow, "field 'shadow' and method 'shadow'");
    target.shadow = finder.castView(view, R.id.tch_shadow, "field 'shadow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shadow();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_title = null;
    target.shadow = null;
  }
}
