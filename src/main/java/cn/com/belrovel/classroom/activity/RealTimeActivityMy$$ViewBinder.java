/*
 * Wires the real-time screen to its layout: each of the four view fields is looked up by id, cast
 * to its declared type and stored on the activity. The toolbar back button and the shadow view get
 * click listeners that call the activity's close and show methods. Unbinding clears only the four
 * view fields; the click listeners stay attached to their views.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;
import cn.com.belrovel.utils.gridview.GridViewOfScrollView;

public class RealTimeActivityMy$$ViewBinder<T extends RealTimeActivityMy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and the quoted string names the field or method in
    // that failure's message.
    view = finder.findRequiredView(source, R.id.realtime_grid, "field 'realTimeGrid'");
    target.realTimeGrid = finder.castView(view, R.id.realtime_grid, "field 'realTimeGrid'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.toolbar_title, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.real_time, "field 'real_time'");
    target.real_time = finder.castView(view, R.id.real_time, "field 'real_time'");
    view = finder.findRequiredView(source, R.id.real_sum, "field 'real_sum'");
    target.real_sum = finder.castView(view, R.id.real_sum, "field 'real_sum'");
    view = finder.findRequiredView(source, R.id.tch_shadow, "method 'show'");
    // The debouncing listener ignores a rapid second tap, so show is not sent twice for one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the views so they can be released after
   * the layout is gone.
   */
  @Override public void unbind(T target) {
    target.realTimeGrid = null;
    target.title_name = null;
    target.real_time = null;
    target.real_sum = null;
  }
}
