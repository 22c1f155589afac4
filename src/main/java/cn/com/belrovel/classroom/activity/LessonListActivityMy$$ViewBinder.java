/*
 * Binds the views of LessonListActivityMy's layout into that activity's fields and wires its click
 * handlers, then clears those fields again. bind looks up each id through the Finder, casts the
 * view to the field's type and stores it on the target. For clickable ids it also attaches a
 * DebouncingOnClickListener that calls the matching activity method. unbind nulls exactly the
 * seventeen fields that bind sets. The three ids bound only to a method (toolbar_leftbtn, bianji,
 * dakai) have no field to clear.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

public class LessonListActivityMy$$ViewBinder<T extends LessonListActivityMy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each listener calls through the captured target,
    // not through this variable, so reassigning it later does not affect earlier listeners.
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from the layout, so every id here must exist in activity_lesson_list.
    view = finder.findRequiredView(source, R.id.tch_lesson_list, "field 'tch_lesson_list'");
    // castView converts the view to the field's declared type, for example ListView here; a
    // mismatched layout type fails with the same quoted description.
    target.tch_lesson_list = finder.castView(view, R.id.tch_lesson_list, "field 'tch_lesson_list'");
    view = finder.findRequiredView(source, R.id.tch_yx_lesson_list, "field 'tch_yx_lesson_list'");
    target.tch_yx_lesson_list = finder.castView(view, R.id.tch_yx_lesson_list, "field 'tch_yx_lesson_list'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.jk_course_text, "field 'jk_course_text'");
    target.jk_course_text = finder.castView(view, R.id.jk_course_text, "field 'jk_course_text'");
    view = finder.findRequiredView(source, R.id.yx_course_text, "field 'yx_course_text'");
    target.yx_course_text = finder.castView(view, R.id.yx_course_text, "field 'yx_course_text'");
    view = finder.findRequiredView(source, R.id.scrollview_parent, "field 'scrollViewParent'");
    target.scrollViewParent = finder.castView(view, R.id.scrollview_parent, "field 'scrollViewParent'");
    // lay_nodata is both stored and clickable, so the description names both the field and the
    // setRefresh method.
    view = finder.findRequiredView(source, R.id.lay_nodata, "field 'lay_nodata' and method 'setRefresh'");
    target.lay_nodata = finder.castView(view, R.id.lay_nodata, "field 'lay_nodata'");
    // ButterKnife's debouncing listener suppresses rapid repeat taps, so a double tap does not
    // fire setRefresh twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRefresh();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_mix, "field 'txt_mix'");
    target.txt_mix = finder.castView(view, R.id.txt_mix, "field 'txt_mix'");
    view = finder.findRequiredView(source, R.id.zuti_layout, "field 'zuti_layout' and method 'zuti'");
    target.zuti_layout = finder.castView(view, R.id.zuti_layout, "field 'zuti_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zuti();
      }
    });
    // These three layouts all forward to the same onClick(View), which tells them apart by view
    // id, so the view must be passed through.
    view = finder.findRequiredView(source, R.id.group_tch_layout, "field 'group_tch_layout' and method 'onClick'");
    target.group_tch_layout = finder.castView(view, R.id.group_tch_layout, "field 'group_tch_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.group_score_layout, "field 'group_score_layout' and method 'onClick'");
    target.group_score_layout = finder.castView(view, R.id.group_score_layout, "field 'group_score_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.student_score_layout, "field 'student_score_layout' and method 'onClick'");
    target.student_score_layout = finder.castView(view, R.id.student_score_layout, "field 'student_score_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xtz_layout, "field 'xtz_layout'");
    target.xtz_layout = finder.castView(view, R.id.xtz_layout, "field 'xtz_layout'");
    view = finder.findRequiredView(source, R.id.xtz_num, "field 'xtz_num'");
    target.xtz_num = finder.castView(view, R.id.xtz_num, "field 'xtz_num'");
    // The field name close_kc differs from the layout id bt_close_nr; the description strings use
    // the field name.
    view = finder.findRequiredView(source, R.id.bt_close_nr, "field 'close_kc' and method 'closekc'");
    target.close_kc = finder.castView(view, R.id.bt_close_nr, "field 'close_kc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closekc();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_close_xtz, "field 'close_xtz' and method 'closextz'");
    target.close_xtz = finder.castView(view, R.id.bt_close_xtz, "field 'close_xtz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closextz();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bottom_button, "field 'll_bottom_button'");
    target.ll_bottom_button = finder.castView(view, R.id.ll_bottom_button, "field 'll_bottom_button'");
    // The next three ids have listeners only and no field on the activity.
    view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.bianji, "method 'bianji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bianji();
      }
    });
    view = finder.findRequiredView(source, R.id.dakai, "method 'dakai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dakai();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to the views.
    target.tch_lesson_list = null;
    target.tch_yx_lesson_list = null;
    target.toolbar_title = null;
    target.jk_course_text = null;
    target.yx_course_text = null;
    target.scrollViewParent = null;
    target.lay_nodata = null;
    target.txt_mix = null;
    target.zuti_layout = null;
    target.group_tch_layout = null;
    target.group_score_layout = null;
    target.student_score_layout = null;
    target.xtz_layout = null;
    target.xtz_num = null;
    target.close_kc = null;
    target.close_xtz = null;
    target.ll_bottom_button = null;
  }
}
