/*
 * Connects the control screen's layout to an activity that extends ControlActivityMy: bind looks
 * up each view by id, stores it in the matching field of the target and, for buttons, attaches a
 * click listener that calls one of the target's handler methods. unbind clears the same fields
 * afterwards. ButterKnife calls bind from ButterKnife.bind(activity) and unbind from
 * ButterKnife.unbind(activity), so bind must run before the activity touches any view field. Some
 * ids get only a click handler and no field. The activity's later code relies on every field
 * written here being non-null.
 */
package cn.com.belrovel.classroom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.belrovel.R;

/**
 * The bound fields are assigned as target.x directly, so they must stay non-private in
 * ControlActivityMy. Renaming a field or handler there means changing the matching line here as
 * well.
 */
public class ControlActivityMy$$ViewBinder<T extends ControlActivityMy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each click listener captures target, not this
        // variable, so reassigning it does not change earlier listeners.
        View view;
        // findRequiredView fails with an exception when the id is missing from the layout. The
        // quoted text names the field or method and is used only in that error message.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        // The lookup is done once. castView then types it for the field, and the same View then
        // gets the listener, so the field and the click handler refer to one widget.
        view = finder.findRequiredView(source, R.id.toolbar_rightbtn, "field 'toolbar_rightbtn' and method 'openList'");
        target.toolbar_rightbtn = finder.castView(view, R.id.toolbar_rightbtn, "field 'toolbar_rightbtn'");
        // ButterKnife's debouncing listener drops a click that arrives before its own re-enable
        // post has run. The activity adds its own 400 ms canClick gate on top of this in most
        // handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openList();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_real, "field 'real' and method 'setReal'");
        target.real = finder.castView(view, R.id.tch_real, "field 'real'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setReal();
            }
        });
        // This layout and several others below get a field but no listener. The activity only
        // changes their visibility.
        view = finder.findRequiredView(source, R.id.start_model, "field 'startLinearLayout'");
        target.startLinearLayout = finder.castView(view, R.id.start_model, "field 'startLinearLayout'");
        view = finder.findRequiredView(source, R.id.tch_time, "field 'tch_time' and method 'setTime'");
        target.tch_time = finder.castView(view, R.id.tch_time, "field 'tch_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTime();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_start, "field 'tch_start' and method 'setStartBtn'");
        target.tch_start = finder.castView(view, R.id.tch_start, "field 'tch_start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setStartBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_fangda, "field 'tch_fangda' and method 'fangda'");
        target.tch_fangda = finder.castView(view, R.id.tch_fangda, "field 'tch_fangda'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.fangda();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_suoxiao, "field 'tch_suoxiao' and method 'suoxiao'");
        target.tch_suoxiao = finder.castView(view, R.id.tch_suoxiao, "field 'tch_suoxiao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.suoxiao();
            }
        });
        view = finder.findRequiredView(source, R.id.start_tj, "field 'start_tj'");
        target.start_tj = finder.castView(view, R.id.start_tj, "field 'start_tj'");
        view = finder.findRequiredView(source, R.id.tch_wdt_dajx, "field 'wdt_dajx' and method 'setTch_wdt_dajx'");
        target.wdt_dajx = finder.castView(view, R.id.tch_wdt_dajx, "field 'wdt_dajx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTch_wdt_dajx();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_wdt_zqda, "field 'wdt_zqda' and method 'setTch_wdt_zqda'");
        target.wdt_zqda = finder.castView(view, R.id.tch_wdt_zqda, "field 'wdt_zqda'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTch_wdt_zqda();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_wdt_xsda, "field 'wdt_xsda' and method 'setTch_wdt_xsda'");
        target.wdt_xsda = finder.castView(view, R.id.tch_wdt_xsda, "field 'wdt_xsda'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTch_wdt_xsda();
            }
        });
        // tch_xtz is bound so that the activity can hide it in onCreate and onNewIntent. It has no
        // click handler.
        view = finder.findRequiredView(source, R.id.tch_xtz, "field 'tch_xtz'");
        target.tch_xtz = finder.castView(view, R.id.tch_xtz, "field 'tch_xtz'");
        view = finder.findRequiredView(source, R.id.tch_dttj, "field 'dttj' and method 'setDttj'");
        target.dttj = finder.castView(view, R.id.tch_dttj, "field 'dttj'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setDttj();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_xsda, "field 'xsda' and method 'setSxsa'");
        target.xsda = finder.castView(view, R.id.tch_xsda, "field 'xsda'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setSxsa();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_tjbb, "field 'tjbb' and method 'setTjbb'");
        target.tjbb = finder.castView(view, R.id.tch_tjbb, "field 'tjbb'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setTjbb();
            }
        });
        // seekbar_lay holds the two seek bars and the time labels. setView shows it for media file
        // types and hides it otherwise.
        view = finder.findRequiredView(source, R.id.seekbar_lay, "field 'seekbar_lay'");
        target.seekbar_lay = finder.castView(view, R.id.seekbar_lay, "field 'seekbar_lay'");
        view = finder.findRequiredView(source, R.id.tch_page_pre_img, "field 'tch_page_pre_img' and method 'setPre'");
        target.tch_page_pre_img = finder.castView(view, R.id.tch_page_pre_img, "field 'tch_page_pre_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setPre();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_page_next_img, "field 'tch_page_next_img' and method 'setNext'");
        target.tch_page_next_img = finder.castView(view, R.id.tch_page_next_img, "field 'tch_page_next_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setNext();
            }
        });
        // Neither seek bar gets a listener here. The activity sets its own change listeners in
        // onCreate after bind returns.
        view = finder.findRequiredView(source, R.id.seekbar1, "field 'seekBar1'");
        target.seekBar1 = finder.castView(view, R.id.seekbar1, "field 'seekBar1'");
        view = finder.findRequiredView(source, R.id.seekbar2, "field 'seekBar2'");
        target.seekBar2 = finder.castView(view, R.id.seekbar2, "field 'seekBar2'");
        view = finder.findRequiredView(source, R.id.start_time, "field 'start_time'");
        target.start_time = finder.castView(view, R.id.start_time, "field 'start_time'");
        view = finder.findRequiredView(source, R.id.end_time, "field 'end_time'");
        target.end_time = finder.castView(view, R.id.end_time, "field 'end_time'");
        // The field name loadImage differs from the id tch_answer_img. The activity uses it to
        // show the answer state image and its animation.
        view = finder.findRequiredView(source, R.id.tch_answer_img, "field 'loadImage'");
        target.loadImage = finder.castView(view, R.id.tch_answer_img, "field 'loadImage'");
        // The fullmode view calls tch_kuaitui, a method whose name differs from the field's.
        view = finder.findRequiredView(source, R.id.fullmode, "field 'fullmode' and method 'tch_kuaitui'");
        target.fullmode = finder.castView(view, R.id.fullmode, "field 'fullmode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tch_kuaitui();
            }
        });
        view = finder.findRequiredView(source, R.id.zanting_img, "field 'zanting' and method 'tch_zanting'");
        target.zanting = finder.castView(view, R.id.zanting_img, "field 'zanting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tch_zanting();
            }
        });
        // From here on the ids bind only a click method, so no field is set and unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.tch_page_pre_imgs, "method 'setPres'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setPres();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_page_next_imgs, "method 'setNexs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setNexs();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_pzty, "method 'setPzty'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setPzty();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_answer, "method 'setAnswerBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setAnswerBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.tch_random, "method 'setRandomBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setRandomBtn();
            }
        });
        // The toolbar's left button goes to setBtnGoBack, the same method the activity's hardware
        // back-key handling calls.
        view = finder.findRequiredView(source, R.id.toolbar_leftbtn, "method 'setBtnGoBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setBtnGoBack();
            }
        });
    }

    /**
     * Sets to null exactly the fields that bind assigned, so the target holds no view references
     * after destroy. The click listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.toolbar_title = null;
        target.toolbar_rightbtn = null;
        target.real = null;
        target.startLinearLayout = null;
        target.tch_time = null;
        target.tch_start = null;
        target.tch_fangda = null;
        target.tch_suoxiao = null;
        target.start_tj = null;
        target.wdt_dajx = null;
        target.wdt_zqda = null;
        target.wdt_xsda = null;
        target.tch_xtz = null;
        target.dttj = null;
        target.xsda = null;
        target.tjbb = null;
        target.seekbar_lay = null;
        target.tch_page_pre_img = null;
        target.tch_page_next_img = null;
        target.seekBar1 = null;
        target.seekBar2 = null;
        target.start_time = null;
        target.end_time = null;
        target.loadImage = null;
        target.fullmode = null;
        target.zanting = null;
    }
}
