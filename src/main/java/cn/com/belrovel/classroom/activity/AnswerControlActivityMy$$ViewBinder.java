/*
 * Wires AnswerControlActivityMy's views to the activity. bind looks up the toolbar title and
 * stores it in the field, then attaches debounced click listeners that forward taps to
 * setControlView and setBtnGoBack. unbind clears only the stored field, so the listeners stay on
 * the views.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

public class AnswerControlActivityMy$$ViewBinder<T extends AnswerControlActivityMy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.tch_answer_control, "method 'setControlView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setControlView();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'setBtnGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnGoBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar_title = null;
  }
}
