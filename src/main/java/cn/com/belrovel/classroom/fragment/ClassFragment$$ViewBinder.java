/*
 * Wires ClassFragment's views to the given source. Each required view is looked up by id and cast
 * into its field, and three views get click listeners that call back(), setmDatePre() and
 * setmDateNext() on the target. unbind clears the five fields again, so bind must run before the
 * fragment uses them. The description strings name the field or method that a missing or mistyped
 * view belongs to.
 */
package cn.com.belrovel.classroom.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

public class ClassFragment$$ViewBinder<T extends ClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every id used here must exist in the
    // layout passed as source.
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = finder.castView(view, R.id.date_text, "field 'mDateText'");
    view = finder.findRequiredView(source, R.id.view_parent, "field 'viewParent'");
    target.viewParent = view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.toolbar_title, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "field 'toolbar_leftbtn' and method 'back'");
    target.toolbar_leftbtn = finder.castView(view, R.id.toolbar_leftbtn, "field 'toolbar_leftbtn'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_rightbtn, "field 'toolbarRightbtn'");
    target.toolbarRightbtn = finder.castView(view, R.id.toolbar_rightbtn, "field 'toolbarRightbtn'");
    view = finder.findRequiredView(source, R.id.rela_left, "method 'setmDatePre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmDatePre();
      }
    });
    view = finder.findRequiredView(source, R.id.rela_right, "method 'setmDateNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmDateNext();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mDateText = null;
    target.viewParent = null;
    target.titleName = null;
    target.toolbar_leftbtn = null;
    target.toolbarRightbtn = null;
  }
}
